/*
 * Drives the startup loading screen. startLoading builds and registers the scene, queues the word
 * tree, sound and sprite-sheet loads and plays the logo sound, and the engine then calls update
 * each frame. Progress is tracked twice: progress follows the outstanding load count (Assets2 plus
 * SoundManager) against a baseline captured in startTween, and displayProgress eases toward it at
 * a base rate of one third per second and sizes the bar found as child 65. update also opens a
 * login prompt and waits for it, the dictionary, sound and the eased bar, then fades out, queues
 * menu music and removes itself.
 */
package com.solvelix.alphablitz;

class LoadingScene extends GameNode2
{
    // Shared layer returned by onCreate
    static IntDifferenceSorter rootLayer;

    // Progress state
    float progress;
    /**
     * Value of progress when the current baseline was taken; progress is interpolated from here by
     * progressDelta.
     */
    float lastProgress;
    /**
     * Seconds accumulated by startTween; dividing by 3 gives the time-based cap targetProgress.
     */
    float elapsed;
    float targetProgress;
    /**
     * Outstanding load count captured as the baseline by startTween, never below 1 there, so
     * tickProgress can divide by it; resetProgress sets it to 0.
     */
    int delayFrames;
    float progressDelta;
    /**
     * Eased value the bar actually draws, kept within 0..1; passing 1 sets finished.
     */
    float displayProgress;
    boolean finished;

    // Login and timing
    boolean loaded;
    /**
     * Seconds spent in update before loading completed; drives the 2 s and 6 s login timeouts.
     */
    float totalTime;
    Loadable loginPrompt;
    boolean loginShown;

    // Constructor
    LoadingScene()
    {
        this.progress = 0.0f;
        this.lastProgress = 0.0f;
        this.elapsed = 0.0f;
        this.targetProgress = 0.0f;
        this.delayFrames = 0;
        this.progressDelta = 0.0f;
        this.displayProgress = 0.0f;
        this.finished = false;
        this.loaded = false;
        this.totalTime = 0.0f;
        this.loginPrompt = null;
        this.loginShown = false;
    }

    // Recompute the progress target from elapsed time and pending load counts
    public final void startTween(float deltaTime)
    {
        // Takes a new baseline so later progress runs from the current value toward targetProgress
        // as the outstanding loads drain. Example: elapsed 1.5 s gives a target of 0.5; with
        // progress at 0.2 and 4 loads pending, each finished load adds 0.075.
        this.lastProgress = this.progress;
        this.elapsed += deltaTime;
        this.targetProgress = this.elapsed / 3.0f;

        if (this.targetProgress > 1.0f)
        {
            this.targetProgress = 1.0f;
        }

        int loadCount = Assets2.getLoadCount();
        this.delayFrames = loadCount;
        int pendingCount = SoundManager.getPendingCount();
        this.delayFrames += pendingCount;

        // Clamped to 1 so the division in tickProgress never divides by zero when nothing is
        // queued.
        if (this.delayFrames <= 0)
        {
            this.delayFrames = 1;
        }

        this.progressDelta = this.targetProgress - this.lastProgress;
    }

