/*
 * When run, builds game request content filtered to APP_NON_USERS, passes the stored message and
 * title only when non-empty, registers a FacebookShareCallback on FacebookHelper's callbackManager
 * through a new GameRequestDialog, then shows the request with the static GameRequestDialog.show.
 */
package com.solvelix.alphablitz;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

final class GameRequestRunnable implements Runnable {
    final String message;
    final String title;

    GameRequestRunnable(String message, String title) {
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        if(!this.message.isEmpty()) {
            builder.b(this.message);
        }

        if(!this.title.isEmpty()) {
            builder.a(this.title);
        }

        GameRequestContent content = builder.build();
        (new GameRequestDialog(BBAndroidGame.a().f())).registerCallback(FacebookHelper.callbackManager, new FacebookShareCallback(this));
        GameRequestDialog.show(BBAndroidGame.a().f(), content);
    }
}
