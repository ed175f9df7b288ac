package com.solvelix.alphablitz;

/**
 * Red-black tree node of ResourceLoaderTree: name is the key, key the colour (-1 red, 1 black).
 */
class ResourceLoaderNode {
    String name = "";
    ResourceLoader value = null;
    int key = 0;
    ResourceLoaderNode left = null;
    ResourceLoaderNode right = null;
    ResourceLoaderNode parent = null;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final ResourceLoaderNode init(String name, ResourceLoader value, int key, ResourceLoaderNode parent) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, so repeated calls walk names in ascending order. Returns null after the
     * largest node.
     */
    public final ResourceLoaderNode next() {
        ResourceLoaderNode result;
        if (this.right != null) {
            result = this.right;
            while (result.left != null) {
                result = result.left;
            }
        } else {
            result = this.parent;
            for (ResourceLoaderNode child = this; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }
        return result;
    }

    public final ResourceLoader getValue() {
        return this.value;
    }
}
