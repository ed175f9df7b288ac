package com.solvelix.alphablitz;

/**
 * Product with a fluent self() and a title getter.
 */
class ShopItem2 extends Product
{
/**
 * The game's name for the item; the store product id defaults to it.
 */
String sku = "";
/**
 * Item id sent with the purchase check, -1 for none.
 */
int itemId = 0;

public final ShopItem2 self()
{
    return this;
}

public final String getTitle()
{
    return this.title;
}

}
