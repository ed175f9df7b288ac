/*
 * Creates, places and loads the holder's WebView on the UI thread. It does nothing for a destroyed
 * holder and builds no view until asked for a visible, non-empty area. After that, each run
 * repositions the view, reloads only when the url or html differs from what the holder last
 * loaded, reapplies settings when layout or content changed, and changes visibility only when it
 * differs. The view it creates is a BackKeyWebView holding this runnable, so the back key can be
 * reported with the holder's originX.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

class WebViewRunnable implements java.lang.Runnable {
	
	final OverlayViewHolder owner;
	
	/**
	 * Captured from OverlayViewHolder.showWebView; zIndex selects the parent group passed to
	 * OverlayManager.getParentView.
	 */
	final boolean visible; final float width; final float height; final int zIndex; final float x; final float y; final Activity a; final String url; final String html;
	
	WebViewRunnable( OverlayViewHolder owner, boolean visible, float width, float height, int zIndex, float x, float y, Activity a, String url, String html ) {
		
		this.owner = owner;
		this.visible = visible;
		this.width = width;
		this.height = height;
		this.zIndex = zIndex;
		this.x = x;
		this.y = y;
		this.a = a;
		this.url = url;
		this.html = html;
    }
    
    @Override
    public void run() {
    	
    	if ( this.owner.destroyed ) {
    		return;
    	}
    	
    	// With no view yet, a hidden request or one with zero width or height does nothing; once a
    	// view exists, every request updates it, including one that hides it.
    	if ( this.owner.webView != null || (this.visible && this.width != 0 && this.height != 0 ) ) {
    		
    		// Only the first run caches the container, so later zIndex values do not move an
    		// existing view to another group.
    		if ( this.owner.container == null ) { 
    			this.owner.container = OverlayManager.getParentView( this.zIndex );
    		}
    		
        	final Rect r = this.owner.computeRect( this.owner.container, this.x, this.y, this.width, this.height );
        	
        	boolean needsLayout = false;
        	
        	if ( this.owner.webView == null ) {
            	
            	needsLayout = true;
            	// The new view keeps a reference to this runnable, and through it reaches the
            	// holder's originX.
            	this.owner.webView = new BackKeyWebView( this, this.a );
            	
            	this.owner.webView.setLayoutParams( new OverlayLayoutParams( r.left, r.top, r.width(), r.height() ) );
            	
            	this.owner.container.addView( this.owner.webView );
            	
            } else {
            	
            	needsLayout = this.owner.updateLayoutIfChanged( this.owner.webView, r );
            }
        	
        	// TextUtils.equals treats two nulls as equal, so unchanged content skips the reload
        	// entirely; the holder's record is updated before loading.
        	if ( !TextUtils.equals( this.url, this.owner.currentUrl ) || !TextUtils.equals( this.html, this.owner.currentHtml ) ) {
	    		
	    		this.owner.currentUrl = this.url;
	    		this.owner.currentHtml = this.html;
	    		
	    		// A non-empty url takes priority over html, and url must not be null here because
	    		// its length is read. A url starting with http is loaded directly, while any
	    		// other, such as page.html, is resolved under the assets base. With an empty url,
	    		// the html string is loaded against that same base so its relative references
	    		// resolve there.
	    		if ( this.url.length() > 0 ) {
	    			if ( this.url.startsWith( "http" ) ) {
	        			this.owner.webView.loadUrl( this.url );
	    			} else {
	    				this.owner.webView.loadUrl( "file:///android_asset/monkey/" + this.url );
	    			}
	    		} else {
	    			this.owner.webView.loadDataWithBaseURL( "file:///android_asset/monkey/", this.html, "text/html", "UTF-8", null );
	    		}
	    		needsLayout = true;	
	    	}
	    	
	    	// Initial scale and settings are applied when the view is created, when its geometry
	    	// changes and when its content changes, but not on an unchanged repeat call.
	    	if ( needsLayout ) {
	    		
	    		this.owner.webView.setInitialScale( 1 );
		        
	        	this.owner.webView.getSettings().setJavaScriptEnabled( true );
	        	this.owner.webView.getSettings().setLoadWithOverviewMode(true);
	        	this.owner.webView.getSettings().setUseWideViewPort( true );
	        	
	        	this.owner.webView.setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY );
	        	this.owner.webView.setScrollbarFadingEnabled( false );
	        	
	        	this.owner.webView.requestLayout();
	    	}
	    	
	        // Hidden views are set INVISIBLE, so they keep their space in the layout.
	        if ( this.visible != this.owner.visible ) {
	        	this.owner.visible = this.visible;
		    	
	        	this.owner.webView.setVisibility( this.visible ?
	        			View.VISIBLE : View.INVISIBLE );
	        }
        }
    	
    }
}
