/*
 * Pool index 24 (panel) sprite whose initAt initialises and then immediately registers its
 * overlay. create takes an instance from pool 24 when one is waiting and otherwise builds a new
 * one already tagged 24.
 */
package com.solvelix.alphablitz;

class BasicSprite extends BaseSprite
{

    public final BasicSprite withDepth2(int depth)
    {
        super.withDepth(depth);
        return this;
    }

    public static Object obtainFromPool()
    {
        Pool stackobj = null;
        stackobj = PooledObject.acquire(24);
        if ((stackobj.size() > 0))
        {
            return stackobj.take();
        }
        else
        {
            return ((new BasicSprite()).withDepth2(24));
        }
    }

    public final int initAt(Sprite parent, int tmpl, Widget elmnt)
    {
        super.init(parent, tmpl, elmnt, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        // Registration needs the init values in place, because registerNative reads position and
        // pivot from them.
        super.registerNative();
        return 0;
    }

    public static BasicSprite create(Sprite parent, int tmpl, Widget elmnt)
    {
        Object obj = StringUtil.castTo(BasicSprite.class, BasicSprite.obtainFromPool());
        ((BasicSprite)obj).initAt(parent, tmpl, elmnt);
        return ((BasicSprite)obj);
    }

}
