/*
 * AsyncLoader holds one sound source. open loads it directly, while openWith starts a script task
 * and receives the source later in launchWith, which passes itself and the path to a one-shot
 * listener. setPosition plays the source on a channel.
 */
package com.solvelix.alphablitz;

class AsyncLoader implements LaunchWithCallback {
  SourceHolder source = null;
  FailureCallback listener = null;

  public final int getState() {
    return 0;
  }

  public final AsyncLoader open(String path) {
    this.source = AudioEngine.loadSound(path);
    return this;
  }

  public final AsyncLoader openWith(String path, FailureCallback listener) {
    this.listener = listener;
    TaskStarter.runScript(path, this);
    return this;
  }

  /**
   * Does nothing until a source has been loaded or delivered.
   */
  public final int setPosition(int x, int y) {
    if(this.source != null) {
      AudioEngine.playChannel(this.source, x, y);
    }

    return 0;
  }

  @Override
  public final void launchWith(SourceHolder source, String path, Task task) {
    this.source = source;
    FailureCallback callback = this.listener;
    this.listener = null;
    callback.onFailure(this, path);
  }
}
