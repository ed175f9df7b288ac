/*
 * Holds one overlay element's views and the state last applied to them, identified by originX and
 * originY, and posts runnables to the UI thread to create, update or remove those views. Each show
 * or hide method only captures its arguments into a runnable. The runnables then read and change
 * this holder's public fields on the UI thread, comparing against them to skip redundant reloads,
 * visibility changes and relayouts. computeRect and updateLayoutIfChanged are the shared geometry
 * helpers those runnables call.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class OverlayViewHolder {

	/**
	 * originX is the value BackKeyWebView reports in its back-key overlay event.
	 */
	public int originX = 0;
	public int originY = 0;
	
	/**
	 * Views are created lazily by the runnables and added to container.
	 */
	public OverlayRoot overlay = null;
	public WebView webView = null;
	public ImageView imageView = null;
	public TextView textView = null;
	public EditText editText = null;
	
	public boolean dirty = false;
	public String text = "";
	public String hint = "";
	public String fontFace = "";
	/**
	 * Starts true, so a first WebViewRunnable with visible true causes no visibility change, while
	 * one with false hides the view.
	 */
	public boolean visible = true;
	public float alpha = 0.0f;
	public String textValue = "";
	public int zIndex = -1;

	public boolean clickable = false;
	
	/**
	 * Last url and html loaded into webView; WebViewRunnable reloads only when either of them
	 * differs.
	 */
	public String currentUrl = "";
	public String currentHtml = "";
	public int fontSize = -1;
	public boolean bold = false;
	
	// Cached parent view the web or edittext view is added to.
	public ViewGroup container = null;
	
	public boolean webLoaded = false;
	public boolean imageLoaded = false;
	
	/**
	 * Checked by the runnables when they execute, so work queued before destruction does nothing.
	 */
	public boolean destroyed = false;
	
	public OverlayViewHolder( int originX, int originY ) {
		this.originX = originX;
		this.originY = originY;
	}
	
	/**
	 * Coordinates are in game space; OverlayLayoutRunnable converts them with computeRect on the
	 * UI thread.
	 */
	public void showOverlay( float x, float y, float width, float height ) {
		
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new OverlayLayoutRunnable( this, x, y, width, height, a ) );			
	}
	
	public void showWebView( float x, float y, float width, float height, String url, String html, float fontScale, boolean clickable, float bgAlpha, int parentGroup ) {
					
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new WebViewRunnable( this, clickable, width, height, parentGroup, x, y, a, url, html ) );			
	}
	

	public void showImageView( float x, float y, float width, float height, String url, boolean clickable, float bgAlpha, int parentGroup ) {
					
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new ImageViewUpdater( this, clickable, width, height, parentGroup, x, y, a, url ) );			
	}
	
	public void showEditText( float x, float y, float width, float height, String text, String font, float fontSize, int lineHeight, int uppercase, boolean allowClicks, boolean bold, boolean capitalize, boolean visible, float alpha, boolean password, int parentGroup ) {
		
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new EditTextUpdater( this, visible, width, height, password, text, parentGroup, x, y, a, font, fontSize, allowClicks, lineHeight, bold, capitalize ) );	
	}
	

	public void showTextView( float x, float y, float width, float height, String text, String font, float fontSize, int lineHeight, int uppercase, int justify, boolean dynamic, boolean allowClicks, float alpha, int parentGroup ) {
		
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new TextViewUpdater( this, allowClicks, width, height, parentGroup, x, y, a, dynamic, font, fontSize, lineHeight, justify, text ) );		
	}
	
	/**
	 * Converts a game-space rectangle into the container's coordinates. Each edge is truncated to
	 * int, and for any container other than the root OverlayManager.layout, the container's own
	 * cell offset is subtracted; that container's params must be OverlayLayoutParams. Example: x
	 * 10, y 20, width 100 and height 50 in a container at cell (5, 8) give left 5, top 12, right
	 * 105, bottom 62. Edges are cast separately, so x 10.7 with width 100.6 yields left 10, right
	 * 111 and width 101.
	 */
	public Rect computeRect( ViewGroup viewGroup, float x, float y, float width, float height ) {
		
		Rect r = new Rect( (int)x, (int)y, (int)(x + width), (int)(y + height) );
		
    	if ( viewGroup != null && viewGroup != OverlayManager.layout ) {
    		
    		OverlayLayoutParams parentParams = (OverlayLayoutParams)viewGroup.getLayoutParams();
			r.left -= parentParams.cellX;
			r.top -= parentParams.cellY;
			
			r.right -= parentParams.cellX;
			r.bottom -= parentParams.cellY;
    	}
    	
		return r;
	}
    
	/**
	 * Writes the rect into the view's existing OverlayLayoutParams in place and reports whether
	 * position or size differed. Callers request layout only when this returns true, since
	 * changing fields of the params object does not by itself trigger a layout pass.
	 */
	public boolean updateLayoutIfChanged( View view, Rect rect ) {
    	
    	OverlayLayoutParams params = (OverlayLayoutParams)view.getLayoutParams();
    	
    	boolean layoutChanged = false;
    	
        if ( params.cellX != rect.left || params.cellY != rect.top ||
        	 params.width != rect.width() || params.height != rect.height() ) {
        	params.cellX = rect.left;
        	params.cellY = rect.top;
        	params.width = rect.width();
        	params.height = rect.height();
        	layoutChanged = true;
        }
        
        return layoutChanged;
    }
    
	
	/**
	 * Each hide method posts one task built with this holder and the activity.
	 */
	public void hideOverlay() {
		
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new ShowKeyboardTask( this, a ) );			
	}

	public void hideWebView() {
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new HideKeyboardTask( this, a ) );			
	}
	public void hideTextView() {
		final Activity a = BBAndroidGame.getGame().getActivity();
		
		a.runOnUiThread( new RemoveViewsTask( this, a ) );			
	}
	
}
