/*
 * Activity base that passes lifecycle events to the game object and to each of its activity
 * extensions. The game and gameView fields are not set here, so a subclass must assign both before
 * these callbacks run, because each one dereferences them. The game is suspended and resumed when
 * window focus changes, not in onPause or onResume.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class AndroidGame extends Activity{
	/**
	 * Static copy of the bundle from the latest onCreate; it is null when the activity starts
	 * without saved state.
	 */
	public static Bundle savedState=null;
 BBAndroidGame game;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		savedState=savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// On gaining focus the view resumes before the game; on losing focus the game is suspended
		// before the view pauses, which is the reverse order.
		if( hasFocus ){
			gameView.onResume();
			game.resumeGame();
		}else{
			game.suspendGame();
			gameView.onPause();
		}
	}
	
	
	@Override
	public void onBackPressed(){
		// The first extension that returns true consumes the press, which ends both the loop and
		// the key events below.
		for(ActivityExtension ex : game.activityExtensions){
			if(ex.onBackPressed()){
				return;
			}
		}
		// no extension consumed the back press: pass it to the game as key events
		game.keyEvent( 1,27 );
		game.keyEvent( 2,27 );
		game.keyEvent( 1,416 );
		game.keyEvent( 2,416 );
	}

	@Override
	public void onStart(){
		super.onStart();
		for(ActivityExtension ex : game.activityExtensions){
		    ex.onStart();
		}
	}
	
	@Override
	public void onRestart(){
	    super.onRestart();
	    for(ActivityExtension ex : game.activityExtensions){
	        ex.onRestart();
	    }
	}
	
	@Override
    public void onResume(){
        // On startup callbacks super runs first and the extensions follow; on pause, stop and
        // destroy the extensions run before super.
        super.onResume();
        for(ActivityExtension ex : game.activityExtensions){
            ex.onResume();
        }
    }
	
	@Override
	public void onPause(){
	    for(ActivityExtension ex : game.activityExtensions){
            ex.onPause();
        }
		super.onPause();
	}
	
	@Override
    public void onStop(){
		for(ActivityExtension ex : game.activityExtensions){
            ex.onStop();
        }	
	    super.onStop();
    }
	
	@Override
    protected void onDestroy() {
		for(ActivityExtension ex : game.activityExtensions){
            ex.onDestroy();
        }	
        super.onDestroy();
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	for(ActivityExtension ex : game.activityExtensions){
            ex.onActivityResult(requestCode,resultCode,data);
        }	
        
    }
	
    @Override
    public void onSaveInstanceState (Bundle outState) {
    	super.onSaveInstanceState (outState);
    	for(ActivityExtension ex : game.activityExtensions){
            ex.onSaveInstanceState(outState);
        }	
    }
    
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	for(ActivityExtension ex : game.activityExtensions){
            ex.onNewIntent(intent);
        }	
    }
	
	AndroidGame$GameView gameView;
}
