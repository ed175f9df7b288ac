/*
 * Launch activity that inflates the layout, creates the game on its view, runs the bootstrap, and
 * then starts the game.
 */
package com.solvelix.alphablitz;

import android.os.Bundle;

public class MonkeyGame extends AndroidGame{

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
          setContentView(R.layout.main);
          // This must be assigned here, because the inherited focus callbacks call gameView
          // directly.
          gameView = (MonkeyGame$GameView)findViewById(R.id.gameView);
          
          game=new AlphaBlitzGame(this,gameView);

          
          try{
            Bootstrap.resetStatics();
        Bootstrap.start();
          }catch(RuntimeException e){
            // A startup RuntimeException is handed to the game and ends the activity.
            game.handleError(e);
            finish();
          }
          // If the bootstrap produced no scene, the activity is finished.
          if (game.getScene()==null)
            finish();
          
          registerComponentCallbacks(new GameComponentCallbacks(this));
          game.run();
          
          
  }
}
