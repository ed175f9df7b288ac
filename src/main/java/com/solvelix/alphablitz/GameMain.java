/*
 * GameMain is the app singleton and runs each frame from static state. onBackPressed handles
 * filtered accelerometer input, timing, touch, keys, entity ticks and deferred removals, and
 * onLowMemory measures fps, renders the scene and draws a debug overlay. Entities sit in two
 * lists, liveEntities and inactiveEntities; addInactiveEntity stacks nodes by z-order, and
 * removeFromLive queues nodes so the frame loop destroys them only after every tick. onResume sets
 * screen size, view scale and the five-slot touch buffers that the touch methods index into.
 */
package com.solvelix.alphablitz;

class GameMain extends GameApp {
  /**
   * Passed with pendingTrack to pendingEffect once, then reset to 0.
   */
  static int pendingArg;
  /**
   * Set at the end of onLowMemory; onBackPressed measures frameDelta from it.
   */
  static int lastTime;
  static int frameDelta;
  /**
   * Zero means no previous frame, so the first frame leaves deltaSeconds as it was.
   */
  static int prevTime;
  /**
   * Multiplies real elapsed time; at 0 game time stops advancing.
   */
  static float timeScale;
  static float deltaSeconds;
  static float elapsed;
  static int touchCount;
  static boolean touchHeld;
  static Sprite touchEntity;
  static Vec2 touchPoint;
  static Vec2 lastTouchPoint;
  static GameNode2List removalQueue;
  static int frameCost;
  static int lastFrameTick;
  static float fpsValue;
  static int fpsIndex;
  /**
   * Ring of fps samples indexed by fpsIndex, which wraps at 30, so it needs at least 30 slots.
   */
  static float[] fpsSamples;
  static int fpsSampleCount;
  static float avgFps;
  static float originX;
  static float originY;
  static float originZ;
  /**
   * Set by markFrameStart and read by recordTiming as the start of each measured span.
   */
  static int timerStart;
  static int idleTime;
  static int renderTime;
  static GameMain instance;
  static int timeType3;
  static int timeType6;
  static int timeType9;
  static int timeType10;
  static int timeType16;
  static int lastDrawCost;
  static int debugMode;
  static boolean active;
  static float zoomLevel;
  static boolean pendingRestart;
  static GameNode2List liveEntities;
  static float screenWidth;
  static float screenHeight;
  static float viewWidth;
  static float viewHeight;
  static float scaleX;
  static float scaleY;
  static GameNode2List inactiveEntities;
  static float cameraX;
  static float cameraY;
  static Vec2[] touchPointsA;
  static Vec2[] touchPointsB;
  /**
   * -1 means no pending call; onBackPressed resets it to -1 after handling.
   */
  static int pendingTrack;
  static boolean filterEnabled;
  static float filterThreshold;
  static BlankScene speedFilter;
  /**
   * Window length for both the speed and turn moving averages.
   */
  static int filterSize;
  static float averageSpeed;
  static float lastY;
  static float turnThreshold;
  static BlankScene turnFilter;
  static float averageTurn;
  static int tickCount;
  static IntBinaryOperation pendingEffect;

  public final GameMain initialize() {
    super.register();
    return this;
  }

  public static int setInstance(GameMain main) {
    if(main != null) {
      instance = main;
    } else {
      instance = (new GameMain()).initialize();
    }

    TextInput.enable(false);
    return 0;
  }

  /**
   * Scale maps view units to screen pixels: a 1080 px screen with a 540 view gives scaleX 2, and
   * touch positions are divided by it.
   */
  public static int setViewSize(float width, float height) {
    viewWidth = width;
    viewHeight = height;
    scaleX = screenWidth / viewWidth;
    scaleY = screenHeight / viewHeight;
    return 0;
  }

  public final int initRender() {
    return 0;
  }

  public static boolean isLandscape() {
    return viewWidth > viewHeight;
  }

  public static float getViewWidth() {
    return viewWidth;
  }

  public static float getViewHeight() {
    return viewHeight;
  }

  public static float getScreenWidth() {
    return screenWidth;
  }

  public static float getScreenHeight() {
    return screenHeight;
  }

  public static float getScaleX() {
    return scaleX;
  }

  public static float getScaleY() {
    return scaleY;
  }

