/*
 * Loads a SoundSample from a file path through an AudioManager. The caller sets query and path
 * after start3 and before the task starts.
 */
package com.solvelix.alphablitz;

class BaseFetchTask extends PassThroughText
{
    AudioManager query;
    String path;
    SoundSample response;
    boolean succeeded;
    
    BaseFetchTask()
    {
        this.query = null;
        this.path = "";
        this.response = null;
        this.succeeded = false;
    }
    
    public final BaseFetchTask start3() {
        super.self();
        return this;
    }
    
    @Override
    public void start() {
        this.response = new SoundSample();
        super.start();
    }
    
    @Override
    public final void work() {
        // Records loadInto's outcome so subclasses can check it before they use response.
        this.succeeded = this.query.loadInto(this.response, PassThroughText.identity(this.path));
    }
}
