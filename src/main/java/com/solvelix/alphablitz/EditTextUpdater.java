/*
 * Builds or refreshes an overlay's edit field from the settings captured in its constructor. run
 * reads and writes the shared OverlayViewHolder, whose fields cache the last applied values, so
 * each setting reaches the view only when it changes. On first use it creates a BackKeyEditText
 * with its three listeners. While the field is hidden or zero-sized and not yet built, nothing is
 * created and any text is parked in the holder for later. The destroyed flag stops all work after
 * removal.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
 * Creates and updates the EditText overlay.
 */
class EditTextUpdater implements Runnable {
    final OverlayViewHolder owner;
    final boolean visible;
    final float width;
    final float height;
    /**
     * When true, textValue replaces the field's content, or is parked for later if no view exists
     * yet.
     */
    final boolean clearText;
    final String textValue;
    final int parentId;
    final float x;
    final float y;
    final Activity activity;
    final String fontPath;
    final float textSize;
    final boolean editable;
    final int textColor;
    final boolean transparentBackground;
    final boolean disabled;
    
    EditTextUpdater(
        OverlayViewHolder o,    
        boolean v,
        float w,
        float h,
        boolean c,
        String t,
        int pid,
        float px,
        float py,
        Activity a, 
        String f,
        float ts,
        boolean ed,
        int tc,
        boolean tb,
        boolean ds
    ) {
        owner = o;
        visible = v;
        width = w;
        height = h;
        clearText = c;
        textValue = t;
        parentId = pid;
        x = px;
        y = py;
        activity = a;
        fontPath = f;
        textSize = ts;
        editable = ed;
        textColor = tc;
        transparentBackground = tb;
        disabled = ds;
    }
        
    public void run() {
        if (!owner.destroyed) {
                        
            // No view yet and nothing to show: skip creation, mark imageLoaded so ShowKeyboardTask
            // can leave a focus request, and park any text to be inserted when the view is first
            // built.
            if (owner.editText == null&&(!visible||width == 0||height == 0)) {
                owner.imageLoaded = true;
                if (clearText) {
                    owner.dirty = true;
                    owner.text = textValue;
                }
                return;
            }
            
            if (owner.container == null) {
                owner.container = OverlayManager.getParentView(parentId);
            }
            
            Rect r = owner.computeRect(owner.container,x,y,width,height);
            
            boolean relayoutRequired = false;
            boolean initInstance = false;
            if (owner.editText == null) {
                initInstance = true;
                owner.imageLoaded = false;
                owner.editText = new BackKeyEditText(this,activity);
                // Parked text becomes the field's first content and is recorded in hint, the
                // holder's copy of the current text.
                if (owner.dirty) {
                    owner.hint = owner.text;
                    owner.text = "";
                    owner.dirty = false;
                    if (owner.hint.length() > 0) {
                        owner.editText.append(owner.hint);
                    }
                }
                // Registered after the parked text is appended, so that initial content is not
                // reported back as a change.
                owner.editText.addTextChangedListener(new InputTextWatcher(this));
                owner.editText.setOnEditorActionListener(new EditorActionListener(this));
                owner.editText.setOnFocusChangeListener(new FocusChangeListener(this));
                owner.editText.setLayoutParams( new OverlayLayoutParams(r.left,r.top,r.width(),r.height()));
                owner.container.addView(owner.editText);
                relayoutRequired = true;
            }
            else {
                relayoutRequired = owner.updateLayoutIfChanged(owner.editText,r);
            }
            
            // owner.textValue caches the last font path, so the asset is loaded only when the path
            // changes; an empty path is recorded but keeps the current typeface.
            if (!TextUtils.equals(fontPath, owner.textValue)) {
                owner.textValue = fontPath;
                if (!"".equals(fontPath)) {
                    Typeface tf = Typeface.createFromAsset(activity.getAssets(),"monkey/"+fontPath);    
                    if (tf != null) {
                        owner.editText.setTypeface(tf);
                    }
                }
            }
            // owner.alpha caches the last size, applied in raw pixels.
            if (textSize != owner.alpha) {
                owner.alpha = textSize;
                owner.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            }

            // Runs on creation or when editable flips. Editable fields take multi-line text with
            // sentence capitals. Others get a single-line, no-suggestion input type and no
            // long-click, with setSingleLine called only when an existing view switches.
            if (initInstance||editable != owner.clickable) {
                owner.clickable = editable;
                if (editable) {
                    owner.editText.setMaxLines(1000);
                    owner.editText.setSingleLine(false);
                    owner.editText.setInputType(
                          android.text.InputType.TYPE_CLASS_TEXT
                        | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    );
                    if (!initInstance) {
                        owner.editText.setLongClickable(true);
                    }
                }
                else {
                    if (!initInstance) {
                        owner.editText.setMaxLines(1);
                        owner.editText.setSingleLine(true);
                    }
                    owner.editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT 
                        | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS 
                        | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    );
                    owner.editText.setLongClickable(false);
                }
            }
           
            // Color, background and enabled state are applied only while visible; their caches are
            // left untouched when hidden, so changes made then take effect on the next visible
            // run.
            if (visible) {
                if (textColor != owner.zIndex) {
                    owner.zIndex = textColor;
                    // Forces full alpha onto a 24-bit RGB value, e.g. 0x336699 becomes 0xff336699.
                    owner.editText.setTextColor(0xff000000 + textColor);
                }
                if (initInstance&&transparentBackground) {
                    owner.editText.setBackgroundColor(0);
                }
                
                // owner.bold caches the disabled flag; EnableViewTask reads it before re-enabling
                // the field.
                if (disabled!= owner.bold) {
                    owner.bold = disabled;
                    owner.editText.setEnabled(!disabled);
                }
            }
            
            if (visible != owner.visible) {
                owner.visible = visible;
                
                if (visible) {
                    owner.editText.setVisibility(View.VISIBLE);
                }
                else {
                    owner.editText.setVisibility(View.INVISIBLE);
                    // A brand-new view never had the keyboard, so only an existing one needs it
                    // dismissed.
                    if (!initInstance) {
                        // ensure keyboard is hidden
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        );
                        imm.hideSoftInputFromWindow(owner.editText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            
            // Skipped when the field already holds textValue. hint is set before each edit so
            // InputTextWatcher sees no difference and reports nothing: it is cleared to "" before
            // setText(""), then set to textValue before the append.
            if (clearText&&!TextUtils.equals(textValue, owner.hint)) {
                owner.hint = "";
                owner.editText.setText("");
                if (textValue.length() > 0) {
                    owner.hint = textValue;
                    owner.editText.append(textValue);
                }
            }
            
            // webLoaded is a focus request left by ShowKeyboardTask before this view existed; it
            // is consumed once here.
            if (owner.webLoaded) {
                owner.webLoaded = false;
                if (owner.editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(owner.editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            
            // Only needed on creation or when updateLayoutIfChanged reports new bounds.
            if (relayoutRequired) {
                owner.editText.requestLayout();
            }
        }
    }
}
