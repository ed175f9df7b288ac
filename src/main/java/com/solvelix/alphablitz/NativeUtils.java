package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

class NativeUtils
{
	static long startTimeMillis;
	static long startNanos;
	
	public static void resetTimer()
	{
		startTimeMillis = System.currentTimeMillis();
		startNanos = System.nanoTime();
		initEngine();
	}
	
	public static int getElapsedMicros()
	{
		// Measured from resetTimer; the int result wraps once the elapsed time passes 2^31
		// microseconds, which is about 35.8 minutes.
		return (int)((System.nanoTime() - startNanos) / 1000);
	}
	
	public static int getUnixTime()
	{
		return (int)(System.currentTimeMillis() / 1000);
	}
	
	/**
	 * Fills at most seven slots in order: year, month, day, hour, minute, second and millisecond,
	 * stopping at the array length. For example, a length of 3 gives year, month and day, and an
	 * empty array is left untouched.
	 */
	public static void fillUtcDateTime(int[] outDateTime)
	{
		int count = outDateTime.length;
		if(count <= 0)
			return;
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		
		outDateTime[0] = calendar.get(Calendar.YEAR);
		count--;
		if(count <= 0)
			return;
		
		// Calendar months are zero-based, so January becomes 1.
		outDateTime[1] = calendar.get(Calendar.MONTH) +1;
		count--;
		if(count <= 0)
			return;
		
		outDateTime[2] = calendar.get(Calendar.DAY_OF_MONTH);
		count--;
		if(count <= 0)
			return;
		
		outDateTime[3] = calendar.get(Calendar.HOUR_OF_DAY);
		count--;
		if(count <= 0)
			return;
		
		outDateTime[4] = calendar.get(Calendar.MINUTE);
		count--;
		if(count <= 0)
			return;
		
		outDateTime[5] = calendar.get(Calendar.SECOND);
		count--;
		if(count <= 0)
			return;
		
		outDateTime[6] = calendar.get(Calendar.MILLISECOND);
	}
	
	public static String toDataUrl(String filePath)
	{
		int slashIndex = filePath.indexOf(":/", 0) + 1;
		if(slashIndex == 0 || filePath.indexOf("/", 0) != slashIndex)
		{
			if(!filePath.startsWith("./") && !filePath.startsWith("/"))
				filePath = "monkey://data/" + filePath;
		}
		return filePath;
	}
	
	public static boolean fileExists(String filePath)
	{
		String localPath = toDataUrl(filePath);
		File file;
		if(localPath.startsWith("monkey://data/"))
			file = new File(BBAndroidGame.getGame().dataPathToFilePath(localPath));
		else if(localPath.startsWith("monkey://"))
			file = new File(BBAndroidGame.getGame().resolvePath(localPath));
		else
			file = new File(localPath);
		return file.exists();
	}
	
	public static String urlEncode(String s)
	{
		try 
		{
			s = URLEncoder.encode(s, "UTF-8");
			// URLEncoder writes spaces as "+" and a literal "+" as "%2B", so this replace changes
			// only spaces; "a b+c" becomes "a%20b%2Bc". On failure the input is returned
			// unchanged.
			s = s.replace("+", "%20");
		}
		catch(Exception e)
		{
		}
		return s;
	}
	
	public static String urlDecode(String s)
	{
		try
		{
			// A literal "+" is protected first so it survives instead of becoming a space; "a+b"
			// stays "a+b". A malformed escape leaves s unchanged.
			s = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		}
		catch(Exception e)
		{
		}
		return s;
	}
	
	public static int unsignedShiftRight(int value, int dist)
	{
		// Zero-fills from the left, so -1 >>> 28 gives 15; Java uses only the low five bits of
		// dist, so a dist of 32 acts as 0.
		return value >>> dist;
	}
	
	public static int shiftLeft(int value, int dist)
	{
		return value << dist;
	}

	public static String getSoundExtension()
	{
		return ".ogg";
	}
	
	public static String getMusicExtension()
	{
		// Keep this consistent with getSoundExtension()
		return ".ogg";
	}

	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}
	
	public static boolean isKindleFire()
	{
		// The manufacturer and model comparisons are case-sensitive.
		return android.os.Build.MANUFACTURER.equals("Amazon") && (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF") || android.os.Build.MODEL.startsWith("SD"));
	}
	
	public static void goHome()
	{
		// Sends the app to the home screen; finishes the activity if that fails.
		Activity activity = BBAndroidGame.getGame().getActivity();
		if(activity != null)
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			catch (Exception e)
			{
				activity.finish();
			}
		}
	}
	
	public static void openStorePage(String packageName, int version, boolean isKindle, boolean firstTimeInstall)
	{
		Activity activity = BBAndroidGame.getGame().getActivity();
		// Posted to the UI thread because it starts an activity.
		activity.runOnUiThread(new StorePageOpener(isKindle, packageName, activity));
	}

	public static String sha1Hex(String s) 
	{
		String hash = "";
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e)
		{
			return hash;
		}
		byte[] bytes;
		try
		{
			bytes = s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return hash;
		}
		byte[] sha1hash = digest.digest(bytes);
		
		StringBuilder sb = new StringBuilder();
		for(byte b : sha1hash)
		{
			// %02X turns each signed byte into two uppercase hex digits (-1 becomes "FF"), so the
			// result is always 40 characters. Failures return "".
			sb.append(String.format("%02X", b));
		}
		
		hash = sb.toString();
		return hash;
	}
	
	static EncryptedPrefs engine = null;
	
	public static void initEngine()
	{
		try
		{
			Activity activity = BBAndroidGame.getGame().getActivity();
			
			// The seed depends on the package name, so each app build id gets its own passphrase,
			// which is then hashed to hex.
			String seed = "KEY_SEED_PLACEHOLDER" + activity.getPackageName() + "ENGINE";
			seed = sha1Hex(seed);
			
			try 
			{
				// The engine is opened on the prefs file "d"; if setup fails, engine keeps its
				// previous value, which is null if it was never set.
				engine = new EncryptedPrefs(activity, "d", seed, true);
			} 
			catch (EncryptionException e) 
			{
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public static int parseIntPrefix(String value)
	{
		int result = 0;
		if(value != null) {
			// Only the text before the first "." is parsed: "12.7" gives 12 and "-3.9" gives -3.
			// null, "", "." or unparsable text such as "abc" or "99999999999" give 0.
			if (value.contains(".")) {
				value = value.substring(0, value.indexOf("."));
			}
			if (!value.isEmpty()) {
				try {
					result = Integer.parseInt(value);
				} catch (NumberFormatException nfe) {
					result = 0;
				}
			}
		}
		return result;
	}
}
