/*
 * Game view subclass that adds no behavior; both constructors pass their arguments straight to
 * BBAndroidGame$GameView.
 */
package com.solvelix.alphablitz;

import android.content.Context;
import android.util.AttributeSet;

public class AndroidGame$GameView extends BBAndroidGame$GameView {
	public AndroidGame$GameView( Context context ){
		super(context);
	}
	
	public AndroidGame$GameView( Context context,AttributeSet attrSet ){
		super(context, attrSet);
	}
	
}
