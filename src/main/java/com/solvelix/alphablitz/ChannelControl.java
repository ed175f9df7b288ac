package com.solvelix.alphablitz;

/**
 * Sound loading for the resource cache (ResourceManager, CachedResource): a sound by url now, or
 * in the background with a listener.
 */
class ChannelControl {
	/**
	 * Loads the sound at url now; null when it can't be loaded.
	 */
	public static AsyncLoader loadImage(String url) {
		AsyncLoader sound = new AsyncLoader().open(url);
		return sound.source != null ? sound : null;
	}

	/**
	 * Loads the sound at url in the background; the listener gets it through onFailure.
	 */
	public static int loadImageAsync(String url, FailureCallback listener) {
		new AsyncLoader().openWith(url, listener);
		return 0;
	}

	/**
	 * Hands the listener the result for url: a Visitable, which reports itself with the url.
	 */
	public static int loadResultAsync(String url, ResultCallback listener) {
		new Visitable().accept(url, listener);
		return 0;
	}
}
