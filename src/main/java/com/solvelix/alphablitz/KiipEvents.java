package com.solvelix.alphablitz;

/**
 * Static holder of the Kiip results for the game: whether a saved moment brought a reward
 * (poptart) or failed, the reward content last received, and whether a reward video plays. Like
 * GameState's setters, each push writes only when its flag is true.
 */
class KiipEvents {
    static boolean momentReady;
    static boolean momentFailed;
    static String contentId = "";
    static int contentQuantity;
    static boolean videoPlaying;

    public static int pushMomentResult(boolean ready, boolean failed, boolean flag) {
        if (flag) {
            momentReady = ready;
            momentFailed = failed;
        }
        return 0;
    }

    public static int pushContent(String transactionId, int quantity, boolean flag) {
        if (flag) {
            contentId = transactionId;
            contentQuantity = quantity;
        }
        return 0;
    }

    public static int pushVideoWillPlay(boolean flag) {
        if (flag) {
            videoPlaying = true;
        }
        return 0;
    }

    public static int pushVideoStopped(boolean flag) {
        if (flag) {
            videoPlaying = false;
        }
        return 0;
    }
}
