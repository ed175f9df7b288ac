/*
 * Pool index 26 sprite that shows one image named by imageName; getImagePath turns the name into
 * the path passed to the overlay.
 */
package com.solvelix.alphablitz;

class ImageSprite extends BaseSprite
{
    String imageName = "";

    public final String getImagePath()
    {
        String path = "";
        // Names starting with "http" are used as they are; others get the asset prefix. A name
        // with no dot gets ".png", so "icons/star" becomes prefix plus "icons/star.png".
        if ((this.imageName.startsWith("http") == false))
        {
            path = Assets2.getPathPrefix();
        }
        path += this.imageName;
        if (this.imageName.indexOf(".") == -1)
        {
            path += ".png";
        }
        return path;
    }

    public final ImageSprite withDepth4(int depth)
    {
        super.withDepth(depth);
        return this;
    }

    public static Object obtainFromPool()
    {
        Pool stackobj = null;
        stackobj = PooledObject.acquire(26);
        if ((stackobj.size() > 0))
        {
            return stackobj.take();
        }
        else
        {
            return ((new ImageSprite()).withDepth4(26));
        }
    }

    public final int initAt(Sprite parent, int tmpl, Widget elmnt, String img_path)
    {
        super.initBase(parent, tmpl, elmnt);
        // The name is set before registerNative, because registration reads getImagePath.
        this.imageName = img_path;
        super.registerNative();
        return 0;
    }

    public static ImageSprite create(Sprite parent, int tmpl, Widget elmnt, String img_path)
    {
        Object obj = StringUtil.castTo(ImageSprite.class, ImageSprite.obtainFromPool());
        ((ImageSprite)obj).initAt(parent, tmpl, elmnt, img_path);
        return ((ImageSprite)obj);
    }

    @Override
    public final int onRemoved()
    {
        super.onRemoved();
        this.imageName = "";
        return 0;
    }

}
