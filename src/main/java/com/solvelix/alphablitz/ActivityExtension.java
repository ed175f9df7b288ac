package com.solvelix.alphablitz;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the activity hooks that AndroidGame forwards to every entry of game.activityExtensions.
 * Every hook does nothing here; subclasses override the ones they need.
 */
class ActivityExtension {

    /** Called after the activity has started. */
    public void onStart() {
    }

    /** Called after the activity has restarted. */
    public void onRestart() {
    }

    /** Called after the activity has resumed. */
    public void onResume() {
    }

    /** Called before the activity pauses. */
    public void onPause() {
    }

    /** Called before the activity stops. */
    public void onStop() {
    }

    /** Called before the activity is destroyed. */
    public void onDestroy() {
    }

    /** Called with every activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the activity saves its instance state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Called when the activity receives a new intent. */
    public void onNewIntent(Intent intent) {
    }

    /** Returns true to consume the back press; the base never does. */
    public boolean onBackPressed() {
        return false;
    }
}
