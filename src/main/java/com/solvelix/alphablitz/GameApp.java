/*
 * Registers the one app instance in Assets, creates the GameScreen and makes it the engine's
 * scene; a second register call reaches StringUtil.fail. The lifecycle hooks return 0, onUpdate
 * calls Assets.fail and onFinish runs onUpdate.
 */
package com.solvelix.alphablitz;

class GameApp
{
  public final GameApp register()
  {
    if (Assets.app != null) {
      StringUtil.fail("App has already been created");
    }
    Assets.app = this;
    Assets.screen = new GameScreen().getSelf();

    Assets.engine.setScene(Assets.screen);

    return this;
  }

  public int onCreate()
  {
    return 0;
  }

  public int onResume()
  {
    return 0;
  }

  public int onPause()
  {
    return 0;
  }

  public int onDestroy()
  {
    return 0;
  }

  public int onBackPressed()
  {
    return 0;
  }

  public final int getDefaultMode()
  {
    return 0;
  }

  public int onLowMemory()
  {
    return 0;
  }

  public int onUpdate()
  {
    Assets.fail();
    return 0;
  }

  public int onFinish()
  {
    onUpdate();
    return 0;
  }
}
