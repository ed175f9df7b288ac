/*
 * Sets up the Facebook SDK when run. It initializes the SDK with the game's application context
 * and stores a new callback manager and the login manager in FacebookHelper's static fields. It
 * then registers a LoginCallback, marks FacebookHelper initialized and starts app-event logging
 * for the given activity and app id.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

final class FacebookLoginRunnable implements Runnable {
final Boolean debugEnabled;
final Activity activity;
final String appId;
FacebookLoginRunnable(Boolean debugEnabled, Activity activity, String appId) {
super();
this.debugEnabled = debugEnabled;
this.activity = activity;
this.appId = appId;
}
@Override
public void run() {
// debugEnabled is unboxed here, so it must be non-null.
if(debugEnabled)
{
FacebookSdk.setIsDebugEnabled(true);
}
FacebookSdk.sdkInitialize( BBAndroidGame.getInstance().getActivity().getApplicationContext( ) );
FacebookHelper.callbackManager = CallbackManager.Factory.create();
FacebookHelper.loginManager = LoginManager.getInstance();

// registerCallback needs the callback manager, so the manager is created on the line before.
FacebookHelper.loginManager.registerCallback(FacebookHelper.callbackManager, new LoginCallback(this ));
FacebookHelper.initialized = true;

AppEventsLogger.activateApp(activity, appId);
FacebookHelper.appEventsLogger = AppEventsLogger.newLogger(activity, appId, null);

}
}
