/*
 * Plain binary tree node carrying only a label string and two children.
 */
package com.solvelix.alphablitz;

class LabelNode {
    String label;
    LabelNode left;
    LabelNode right;
}