  /**
   * Runs only when liveEntities exists. It refreshes screen size and view scale, calls
   * resetChildren on every entity in both lists, runs render layer 103, then calls destroy on
   * every entity; onCreate calls it with delta 0.
   */
  public static int updateFrame(float delta) {
    if(liveEntities != null) {
      screenWidth = Assets.getWidth();
      screenHeight = Assets.getHeight();
      setViewSize(screenWidth, screenHeight);
      instance.initRender();
      ArrayIterator1 liveIt = liveEntities.iterator();

      while(liveIt.hasNext()) {
        liveIt.next().resetChildren(delta);
      }

      ArrayIterator1 inactiveIt = inactiveEntities.iterator();

      while(inactiveIt.hasNext()) {
        inactiveIt.next().resetChildren(delta);
      }

      RenderQueue.executeLayer(103, null, null, null);
      ArrayIterator1 liveDestroyIt = liveEntities.iterator();

      while(liveDestroyIt.hasNext()) {
        liveDestroyIt.next().destroy();
      }

      ArrayIterator1 inactiveDestroyIt = inactiveEntities.iterator();

      while(inactiveDestroyIt.hasNext()) {
        inactiveDestroyIt.next().destroy();
      }
    }

    return 0;
  }

  @Override
  public final int onCreate() {
    updateFrame(0.0F);
    return 0;
  }

  public static int setPendingTrack(int track) {
    pendingTrack = track;
    return 0;
  }

  public final int acceptText(String text) {
    return 0;
  }

  public static int sendText(String text) {
    instance.acceptText(text);
    return 0;
  }

  @Override
  public int onResume() {
    DisplayUtil.onStart();
    FormatUtil.resetTimer();
    RandomUtil.seed = FormatUtil.getDate() + FormatUtil.getTime();
    screenWidth = Assets.getWidth();
    screenHeight = Assets.getHeight();
    setViewSize(screenWidth, screenHeight);
    cameraX = screenWidth;
    cameraY = screenHeight;
    Assets2.init();
    TextRegistry.init();
    SoundManager.init();
    AssetCache.initCaches();
    LevelLoader.init();
    BaseSprite.initBackend();
    Constants.zeroInt();
    touchPointsA = new Vec2[5];
    touchPointsB = new Vec2[5];

    for(int i = 0; i < 5; ++i) {
      touchPointsA[i] = (new Vec2()).set(0.0F, 0.0F);
      touchPointsB[i] = (new Vec2()).set(0.0F, 0.0F);
    }

    TextInput.select(-1);
    TextInput.setText("");
    return 0;
  }

  /**
   * Only true does any work; false returns at once.
   */
  public final int setSuspended(boolean suspended) {
    if(suspended) {
      PooledObject.tickPool();
      Assets2.releaseImages();
      SoundManager.flushSounds();
    }

    return 0;
  }

  public static int getTickCount() {
    return tickCount;
  }

  public final int processTouches() {
    boolean noPriorTouches;
    // Whether the previous call saw touches is captured before touchCount is reset, because a
    // pinch needs the earlier frame's positions.
    if(touchCount > 0) {
      noPriorTouches = false;
    } else {
      noPriorTouches = true;
    }

    touchCount = 0;
    // A single-touch drag in progress is ended as soon as multi-touch processing runs.
    if(touchHeld) {
      touchHeld = false;
      if(touchEntity != null) {
        touchEntity.endDrag();
        touchEntity = null;
      }
    }

    float sumY = 0.0F;
    float sumX = 0.0F;

    // Down or hit touches from slots 0 to 4 are packed into the front of touchPointsB, and their
    // positions are summed for the center.
    for(int i = 0; i < 5; ++i) {
      if(Input.touchDown(i) != 0 || Input.touchHit(i) != 0) {
        touchPointsB[touchCount].setFrom(Input.touchX(i), Input.touchY(i));
        sumX += Input.touchX(i);
        sumY += Input.touchY(i);
        ++touchCount;
      }
    }

    // Buffers swap only with two or more touches, so touchPointsA keeps the last multi-touch
    // frame; fingers at 120 px after 100 px dispatch a factor of 1.2 to the entity at the center.
    if(touchCount > 1) {
      float centerX = sumX / (float)touchCount;
      float centerY = sumY / (float)touchCount;
      // two-finger pinch: zoom by the change in finger distance
      if(!noPriorTouches && touchCount == 2) {
        float distance = touchPointsB[0].distanceTo(touchPointsB[1]);
        float lastDistance = touchPointsA[0].distanceTo(touchPointsA[1]);
        if(distance != lastDistance && lastDistance != 0.0F) {
          Sprite target = SceneRenderer.findEntityAt(centerX, centerY);
          if(target != null) {
            target.dispatchGesture(centerX, centerY, distance / lastDistance);
          }
        }
      }

      Vec2[] swap = touchPointsA;
      touchPointsA = touchPointsB;
      touchPointsB = swap;
    }

    return 0;
  }

