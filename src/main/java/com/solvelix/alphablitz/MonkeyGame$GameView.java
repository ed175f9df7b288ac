/*
 * Game view subclass with no added behavior; MonkeyGame casts the layout's gameView to this type.
 */
package com.solvelix.alphablitz;

import android.content.Context;
import android.util.AttributeSet;

public class MonkeyGame$GameView extends AndroidGame$GameView{

  public MonkeyGame$GameView(Context context) {
    super(context);
  }

  public MonkeyGame$GameView(Context context, AttributeSet attrSet) {
    super(context, attrSet);
  }
}
