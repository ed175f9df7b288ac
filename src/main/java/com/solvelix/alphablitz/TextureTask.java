/*
 * Loads a named texture file in the background and hands it to a Launcher as SpriteFrames of the
 * given width and height. init sets the file query from BoundsUpdater and resolves the path. start
 * registers with AsyncEvents before the inherited start creates the GlTexture.
 */
package com.solvelix.alphablitz;

class TextureTask extends LoadTask implements Task
{
    String name;
    int width;
    int height;
    Launcher callback;
    
    TextureTask()
    {
        this.name = "";
        this.width = 0;
        this.height = 0;
        this.callback = null;
    }
    
    public final TextureTask init(String name, int width, int height, Launcher callback) {
        super.start2();
        this.fileQuery = BoundsUpdater.getFileQuery();
        this.name = name;
        this.path = PathResolver.resolve(name);
        this.width = width;
        this.height = height;
        this.callback = callback;
        return this;
    }
    
    @Override
    public final void start() {
        AsyncEvents.register(this);
        super.start();
    }
    
    @Override
    public final void run2() {
        if (!this.isBusy()) {
            AsyncEvents.unregister(this);
            if (this.succeeded) {
                // The loaded GlTexture is prepared before it is wrapped; on failure the callback
                // still fires, with null.
                this.result.prepare();
                SpriteFrames texture = new SpriteFrames().begin().init(this.result, this.width, this.height);
                this.callback.launch(texture, this.name, this);
            } else {
                this.callback.launch(null, this.name, this);
            }
        }
    }
}
