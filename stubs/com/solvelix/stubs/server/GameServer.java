// Stand-in for the game's own server (the one ServerRequests posts to: base address + command +
// query), which can't be had here. It answers the commands the game sends -- svst (save the state),
// ldst (load it back), upcl (upload profile, slots and item changes; the reply brings the player's
// items), adfr (friends by Facebook id), gtpl (one player's record) -- and the purchase check (path
// "prch" unless told otherwise), from what it has been sent. It runs one weekly tournament at a
// time, ranked by the scores the players upload, and answers each upcl with it ("tn"). Under
// "graph/" it stands in for the Graph pictures that the game loads: a plain placeholder picture for
// the player whom the Facebook stand-in has signed in, "not found" for anyone else. It listens on
// 127.0.0.1 only; start(0) picks a free port.
package com.solvelix.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.facebook.FacebookSdk;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The game server: players, their saved states and the purchases it has checked. */
public final class GameServer
{
	/** What the server holds for one player. */
	static final class Player
	{
		String facebookId = "";
		String name = "";
		String state = "";
		int verifiedPurchases = 0;
		/** The player's items, as the queues of changes that the game uploads leave them. */
		final int[] items = new int[ITEM_TYPES.length];
		/** The queues applied and not yet retired by the game ("sp" of each): one sent again counts once. */
		final Set<Integer> appliedQueues = new HashSet<Integer>();
		/** The ended tournaments already sent to this player as ended. */
		final Set<String> seenEnded = new HashSet<String>();
	}

	/** A weekly tournament: id, start and end (Unix seconds), open or ended, best score per player. */
	static final class Tournament
	{
		String id = "";
		long start = 0;
		long end = 0;
		boolean active = true;
		final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	}

