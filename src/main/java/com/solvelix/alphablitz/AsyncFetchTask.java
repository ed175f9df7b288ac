/*
 * Loads the entry for a key through a DataBuffer and reports it to a CompletionCallback. init must
 * run first to set the loader, key and callback. start registers the task with AsyncEvents and
 * starts it, work issues the load with this task as the continuation, and run2 delivers the result
 * once the task is idle.
 */
package com.solvelix.alphablitz;

class AsyncFetchTask extends PassThroughText implements Task
{
    DataBuffer loader;
    String key;
    CompletionCallback callback;
    
    AsyncFetchTask()
    {
        this.loader = null;
        this.key = "";
        this.callback = null;
    }
    
    public final AsyncFetchTask init(DataBuffer loader, String key, CompletionCallback callback) {
        super.self();
        this.loader = loader;
        this.key = key;
        this.callback = callback;
        return this;
    }
    
    @Override
    public final void start() {
        AsyncEvents.register(this);
        super.start();
    }
    
    @Override
    public final void work() {
        this.loader.loadAndThen(PassThroughText.identity(this.key), this);
    }
    
    @Override
    public final void run2() {
        if (!this.isBusy()) {
            AsyncEvents.unregister(this);
            this.callback.onComplete(StringUtil.castTo(DataBuffer.class, this.getResult()), this.key);
        }
    }
}
