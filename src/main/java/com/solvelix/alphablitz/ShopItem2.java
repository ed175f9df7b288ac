package com.solvelix.alphablitz;

/**
 * Product with a fluent self() and a title getter.
 */
class ShopItem2 extends Product
{

public final ShopItem2 self()
{
    return this;
}

public final String getTitle()
{
    return this.title;
}

}
