/*
 * Static registry and event queue for native views laid over the activity's content. Each create
 * method takes a fresh id, adds an OverlayViewHolder to overlays and forwards the settings to that
 * holder's show method. Update methods find the holder by id and forward again, ignoring unknown
 * ids. Views attach under a shared OverlayRoot created on first use, or under another overlay's
 * own view. Listeners append events via pushEvent, and pollEvent drains them one at a time, both
 * under the same lock.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

class OverlayManager {
    /**
     * Created lazily by getParentView and added to the activity's content frame once.
     */
    public static OverlayRoot layout = null;
    /**
     * Ids start at 1 and only grow, so 0 never names an overlay.
     */
    public static int nextId = 1;
    /**
     * A distinct Boolean instance serving as the monitor for pendingEvents.
     */
    public static Boolean lock = new Boolean(true);
    public static ArrayList<String> pendingEvents = new ArrayList<String>();
    public static ArrayList<OverlayViewHolder> overlays = new ArrayList<OverlayViewHolder>();
    public static boolean enabled = true;
    
    public static void init() {
    }

    public static boolean isAvailable() {
        return false;
    }

    /**
     * Removes and returns the oldest event, or an empty string when none is queued, so a caller
     * can poll until it gets "".
     */
    public static String pollEvent() {

        String t = "";
        synchronized(lock) {
            if (pendingEvents.size() > 0) {
                t = pendingEvents.get(0);
                pendingEvents.remove(0);
            }
        }
        return t;
    }

    public static void pauseOverlay(int originX) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.hideOverlay();
        }
    } 
    
    public static void resumeOverlay(int originX) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.hideWebView();
        }    
    }
    
    /**
     * Ids are never reused, even after destroyOverlay.
     */
    public static int nextId() {
        int t = nextId;
        nextId = nextId + 1;
        return t;
    }
    
    /**
     * The second holder argument is 1 here and 2 through 5 in the create methods below.
     */
    public static int createPanel(float x,float y,float width,float height) {
        int n = nextId();
        OverlayViewHolder v = new OverlayViewHolder(n,1);
        overlays.add(v);
        v.showOverlay(x,y,width,height);
        return n;
    }
    
    public static int createLabel(float x,float y,float width,float height,String text,String fontPath,float opacity,boolean autoFocus,float textSize,int textColor) {
        int n = nextId();
        OverlayViewHolder v = new OverlayViewHolder(n,2);
        overlays.add(v);
        v.showWebView(x,y,width,height,text,fontPath,opacity,autoFocus,textSize,textColor);
        return n;
    }
    
    public static int createImage(float x,float y,float width,float height,String path,boolean visible,float alpha,int rotation) {
        int n = nextId();
        OverlayViewHolder v = new OverlayViewHolder(n,3);
        overlays.add(v);
        v.showImageView(x,y,width,height,path,visible,alpha,rotation);
        return n;
    }

    public static int createTextField(float x,float y,float width,float height,String text,String path,float opacity,int alignX,int textColor,int alignY,boolean multiline,boolean autoFocus,float textSize,int rotation) {
        int n = nextId();
        OverlayViewHolder v = new OverlayViewHolder(n,4);
        overlays.add(v);
        v.showTextView(x,y,width,height,text,path,opacity,alignX,textColor,alignY,multiline,autoFocus,textSize,rotation);
        return n;
    }

    /**
     * Unlike updateEditField, creation always passes visible as true.
     */
    public static int createEditField(float x,float y,float width,float height,String text,String path,float opacity,int maxLength,int textColor,boolean clear,boolean multiline,boolean autoFocus,boolean editable,float textSize,int rotation) {
        int n = nextId();
        OverlayViewHolder v = new OverlayViewHolder(n,5);
        overlays.add(v);
        v.showEditText(x,y,width,height,text,path,opacity,maxLength,textColor,clear,multiline,autoFocus,editable,textSize,true,rotation);
        return n;    
    }

    public static void updatePanel(int originX,float x,float y,float width,float height) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.showOverlay(x,y,width,height);
        }
    }
    
    public static void updateLabel(int originX,float x,float y,float width,float height,String text,String path,float opacity,boolean autoFocus,float textSize,int textColor) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.showWebView(x,y,width,height,text,path,opacity,autoFocus,textSize,textColor);
        }
    }
    
    public static void updateImage(int originX,float x,float y,float width,float height,String path,boolean visible,float alpha,int rotation) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.showImageView(x,y,width,height,path,visible,alpha,rotation);
        }
    }
    
    public static void updateTextField(int originX,float x,float y,float width,float height,String text,String path,float opacity,int padding,int textColor,int alignY,boolean multiline,boolean autoFocus,float textSize,int rotation) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.showTextView(x,y,width,height,text,path,opacity,padding,textColor,alignY,multiline,autoFocus,textSize,rotation);
        }
    }
    
    public static void updateEditField(int originX,float x,float y,float width,float height,String text,String path,float opacity,int maxLength,int textColor,boolean clear,boolean multiline,boolean autoFocus,boolean editable,float textSize,boolean visible,int rotation) {
        OverlayViewHolder v = findOverlay(originX);
        if (v != null) {
            v.showEditText(x,y,width,height,text,path,opacity,maxLength,textColor,clear,multiline,autoFocus,editable,textSize,visible,rotation);
        }
    }
    
    /**
     * Linear scan returning the first holder with the id, or null.
     */
    public static OverlayViewHolder findOverlay(int originX) {
        for (final OverlayViewHolder v:overlays) {
            if (v.originX == originX) {
                return v;
            }
        }
        return null;
    }
    
    /**
     * Example: parentId 0 skips the lookup and yields the shared root; an id whose holder has no
     * overlay view also falls back to the root.
     */
    static ViewGroup getParentView(int originX) {
        if (layout == null) {
            final Activity activity = BBAndroidGame.getInstance().getActivity();
            FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
            layout = new OverlayRoot(activity);
            content.addView(layout);
        }
        OverlayViewHolder searchView = null;
        if (originX > 0) {
            searchView = findOverlay(originX);
        }
        
        return (searchView != null&&searchView.overlay != null) ? searchView.overlay:layout;
    }

    /**
     * Calls hideTextView on the first matching holder and drops it from the list; the break
     * matters because removal shifts later indices. An unknown id is a no-op.
     */
    public static void destroyOverlay(int originX) {
        int n = overlays.size();
        for (int i=0;i<n;i++) {
            OverlayViewHolder v = overlays.get(i);
            if (v.originX == originX) {
                v.hideTextView();
                overlays.remove(i);
                break;
            }
        }
    }
    
    /**
     * Builds a JSON-style record, e.g. pushEvent(3, 2, text) queues {"n":3,"e":2,"t":"..."} with
     * text passed through FormatUtil.encode. Codes used by the listeners: 1 focus gained, 2 text
     * changed, 3 editor action, 4 Back key, 5 focus lost.
     */
    public static void pushEvent(int n,int e,String t) {
        String obj = "{\"n\":"+n+",\"e\":"+e+",\"t\":\""+FormatUtil.encode(t)+"\"}";
        synchronized (lock) {
            pendingEvents.add(obj);
        }
    }
}
