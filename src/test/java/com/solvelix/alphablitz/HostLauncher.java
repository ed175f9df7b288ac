package com.solvelix.alphablitz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.solvelix.stubs.server.AnalyticsServer;
import com.solvelix.stubs.server.GameServer;

/**
 * Starts MonkeyGame under Robolectric and plays the host's part only: it builds the activity,
 * calls the game view's renderer (onSurfaceCreated, onSurfaceChanged, onDrawFrame) and idles the
 * main looper frame by frame, feeds taps (also on a sprite found by its tag on the screens that are
 * up), drags, the back key and typed text, and prints the game's log lines and the screens that are
 * up. The game's own classes are instrumented, so their clock (System.nanoTime, currentTimeMillis)
 * is the looper's clock, set to the machine's time at the start, and every frame is 16 ms of game
 * time. Settings (system properties):
 * alphablitz.frames (default 600), alphablitz.taps ("frame:x,y;frame:x,y,x,y", two or more points
 * a drag), alphablitz.tapsFile (lines "frame x y" or "frame x y x y ..."), alphablitz.dump (frames
 * "frame;frame" at which the sprites of the screens that are up are printed). It starts the game
 * server and analytics stand-ins on 127.0.0.1 and points AppConfig's addresses at them (the Graph
 * pictures too), and plays every music track as one of 4 s.
 */
public class HostLauncher {
	static final int WIDTH = 640;
	static final int HEIGHT = 960;

	final PrintStream out;
	ActivityController<MonkeyGame> controller;
	MonkeyGame activity;
	int frame = 0;
	int logIndex = 0;
	String lastScreens = "";
	GameServer gameServer;
	AnalyticsServer analyticsServer;

	HostLauncher(PrintStream out) {
		this.out = out;
	}

	/**
	 * Starts the stand-in servers, builds MonkeyGame, gives it the window focus and creates the GL
	 * surface.
	 */
	MonkeyGame start() throws IOException {
		gameServer = GameServer.start(0, AppConfig.purchasePath);
		analyticsServer = AnalyticsServer.start(0);
		AppConfig.serverUrl = gameServer.getBaseUrl();
		AppConfig.analyticsUrl = analyticsServer.getBaseUrl();
		AppConfig.analyticsDecisionUrl = analyticsServer.getDecisionUrl();
		AppConfig.graphUrl = gameServer.getGraphUrl();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// A device's clock is set: the game's clock starts at the machine's time (the shadow
		// clock starts near 0).
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		open();
		return activity;
	}

	/** Builds MonkeyGame, gives it the window focus and creates the GL surface. */
	void open() {
		controller = Robolectric.buildActivity(MonkeyGame.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		// System.out now goes to the game's log; the launcher prints to the stream it was given.
		activity.game.onSurfaceCreated(null, null);
		activity.game.onSurfaceChanged(null, WIDTH, HEIGHT);
	}

	/** Closes the game and starts it again, as the player would, with the same stand-in servers. */
	void restart() {
		controller.pause().stop().destroy();
		open();
	}

	/** Stops the stand-in servers. */
	void stop() {
		gameServer.stop();
		analyticsServer.stop();
	}

	/** One frame: the looper runs 1/60 s of posted updates, then the renderer draws. */
	void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		activity.game.onDrawFrame(null);
		frame++;
		printLog();
		printScreens();
	}