  public final int updateTouchDrag() {
    boolean pressed;
    if(Input.touchDown(0) == 0 && Input.touchHit(0) == 0) {
      pressed = false;
    } else {
      pressed = true;
    }

    // Multi-touch handling runs while touches were counted or both slots 0 and 1 are down; if
    // touches remain, single-touch dragging is skipped this frame.
    if(this.touchCount != 0 || Input.touchDown(0) != 0 && Input.touchDown(1) != 0) {
      this.processTouches();
      if(this.touchCount != 0) {
        return 0;
      }
    }

    // The old point is saved before the new one is read, so hold and move can be told apart;
    // dividing by scale turns screen pixels into view units.
    lastTouchPoint.copyFrom(touchPoint);
    touchPoint.setFrom(Input.touchX(0) / scaleX, Input.touchY(0) / scaleY);
    // A new press picks the entity under the point; a focused sprite with pool index 4 that is not
    // that entity loses focus before touchBegin.
    if(!this.touchHeld) {
      if(pressed) {
        this.touchHeld = true;
        touchEntity = SceneRenderer.findEntityAt(touchPoint.x, touchPoint.y);
        if(touchEntity != null) {
          if(Sprite.getFocused() != null && Sprite.getFocused().getPoolIndex() == 4 && !Sprite.isFocusedSprite(touchEntity)) {
            Sprite.clearFocus(false);
          }

          touchEntity.touchBegin(touchPoint.x, touchPoint.y);
        }
      }
    } else if(touchEntity != null) {
      // An unchanged point counts as a hold, any change as a move.
      if(touchPoint.equals(lastTouchPoint)) {
        touchEntity.onTouchHold(touchPoint.x, touchPoint.y);
      } else {
        touchEntity.touchMove(touchPoint.x, touchPoint.y);
      }
    }

    // On release touchEnd gets the last point and the entity is forgotten.
    if(this.touchHeld && Input.touchDown(0) == 0) {
      this.touchHeld = false;
      if(touchEntity != null) {
        touchEntity.touchEnd(touchPoint.x, touchPoint.y);
        touchEntity = null;
      }
    }

    return 0;
  }

  public final int updateZoom() {
    // The factor is wheel / 30 + 1, so 30 gives 2.0 and -15 gives 0.5; zero dispatches nothing.
    float wheel = Constants.zeroFloat();
    if(wheel != 0.0F) {
      float x = Input.mouseX();
      float y = Input.mouseY();
      Sprite target = SceneRenderer.findEntityAt(x, y);
      if(target != null) {
        target.dispatchGesture(x, y, wheel / 30.0F + 1.0F);
      }
    }

    return 0;
  }

  @Override
  public final int onFinish() {
    // Offers the event to each director entry in order until one's canRun returns true; if none
    // do, NativeUtils.goHome is called.
    ListIterator2 it = GameNode2.getDirector().iterator();

    boolean handled;
    do {
      if(!it.hasNext()) {
        NativeUtils.goHome();
        return 0;
      }

      handled = it.next().canRun();
    } while(!handled);

    return 0;
  }

  public final int handleKeys() {
    // While a focused sprite has pool index 4, keys are left unread; otherwise Input.nextChar is
    // drained until it returns 0 or less.
    if(Sprite.getFocused() != null && Sprite.getFocused().getPoolIndex() == 4) {
      return 0;
    } else {
      while(true) {
        while(true) {
          int key = Input.nextChar();
          if(key <= 0) {
            return 0;
          }

          // 27 is the escape key
          if(key == 27) {
            this.onFinish();
          } else {
            // Every other key becomes a one-character string offered to director entries until
            // one's sendText accepts it.
            String text = String.valueOf((char)key);
            if(text.compareTo("") != 0) {
              ListIterator2 it = GameNode2.getDirector().iterator();

              while(it.hasNext() && !it.next().sendText(text)) {
                ;
              }
            }
          }
        }
      }
    }
  }

