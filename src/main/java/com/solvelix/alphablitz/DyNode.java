/*
 * Plain binary tree node with a name, two children and a CachedResource value.
 */
package com.solvelix.alphablitz;

class DyNode {
    String name;
    DyNode left;
    DyNode right;
    CachedResource value;
}
