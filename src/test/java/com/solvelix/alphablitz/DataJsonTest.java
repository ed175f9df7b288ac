package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/**
 * The JSON rules the data files, saves and server replies rest on, and the HTTP transfer behind
 * every online call.
 */
public class DataJsonTest {
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The loaders (PowerDef, TipManager, GameState2...) treat null as "no file": "" and bad text give null. */
    @Test
    public void parseGivesNullForEmptyMalformedOrNonObjectText() {
        assertNull(new DataMap().parse(""));
        assertNull(new DataMap().parse("{\"a\":1"));
        assertNull(new DataMap().parse("{\"a\":1} x"));
        assertNull(new DataMap().parse("{a:1}"));
        assertNull(new DataMap().parse("[1,2]"));
        assertEquals(0, new DataMap().parse(" {} ").size());
        assertEquals(0, new DataMap().initFromString("not json").size());
    }

    /** A data file's values come back typed, nested objects and arrays included. */
    @Test
    public void parsedValuesReadBackTyped() {
        DataMap map = new DataMap().parse("{\"n\":-12,\"f\":2.5e1,\"s\":\"a\\\"b\\\\c\\u00e9\\n\",\"t\":true,"
                + "\"o\":{\"k\":[1,\"x\",{\"z\":3}]},\"e\":[]}");
        assertEquals(-12, map.getInt("n", 0));
        assertEquals(25.0f, map.getFloat("f", 0), 0);
        assertEquals("a\"b\\c\u00e9\n", map.getString("s", ""));
        assertTrue(map.getBool("t", false));
        JsonArray list = map.getObject("o").getList("k");
        assertEquals(3, list.size());
        assertEquals(1, list.getInt(0, 0));
        assertEquals("x", list.getString(1, ""));
        assertEquals(3, list.getObject(2).getInt("z", 0));
        assertEquals(0, map.getArray("e").size());
    }

    /** Absent keys, JSON null and values of the wrong kind give the caller's default or null. */
    @Test
    public void typedGettersFallBackToTheirDefaults() {
        DataMap map = new DataMap().parse("{\"nul\":null,\"num\":7,\"obj\":{}}");
        assertEquals(5, map.getInt("missing", 5));
        assertEquals(5, map.getInt("nul", 5));
        assertEquals("d", map.getString("nul", "d"));
        assertTrue(map.getBool("missing", true));
        assertNull(map.getObject("num"));
        assertNull(map.getArray("obj"));
        assertNull(map.getList("missing"));
        assertTrue(map.has("nul"));
        assertFalse(map.has("missing"));
    }

    /** What the game writes (saves, server bodies) reads back the same, keys in ascending order. */
    @Test
    public void writtenTextParsesBackToTheSameValues() {
        DataMap map = new DataMap().init();
        map.put("b", 3);
        map.put("a", "q\"uote\\ \n\u0001");
        map.put("c", true);
        map.put("d", 0.5f);
        map.put("b", 4);
        JsonArray list = new JsonArray().initEmpty();
        list.addInt(9);
        list.addString("s");
        map.putList("e", list);
        map.putMap("f", new DataMap().init());
        String text = map.toJsonString();
        assertEquals("{\"a\":\"q\\\"uote\\\\ \\n\\u0001\",\"b\":4,\"c\":true,\"d\":0.5,\"e\":[9,\"s\"],\"f\":{}}", text);
        DataMap back = new DataMap().parse(text);
        assertEquals("q\"uote\\ \n\u0001", back.getString("a", ""));
        assertEquals(4, back.getInt("b", 0));
        assertEquals(6, back.size());
        assertEquals(text, back.toJson());
    }

    /** JsonArray.initFromString reads a server list; empty text is an empty list. */
    @Test
    public void arrayFromTextAndOutOfRangeIndex() {
        assertEquals(0, new JsonArray().initFromString("").size());
        JsonArray list = new JsonArray().initFromString("[{\"id\":1},{\"id\":2}]");
        assertEquals(2, list.getObject(1).getInt("id", 0));
        try {
            list.get(2);
            throw new AssertionError("index 2 of 2 must throw");
        } catch (RuntimeException expected) {
        }
    }

