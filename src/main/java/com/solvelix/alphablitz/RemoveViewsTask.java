/*
 * Tears down an overlay: marks its holder destroyed, then detaches each view it holds from the
 * container and nulls the reference.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class RemoveViewsTask implements Runnable {
    final OverlayViewHolder owner;
    final Activity activity;
    RemoveViewsTask(OverlayViewHolder o,Activity a) {
        owner = o;
        activity = a;
    }
    
    public void run() {
        // Set first so any updater or keyboard task that runs afterwards returns without touching
        // views.
        owner.destroyed = true;
        // Clears any pending focus request.
        owner.webLoaded = false;
        if (owner.overlay != null) {
            // Removal is skipped when no container was ever resolved.
            if (owner.container != null) owner.container.removeView(owner.overlay);
            owner.overlay = null;
        }
        if (owner.webView != null) {
            if (owner.container != null) owner.container.removeView(owner.webView);
            owner.webView = null;
        }
        if (owner.imageView != null) {
            if (owner.container != null) owner.container.removeView(owner.imageView);
            owner.imageView = null;
        }
        if (owner.textView != null) {
            if (owner.container != null) owner.container.removeView(owner.textView);
            owner.textView = null;
        }
        // The keyboard is dismissed before removeView, while the field is still attached and has a
        // window token.
        if (owner.editText != null) {
            // ensure that keyboard is hidden
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.editText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            if (owner.container != null) owner.container.removeView(owner.editText);
            owner.editText = null;
        }
    }
};
