package com.solvelix.alphablitz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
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
 * main looper frame by frame, feeds taps, and prints the game's log lines and the screens that are
 * up. The game's own classes are instrumented, so their clock (System.nanoTime, currentTimeMillis)
 * is the looper's clock and every frame is 16 ms of game time. Settings (system properties):
 * alphablitz.frames (default 600), alphablitz.taps ("frame:x,y;frame:x,y"), alphablitz.tapsFile
 * (lines "frame x y"). It starts the game server and analytics stand-ins on 127.0.0.1 and points
 * AppConfig's addresses at them, and plays every music track as one of 4 s.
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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		controller = Robolectric.buildActivity(MonkeyGame.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		// System.out now goes to the game's log; the launcher prints to the stream it was given.
		activity.game.onSurfaceCreated(null, null);
		activity.game.onSurfaceChanged(null, WIDTH, HEIGHT);
		return activity;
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

	/** Taps as (frame, x, y) from alphablitz.taps or the file alphablitz.tapsFile. */
	static List<float[]> readTaps() throws IOException {
		List<float[]> taps = new ArrayList<float[]>();
		String prop = System.getProperty("alphablitz.taps", "");
		for (String part : prop.split(";")) {
			if (part.trim().length() != 0) {
				String[] fxy = part.trim().split("[:,]");
				taps.add(new float[]{Float.parseFloat(fxy[0]), Float.parseFloat(fxy[1]), Float.parseFloat(fxy[2])});
			}
		}
		String file = System.getProperty("alphablitz.tapsFile");
		if (file != null) {
			for (String line : Files.readAllLines(Paths.get(file))) {
				String[] fxy = line.trim().split("\\s+");
				if (fxy.length == 3 && !line.trim().startsWith("#")) {
					taps.add(new float[]{Float.parseFloat(fxy[0]), Float.parseFloat(fxy[1]), Float.parseFloat(fxy[2])});
				}
			}
		}
		return taps;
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
			launcher.start();
			while (launcher.frame < frames) {
				for (float[] tap : taps) {
					if ((int) tap[0] == launcher.frame) {
						launcher.tap(tap[1], tap[2]);
					}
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
