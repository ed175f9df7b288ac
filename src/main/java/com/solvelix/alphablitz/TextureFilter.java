package com.solvelix.alphablitz;

/**
 * The default file loader of the skeleton readers: it reads the whole buffer as UTF-8 text.
 */
class TextureFilter implements FileLoader {
    static TextureFilter defaultFilter = new TextureFilter();

    /**
     * A null buffer gives an empty input.
     */
    @Override
    public final SkeletonInput load(DataBuffer buffer) {
        if (buffer == null) {
            return new SkeletonInput().init("");
        }
        return new SkeletonInput().init(buffer.readString(0, "utf8"));
    }
}
