/*
 * Builds or refreshes an overlay's image view from the settings captured in its constructor.
 * Applied values are cached in the shared OverlayViewHolder, so the view is touched only when
 * something changes.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

class ImageViewUpdater implements Runnable {
  final OverlayViewHolder owner;
  final boolean visible;
  final float width;
  final float height;
  final int parentId;
  final float x;
  final float y;
  final Activity activity;
  final String imagePath;
  
  ImageViewUpdater(
    OverlayViewHolder o,
    boolean v,
    float w,
    float h,
    int pid,
    float px,
    float py,
    Activity a,
    String i
  ) {
    owner = o;
    visible = v;
    width = w;
    height = h;
    parentId = pid;
    x = px;
    y = py;
    activity = a;
    imagePath = i;
  }
      
  public void run() {
    // Nothing happens for a destroyed overlay, or when no view exists yet and it would be hidden
    // or zero-sized.
    if (owner.destroyed||owner.imageView == null&&(!visible||width == 0||height == 0)) return;
    
    // The parent is looked up once and reused on later runs.
    if (owner.container == null) {
      owner.container = OverlayManager.getParentView(parentId);
    }
    
    Rect r = owner.computeRect(owner.container,x,y,width,height);
    
    boolean relayoutRequired = false;
    if (owner.imageView == null) {
      relayoutRequired = true;
      owner.imageView = new ImageView(activity);
      owner.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      owner.imageView.setLayoutParams( new OverlayLayoutParams(r.left,r.top,r.width(),r.height()));
      owner.container.addView(owner.imageView);
    }
    else {
      
      relayoutRequired = owner.updateLayoutIfChanged(owner.imageView,r);
    }
    
    if (visible != owner.visible) {
      owner.visible = visible;
      owner.imageView.setVisibility((visible)?View.VISIBLE:View.INVISIBLE);
    }
    // owner.fontFace caches the last image path and is updated before loading, so a path that
    // fails is not retried until a different path arrives; an exception leaves the previous image
    // in place.
    if (!TextUtils.equals(imagePath, owner.fontFace)) {
      owner.fontFace = imagePath;
      try {
        InputStream ims = activity.getAssets().open("monkey/"+imagePath);
        if (ims != null) {
          Drawable d = Drawable.createFromStream(ims, "");
          owner.imageView.setImageDrawable(d);
          ims.close();
        }
      }
      catch(Exception e) {
      }
    }    
    
    // Needed only after creation or when updateLayoutIfChanged reports new bounds.
    if (relayoutRequired) {
      owner.imageView.requestLayout();
    }
  }
}
