package com.solvelix.alphablitz;

/**
 * The text of a skeleton file, as a file loader read it.
 */
class SkeletonInput {
    String text = "";

    public final SkeletonInput init(String text) {
        this.text = text;
        return this;
    }

    /**
     * True when the file gave no text.
     */
    public final boolean isEmpty() {
        return text.length() == 0;
    }

    public final String getText() {
        return text;
    }
}
