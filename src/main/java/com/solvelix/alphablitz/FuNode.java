/*
 * Tree node holding a name, a TextureRequest and an int key with a parent link; next gives the
 * in-order successor.
 */
package com.solvelix.alphablitz;

class FuNode {
    FuNode left = null;
    FuNode right = null;
    FuNode parent = null;
    TextureRequest value = null;
    String name = "";
    int key = 0;

    /**
     * Takes the leftmost node of the right subtree, or else climbs until it comes up from a left
     * child; starting at the leftmost node, repeated calls run left to right and return null past
     * the last node.
     */
    public final FuNode next() {
        FuNode node = this;
        FuNode result;
        if(this.right != null) {
            for(result = this.right; result.left != null; result = result.left) {
                ;
            }
        }
        else {
            result = this.parent;

            for(FuNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final TextureRequest getValue() {
        return this.value;
    }

    public final FuNode init(String name, TextureRequest value, int key, FuNode parent) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.parent = parent;
        return this;
    }
}
