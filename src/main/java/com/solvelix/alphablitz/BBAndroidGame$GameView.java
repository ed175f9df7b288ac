package com.solvelix.alphablitz;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The GL view of the game. Touches become pointer events (7 down, 8 up, 9 move, one per pointer
 * id 0 to 31) and keys become key events (1 down, 2 up, 3 char) on the running game.
 */
public class BBAndroidGame$GameView extends GLSurfaceView {

    public BBAndroidGame$GameView(Context context) {
        super(context);
    }

    public BBAndroidGame$GameView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    /** Sends every pointer of the event: the one going down or up, and all others as moves. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BBAndroidGame game = BBAndroidGame.instance;
        if (game == null) {
            return false;
        }
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            if (id < 0 || id >= 32) {
                continue;
            }
            int type = 9;
            if (i == index) {
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                    type = 7;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
                    type = 8;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                type = 8;
            }
            game.sendPointerEvent(type, id, event.getX(i), event.getY(i));
        }
        return true;
    }

    /** Sends key down for keys below 256, then the typed character (backspace 8, enter 13). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BBAndroidGame game = BBAndroidGame.instance;
        int chr = translateKey(keyCode, event);
        if (game == null || chr == 0) {
            return super.onKeyDown(keyCode, event);
        }
        game.sendEvent(1, chr);
        game.sendEvent(3, chr);
        return true;
    }

    /** Sends key up for keys below 256. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BBAndroidGame game = BBAndroidGame.instance;
        int chr = translateKey(keyCode, event);
        if (game == null || chr == 0) {
            return super.onKeyUp(keyCode, event);
        }
        game.sendEvent(2, chr);
        return true;
    }

    /** The key number the game uses for an Android key, or 0 when it has none. */
    static int translateKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return 8;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return 13;
        }
        int chr = event.getUnicodeChar();
        if (chr <= 0 || chr >= 256) {
            return 0;
        }
        return chr;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /** Text typed on the soft keyboard arrives as char events. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                BBAndroidGame game = BBAndroidGame.instance;
                if (game != null) {
                    for (int i = 0; i < text.length(); i++) {
                        game.sendEvent(3, text.charAt(i));
                    }
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                BBAndroidGame game = BBAndroidGame.instance;
                if (game != null) {
                    for (int i = 0; i < beforeLength; i++) {
                        game.sendEvent(3, 8);
                    }
                }
                return true;
            }
        };
    }
}
