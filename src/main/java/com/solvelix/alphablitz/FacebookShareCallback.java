/*
 * Turns the outcome of a game request dialog into a single GameState.setLaunchArgs call, using
 * empty arrays and strings wherever a value is missing.
 */
package com.solvelix.alphablitz;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

/**
 * Reports every dialog outcome through GameState.setLaunchArgs. The last argument
 * is always true.
 */
class FacebookShareCallback implements FacebookCallback<GameRequestDialog.Result> {
final GameRequestRunnable host;
FacebookShareCallback(GameRequestRunnable host){
    this.host=host;
}
	@Override
	public void onSuccess(GameRequestDialog.Result result) {
        // A null result is reported exactly like a cancel.
        if (result != null) {
          String[] to = null;
          List<String> toList = result.getRequestRecipients();
          if (toList != null) {
            to = toList.toArray(new String[0]);
          }
          // to is still null only when the recipient list was null, and it is replaced so that
          // setLaunchArgs is never passed a null array.
          if (to == null) {
            to = new String[0];
          }
          String ref = result.getRequestId();
          if (ref == null) {
            ref = "";
          }
          
          // The third argument is -1 on success and on cancel and 1 on error, where the fourth
          // carries error.toString().
          GameState.setLaunchArgs(ref, to, -1, "", true);
          } else {
            GameState.setLaunchArgs("", new String[0], -1, "", true);
          }
		
	}

	@Override
	public void onCancel() {
	  GameState.setLaunchArgs("", new String[0], -1, "", true);
		
	}

	@Override
	public void onError(FacebookException error) {
		String result = error.toString();
		GameState.setLaunchArgs("", new String[0], 1, result, true);
		
	}

}
