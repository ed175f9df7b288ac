/*
 * Keeps one-shot listeners for bridge requests and delivers the bridge's queued events to them.
 * start stores the sound listener, registers a single instance with AsyncEvents and starts the
 * bridge, so run2 is then polled to drain events. Each register method stores its listener in a
 * static slot before calling the bridge. run2 clears that slot just before calling the listener,
 * so a listener fires at most once per registration. The remaining static methods read bridge
 * state directly.
 */
package com.solvelix.alphablitz;

class MessageDispatcher implements Task
{
    /**
     * Called from run2 for every event 3, with true when the status is 0; it may be null.
     */
    static SoundListener soundListener;
    static MessageDispatcher instance;
    
    /**
     * Pending slots, matched in run2 by mode and event: A is mode 2 event 0, B is mode 0 event 0,
     * toggle A is mode 0 event 1, C is mode 1 event 0, toggle B is mode 1 event 1, and the
     * notifier is mode 2 events 1 and 2.
     */
    static AudioListener pendingAudioA;
    static AudioListener pendingAudioB;
    static ToggleListener pendingToggleA;
    static AudioListener pendingAudioC;
    static ToggleListener pendingToggleB;
    static NotifyListener pendingNotifier;
    
    public final MessageDispatcher self() {
        return this;
    }

	/**
	 * The sound listener and the polled instance are in place before the bridge is started with
	 * the three flags.
	 */
	public static int start(
        String identifier,
        boolean enabled,
        boolean stoppable,
        boolean excludeFinishFlag,
        SoundListener callback
        )
    {
        soundListener = callback;
        instance = (new MessageDispatcher()).self();
        AsyncEvents.register(instance);
        HeyzapBridge.start(identifier, enabled, stoppable, excludeFinishFlag);
        return 0;
    }

    public static boolean isNetworkReady()
    {
        return HeyzapBridge.isIncentivizedFetching();
    }
    
    /**
     * Any nonzero incentivized state gives false.
     */
    public static boolean isEnabled()
    {
        int i = HeyzapBridge.getIncentivizedState();
        boolean enabled = (i == 0);
        return enabled;
    }
        
    /**
     * Returns false, leaving the slot unchanged, when a listener is already waiting. Otherwise it
     * stores the listener and calls fetchIncentivized; if that call fails, the slot is cleared
     * again and the result is false. A null callback skips the busy check and just empties the
     * slot. Example: two calls before mode 2 event 0 arrives give true then false, and run2 calls
     * the first listener.
     */
    public static boolean registerAudioA(AudioListener callback)
    {
        boolean result = false;
        if (callback != null && pendingAudioA != null) {
            return false;
        }
        pendingAudioA = callback;
        if (!HeyzapBridge.fetchIncentivized()) {
            pendingAudioA = null;
        } else if (true) {
            result = true;
        }
        return result;
    }

