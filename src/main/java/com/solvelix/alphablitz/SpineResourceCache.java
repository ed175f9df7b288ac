package com.solvelix.alphablitz;

/**
 * One SpineResource per skeleton path, loaded on its first request and shared after.
 */
class SpineResourceCache {
    static java.util.HashMap<String, SpineResource> resources = new java.util.HashMap<String, SpineResource>();

    /**
     * A path asked for before returns the same resource, whatever its state; wait only applies to
     * the first load.
     */
    public static SpineResource load(String path, boolean wait) {
        SpineResource resource = resources.get(path);
        if (resource == null) {
            resource = new SpineResource().load(path, wait);
            resources.put(path, resource);
        }
        return resource;
    }
}
