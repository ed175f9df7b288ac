/*
 * Interface with no members, so implementing it adds no methods.
 */
package com.solvelix.alphablitz;

interface Marker {
}