    // Tick and smoothly update progress with easing, accounting for asset loads and sound
    public final int tickProgress(float deltaTime)
    {
        // Once the drawn bar is full, nothing is updated, not even the bar widget.
        if (this.displayProgress >= 1.0f)
        {
            return 0;
        }

        if (this.progress < 1.0f)
        {
            if (this.delayFrames > 0)
            {
                int loadCount = Assets2.getLoadCount();
                int pendingCount = SoundManager.getPendingCount();
                loadCount = loadCount + pendingCount;

                // More work is queued than the baseline knows about, so it re-baselines with zero
                // time; this keeps the ratio below within 0..1 instead of letting it go negative.
                if (loadCount > this.delayFrames)
                {
                    this.startTween(0.0f);
                }

                float loadRatio = (float) loadCount;
                float delayFloat = (float) this.delayFrames;
                // Fraction of the baseline already finished. Example: delayFrames 4 with 1 still
                // pending gives 0.75, so progress = lastProgress + 0.75 × progressDelta.
                float inverseLoadRatio = 1.0f - loadRatio / delayFloat;
                this.progress = inverseLoadRatio * this.progressDelta + this.lastProgress;

            }
            else
            {
                // Reached only when delayFrames is 0, as on a fresh instance or after
                // resetProgress: time then drives progress at one third per second, capped at
                // targetProgress.
                this.progress += deltaTime / 3.0f;

                if (this.progress > this.targetProgress)
                {
                    this.progress = this.targetProgress;
                }

            }

            if (this.progress > 1.0f)
            {
                this.progress = 1.0f;
            }

        }

        if (this.displayProgress < 1.0f)
        {
            // The bar normally advances one third per second; a gap to progress beyond the 0.02
            // dead band scales that step up when behind and down when ahead. Example: step 0.01,
            // display 0.2 and progress 0.31 give a gap of 0.1 and a factor of 5, so display moves
            // to 0.25.
            float frameIncrement = deltaTime / 3.0f;
            float easingTarget = this.displayProgress + frameIncrement;
            float progressDiff = this.progress - easingTarget;
            float absDiff = Interpolation.abs(progressDiff);
            float easingFactor = absDiff / 0.02f;

            if (progressDiff > 0.02f)
            {
                this.displayProgress = frameIncrement * easingFactor + this.displayProgress;
            }
            else if (progressDiff < -0.02f)
            {
                // When the bar is ahead, dividing by the factor slows it; for a positive deltaTime
                // the step stays positive, so the bar never stops or reverses.
                this.displayProgress = frameIncrement / easingFactor + this.displayProgress;
            }
            else
            {
                this.displayProgress = frameIncrement + this.displayProgress;
            }

            // finished is set only here, so update cannot leave before the drawn bar has passed
            // full.
            if (this.displayProgress > 1.0f)
            {
                this.displayProgress = 1.0f;
                this.finished = true;
            }

        }

        SlicedImage sprite = this.getSpriteChild(65, true);
        Widget widget = sprite.getTemplate();
        // The bar never goes below 22% of the node's width. Example: displayProgress 0.5 gives a
        // scale of 0.61, so a 520-wide node passes 317.2 to setPivotYValue.
        float progressScale = 0.780f * this.displayProgress + 0.220f;
        float barLength = this.getNodeChild(65, true).getWidth();
        float targetHeight = progressScale * barLength;
        sprite.setPivotYValue(targetHeight);
        float ratioX = widget.getRatioX();
        float ratioY = widget.getRatioY();
        sprite.setSliceRatios(0.5f, 0.5f, ratioX, ratioY);
        return 0;
    }

    // Set up the scene, start loading assets and play the logo sound
    public final LoadingScene startLoading()
    {
        // The node is built and registered before startTween and the first tickProgress. The
        // baseline is taken before the loads below are queued, so when they arrive they trigger
        // the re-baseline in tickProgress.
        super.initNode("load");
        this.syncData();
        this.applyActive();
        GameMain.addLiveEntity(this);
        // Passing 3 s sets targetProgress to 1 at once, so the load count alone governs how fast
        // progress fills.
        this.startTween(3.0f);
        this.tickProgress(0.0f);
        GameMain2.loadWordTree();
        GameMain2.loadSounds();
        GameMain2.loadSpriteSheets();
        this.setZOrder(9999);
        SoundManager.playFile("audio_logo", false);
        return this;
    }