    // Each event names an ad kind ("a"), an event ("o") and a status ("s").
    @Override
    public final void run2()
    {
        // Drains every queued message in one poll and stops at the first empty one.
        while (true) {
            String message = HeyzapBridge.pollEvent();
            if (!(message.length() != 0)) {
                return;
            }
            // Fields missing from the message read as -1.
            DataMap obj = (new DataMap()).parse(message);

            int mode = obj.getInt("a", -1);
            int event = obj.getInt("o", -1);
            int value = obj.getInt("s", -1);

            // Messages that lack an event or a status are skipped; mode is needed only for
            // non-sound events.
            if (event != -1 && value != -1)
            {
                // Event 3 goes to the sound listener whatever the mode, and never reaches a
                // per-mode slot.
                if (event == 3)
                {
                    if (soundListener != null) {
                        soundListener.onSoundChanged(value == 0);
                    }
                    continue;
                }
                else if (mode != -1)
                {
                    // Status 1 gives true and any other status gives false; for example, s=2
                    // passes false.
                    boolean boolVal = true;
                    if (value != 1) {
                        boolVal = false;
                    } else {
                        boolVal = true;
                    }

                    // Each slot is copied to a local and cleared before the call, so the listener
                    // can register again from inside its callback without being refused.
                    if (mode == 0)
                    {
                        if (event == 0)
                        {
                            AudioListener callback = pendingAudioB;
                            if (callback != null) {
                                pendingAudioB = null;
                                callback.onFlagA(boolVal);
                            }
                        }
                        else if (event == 1)
                        {
                            ToggleListener callback = pendingToggleA;
                            if (callback != null) {
                                pendingToggleA = null;
                                callback.onFlagB(boolVal);
                            }
                        }
                    }
                    else if (mode == 1)
                    {
                        if (event == 0)
                        {
                            AudioListener callback = pendingAudioC;
                            if (callback != null) {
                                pendingAudioC = null;
                                callback.onFlagA(boolVal);
                            }
                        }
                        else if (event == 1)
                        {
                            ToggleListener callback = pendingToggleB;
                            if (callback != null) {
                                pendingToggleB = null;
                                callback.onFlagB(boolVal);
                            }
                        }
                    }
                    else if (mode == 2)
                    {
                        // Mode 2 serves the slots filled by registerAudioA and registerNotifier.
                        if (event == 0)
                        {
                            AudioListener callback = pendingAudioA;
                            if (callback != null) {
                                pendingAudioA = null;
                                callback.onFlagA(boolVal);
                            }
                        }
                        else if (event == 1)
                        {
                            // Event 1 reaches the notifier only with a false status; a true status
                            // leaves the notifier waiting for event 2.
                            if (boolVal == false)
                            {
                                NotifyListener callback = pendingNotifier;
                                if (callback != null) {
                                    pendingNotifier = null;
                                    callback.onFlagC(boolVal);
                                }
                            }
                        }
                        else if (event == 2)
                        {
                            // Event 2 delivers to the notifier whatever the status.
                            NotifyListener callback = pendingNotifier;
                            if (callback != null) {
                                pendingNotifier = null;
                                callback.onFlagC(boolVal);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * True only when the bridge's interstitial state is 0.
     */
    public static boolean isVisible()
    {
        int i = HeyzapBridge.getInterstitialState();
        boolean visible = (i == 0);
        return visible;
    }
    
    /**
     * Same pattern as registerAudioA, but calls fetchInterstitial and is answered by mode 0 event
     * 0.
     */
    public static boolean registerAudioB(AudioListener callback)
    {
        boolean result = false;
        if (callback != null && pendingAudioB != null) {
            return false;
        }
        pendingAudioB = callback;
        if (!HeyzapBridge.fetchInterstitial()) {
            pendingAudioB = null;
        } else if (true) {
            result = true;
        }
        return result;
    }

    /**
     * Same pattern, but calls showInterstitial and is answered by mode 0 event 1.
     */
    public static boolean registerToggle(ToggleListener callback)
    {
        boolean result = false;
        if (callback != null && pendingToggleA != null) {
            return false;
        }
        pendingToggleA = callback;
        if (!HeyzapBridge.showInterstitial()) {
            pendingToggleA = null;
        } else if (true) {
            result = true;
        }
        return result;
    }

    public static boolean hasPending()
    {
        return HeyzapBridge.isInterstitialFetching();
    }
    
    /**
     * Same pattern, but calls showIncentivized and is answered by mode 2 event 1 with a false
     * status, or by event 2.
     */
    public static boolean registerNotifier(NotifyListener callback)
    {
        boolean result = false;
        if (callback != null && pendingNotifier != null) {
            return false;
        }
        pendingNotifier = callback;
        if (!HeyzapBridge.showIncentivized()) {
            pendingNotifier = null;
        } else if (true) {
            result = true;
        }
        return result;
    }

    /**
     * Only calls the bridge's showTestActivity and always returns 0.
     */
    public static int flush()
    {
        HeyzapBridge.showTestActivity();
        return 0;
    }
}