  public static int removeFromLive(GameNode2 node) {
    // Null and already queued nodes are ignored; the real removal happens at the end of
    // onBackPressed, after all ticks.
    if(node != null && !removalQueue.contains(node)) {
      removalQueue.add(node);
      node.setPaused(false);
    }

    return 0;
  }

  public static int removeInactive(GameNode2 node, boolean queueRemoval) {
    // Acts only on nodes in the inactive list: removes every occurrence, then calls
    // setPaused(true) on every remaining entity in both lists.
    if(inactiveEntities.contains(node)) {
      inactiveEntities.removeAll(node);
      ArrayIterator1 liveIt = liveEntities.iterator();

      while(liveIt.hasNext()) {
        liveIt.next().setPaused(true);
      }

      ArrayIterator1 inactiveIt = inactiveEntities.iterator();

      while(inactiveIt.hasNext()) {
        inactiveIt.next().setPaused(true);
      }

      if(queueRemoval) {
        removeFromLive(node);
      }
    }

    return 0;
  }

  public static int destroyEntity(GameNode2 node, boolean queueRemoval) {
    // Nodes with the enabled flag, which addInactiveEntity sets, go through removeInactive; all
    // others are removed from the live list if present.
    if(node.isEnabledFlag()) {
      removeInactive(node, queueRemoval);
    } else if(liveEntities.contains(node)) {
      liveEntities.removeAll(node);
      if(queueRemoval) {
        removeFromLive(node);
      }
    }

    return 0;
  }

  @Override
  public int onBackPressed() {
    if(pendingRestart) {
      this.setSuspended(true);
      pendingRestart = false;
    }

    // With filterThreshold 0.5, accelX 0.347 rounds to 0.35 and scales to 0.7, while 0.6 clamps to
    // 1.0; zero passes through unchanged.
    if(filterEnabled) {
      // round to two decimals, clamp to [-1, 1] and average over the last samples
      float speed = Input.accelX();
      if(speed < 0.0F) {
        speed = (float)((int)(speed * 100.0F - 0.5F)) * 0.01F;
        if(speed < -filterThreshold) {
          speed = -1.0F;
        } else {
          speed /= filterThreshold;
        }
      } else if(speed > 0.0F) {
        speed = (float)((int)(speed * 100.0F + 0.5F)) * 0.01F;
        if(speed > filterThreshold) {
          speed = 1.0F;
        } else {
          speed /= filterThreshold;
        }
      }

      // Once the window holds filterSize samples, the oldest is dropped before appending, and
      // speedSamples is the count after the add.
      int speedSamples = speedFilter.getSize();
      if(speedSamples == filterSize) {
        speedFilter.removeAt(0);
      } else {
        ++speedSamples;
      }

      speedFilter.add(speed);
      averageSpeed = 0.0F;

      for(int i = 0; i < speedSamples; ++i) {
        averageSpeed += speedFilter.get(i);
      }

      averageSpeed /= (float)speedSamples;
      // The turn input is accelY minus lastY, rounded and clamped the same way against
      // turnThreshold.
      float turn = Input.accelY() - lastY;
      if(turn < 0.0F) {
        turn = (float)((int)(turn * 100.0F - 0.5F)) * 0.01F;
        if(turn < -turnThreshold) {
          turn = -1.0F;
        } else {
          turn /= turnThreshold;
        }
      } else if(turn > 0.0F) {
        turn = (float)((int)(turn * 100.0F + 0.5F)) * 0.01F;
        if(turn > turnThreshold) {
          turn = 1.0F;
        } else {
          turn /= turnThreshold;
        }
      }

      int turnSamples = turnFilter.getSize();
      if(turnSamples == filterSize) {
        turnFilter.removeAt(0);
      } else {
        ++turnSamples;
      }

      turnFilter.add(turn);
      averageTurn = 0.0F;

      for(int i = 0; i < turnSamples; ++i) {
        averageTurn += turnFilter.get(i);
      }

      averageTurn /= (float)turnSamples;
    }

    ++tickCount;
    BaseSprite.processCommands();
    AsyncEvents.pump();
    // The pending call fires at most once, and all three fields reset even when pendingEffect is
    // null.
    if(pendingTrack != -1) {
      if(pendingEffect != null) {
        pendingEffect.apply(pendingArg, pendingTrack);
      }

      pendingTrack = -1;
      pendingArg = 0;
      pendingEffect = null;
    }

    // deltaSeconds is real elapsed time times timeScale, capped at 0.1 s, so a 500 ms stall
    // advances the game only 0.1 s.
    int now = Assets.engine.getElapsedMillis();
    frameDelta = now - lastTime;
    if(prevTime != 0) {
      deltaSeconds = (float)(now - prevTime) * 0.001F * timeScale;
      if(deltaSeconds > 0.1F) {
        deltaSeconds = 0.1F;
      }

      elapsed += deltaSeconds;
    }

    prevTime = now;
    SoundManager.update(deltaSeconds);
    // Input is handled before entity ticks, so ticks see this frame's touches and keys.
    this.updateTouchDrag();
    this.updateZoom();
    this.handleKeys();
    ArrayIterator1 liveIt = liveEntities.iterator();

    while(liveIt.hasNext()) {
      liveIt.next().tick(deltaSeconds);
    }

    ArrayIterator1 inactiveIt = inactiveEntities.iterator();

    while(inactiveIt.hasNext()) {
      inactiveIt.next().tick(deltaSeconds);
    }

    // Queued nodes are handled after all ticks; each leaves both lists without being queued again,
    // then is destroyed and detached.
    while(removalQueue.getSize() != 0) {
      GameNode2 node = removalQueue.pop();
      destroyEntity(node, false);
      removeInactive(node, false);
      node.destroy();
      node.detach();
    }

    Assets2.pump();
    Sprite.dispatchEvents();
    RenderQueue.drainParams(deltaSeconds);
    // Milliseconds spent in this update, drawn as the blue debug bar.
    frameCost = Assets.engine.getElapsedMillis() - now;
    TaskPump.drain();
    return 0;
  }

