/*
 * Static hub holding the app, screen and engine plus a cached screen size, a list of display-mode
 * sizes, the current size and the mode. width and height change only in updateSize, and getWidth
 * and getHeight return those cached values rather than asking the engine. updateDisplayModes falls
 * back to the cached size when the engine reports no desktop mode, so it should run after
 * updateSize.
 */
package com.solvelix.alphablitz;

class Assets{
	static GameApp app;
	static GameScreen screen;
	static GameEngine engine;
	static int width;
	static int height;
	static Point2i[] points;
	static Point2i current;
	static int mode;

	public static int getWidth(){
		return width;
	}

	/**
	 * Returns the text the engine reads from the resolved path, not the path itself.
	 */
	public static String resolveAssetPath(String name){
		return engine.readText(PathResolver.resolve(name));
	}

	public static void setMode(int mode){
		Assets.mode = mode;
		engine.setMode(mode);
	}

	/**
	 * Only a real size change updates the cache; when b is true that change also makes the app run
	 * onCreate again.
	 */
	public static void updateSize(boolean b){
		final int w = engine.getWidth();
		final int h = engine.getHeight();
		if(w != width || h != height){
			width = w;
			height = h;

			if (b) {
				app.onCreate();
			}
		}
	}

	public static int getHeight(){
		return height;
	}

	public static void getIdOf(String name){
		engine.getIdOf(name);
	}

	public static void updateDisplayModes(){
		DisplayMode[] modes = engine.getDisplayModes();
		IntMap seen = new IntMap().init();
		PointList list = new PointList().init();
		for (int i = 0; i < StringUtil.lengthOf(modes); i++) {
			// Each distinct width/height pair is kept once.
			int key = modes[i].width << 16 | modes[i].height;
			// For example, 1280x720 gives the key 1280<<16|720 = 83886800, so a second 1280x720
			// mode adds nothing.
			if (!seen.contains(key)) {
				Point2i point = new Point2i().set(modes[i].width, modes[i].height);
				seen.set(key, point);
				list.add(point);
			}
		}
		points = list.toArray();
		DisplayMode desktop = engine.getDesktopMode();
		if (desktop != null) {
			current = new Point2i().set(desktop.width, desktop.height);
		} else {
			current = new Point2i().set(getWidth(), getHeight());
		}
	}

	public static void fail(){
		StringUtil.fail("");
	}

	public static int getUpdateRate(){
		return engine.getUpdateRate();
	}

	/**
	 * The app's version code from its package, 0 when the package cannot be read.
	 */
	public static int getVersion(){
		android.app.Activity activity = BBAndroidGame.getGame().getActivity();
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getLocale(){
		return engine.getLocale();
	}
}
