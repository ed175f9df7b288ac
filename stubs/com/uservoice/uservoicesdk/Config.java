// Stand-in for the UserVoice feedback SDK's com.uservoice.uservoicesdk.Config; the SDK can't be had
// here.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

/** The UserVoice settings; only the custom fields are kept. */
public class Config
{
	Map<String, String> customFields = new HashMap<String, String>();

	/** Makes a config for the site without keys. */
	public Config(String site)
	{
		this(site, null, null);
	}

	/** Makes a config for the site with the key and secret. */
	public Config(String site, String key, String secret)
	{
	}

	/** Sets the user the feedback comes from (not kept). */
	public void identifyUser(String id, String name, String email)
	{
	}

	/** Sets the custom fields sent with the feedback. */
	public void setCustomFields(Map<String, String> fields)
	{
		customFields = new HashMap<String, String>(fields);
	}
}
