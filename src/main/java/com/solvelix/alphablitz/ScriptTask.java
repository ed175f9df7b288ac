/*
 * Loads a named sound through the AudioEngine manager in the background and reports to a
 * LaunchWithCallback. init resolves the path and must come before start. Once the load is idle,
 * run2 unregisters from AsyncEvents and passes the name together with a SourceHolder wrapping the
 * sample, or null on failure.
 */
package com.solvelix.alphablitz;

class ScriptTask extends BaseFetchTask implements Task
{
    String name;
    LaunchWithCallback listener;
    
    ScriptTask()
    {
        this.name = "";
        this.listener = null;
    }
    
    public final ScriptTask init(String name, LaunchWithCallback listener) {
        super.start3();
        this.query = AudioEngine.getManager();
        this.name = name;
        this.path = PathResolver.resolve(name);
        this.listener = listener;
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
                SourceHolder entry = new SourceHolder().setSource(this.response);
                this.listener.launchWith(entry, this.name, this);
            } else {
                this.listener.launchWith(null, this.name, this);
            }
        }
    }
}
