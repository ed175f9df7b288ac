// Stand-in for the analytics service the game reports to (RemoteAnalyticsProvider), which can't be
// had here: the event collector (POST <collector>/<gameId>/, one JSON event per request) and the
// decision service (POST <decisions>/<gameId>, a JSON body with "decisionPoint" and "parameters").
// It keeps every event it is sent and answers a decision with the parameters last sent for that
// decision point, or with the parameters a test preset for it. It listens on 127.0.0.1 only;
// start(0) picks a free port.
package com.solvelix.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The analytics collector and decision service. */
public final class AnalyticsServer
{
	final HttpServer http;
	final List<JSONObject> events = new ArrayList<JSONObject>();
	final Map<String, JSONObject> decisions = new HashMap<String, JSONObject>();
	final Map<String, JSONObject> presets = new HashMap<String, JSONObject>();

	AnalyticsServer(HttpServer http)
	{
		this.http = http;
	}

	/** Starts the server on 127.0.0.1 at port (0: a free one). */
	public static AnalyticsServer start(int port) throws IOException
	{
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final AnalyticsServer server = new AnalyticsServer(http);
		http.createContext("/", exchange -> server.handle(exchange));
		http.start();
		return server;
	}

	/** The collector's address (the game adds "/<gameId>/"). */
	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The decision service's address (the game adds "/<gameId>"). */
	public String getDecisionUrl()
	{
		return getBaseUrl() + "/decide";
	}

	/** Stops the server. */
	public void stop()
	{
		http.stop(0);
	}

	/** The names of the events collected so far, in order. */
	public synchronized List<String> getEventNames()
	{
		List<String> names = new ArrayList<String>();
		for (JSONObject e : events)
		{
			names.add(e.optString("eventName"));
		}
		return names;
	}

	/** The events of that name collected so far, in order. */
	public synchronized List<JSONObject> getEvents(String name)
	{
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject e : events)
		{
			if (e.optString("eventName").equals(name))
			{
				found.add(e);
			}
		}
		return found;
	}

	/** Test only: the decision point answers with these parameters from now on, whatever the game sends. */
	public synchronized void decideForTest(String point, JSONObject parameters)
	{
		presets.put(point, parameters);
	}

	void handle(HttpExchange exchange) throws IOException
	{
		String body = GameServer.readBody(exchange.getRequestBody());
		int status = 200;
		String reply = "";
		synchronized (this)
		{
			try
			{
				JSONObject sent = new JSONObject(body);
				if (sent.has("decisionPoint"))
				{
					// The parameters preset for this decision point, else the last sent for it, are the answer.
					String point = sent.getString("decisionPoint");
					JSONObject parameters = sent.optJSONObject("parameters");
					if (parameters != null)
					{
						decisions.put(point, parameters);
					}
					JSONObject answer = new JSONObject();
					answer.put("parameters", presets.containsKey(point) ? presets.get(point) : decisions.containsKey(point) ? decisions.get(point) : new JSONObject());
					reply = answer.toString();
				}
				else
				{
					events.add(sent);
				}
			}
			catch (JSONException e)
			{
				status = 400;
				reply = "error";
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length != 0)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}
}
