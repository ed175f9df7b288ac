package com.solvelix.alphablitz;

/**
 * Red-black tree node of SortedStringListCBase: name is the key, priority the colour (-1 red, 1 black).
 */
class BoneAttachmentNode {
    String name = "";
    BoneAttachmentNode left = null;
    BoneAttachmentNode right = null;
    BoneAttachment value = null;
    int priority = 0;
    BoneAttachmentNode parent = null;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final BoneAttachmentNode init(String name, BoneAttachment value, int priority, BoneAttachmentNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * In-order successor, so repeated calls walk the names in ascending order. Returns null after
     * the largest node.
     */
    public final BoneAttachmentNode next() {
        BoneAttachmentNode result;
        if (this.right != null) {
            for (result = this.right; result.left != null; result = result.left) {
            }
        } else {
            result = this.parent;
            for (BoneAttachmentNode child = this; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }
        return result;
    }
}
