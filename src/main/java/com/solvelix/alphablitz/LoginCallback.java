package com.solvelix.alphablitz;

/**
 * Passes Facebook login results to GameState. Success then requests the profile. Cancel and
 * error also post an empty error and notice, and only error sends code 1 with the exception text.
 */
class LoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult>
{
  final FacebookLoginRunnable loginRunnable;

  LoginCallback(FacebookLoginRunnable runnable)
  {
    loginRunnable = runnable;
  }

  @Override
  public void onSuccess(com.facebook.login.LoginResult loginResult)
  {
    GameState.setSlots(0, 0, 0, "", true);
    FacebookHelper.requestProfile();
  }

  @Override
  public void onCancel()
  {
    GameState.setSlots(0, 0, 0, "", true);
    GameState.setFacebookToken("", true);
    GameState.setPendingName("", true);
  }

  @Override
  public void onError(com.facebook.FacebookException e)
  {
    GameState.setSlots(1, 0, 0, e.toString(), true);
    GameState.setFacebookToken("", true);
    GameState.setPendingName("", true);
  }
}
