/*
 * A named group of item definitions with display flags, where items can be looked up by exact name
 * or by position. count is a separate field and is not derived from items.
 */
package com.solvelix.alphablitz;

class ItemGroup {

    int count;

    boolean enabled;

    ItemList items;

    String name;

    String description;

    boolean hidden;

    public final int getCount() {
        return this.count;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Linear search with case-sensitive exact matching that returns the first match, or null if
     * there is none.
     */
    public final ItemDef findItem(final String name) {
        final int count = this.items.size();
        for (int i = 0; i < count; ++i) {
            final ItemDef item = this.items.get(i);
            if (item.getName().compareTo(name) == 0) {
                return item;
            }
        }
        return null;
    }

    public final ItemDef getItem(final int index) {
        // Returns null instead of throwing for an index out of range.
        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        return this.items.get(index);
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean isHidden() {
        return this.hidden;
    }
}
