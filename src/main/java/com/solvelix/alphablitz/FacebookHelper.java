/*
 * Bridges the game to the Facebook SDK through static state and static methods. init stores the
 * app settings, registers one FacebookHelper as an activity extension so activity results reach
 * callbackManager, and posts FacebookLoginRunnable to the UI thread. Graph requests for the
 * profile, app requests, a free path and friends are sent only when AccessToken.a() yields a
 * token, and their results come back through callback objects. Without a token, most request
 * methods write empty values straight into GameState. login, isLoggedIn, activateApp and
 * deactivateApp do nothing useful until initialized is true, and activateApp only acts after a
 * matching deactivateApp.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

class FacebookHelper extends ActivityExtension {
   static boolean initialized      = false;
   static boolean loginRequested   = false;
   static boolean profileLoading  = false;
   /**
    * True from a deactivateApp that reached an activity until the next activateApp consumes it.
    */
   static boolean pendingResume    = false;
   static String    appId           = "";
   static String    lastToken       = "";
   /**
    * Edge length for the square picture asked for in profile and friend requests; 0 or less asks
    * for the default picture field.
    */
   static int         pictureSize     = 0;
   static com.facebook.o       callbackManager = null;
   static com.facebook.login.y      loginManager    = null;
   static com.facebook.l     shareDialog     = null;
   static com.facebook.bi appInviteDialog    = null;
   static com.facebook.a.a_2        appEventsLogger = null;
   /**
    * Replaced on every init call, and each call registers one more extension with the game.
    */
   static FacebookHelper instance        = null;

   /**
    * Runs the login setup through runOnUiThread, so it runs at once when init is called on the UI
    * thread and is queued otherwise.
    */
   public static void init(String appId, String s, int pictureSize, Boolean flag) {
      FacebookHelper.appId      = appId;
      FacebookHelper.pictureSize = pictureSize;
      instance        = new FacebookHelper();
      BBAndroidGame.getInstance().addExtension(instance);
      Activity activity = BBAndroidGame.getInstance().getActivity();
      activity.runOnUiThread(new FacebookLoginRunnable(flag, activity, appId));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Activity results that arrive before callbackManager exists are dropped.
      if (callbackManager != null) {
         callbackManager.a(requestCode, resultCode, data);
      }

   }

   public static void markLoginRequested() {
      loginRequested = true;
   }

   public static boolean isInitialized() {
      return initialized;
   }

   public static boolean isLoginRequested() {
      return loginRequested;
   }

   public static boolean isLoggedIn() {
      // Both conditions must hold: a token alone does not count as logged in while initialized is
      // false.
      return initialized && AccessToken.a() != null;
   }

   public static void activateApp() {
      // activateApp acts only after a deactivateApp that reached the activity, so unpaired resumes are
      // ignored.
      if (pendingResume) {
         pendingResume = false;
         if (initialized) {
            Activity activity = BBAndroidGame.getInstance().getActivity();
            if (activity != null) {
               com.facebook.a.a_2.a(activity, appId);
            }
         }
      }

   }

   public static void deactivateApp() {
      if (initialized) {
         Activity activity = BBAndroidGame.getInstance().getActivity();
         if (activity != null) {
            com.facebook.a.a_2.b(activity, appId);
            pendingResume = true;
         }
      }

   }

   public static void login(boolean forceLogin) {
      if (initialized && loginManager != null) {
         // Without forceLogin, an existing token skips the login flow and goes straight to
         // requestProfile; with forceLogin, login is always started with the three permissions
         // below.
         if (!forceLogin && AccessToken.a() != null) {
            requestProfile();
         } else {
            List permissions = Arrays.asList(new String[]{"public_profile", "email", "user_friends"});
            loginManager.a(BBAndroidGame.getInstance().getActivity(), permissions);
         }

      }
   }

   public static void logout() {
      if (loginManager != null) {
         loginManager.b();
      }

      // lastToken is cleared even when loginManager is null.
      lastToken = "";
   }

   public static void requestProfile() {
      AccessToken token = AccessToken.a();
      if (token != null) {
         // Set before the request is sent, so it marks a profile request in flight.
         profileLoading = true;
         Bundle bundle = new Bundle();
         // With pictureSize 100 the picture part reads "picture.width(100).height(100)"; with 0 it
         // is just "picture".
         String fields = "id,name,first_name,last_name,email," + (pictureSize > 0 ? "picture.width(" + pictureSize + ").height(" + pictureSize + ")" : "picture") + ",locale,gender,age_range";
         bundle.putString("fields", fields);
         GraphRequest request = GraphRequest.a(token, new ProfileCallback(token));
         request.a(bundle);
         request.j();
      } else {
         // With no token, the profile slots, the stored token and the pending name are reset
         // instead of requesting anything.
         GameState.setSlots(2, 0, 0, "", true);
         GameState.setFacebookToken("", true);
         GameState.setPendingName("", true);
      }

   }

   public static void requestAppRequests() {
      AccessToken token = AccessToken.a();
      if (token != null) {
         GraphRequest request = GraphRequest.b(token, "me/apprequests", new AppRequestsCallback());
         request.j();
      } else {
         // Stores an empty JSON array as the messages when there is no token.
         GameState.setMessages("[]", true);
      }

   }

   public static void requestGraph(String s) {
      AccessToken token = AccessToken.a();
      // Without a token nothing is sent, so no GraphPathCallback ever runs for this call.
      if (token != null) {
         GraphRequest request = GraphRequest.a(token, s, new GraphPathCallback());
         request.j();
      }

   }

   public static void requestFriends(int limit) {
      AccessToken token = AccessToken.a();
      if (token != null) {
         Bundle bundle = new Bundle();
         // The caller's limit is sent as the Graph "limit" parameter, capping how many friends
         // come back in one response.
         bundle.putInt("limit", limit);
         String fields = "name,first_name,last_name," + (pictureSize > 0 ? "picture.width(" + pictureSize + ").height(" + pictureSize + ")" : "picture");
         bundle.putString("fields", fields);
         GraphRequest request = GraphRequest.a(token, new FriendListCallback());
         request.a(bundle);
         request.j();
      } else {
         GameState.setFriends("[]", true);
      }

   }

   public static void sendAppRequest(String s, String s2) {
      if (AccessToken.a() != null) {
         Activity activity = BBAndroidGame.getInstance().getActivity();
         activity.runOnUiThread(new GameRequestRunnable(s, s2));
      } else {
         // Without a token, the launch arguments are reset to empty values with -1 in place of a
         // request.
         GameState.setLaunchArgs("", new String[]{}, -1, "", true);
      }

   }

   static void logPurchase(float amount) {
      // The float is widened to double before conversion, so 0.99f is logged as 0.9900000095367432
      // USD; appEventsLogger must already be set.
      appEventsLogger.a(BigDecimal.valueOf(amount), Currency.getInstance("USD"));
   }
}
