package com.solvelix.alphablitz;

/**
 * Element type of StackedItemList. Nothing reads or sets any member of it, so it has none.
 */
class StackedItem
{
}
