/*
 * An empty subclass of FloatArray that adds no fields or behavior.
 */
package com.solvelix.alphablitz;

class BlankScene extends FloatArray {
}
