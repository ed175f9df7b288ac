package com.solvelix.alphablitz;

/**
 * Element type of PoolEntryList. Nothing reads or sets any member of it, so it has none.
 */
class PoolEntry
{
}