    // Build loading scene UI with logo, login prompt, and progress bar
    @Override
    public final int onLoad()
    {
        // Builds a full-screen backdrop, the logo, a hidden login message and a progress frame.
        // The fill wrapper and bar image both pass 65, the value tickProgress and resetProgress
        // use to find the bar node.
        Widget root = this.getFrontChild();
        Widget rootCheckbox = Widget.newCheckbox(root, 0.0f, 0.0f, 960.0f, 960.0f, 26, 1, "", "", false, 0.0f, false);
        Widget.newIcon(rootCheckbox, 0.0f, 0.0f, 960.0f, 960.0f, 67115034, 1, "startup", -1, 0.0f, 0.0f, 1.0f, 1.0f).setBold();
        Widget.newIcon(root, 0.0f, -320.0f, 450.0f, 225.0f, 126, 30, "logo_main", -1, 0.0f, 0.0f, 1.0f, 1.0f).setBold();
        Widget loginPromptBtn = Widget.newButton(root, 0.0f, 230.0f, 640.0f, 40.0f, 126, 40, "Please login to Facebook", "hdr", 32.0f, 16777215, -1, 0, false);
        loginPromptBtn.setVisible(false);
        Widget progressContainer = Widget.newContainer(root, 0.0f, 100.0f, 520.0f, 65.0f, 28, 60);
        Widget.newLabel(progressContainer, 0.0f, 0.0f, 520.0f, 65.0f, 64, 68, "load_frame.png", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setBold();
        Widget.newLabel(progressContainer, 0.0f, 0.0f, 520.0f, 65.0f, 64, 62, "load_back.png", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setBold();
        Widget progressFillContainer = Widget.newContainer(progressContainer, 0.0f, 0.0f, 520.0f, 65.0f, 94, 64).setEnabled(true);
        Widget progressBarWrapper = Widget.newContainer(progressFillContainer, 0.0f, 0.0f, 520.0f, 65.0f, 0, 65);
        Widget.newLabel(progressBarWrapper, 0.0f, 0.0f, 520.0f, 65.0f, 0, 65, "load_bar.png", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setBold();
        this.resetChildren(0.0f);
        return 0;
    }

    // Return shared root layer for loading scene
    @Override
    public final IntDifferenceSorter onCreate()
    {
        // Every instance returns the same static layer.
        return rootLayer;
    }

    // Set progress to full and clear the pending-load count
    public final void resetProgress()
    {
        // With progress, target and baseline all at 1 and delayFrames at 0, tickProgress leaves
        // progress alone; the bar node's offset returns to the origin.
        this.progress = 1.0f;
        this.delayFrames = 0;
        this.targetProgress = 1.0f;
        this.lastProgress = 1.0f;
        this.getNodeChild(65, true).setOffset(0.0f, 0.0f);
    }

    // Tick loading and login flow until finished, then transition out
    @Override
    public final int update(float deltaTime)
    {
        // After the fade has started, this branch waits each frame until renderer child 0 is no
        // longer active, then queues the menu music and leaves the live list.
        if (this.loaded)
        {
            Sprite renderer = this.getRenderer();
            boolean isActive = renderer.hasActiveChild(0);

            if (!isActive)
            {
                SoundManager.setPendingMusic("music_menu", true);
                GameMain.removeFromLive(this);
            }
        }
        else
        {
            this.totalTime += deltaTime;

            // First frame only: builds the BlitzScene and opens the login prompt, whose readiness
            // gates the exit below.
            if (this.loginPrompt == null)
            {
                BlitzScene blitzScene = new BlitzScene();
                blitzScene.setup();
                this.loginPrompt = new LoginPrompt().open(true);
            }

            // The login step counts as reached when a user name exists, after 6 s, or after 2 s if
            // CoreInit is not ready; the flag is set once and not cleared here.
            if (!this.loginShown && (Account.getUserName().length() != 0 || this.totalTime >= 6.0f || this.totalTime >= 2.0f && !CoreInit.isReady()))
            {
                this.loginShown = true;

                // Facebook login is attempted only for GameState2.version 1 to 8.
                if (GameState2.version > 0 && GameState2.version < 9)
                {
                    FacebookSession.login();
                }
            }

            // Analytics starts once a user name exists or the login step is reached, provided the
            // attribution flag is 0.
            if ((Account.getUserName().length() != 0 || this.loginShown) && GameMain2.getAttributionFlag() == 0)
            {
                GameMain2.startAnalytics();
            }

            // Leaving needs the login step reached, the prompt ready, the dictionary loaded, the
            // drawn bar finished and sound idle; until then the bar keeps ticking. Example: loads
            // done at 1 s with no user name and CoreInit ready still wait for the 6 s timeout.
            if (this.loginShown && this.loginPrompt != null && this.loginPrompt.isReady() && WordDictionary.isLoaded() && this.finished && SoundManager.isIdle())
            {
                // Setting loaded first switches later frames to the fade-wait branch;
                // resetProgress pins the bar data at full before the 0.3 s fade.
                this.loaded = true;
                this.resetProgress();
                this.loginPrompt.getProgress();
                this.getRenderer().fadeOut("", 0.3f, false, false);
            }
            else
            {
                this.tickProgress(deltaTime);
            }
        }

        return 0;
    }
}