	/**
	 * The server's item catalogue: how a change to each item index counts. 0 adds the amount
	 * (coins and other counts), 1 sets the value, 2 sets it only when higher.
	 */
	static final int[] ITEM_TYPES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		2, 2, 2, 2, 2, 2, 2, 0, 2, 2, 2, 2, 2, 1, 2, 2};

	/** One week, in seconds. */
	static final long WEEK = 7 * 24 * 3600;

	final HttpServer http;
	final String purchasePath;
	/** The tournament that runs now. */
	Tournament tournament;
	/** The tournament that ended last, or null. */
	Tournament ended = null;
	int nextTournament = 0;
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** The player who redeemed each token. */
	final Map<String, String> redeemedTokens = new HashMap<String, String>();
	final List<String> commands = new ArrayList<String>();
	int nextPlayer = 0;

	GameServer(HttpServer http, String purchasePath)
	{
		this.http = http;
		this.purchasePath = purchasePath;
		this.tournament = newTournament(System.currentTimeMillis() / 1000);
	}

	/** A new tournament that starts at start and lasts a week. */
	Tournament newTournament(long start)
	{
		nextTournament++;
		Tournament t = new Tournament();
		t.id = "t" + nextTournament;
		t.start = start;
		t.end = start + WEEK;
		return t;
	}

	/**
	 * Ends the running tournament now and starts the next one: the test's stand-in for the week
	 * running out.
	 */
	public synchronized void endTournament()
	{
		long now = System.currentTimeMillis() / 1000;
		tournament.end = now;
		tournament.active = false;
		ended = tournament;
		tournament = newTournament(now);
	}

	/**
	 * Records a score for player in the running tournament, as a round the player played
	 * elsewhere; only a test calls it.
	 */
	public synchronized void scoreForTest(String player, int score)
	{
		record(tournament, player, score);
	}

	/** Keeps the player's best score in t. */
	static void record(Tournament t, String player, int score)
	{
		Integer best = t.scores.get(player);
		if (score > 0 && (best == null || score > best))
		{
			t.scores.put(player, score);
		}
	}

	/** Starts the server on 127.0.0.1 at port (0: a free one), checking purchases at "prch". */
	public static GameServer start(int port) throws IOException
	{
		return start(port, "prch");
	}

	/** Starts the server on 127.0.0.1 at port (0: a free one), checking purchases at purchasePath. */
	public static GameServer start(int port, String purchasePath) throws IOException
	{
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final GameServer server = new GameServer(http, purchasePath);
		http.createContext("/", exchange -> server.handle(exchange));
		http.start();
		return server;
	}

	/** The base address the game puts in front of its commands, ending in "/". */
	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The base address of the Graph pictures ("id/picture" below it), ending in "/". */
	public String getGraphUrl()
	{
		return getBaseUrl() + "graph/";
	}

	/** Stops the server. */
	public void stop()
	{
		http.stop(0);
	}

	/** The commands received so far, in order. */
	public synchronized List<String> getCommands()
	{
		return new ArrayList<String>(commands);
	}

	/** The state text saved (svst) for the player, or null when there is none. */
	public synchronized String getSavedState(String player)
	{
		Player p = players.get(player);
		return p == null ? null : p.state;
	}

	void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getRawPath();
		if (path.startsWith("/graph/"))
		{
			picture(exchange, path.substring(7));
			return;
		}
		String command = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body = readBody(exchange.getRequestBody());
		int status = 200;
		String reply;
		synchronized (this)
		{
			commands.add(command);
			try
			{
				reply = answer(command, query, body);
			}
			catch (JSONException e)
			{
				reply = "error";
			}
			if (reply == null)
			{
				status = 404;
				reply = "error";
			}
		}
		send(exchange, status, reply.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Answers a Graph picture request ("id/picture"): a plain 50x50 placeholder picture (a solid blue PNG) for
	 * the player whom the Facebook stand-in has signed in, "not found" (404) for anyone else.
	 */
	void picture(HttpExchange exchange, String path) throws IOException
	{
		synchronized (this)
		{
			commands.add("picture");
		}
		String id = path.endsWith("/picture") ? path.substring(0, path.length() - 8) : "";
		if (!FacebookSdk.isSignedIn(id))
		{
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[50 * 50];
		Arrays.fill(pixels, 0x4a6fa5);
		image.setRGB(0, 0, 50, 50, pixels, 0, 50);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, png.toByteArray());
	}

	/** Sends the status and the bytes as the reply, and ends the exchange. */
	static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException
	{
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length != 0)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}

	/** The reply to one command; null for a command the server does not know. */
	String answer(String command, Map<String, String> query, String body) throws JSONException
	{
		String user = query.getOrDefault("us", "");
		if (command.equals("svst"))
		{
			// The state is kept as sent (encoded text) and handed back by ldst.
			if (user.isEmpty())
			{
				return "error";
			}
			player(user).state = body;
			return "ok";
		}
		if (command.equals("ldst"))
		{
			Player p = players.get(user);
			return p == null ? "" : p.state;
		}
		if (command.equals("upcl"))
		{
			// A player without a name gets one; the reply names it as the player's own record.
			if (user.isEmpty())
			{
				nextPlayer++;
				user = "u" + nextPlayer;
			}
			Player p = player(user);
			if (query.containsKey("fbi"))
			{
				p.facebookId = query.get("fbi");
			}
			if (!body.equals("x") && !body.isEmpty())
			{
				JSONObject upload = new JSONObject(body);
				applyChanges(p, upload.optJSONObject("pl"));
				if (upload.has("fbn"))
				{
					p.name = upload.getString("fbn");
				}
				// The first slot's current tournament carries the player's score in it.
				JSONArray slots = upload.optJSONArray("tn");
				JSONObject current = slots == null || slots.length() == 0 ? null : slots.getJSONObject(0).optJSONObject("c");
				if (current != null && current.optString("id").equals(tournament.id))
				{
					record(tournament, user, current.optInt("sc"));
				}
			}
			JSONObject me = new JSONObject();
			me.put("us", user);
			me.put("me", true);
			me.put("it", new JSONArray(p.items));
			JSONObject reply = new JSONObject();
			reply.put("tm", System.currentTimeMillis() / 1000);
			reply.put("pl", new JSONArray().put(me));
			// The slot: "c" the tournament the player sees now (the one that ended, until the next
			// one has been sent once), "n" the one that runs next.
			JSONObject slot = new JSONObject();
			if (ended != null && !p.seenEnded.contains(ended.id))
			{
				p.seenEnded.add(ended.id);
				slot.put("c", tournamentBlock(ended, user));
				slot.put("n", tournamentBlock(tournament, user));
			}
			else
			{
				slot.put("c", tournamentBlock(tournament, user));
			}
			reply.put("tn", new JSONArray().put(slot));
			return reply.toString();
		}
		if (command.equals("adfr"))
		{
			// Other players whose Facebook id is among the ids sent.
			JSONObject sent = new JSONObject(body);
			JSONArray ids = sent.optJSONArray("fb");
			JSONArray reply = new JSONArray();
			if (ids != null)
			{
				for (int i = 0; i < ids.length(); i++)
				{
					String id = ids.optString(i);
					for (Map.Entry<String, Player> e : players.entrySet())
					{
						if (!e.getKey().equals(user) && !id.isEmpty() && e.getValue().facebookId.equals(id))
						{
							reply.put(record(e.getKey(), e.getValue()));
						}
					}
				}
			}
			return reply.toString();
		}
		if (command.equals("gtpl"))
		{
			String wanted = query.getOrDefault("pl", "");
			Player p = players.get(wanted);
			return p == null ? "error" : record(wanted, p).toString();
		}
		if (command.equals(purchasePath))
		{
			return checkPurchase(query, body, user);
		}
		return null;
	}

	/**
	 * Error code 104 means the purchase is paid. The key is "GP|len:signature|len:purchase data";
	 * the purchase data must name the token that was sent and a purchaseState of 0 where it has
	 * one. Anything else is answered as not paid (101), a token another player redeemed as 105.
	 * The first check of a token redeems it ("uc" 0: credit it); a later check for the same player
	 * (the store restores a kept purchase at each start) is paid with "uc" 1: already credited.
	 */
	String checkPurchase(Map<String, String> query, String key, String user) throws JSONException
	{
		String token = query.getOrDefault("id", "");
		JSONObject reply = new JSONObject();
		reply.put("OK", 1);
		JSONObject data = purchaseData(key);
		boolean paid = data != null && !token.isEmpty() && token.equals(data.optString("purchaseToken")) && data.optInt("purchaseState", 0) == 0;
		if (!paid)
		{
			reply.put("e", 101);
			reply.put("m", "not paid");
		}
		else if (redeemedTokens.containsKey(token) && !redeemedTokens.get(token).equals(user))
		{
			reply.put("e", 105);
			reply.put("m", "already redeemed");
		}
		else
		{
			boolean first = redeemedTokens.put(token, user) == null;
			int count = 0;
			if (!user.isEmpty())
			{
				Player p = player(user);
				p.verifiedPurchases += first ? 1 : 0;
				count = p.verifiedPurchases;
			}
			reply.put("e", 104);
			reply.put("m", "paid");
			reply.put("pc", count);
			reply.put("uc", first ? 0 : 1);
		}
		return reply.toString();
	}

	/**
	 * Applies the player's uploaded changes: "ac" names the queues the game has retired, which
	 * are forgotten; each queue in "co" ("sp" its key, "de" pairs of item index and amount) is
	 * applied once, by the item's type.
	 */
	static void applyChanges(Player p, JSONObject upload) throws JSONException
	{
		JSONArray retired = upload == null ? null : upload.optJSONArray("ac");
		for (int i = 0; retired != null && i < retired.length(); i++)
		{
			p.appliedQueues.remove(retired.getInt(i));
		}
		JSONArray queues = upload == null ? null : upload.optJSONArray("co");
		for (int i = 0; queues != null && i < queues.length(); i++)
		{
			JSONObject queue = queues.getJSONObject(i);
			JSONArray pairs = queue.optJSONArray("de");
			if (!p.appliedQueues.add(queue.optInt("sp")) || pairs == null)
			{
				continue;
			}
			for (int j = 0; j + 1 < pairs.length(); j += 2)
			{
				int item = pairs.getInt(j);
				int value = pairs.getInt(j + 1);
				if (item >= 0 && item < ITEM_TYPES.length)
				{
					int type = ITEM_TYPES[item];
					p.items[item] = type == 0 ? p.items[item] + value : type == 1 ? value : Math.max(p.items[item], value);
				}
			}
		}
	}

	/** The purchase data JSON inside a purchase key, or null when the key does not hold one. */
	static JSONObject purchaseData(String key)
	{
		if (!key.startsWith("GP|"))
		{
			return null;
		}
		int at = 3;
		String[] parts = new String[2];
		for (int i = 0; i < 2; i++)
		{
			int colon = key.indexOf(':', at);
			if (colon < 0)
			{
				return null;
			}
			int length;
			try
			{
				length = Integer.parseInt(key.substring(at, colon));
			}
			catch (NumberFormatException e)
			{
				return null;
			}
			if (colon + 1 + length > key.length())
			{
				return null;
			}
			parts[i] = key.substring(colon + 1, colon + 1 + length);
			at = colon + 1 + length + 1;
		}
		try
		{
			return new JSONObject(parts[1]);
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	Player player(String user)
	{
		Player p = players.get(user);
		if (p == null)
		{
			p = new Player();
			players.put(user, p);
		}
		return p;
	}

	/**
	 * A tournament as the game reads it: "tn" its settings, tiers (1st, top 5, top 10) and players
	 * best first, "tu" this player's score and rank (0 when not ranked).
	 */
	JSONObject tournamentBlock(Tournament t, String user) throws JSONException
	{
		List<Map.Entry<String, Integer>> ranking = new ArrayList<Map.Entry<String, Integer>>(t.scores.entrySet());
		ranking.sort((a, b) -> b.getValue() - a.getValue());
		JSONArray users = new JSONArray();
		int rank = 0;
		for (int i = 0; i < ranking.size(); i++)
		{
			String id = ranking.get(i).getKey();
			Player p = players.get(id);
			JSONObject u = new JSONObject();
			u.put("us", id);
			u.put("fb", p == null ? "" : p.facebookId);
			u.put("nm", p == null ? "" : p.name);
			u.put("sc", ranking.get(i).getValue());
			users.put(u);
			if (id.equals(user))
			{
				rank = i + 1;
			}
		}
		JSONArray tiers = new JSONArray();
		for (int top : new int[]{1, 5, 10})
		{
			tiers.put(new JSONObject().put("tp", top).put("pz", new JSONArray()));
		}
		JSONObject settings = new JSONObject();
		settings.put("id", t.id);
		settings.put("st", t.start);
		settings.put("et", t.end);
		settings.put("ac", t.active);
		settings.put("uc", ranking.size());
		settings.put("tc", tiers.length());
		settings.put("tp", tiers);
		settings.put("us", users);
		JSONObject mine = new JSONObject();
		mine.put("sc", t.scores.containsKey(user) ? t.scores.get(user) : 0);
		mine.put("rk", rank);
		return new JSONObject().put("tn", settings).put("tu", mine);
	}

	static JSONObject record(String user, Player p) throws JSONException
	{
		JSONObject r = new JSONObject();
		r.put("us", user);
		r.put("fb", p.facebookId);
		r.put("nm", p.name);
		return r;
	}

	static Map<String, String> parseQuery(String raw)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return query;
	}

	static String readBody(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
