/*
 * Each call builds a new task, initializes it with the caller's callback and starts it.
 */
package com.solvelix.alphablitz;

class TaskStarter {
	public static void runScript(String name, LaunchWithCallback callback) {
		new ScriptTask().init(name, callback).start();
	}

	public static void loadTexture(String name, int frame, int flags, Launcher callback) {
		new TextureTask().init(name, frame, flags, callback).start();
	}
}