	/** A tap at x, y: down now, up after two frames. */
	void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		activity.gameView.dispatchTouchEvent(down);
		down.recycle();
		step();
		step();
		MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
		activity.gameView.dispatchTouchEvent(up);
		up.recycle();
		out.println("[tap] frame " + frame + " at " + x + "," + y);
	}

	/**
	 * Lets ms of game time pass in one go, as a device whose renderer is slow: the looper runs the
	 * game's updates for ms, then the renderer draws once.
	 */
	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		activity.game.onDrawFrame(null);
		frame++;
		printLog();
		printScreens();
	}

	/** n frames. */
	void steps(int n) {
		for (int i = 0; i < n; i++) {
			step();
		}
	}

	/** Steps until the screens that are up name the given class, at most maxFrames; true when it came. */
	boolean stepUntilScreen(String name, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (screenUp(name)) {
				return true;
			}
			step();
		}
		return screenUp(name);
	}

	/** Steps until the condition holds, at most maxFrames; true when it came. */
	boolean stepUntil(java.util.function.BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			step();
		}
		return condition.getAsBoolean();
	}

	/** Whether an entity of that simple class name is up. */
	static boolean screenUp(String name) {
		for (String s : screens().split(", ")) {
			if (s.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The entities that are up, the top one first (inactive ones are under the live ones). */
	static List<GameNode2> entities() {
		List<GameNode2> list = new ArrayList<GameNode2>();
		for (GameNode2List l : new GameNode2List[]{GameMain.liveEntities, GameMain.inactiveEntities}) {
			if (l != null) {
				for (int i = l.getSize() - 1; i >= 0; i--) {
					list.add(l.get(i));
				}
			}
		}
		return list;
	}

	/** The first visible sprite with that tag (the id a button reports when clicked) on the screens that are up, top screen first; or null. */
	static Sprite findTag(int tag) {
		for (GameNode2 node : entities()) {
			Sprite found = findTagIn(node.getRenderer(), tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first visible sprite with that tag on the screen of that simple class name; or null. */
	static Sprite findTag(String screen, int tag) {
		for (GameNode2 node : entities()) {
			if (node.getClass().getSimpleName().equals(screen)) {
				return findTagIn(node.getRenderer(), tag);
			}
		}
		return null;
	}

	/**
	 * The visible sprite with that tag under root, root included, breadth first like
	 * Sprite.findByTag; a button (TextButton, what a tap clicks) wins over its container of the same
	 * tag. Null when there is none.
	 */
	static Sprite findTagIn(Sprite root, int tag) {
		Sprite first = null;
		List<Sprite> level = new ArrayList<Sprite>();
		level.add(root);
		while (!level.isEmpty()) {
			List<Sprite> next = new ArrayList<Sprite>();
			for (Sprite s : level) {
				if (!s.visible) {
					continue;
				}
				if (s.getTag() == tag) {
					if (s instanceof TextButton) {
						return s;
					}
					if (first == null) {
						first = s;
					}
				}
				for (int i = 0; s.children != null && i < s.children.getSize(); i++) {
					next.add(s.children.get(i));
				}
			}
			level = next;
		}
		return first;
	}

	/** The first visible sprite whose child key (the layout node id, IntPacking high half) is key, top screen first; or null. */
	static Sprite findKey(int key) {
		for (GameNode2 node : entities()) {
			List<Sprite> level = new ArrayList<Sprite>();
			level.add(node.getRenderer());
			while (!level.isEmpty()) {
				List<Sprite> next = new ArrayList<Sprite>();
				for (Sprite s : level) {
					if (!s.visible) {
						continue;
					}
					if (s.template != null && IntPacking.getHigh16(s.childKey) == key) {
						return s;
					}
					for (int i = 0; s.children != null && i < s.children.getSize(); i++) {
						next.add(s.children.get(i));
					}
				}
				level = next;
			}
		}
		return null;
	}

	/** The centre of a sprite on the 640x960 screen: its world box in view units times the view scale. */
	static float[] centre(Sprite sprite) {
		return new float[]{(sprite.getPosX() + sprite.getWidth() / 2) * GameMain.getScaleX(), (sprite.getPosY() + sprite.getHeight() / 2) * GameMain.getScaleY()};
	}

	/** Taps the centre of a sprite. */
	void tap(Sprite sprite) {
		float[] c = centre(sprite);
		tap(c[0], c[1]);
	}

	/** Taps the sprite with that tag on the screens that are up; fails when there is none. */
	void tapTag(int tag) {
		Sprite sprite = findTag(tag);
		if (sprite == null) {
			throw new AssertionError("no sprite with tag " + tag + " on " + screens());
		}
		tap(sprite);
	}

	/** Taps the sprite with that tag on the screen of that simple class name; fails when there is none. */
	void tapTag(String screen, int tag) {
		Sprite sprite = findTag(screen, tag);
		if (sprite == null) {
			throw new AssertionError("no sprite with tag " + tag + " on " + screen + " in " + screens());
		}
		tap(sprite);
	}

	/** Taps the sprite with that child key on the screens that are up; fails when there is none. */
	void tapKey(int key) {
		Sprite sprite = findKey(key);
		if (sprite == null) {
			throw new AssertionError("no sprite with key " + key + " on " + screens());
		}
		tap(sprite);
	}

	/** Sends one touch event at x, y (screen pixels). */
	void touch(int action, long downTime, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A drag with the pointer held: down on the first point, moves to each next point with
	 * framesPerPoint frames between them, up on the last. Points are {x, y} on the screen.
	 */
	void drag(List<float[]> points, int framesPerPoint) {
		long down = SystemClock.uptimeMillis();
		float[] p = points.get(0);
		touch(MotionEvent.ACTION_DOWN, down, p[0], p[1]);
		steps(framesPerPoint);
		for (int i = 1; i < points.size(); i++) {
			p = points.get(i);
			touch(MotionEvent.ACTION_MOVE, down, p[0], p[1]);
			steps(framesPerPoint);
		}
		touch(MotionEvent.ACTION_UP, down, p[0], p[1]);
		out.println("[drag] frame " + frame + " over " + points.size() + " points");
	}

	/** Drags over the centres of the given sprites in order. */
	void drag(Sprite... sprites) {
		List<float[]> points = new ArrayList<float[]>();
		for (Sprite s : sprites) {
			points.add(centre(s));
		}
		drag(points, 2);
	}

	/** Leaves the app and comes back: the window loses the focus and gets it back, then a frame. */
	void leaveAndComeBack() {
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		step();
		out.println("[away] frame " + frame);
	}

	/** The back key, pressed and released on the activity (focused view first, then the activity). */
	void back() {
		key(KeyEvent.KEYCODE_BACK);
		out.println("[back] frame " + frame);
	}

	/** A key pressed and released through the activity's window, then a frame. */
	void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		step();
	}

	/** Types text into the focused view (a native edit field, else the game view), as the soft keyboard commits it, then a frame. */
	void type(String text) {
		View focus = activity.getCurrentFocus();
		InputConnection ic = (focus != null ? focus : activity.gameView).onCreateInputConnection(new EditorInfo());
		ic.commitText(text, 1);
		step();
		out.println("[type] frame " + frame + " \"" + text + "\"");
	}

	/** Prints the sprite tree of the screens that are up: class, tag, child key, visible, screen box, shown text. */
	void dumpSprites() {
		for (GameNode2 node : entities()) {
			out.println("[sprites] " + node.getClass().getSimpleName());
			dumpSprite(node.getRenderer(), "  ");
		}
	}

	/**
	 * Prints one sprite and its children, indented, with the text a button or label shows or a
	 * board tile's letter.
	 */
	void dumpSprite(Sprite s, String indent) {
		float[] c = centre(s);
		String text = s instanceof TextButton ? ((TextButton) s).text3 : s instanceof TextLabel ? ((TextLabel) s).getContent() : s instanceof Tile && ((Tile) s).getCell() != null ? ((Tile) s).getTileName() : null;
		out.println(indent + s.getClass().getSimpleName() + " tag=" + s.getTag() + " key=" + IntPacking.getHigh16(s.childKey) + (s.visible ? "" : " hidden") + " at " + (int) c[0] + "," + (int) c[1] + " size " + (int) (s.getWidth() * GameMain.getScaleX()) + "x" + (int) (s.getHeight() * GameMain.getScaleY()) + (text != null ? " \"" + text.replace("\n", "\\n") + "\"" : ""));
		for (int i = 0; s.children != null && i < s.children.getSize(); i++) {
			dumpSprite(s.children.get(i), indent + "  ");
		}
	}

	/** Prints the log lines written since the last call. */
	void printLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logIndex < logs.size(); logIndex++) {
			ShadowLog.LogItem item = logs.get(logIndex);
			out.println(item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
		}
	}

	/** The class names of the live and the inactive entities, the screens that are up. */
	static String screens() {
		StringBuilder sb = new StringBuilder();
		if (GameMain.liveEntities != null) {
			ArrayIterator1 it = GameMain.liveEntities.iterator();
			while (it.hasNext()) {
				sb.append(sb.length() == 0 ? "" : ", ").append(it.next().getClass().getSimpleName());
			}
		}
		if (GameMain.inactiveEntities != null) {
			ArrayIterator1 it = GameMain.inactiveEntities.iterator();
			while (it.hasNext()) {
				sb.append(sb.length() == 0 ? "" : ", ").append(it.next().getClass().getSimpleName());
			}
		}
		return sb.toString();
	}

	/** Prints the screens that are up when they change. */
	void printScreens() {
		String now = screens();
		if (!now.equals(lastScreens)) {
			lastScreens = now;
			Scene scene = activity.game.getScene();
			out.println("[screen] frame " + frame + ": " + (scene == null ? "no scene" : scene.getClass().getSimpleName()) + " | " + now);
		}
	}

	/** Taps as (frame, x, y) and drags as (frame, x, y, x, y, ...) from alphablitz.taps or the file alphablitz.tapsFile. */
	static List<float[]> readTaps() throws IOException {
		List<float[]> taps = new ArrayList<float[]>();
		String prop = System.getProperty("alphablitz.taps", "");
		for (String part : prop.split(";")) {
			if (part.trim().length() != 0) {
				taps.add(numbers(part.trim().split("[:,]")));
			}
		}
		String file = System.getProperty("alphablitz.tapsFile");
		if (file != null) {
			for (String line : Files.readAllLines(Paths.get(file))) {
				String[] fxy = line.trim().split("\\s+");
				if (fxy.length >= 3 && !line.trim().startsWith("#")) {
					taps.add(numbers(fxy));
				}
			}
		}
		return taps;
	}

	/** The numbers in parts. */
	static float[] numbers(String[] parts) {
		float[] n = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			n[i] = Float.parseFloat(parts[i]);
		}
		return n;
	}

	/** The run inside Robolectric's sandbox. */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h960dp-mdpi", instrumentedPackages = {"com.solvelix.alphablitz"})
	public static class Run {
		@Test
		public void run() throws IOException {
			HostLauncher launcher = new HostLauncher(System.out);
			List<float[]> taps = readTaps();
			int frames = Integer.getInteger("alphablitz.frames", 600);
			List<String> dumps = Arrays.asList(System.getProperty("alphablitz.dump", "").split(";"));
			launcher.start();
			while (launcher.frame < frames) {
				for (float[] tap : taps) {
					if ((int) tap[0] != launcher.frame) {
						continue;
					}
					if (tap.length == 3) {
						launcher.tap(tap[1], tap[2]);
					} else {
						List<float[]> points = new ArrayList<float[]>();
						for (int i = 1; i + 1 < tap.length; i += 2) {
							points.add(new float[]{tap[i], tap[i + 1]});
						}
						launcher.drag(points, 2);
					}
				}
				if (dumps.contains(String.valueOf(launcher.frame))) {
					launcher.dumpSprites();
				}
				launcher.step();
			}
			launcher.out.println("[end] frame " + launcher.frame + ": " + screens());
			launcher.out.println("[servers] game server: " + launcher.gameServer.getCommands() + "; analytics: " + launcher.analyticsServer.getEventNames());
			launcher.stop();
			System.setOut(launcher.out);
		}
	}

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
