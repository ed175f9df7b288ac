/*
 * Contract for combining two ints into one int result.
 */
package com.solvelix.alphablitz;

interface IntBinaryOperation
{

int apply( int left, int right );

}
