package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Android host of the game: holds the activity and the GL view, renders on the view's GL
 * thread and updates on the UI thread through FrameLoop. Data paths "monkey://data/x" are the
 * assets "monkey/x"; the save state lives in SharedPreferences.
 */
class BBAndroidGame extends GameEngine implements GLSurfaceView.Renderer {
    /** The running game; the same object as a and getGame(). */
    static BBAndroidGame instance;
    /** The running game; the same object as instance. */
    static BBAndroidGame a;
    /** The activity. */
    Activity b;
    /** The GL view. */
    BBAndroidGame$GameView view;
    /** Lifecycle hooks that AndroidGame forwards. */
    ArrayList<ActivityExtension> activityExtensions = new ArrayList<ActivityExtension>();
    int lastRequestCode = 0;
    FrameLoop timer = null;
    boolean running = false;
    boolean suspended = false;

    public BBAndroidGame(Activity activity, BBAndroidGame$GameView view) {
        instance = this;
        a = this;
        this.b = activity;
        this.view = view;
        // Print goes to System.out; every line becomes a log line under "[Monkey]".
        System.setOut(new PrintStream(new MonkeyLogStream(), true));
    }

    /** The running game. */
    public static BBAndroidGame a() {
        return instance;
    }

    /** The running game. */
    public static BBAndroidGame getGame() {
        return instance;
    }

    /** The running game. */
    public static BBAndroidGame getInstance() {
        return instance;
    }

    /** The activity. */
    public Activity getActivity() {
        return b;
    }

    /** The activity. */
    public Activity f() {
        return b;
    }

    /** Adds a lifecycle hook. */
    public void addExtension(ActivityExtension extension) {
        activityExtensions.add(extension);
    }

    /** Adds a hook that gets the activity results. */
    public void addActivityResultHandler(ActivityExtension handler) {
        activityExtensions.add(handler);
    }

    /** A request code for startActivityForResult that no other caller got. */
    public int allocateRequestCode() {
        return ++lastRequestCode;
    }

    /** Attaches the renderer to the view, takes the focus and starts the update timer. */
    public void run() {
        view.setRenderer(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestRender();
        running = true;
        updateTimer();
    }

    /** One update step (called by FrameLoop on the UI thread). */
    public void updateGame() {
        updateScene();
    }

    /** Resumes the scene and the update timer. */
    public void resumeGame() {
        suspended = false;
        resumeScene();
        updateTimer();
    }

    /** Pauses the scene and stops the update timer. */
    public void suspendGame() {
        suspended = true;
        pauseScene();
        updateTimer();
    }

    /** Sends a key event (1 down, 2 up, 3 char) to the scene. */
    public void keyEvent(int type, int key) {
        sendEvent(type, key);
    }

    /** Runs a FrameLoop at the update rate while the game runs and is not suspended. */
    void updateTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (running && !suspended && mode > 0) {
            timer = new FrameLoop(mode);
        }
    }

    /** Sets the update rate; 0 updates once per drawn frame. */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        updateTimer();
    }

    /** Shows or hides the soft keyboard. */
    @Override
    public void setKeyboardShown(boolean keyboardShown) {
        super.setKeyboardShown(keyboardShown);
        InputMethodManager imm = (InputMethodManager) b.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboardShown) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    int getWidth() {
        return view.getWidth();
    }

    @Override
    int getHeight() {
        return view.getHeight();
    }

    /** The one mode of the device display. */
    @Override
    DisplayMode[] getDisplayModes() {
        return new DisplayMode[]{ getDesktopMode() };
    }

    /** The size of the device display. */
    @Override
    DisplayMode getDesktopMode() {
        DisplayMetrics metrics = b.getResources().getDisplayMetrics();
        return new DisplayMode().init(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The file path of "monkey://internal/x" (app files), "monkey://cache/x" (external cache) or a
     * plain path; "" when there is none.
     */
    @Override
    String resolvePath(String path) {
        if (!path.startsWith("monkey://")) {
            return path;
        }
        if (path.startsWith("monkey://internal/")) {
            return b.getFilesDir().getAbsolutePath() + "/" + path.substring(18);
        }
        if (path.startsWith("monkey://cache/")) {
            File dir = b.getExternalCacheDir();
            if (dir != null) {
                return dir.getAbsolutePath() + "/" + path.substring(15);
            }
        }
        return "";
    }

    /**
     * A copy of the asset of "monkey://data/x" in the app cache (assets are no files), or "" when
     * the asset is missing.
     */
    public String dataPathToFilePath(String path) {
        String name = path.substring(14);
        File file = new File(b.getCacheDir(), "monkey/" + name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = b.getAssets().open("monkey/" + name);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            closeQuietly(out);
            closeQuietly(in);
            file.delete();
            return "";
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** Opens "monkey://data/x" as the asset "monkey/x"; anything else as the base does. */
    @Override
    public InputStream openStream(String path) {
        if (path.startsWith("monkey://data/")) {
            try {
                return b.getAssets().open("monkey/" + path.substring(14));
            } catch (IOException e) {
                return null;
            }
        }
        return super.openStream(path);
    }

    /** Saves the state string; 0 on success. */
    @Override
    public int getIdOf(String state) {
        SharedPreferences prefs = b.getSharedPreferences("gamestate", 0);
        prefs.edit().putString("gamestate", state).commit();
        return 0;
    }

    /** The saved state string, "" when none was saved. */
    @Override
    public String getLocale() {
        SharedPreferences prefs = b.getSharedPreferences("gamestate", 0);
        return prefs.getString("gamestate", "");
    }

    /** Loads a sound into pool; the sound id, or 0 when it cannot be loaded. */
    public int a(String path, SoundPool pool) {
        try {
            if (path.startsWith("monkey://data/")) {
                AssetFileDescriptor fd = b.getAssets().openFd("monkey/" + path.substring(14));
                int id = pool.load(fd, 1);
                fd.close();
                return id;
            }
            String file = resolvePath(path);
            if (file.equals("")) {
                return 0;
            }
            return pool.load(file, 1);
        } catch (IOException e) {
            return 0;
        }
    }

    /** A prepared player for a music file, or null when it cannot be opened. */
    public MediaPlayer f(String path) {
        MediaPlayer player = null;
        AssetFileDescriptor fd = null;
        try {
            player = new MediaPlayer();
            if (path.startsWith("monkey://data/")) {
                fd = b.getAssets().openFd("monkey/" + path.substring(14));
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                fd = null;
            } else {
                String file = resolvePath(path);
                if (file.equals("")) {
                    player.release();
                    return null;
                }
                player.setDataSource(file);
            }
            player.prepare();
            return player;
        } catch (IOException e) {
            if (player != null) {
                player.release();
            }
            closeQuietly(fd);
            return null;
        }
    }

    /** A new GL context: the scene drops what the old one held. */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        disposeScene();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /** Starts the scene on the first frame, updates when no rate is set, then renders. */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (scene == null) {
            return;
        }
        startScene();
        if (mode == 0) {
            updateScene();
        }
        renderScene();
    }
}
