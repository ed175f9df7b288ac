package com.solvelix.alphablitz;

/**
 * A social login provider registered with Account.addItem (FacebookSession is the one). Account
 * reads its ids for requests, saves and loads its data under its network key, and asks it for the
 * friends that have no profile yet.
 */
interface LoginListener
{
	/**
	 * The e-mail address, sent as "&lt;key&gt;e=".
	 */
	public String getEmail();
	/**
	 * The data to store under the network key, or null when there is nothing to store.
	 */
	public DataMap save();
	/**
	 * Restores the data that save returned; null when nothing was stored.
	 */
	public int load(DataMap bundle);
	/**
	 * True when a login can be made, which asks Account for the saved state.
	 */
	public boolean isConnected();
	/**
	 * True when the provider no longer holds up an upload.
	 */
	public boolean isReady();
	/**
	 * True while a friend fetch runs.
	 */
	public boolean isAdRequested();
	/**
	 * True when a finished friend fetch waits to be collected.
	 */
	public boolean isCompleted();
	/**
	 * The short key of the network, such as "fb".
	 */
	public String getNetworkKey();
	/**
	 * The user's id on the network, sent as "&lt;key&gt;i=".
	 */
	public String getUserId();
	/**
	 * The full name, saved as "&lt;key&gt;n".
	 */
	public String getName();
	/**
	 * The first name.
	 */
	public String getFirstName();
	/**
	 * Runs once a tick.
	 */
	public int update();
	/**
	 * The ids of the fetched friends that have no profile yet, or null when there are none.
	 */
	public JsonArray collectNewFriends();
	/**
	 * True when profile belongs to the user with this network id.
	 */
	public boolean matchesProfile(UserAccount profile, String id);
	/**
	 * True when the provider lets Account's tasks count as verified.
	 */
	public boolean isAvailable();
}
