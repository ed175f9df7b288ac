package com.solvelix.alphablitz;

/**
 * The image loader object held in ResourceManager.imageLoader (the reset creates it as
 * ImageLoadQueue). Its queue and caches are the static fields of Assets2, which the reset calls
 * ImageLoader as well.
 */
class ImageLoader
{
    public final ImageLoader self()
    {
        return this;
    }
}