  public static int markFrameStart() {
    timerStart = FormatUtil.millisecs();
    return 0;
  }

  // adds the time since markFrameStart to the bucket for the sprite's kind
  public static int recordTiming(Sprite sprite) {
    if(sprite == null) {
      idleTime += FormatUtil.millisecs() - timerStart;
    } else {
      // Kinds 3, 6, 9, 10 and 16 have their own buckets; 2, 4, 5, 7, 8 and 11 to 22 add to
      // renderTime; null or any other kind adds to idleTime.
      int kind = sprite.getPoolIndex();
      if(kind == 2) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 3) {
        timeType3 += FormatUtil.millisecs() - timerStart;
      } else if(kind == 4) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 5) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 6) {
        timeType6 += FormatUtil.millisecs() - timerStart;
      } else if(kind == 7) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 8) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 9) {
        timeType9 += FormatUtil.millisecs() - timerStart;
      } else if(kind == 10) {
        timeType10 += FormatUtil.millisecs() - timerStart;
      } else if(kind == 11) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 12) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 13) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 14) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 15) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 16) {
        timeType16 += FormatUtil.millisecs() - timerStart;
      } else if(kind == 17) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 18) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 19) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 20) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 21) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else if(kind == 22) {
        renderTime += FormatUtil.millisecs() - timerStart;
      } else {
        idleTime += FormatUtil.millisecs() - timerStart;
      }
    }

    return 0;
  }

  public final int drawBlueBar(float right, float bottom, float height) {
    // Right-aligned bar at 20 px per ms inside a white frame one pixel larger on each side, e.g. 3
    // ms draws 60 px.
    float width = (float)(this.frameCost * 20);
    float left = right - width;
    int top = (int)(bottom - height);
    BoundsUpdater.setColor(255.0F, 255.0F, 255.0F);
    BoundsUpdater.drawRect(left - 1.0F, (float)top - 1.0F, width + 2.0F, height + 2.0F);
    BoundsUpdater.setColor(125.0F, 125.0F, 255.0F);
    BoundsUpdater.drawRect(left, (float)top, width, height);
    return 0;
  }

  public final int drawRedBar(float right, float bottom, float height) {
    // Same layout as drawBlueBar, but sized from lastDrawCost and drawn in red.
    float width = (float)(lastDrawCost * 20);
    float left = right - width;
    int top = (int)(bottom - height);
    BoundsUpdater.setColor(255.0F, 255.0F, 255.0F);
    BoundsUpdater.drawRect(left - 1.0F, (float)top - 1.0F, width + 2.0F, height + 2.0F);
    BoundsUpdater.setColor(225.0F, 125.0F, 125.0F);
    BoundsUpdater.drawRect(left, (float)top, width, height);
    return 0;
  }

  public final float drawSegment(float share, float right, float top, float totalWidth, float height, int red, int green, int blue) {
    // Returns the new left edge, so drawBreakdown can chain segments leftward from right.
    float width = totalWidth * share;
    float left = right - width;
    BoundsUpdater.setColor((float)red, (float)green, (float)blue);
    BoundsUpdater.drawRect(left, top, width, height);
    return left;
  }

  public final int drawBreakdown(float right, float bottom, float height) {
    int top = (int)(bottom - height);
    BoundsUpdater.setColor(255.0F, 255.0F, 255.0F);
    BoundsUpdater.drawRect(right - 200.0F - 1.0F, (float)top - 1.0F, 200.0F + 2.0F, height + 2.0F);
    // Segments fill a 200 px box in proportion to each bucket's share of the total; a zero total
    // draws only the frame.
    float total = timeType9 + timeType3 + timeType16 + timeType10 + timeType6 + renderTime + idleTime;
    if(total != 0.0F) {
      float x = this.drawSegment((float)timeType3 / total, right, (float)top, 200.0F, height, 255, 255, 0);
      x = this.drawSegment((float)timeType9 / total, x, (float)top, 200.0F, height, 125, 125, 255);
      x = this.drawSegment((float)timeType16 / total, x, (float)top, 200.0F, height, 0, 0, 255);
      x = this.drawSegment((float)timeType10 / total, x, (float)top, 200.0F, height, 0, 255, 0);
      x = this.drawSegment((float)timeType6 / total, x, (float)top, 200.0F, height, 255, 0, 0);
      x = this.drawSegment((float)renderTime / total, x, (float)top, 200.0F, height, 0, 0, 0);
      this.drawSegment((float)idleTime / total, x, (float)top, 200.0F, height, 125, 125, 125);
      BoundsUpdater.setColor(255.0F, 255.0F, 255.0F);
    }

    return 0;
  }

  @Override
  public final int onLowMemory() {
    // fps comes from the milliseconds since the previous call, e.g. 16 ms gives 62.5; 0 ms or less
    // counts as 60.
    int now = Assets.engine.getElapsedMillis();
    if(lastFrameTick != 0) {
      float previousFps = fpsValue;
      int elapsedMillis = now - lastFrameTick;
      if(elapsedMillis > 0) {
        fpsValue = 1.0F / ((float)elapsedMillis * 0.001F);
      } else {
        fpsValue = 60.0F;
      }

      // ring buffer of the last 30 fps samples
      ++fpsIndex;
      if(fpsIndex == 30) {
        fpsIndex = 0;
      }

      fpsSamples[fpsIndex] = fpsValue;
      if(fpsSampleCount < 30) {
        ++fpsSampleCount;
      }

      float sum = 0.0F;

      for(int i = 0; i < fpsSampleCount; ++i) {
        sum += fpsSamples[i];
      }

      avgFps = sum / (float)fpsSampleCount;
    }

    lastFrameTick = now;
    BoundsUpdater.clear(originX, originY, originZ);
    // The scene is drawn at view scale only when the live list is non-empty; lastDrawCost covers
    // the clear plus the render.
    if(liveEntities.getSize() != 0) {
      BoundsUpdater.scale(scaleX, scaleY);
      SceneRenderer.render();
    }

    lastDrawCost = Assets.engine.getElapsedMillis() - now;
    // Mode 1 draws the two cost bars, any other nonzero mode draws the breakdown; the buckets
    // reset only here, so with debugging off they keep growing.
    if(debugMode != 0) {
      BoundsUpdater.setColor(255.0F, 255.0F, 255.0F);
      BoundsUpdater.drawText(String.valueOf((int)avgFps) + " fps", Assets.getWidth() - 150, Assets.getHeight() - 20, 0.0F, 0.0F);
      if(debugMode == 1) {
        this.drawBlueBar((float)(Assets.getWidth() - 152), (float)(Assets.getHeight() - 15), 10.0F);
        this.drawRedBar((float)(Assets.getWidth() - 152), (float)(Assets.getHeight() - 2), 10.0F);
      } else {
        this.drawBreakdown((float)(Assets.getWidth() - 152), (float)(Assets.getHeight() - 7), 15.0F);
      }

      idleTime = 0;
      renderTime = 0;
      timeType3 = 0;
      timeType9 = 0;
      timeType16 = 0;
      timeType10 = 0;
      timeType6 = 0;
    }

    // Marks the end of drawing, from which the next onBackPressed measures frameDelta.
    lastTime = Assets.engine.getElapsedMillis();
    return 0;
  }

  /**
   * Notifies every entity in both lists before stopping sound and display, pausing Facebook's app
   * events and the attribution tracker, and calling the base class.
   */
  @Override
  public int onPause() {
    active = false;
    ArrayIterator1 liveIt = liveEntities.iterator();

    while(liveIt.hasNext()) {
      liveIt.next().suspend();
    }

    ArrayIterator1 inactiveIt = inactiveEntities.iterator();

    while(inactiveIt.hasNext()) {
      inactiveIt.next().suspend();
    }

    SoundManager.startup();
    DisplayUtil.onStop();
    GameState.pauseFacebook();
    Tracker.pause();
    super.onPause();
    return 0;
  }

  @Override
  public int onDestroy() {
    active = false;
    // Calls resume on every entity in both lists, then tears down sound, reloads images and
    // notifies display, tracking and the base class.
    ArrayIterator1 liveIt = liveEntities.iterator();

    while(liveIt.hasNext()) {
      liveIt.next().resume();
    }

    ArrayIterator1 inactiveIt = inactiveEntities.iterator();

    while(inactiveIt.hasNext()) {
      inactiveIt.next().resume();
    }

    SoundManager.teardown();
    Assets2.reloadImages();
    DisplayUtil.onPause();
    GameState.resumeFacebook();
    Tracker.resume();
    super.onDestroy();
    return 0;
  }

  @Override
  public int onUpdate() {
    DisplayUtil.onResume();
    super.onUpdate();
    return 0;
  }

  public static int setCamera(float x, float y) {
    cameraX = x;
    cameraY = y;
    return 0;
  }

  public static int setZoom(float zoom) {
    zoomLevel = zoom;
    return 0;
  }

  public static float getCameraX() {
    return cameraX;
  }

  public static float getCameraY() {
    return cameraY;
  }

  public static float getZoom() {
    return zoomLevel;
  }

  public static int addLiveEntity(GameNode2 node) {
    // Duplicates are ignored; a new node gets setPaused(false) only when inactive entities exist
    // and its isUnpaused returns true.
    if(!liveEntities.contains(node)) {
      liveEntities.add(node);
      if(inactiveEntities.getSize() > 0 && node.isUnpaused()) {
        node.setPaused(false);
      }
    }

    return 0;
  }

  public static float getDeltaTime() {
    return deltaSeconds;
  }

  public static int addInactiveEntity(GameNode2 node) {
    if(!inactiveEntities.contains(node)) {
      // Each new inactive node sits 100 above the last one, starting at 1000, so the third gets
      // 1200; existing entities get setPaused(false) first.
      if(inactiveEntities.getSize() > 0) {
        GameNode2 top = inactiveEntities.get(inactiveEntities.getSize() - 1);
        node.setZOrder(top.getZOrder() + 100);
      } else {
        node.setZOrder(1000);
      }

      ArrayIterator1 liveIt = liveEntities.iterator();

      while(liveIt.hasNext()) {
        liveIt.next().setPaused(false);
      }

      ArrayIterator1 inactiveIt = inactiveEntities.iterator();

      while(inactiveIt.hasNext()) {
        inactiveIt.next().setPaused(false);
      }

      inactiveEntities.add(node);
      node.setEnabledFlag(true);
    }

    return 0;
  }

  public static boolean isNarrow() {
    // True when width over height is below 0.625, e.g. 600 by 1000 gives 0.6.
    return screenWidth / screenHeight < 0.625F;
  }

  public static float getFrameLoad() {
    return DisplayUtil.getWidthInches();
  }

  public static boolean isLowFrameLoad() {
    // Compares DisplayUtil.getWidthInches, read through getFrameLoad, against 3.9.
    return getFrameLoad() >= 3.9F;
  }

  public static float getPeakLoad() {
    return DisplayUtil.getDpi();
  }
}
