package com.solvelix.alphablitz;

/**
 * A store product as the billing service knows it: its product id and type (1 consumable, 2
 * owned once bought), and what the store reports for it (valid, title, description, price text,
 * owned).
 */
class Product
{
	String productId = "";
	int type = 0;
	boolean valid = false;
	String title = "";
	String description = "";
	String price = "";
	boolean owned = false;
}
