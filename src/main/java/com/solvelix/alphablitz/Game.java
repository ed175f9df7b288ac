/*
 * A single scene instance that builds the icon bar with its widgets, plus static entry points that
 * forward to that instance. switchScene and ensureInstance create the instance on first use. Every
 * other static method does nothing while the instance is null, so calls made before either of them
 * are dropped. switchScene can release earlier screens before pressing the new one on the scene
 * root.
 */
package com.solvelix.alphablitz;

class Game extends Scene2
{
    static Game instance;
    CoinBankWindow audio = null;
    ArtifactDialog hud = null;
    OwlActor textures = null;

    public static int spawnCoin(int type, float x, float y, float count, float cellSize)
    {
        if ((Game.instance != null))
        {
            // Positive count and cellSize spawn one coin effect on the node whose mask equals 16.
            // Otherwise the coin window only animates its coins.
            if (((count > 0.0F) && (cellSize > 0.0F)))
                Game.instance.spawn(16, type, "coin", x, y, count, cellSize, 1, false);
            else
                Game.instance.audio.animateCoins();
        }
        return 0;
    }

    public static int releaseNode(int type, boolean flag)
    {
        if ((Game.instance != null))
            Game.instance.release(type, flag);
        return 0;
    }

    public static int flushQueue()
    {
        if ((Game.instance != null))
            Game.instance.processQueue();
        return 0;
    }

    public static int setSoundEnabled(boolean flag)
    {
        if ((Game.instance != null))
            Game.instance.audio.fadeLabel(flag);
        return 0;
    }

    public static int addOverlay(PowerDef content)
    {
        if ((Game.instance != null))
            Game.instance.hud.setArtifact(content);
        return 0;
    }

    public static int addTexture(String name, Sprite sprite)
    {
        if ((Game.instance != null))
            Game.instance.textures.clearIfOwner(name, sprite);
        return 0;
    }

    public static CharacterAnimator getFont()
    {
        CharacterAnimator font = null;
        if ((Game.instance != null))
            font = Game.instance.textures.animator2;
        return font;
    }

    public static Sprite getBackground()
    {
        Sprite background = null;
        if ((Game.instance != null))
            background = Game.instance.textures.staffEntity;
        return background;
    }

    public static int removeTexture(String name, Sprite sprite)
    {
        if ((Game.instance != null))
            Game.instance.textures.setOwner(name, sprite);
        return 0;
    }

    public static int setPaused2(boolean paused)
    {
        if ((Game.instance != null))
            Game.instance.setPaused(paused);
        return 0;
    }

    public static int setState2(int state)
    {
        if ((Game.instance != null))
            Game.instance.pushState(state);
        return 0;
    }

    public final int refresh()
    {
        super.refreshRoot();
        super.resetChildren(0.0F);
        return 0;
    }

    public final Game init()
    {
        // initRoot must come first. It creates the root SceneNode that refresh and applyActive use
        // and that SceneNode.attachTo reads through getRoot to find a parent.
        super.initRoot("iconbar");
        new MainMenuScreen().initScreen(this);
        new PauseMenu().setup(this);
        new PlayButton().setup(this);
        new BackButtonScreen().setupBackButton(this);
        this.audio = new CoinBankWindow().setup(this);
        this.hud = new ArtifactDialog().build(this);
        new DailyRewardWidget().init(this);
        this.textures = new OwlActor().setup(this);
        new VideoButton().initVideo(this);
        new FreeCoinsButton().init(this);
        // Once the widgets exist, refresh hands the back and front children down the tree and
        // applyActive gives nodes their drawables. The scene then gets z-order 10 and is
        // registered as a live entity.
        this.refresh();
        super.applyActive();
        super.setZOrder(10);
        GameMain.addLiveEntity(this);
        return this;
    }

    public static int switchScene(int type, boolean flag)
    {
        if ((Game.instance == null))
            Game.instance = new Game().init();
        // With flag false, screens stacked by earlier unpressed calls are released first. A type
        // of -1 is never stacked, because the last argument is false for it.
        if (!flag)
            Game.instance.clearQueue();
        Game.instance.setPressed(type, flag, type != -1);
        return 0;
    }

    public static int ensureInstance()
    {
        if ((Game.instance == null))
            Game.instance = new Game().init();
        return 0;
    }
}
