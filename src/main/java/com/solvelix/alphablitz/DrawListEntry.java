package com.solvelix.alphablitz;

/**
 * Node of the layer map SceneRenderer.drawListMap (IntSubtractOrder): a layer number and its
 * DrawList, with the tree links and colour the map keeps.
 */
class DrawListEntry {
    int key = 0;
    DrawList value = null;
    int color = 0;
    DrawListEntry left = null;
    DrawListEntry right = null;
    DrawListEntry parent = null;

    public final DrawListEntry init(int key, DrawList value, int color, DrawListEntry parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final int key() {
        return this.key;
    }

    public final DrawList value() {
        return this.value;
    }

    /**
     * In-order successor, ascending by key. Returns null after the largest node.
     */
    public final DrawListEntry next() {
        DrawListEntry result;
        if (this.right != null) {
            for (result = this.right; result.left != null; result = result.left) {
                ;
            }
        } else {
            result = this.parent;
            for (DrawListEntry child = this; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }
        return result;
    }
}
