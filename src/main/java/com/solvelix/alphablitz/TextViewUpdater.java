/*
 * Builds or refreshes an overlay's read-only text view from the settings captured in its
 * constructor. On first use run creates the view and attaches it to the parent. It then compares
 * each setting with the value cached in the shared OverlayViewHolder and touches the view only
 * when they differ. The destroyed flag stops all work after removal.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class TextViewUpdater implements Runnable {
    final OverlayViewHolder owner;
    final boolean visible;
    final float width;
    final float height;
    final int parentId;
    final float x;
    final float y;
    final Activity activity;
    final boolean multiline;
    final String fontPath;
    final float textSize;
    final int textColor;
    final int gravity;
    final String text;
    
    TextViewUpdater(
        OverlayViewHolder o,
        boolean v,    
        float w,
        float h,
        int pid,
        float px,
        float py,
        Activity a,
        boolean ml,
        String f,
        float ts,
        int tc,
        int g,
        String t
    ) {
        owner = o;
        visible = v;
        width = w;
        height = h;
        parentId = pid;
        x = px;
        y = py;
        activity = a;
        multiline = ml;
        fontPath = f;
        textSize = ts;
        textColor = tc;
        gravity = g;
        text = t;
    }
        
    public void run() {
        // Nothing happens for a destroyed overlay, or when no view exists yet and it would be
        // hidden or zero-sized; a later visible run creates it.
        if (owner.destroyed||owner.textView == null&&(!visible||width == 0||height == 0)) return;
        
        if (owner.container == null) owner.container = OverlayManager.getParentView(parentId);
        Rect r = owner.computeRect(owner.container,x,y,width,height);
        boolean relayoutRequired = false;
        if (owner.textView == null) {
            relayoutRequired = true;
            owner.textView = new TextView(activity);
            owner.textView.setLayoutParams( new OverlayLayoutParams(r.left,r.top,r.width(),r.height()));
            // Line mode is fixed at creation; later runs never revisit multiline.
            if (multiline) {
                owner.textView.setMaxLines(1000);
                owner.textView.setSingleLine(false);
            }
            else {
                owner.textView.setMaxLines(1);
                owner.textView.setSingleLine(true);
            }
            owner.container.addView(owner.textView);
        }
        else {
            relayoutRequired = owner.updateLayoutIfChanged(owner.textView,r);
        }
        
        // owner.textValue caches the last font path; an empty path is recorded but keeps the
        // current typeface.
        if (!TextUtils.equals(fontPath, owner.textValue)) {
            owner.textValue = fontPath;
            if (!"".equals(fontPath)) {
                Typeface tf = Typeface.createFromAsset(activity.getAssets(),"monkey/"+fontPath);    
                if (tf != null) {
                    owner.textView.setTypeface(tf);
                }
            }
        }
        // owner.alpha caches the size, applied in raw pixels.
        if (textSize != owner.alpha) {
            owner.alpha = textSize;
            owner.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        if (textColor != owner.zIndex) {
            owner.zIndex = textColor;
            // Adds full alpha to a 24-bit RGB value, e.g. 0x00ff00 becomes 0xff00ff00.
            owner.textView.setTextColor(0xff000000 + textColor);
        }
        
        // owner.fontSize caches the alignment code. Codes 0 to 8 pick a gravity, e.g. 5 gives left
        // and top; any other code is still cached but leaves gravity as it was.
        if (gravity != owner.fontSize) {
            owner.fontSize = gravity;
            switch (gravity) {
                case 0:
                    owner.textView.setGravity(Gravity.CENTER);
                    break;
                case 1:
                    owner.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    break;
                case 2:
                    owner.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
                case 3:
                    owner.textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    break;
                case 4:
                    owner.textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    break;
                case 5:
                    owner.textView.setGravity(Gravity.LEFT | Gravity.TOP);
                    break;
                case 6:
                    owner.textView.setGravity(Gravity.RIGHT | Gravity.TOP);
                    break;
                case 7:
                    owner.textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    break;
                case 8:
                    owner.textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    break;
            }
        }
        
        // owner.hint caches the shown text, so equal text is not set again.
        if (!TextUtils.equals(text, owner.hint)) {
            owner.hint = text;
            owner.textView.setText(text);
        }        
        
        // INVISIBLE keeps the view in the layout; it is never removed here.
        if (visible != owner.visible) {
            owner.visible = visible;
            owner.textView.setVisibility((visible)?View.VISIBLE:View.INVISIBLE);
        }
        
        // Needed only after creation or when updateLayoutIfChanged reports new bounds.
        if (relayoutRequired) {
            owner.textView.requestLayout();
        }
    }
}
