// Stand-in for the UserVoice feedback SDK's com.uservoice.uservoicesdk.Config; the SDK can't be had
// here.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

/** The UserVoice site, keys, user and custom fields. */
public class Config
{
	final String site;
	final String key;
	final String secret;
	String userId = null;
	String userName = null;
	String userEmail = null;
	Map<String, String> customFields = new HashMap<String, String>();

	/** Makes a config for the site without keys. */
	public Config(String site)
	{
		this(site, null, null);
	}

	/** Makes a config for the site with the key and secret. */
	public Config(String site, String key, String secret)
	{
		this.site = site;
		this.key = key;
		this.secret = secret;
	}

	/** Sets the user the feedback comes from. */
	public void identifyUser(String id, String name, String email)
	{
		this.userId = id;
		this.userName = name;
		this.userEmail = email;
	}

	/** Sets the custom fields sent with the feedback. */
	public void setCustomFields(Map<String, String> fields)
	{
		customFields = new HashMap<String, String>(fields);
	}
}