    /** Skeleton files are read into the entity tree: objects by key, arrays in order, numbers as floats. */
    @Test
    public void entityTreeReadsSkeletonText() {
        assertNull(EntityParser.parse("{\"bones\":["));
        JsonObject root = (JsonObject) EntityParser.parse(
                "{\"skins\":{\"front\":{},\"3q\":{}},\"bones\":[{\"name\":\"root\",\"x\":-1.5,\"flip\":true},{\"name\":\"b\",\"parent\":null}]}");
        JsonArray2 bones = (JsonArray2) root.get("bones");
        Entity[] items = bones.children.toArray();
        assertEquals(2, items.length);
        JsonObject bone = (JsonObject) items[0];
        assertEquals("root", bone.get("name").asString());
        assertEquals(-1.5f, bone.getFloat("x", 0), 0);
        assertEquals(7.0f, bone.getFloat("y", 7), 0);
        assertTrue(bone.getBoolean("flip", false));
        assertEquals("none", ((JsonObject) items[1]).getString("parent", "none"));
        JsonKeyIterator keys = ((JsonObject) root.get("skins")).keys().iterator();
        assertEquals("3q", keys.next());
        assertEquals("front", keys.next());
        assertFalse(keys.hasNext());
    }

    /** The HTTP transfer runs on its own thread and reports status and body; failures give -1. */
    @Test
    public void connectionPostsTheBodyAndReadsTheReply() throws Exception {
        String url = startEchoServer();
        HttpConnection c = new HttpConnection();
        c.open("POST", url + "/echo");
        c.setHeader("Content-Type", "text/plain;charset=UTF-8");
        c.sendText("h\u00e9llo", "utf8");
        waitIdle(c);
        assertEquals(200, c.getStatus());
        assertEquals("POST h\u00e9llo", c.getResponseText());

        c = new HttpConnection();
        c.open("GET", url + "/missing");
        c.send();
        waitIdle(c);
        assertEquals(404, c.getStatus());
        assertEquals("none", c.getResponseText());

        c = new HttpConnection();
        c.open("GET", "no scheme");
        c.send();
        waitIdle(c);
        assertEquals(-1, c.getStatus());
    }

    /** HttpRequest stays registered with AsyncEvents until the reply is in, then calls back once. */
    @Test
    public void requestCallsBackOnceThroughTheEventPump() throws Exception {
        String url = startEchoServer();
        AsyncEvents.sources = new TaskList().self();
        final int[] calls = {0};
        final String[] body = {null};
        HttpRequest request = new HttpRequest().openChained("POST", url + "/echo", new HttpResponseHandler() {
            @Override
            public void onResponse(HttpRequest r) {
                calls[0]++;
                body[0] = r.getBody();
            }
        });
        request.sendWithBody("x", "text/plain", "utf8");
        assertEquals(1, AsyncEvents.sources.getSize());
        long end = System.currentTimeMillis() + 10000;
        while (calls[0] == 0 && System.currentTimeMillis() < end) {
            AsyncEvents.pump();
            Thread.sleep(5);
        }
        AsyncEvents.pump();
        assertEquals(1, calls[0]);
        assertEquals("POST x", body[0]);
        assertEquals(200, request.getStatusCode());
        assertEquals(0, AsyncEvents.sources.getSize());
    }

    String startEchoServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            in.transferTo(got);
            boolean echo = exchange.getRequestURI().getPath().equals("/echo");
            byte[] reply = (echo ? exchange.getRequestMethod() + " " + got.toString(StandardCharsets.UTF_8) : "none")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(echo ? 200 : 404, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    static void waitIdle(HttpConnection c) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (c.isBusy() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse(c.isBusy());
    }
}
