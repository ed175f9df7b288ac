/*
 * Passes values into GameState: each method calls one GameState method with its arguments in the
 * same order, then returns 0 whatever happened. The trailing boolean is handed on unchanged, and
 * the bridge itself stores nothing and checks nothing. Which GameState member receives a value is
 * decided by the called method, not by this method's name or its parameter names.
 */
package com.solvelix.alphablitz;

class GameStateBridge {
	public static int reset(int value) {
		// The argument is ignored; GameState.reset always receives false.
		GameState.reset(false);
		return 0;
	}

	/**
	 * Every argument, including snapshot and flags, goes through as given, with no range checks.
	 */
	public static int setSlot(int value, int snapshot, int flags, String label, boolean active) {
		GameState.setSlots(value, snapshot, flags, label, active);
		return 0;
	}

	public static int setPair(String title, String message, boolean active) {
		GameState.storePair(title, message, active);
		return 0;
	}

	public static int setFacebookToken(String token, boolean active) {
		GameState.setFacebookToken(token, active);
		return 0;
	}

	public static int setMessageList(String primary, String[] entries, int snapshot, String seed, boolean active) {
		GameState.setLaunchArgs(primary, entries, snapshot, seed, active);
		return 0;
	}

	/**
	 * The string reaches GameState.setPendingName exactly as given, with no validation here.
	 */
	public static int setTokens(String password, boolean active) {
		GameState.setPendingName(password, active);
		return 0;
	}

	public static int setMessages(String username, boolean active) {
		GameState.setMessages(username, active);
		return 0;
	}

	public static int setFriends(String label, boolean active) {
		GameState.setFriends(label, active);
		return 0;
	}

	public static int setNeighbors(String token, boolean active) {
		GameState.setNeighbors(token, active);
		return 0;
	}

	public static int setPending(String message, boolean active) {
		GameState.setPendingUrl(message, active);
		return 0;
	}

	public static int setLoaded(String data, boolean active) {
		GameState.setDataMap(data, active);
		return 0;
	}

	public static int setDirty(String token, boolean active) {
		GameState.setPendingText(token, active);
		return 0;
	}

	public static int setActive(String location, boolean active) {
		GameState.setNotice(location, active);
		return 0;
	}

}
