/*
 * Pool index 25 sprite holding text, subtext and a count (taken from text_format), which are
 * passed to the overlay label.
 */
package com.solvelix.alphablitz;

class TextSprite extends BaseSprite
{
    String text4 = "";
    String subtext = "";
    int count = 0;

    public final String getText2()
    {
        return text4;
    }

    public final String getSubtext()
    {
        return subtext;
    }

    public final int getCount()
    {
        return count;
    }

    public final TextSprite withDepth3(int depth)
    {
        super.withDepth(depth);
        return this;
    }

    public static Object obtainFromPool()
    {
        Pool stackobj = null;
        stackobj = PooledObject.acquire(25);
        if ((stackobj.size() > 0))
        {
            return stackobj.take();
        }
        else
        {
            return ((new TextSprite()).withDepth3(25));
        }
    }

    public final int initAt(Sprite parent, int tmpl, Widget elmnt, String text, String subtext, int text_format)
    {
        super.initBase(parent, tmpl, elmnt);
        this.text4 = text;
        this.subtext = subtext;
        this.count = text_format;
        // Fields are set first because registerNative reads them.
        super.registerNative();
        return 0;
    }

    public static TextSprite create(Sprite parent, int tmpl, Widget elmnt, String text, String subtext, int text_format)
    {
        Object obj = StringUtil.castTo(TextSprite.class, TextSprite.obtainFromPool());
        ((TextSprite)obj).initAt(parent, tmpl, elmnt, text, subtext, text_format);
        return ((TextSprite)obj);
    }

    @Override
    public final int onRemoved()
    {
        super.onRemoved();
        // Only subtext is cleared; text4 and count keep their values until the next initAt
        // overwrites them.
        this.subtext = "";
        return 0;
    }

}
