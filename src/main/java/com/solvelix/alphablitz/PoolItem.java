package com.solvelix.alphablitz;

/**
 * Element type of PoolItemList. Nothing reads or sets any member of it, so it has none.
 */
class PoolItem
{
}
