/*
 * Creates or repositions the holder's OverlayRoot view on the UI thread. It uses the holder's rect
 * helper to convert game coordinates into the container's space, and requests layout only when the
 * view is new or its geometry changed.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.graphics.Rect;

class OverlayLayoutRunnable implements java.lang.Runnable {

	final OverlayViewHolder owner;
	final float x; final float y; final float width; final float height; final Activity a;
	
	OverlayLayoutRunnable( OverlayViewHolder owner, float x, float y, float width, float height, Activity a ) {
		
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.a = a;
    }
    
    @Override
    public void run() {
    	
    	// If the holder was marked destroyed while this runnable was queued, no view is created or
    	// moved.
    	if ( this.owner.destroyed ) {
    		return;
    	}
    	
		// The default container is looked up with group -1 and cached on the holder for later
		// runnables.
		if ( this.owner.container == null ) { 
			this.owner.container = OverlayManager.getParentView( -1 );
		}
    	
    	Rect r = this.owner.computeRect( this.owner.container, this.x, this.y, this.width, this.height );
    	
    	boolean needsLayout = false;
    	
    	// A new view always needs layout; an existing one needs it only when updateLayoutIfChanged
    	// altered its params in place.
    	if ( this.owner.overlay == null ) {
        	
    		needsLayout = true;
        	
        	this.owner.overlay = new OverlayRoot( this.a);

        	this.owner.overlay.setLayoutParams( new OverlayLayoutParams( r.left, r.top, r.width(), r.height() ) );
        	
        	this.owner.container.addView( this.owner.overlay );
        	
        } else {
        	
        	needsLayout = this.owner.updateLayoutIfChanged( this.owner.overlay, r );
        }

        if ( needsLayout ) {
        	this.owner.overlay.requestLayout();
        }
    	
    }
}
