/*
 * Creates an empty ImageSlotList carrying the given name, for use as a texture atlas.
 */
package com.solvelix.alphablitz;

class SlotListFactory {
    static SlotListFactory instance;

    public final SlotListFactory asSelf() {
        return this;
    }

    public final TextureAtlas createGroup(String name, FileLoader textureAtlasData) {
        ImageSlotList group = new ImageSlotList().asGroup();
        group.name = name;
        return group;
    }
}
