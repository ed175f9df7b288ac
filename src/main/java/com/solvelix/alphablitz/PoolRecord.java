package com.solvelix.alphablitz;

/**
 * Element type of PoolRecordList. Nothing reads or sets any member of it, so it has none.
 */
class PoolRecord
{
}
