package com.solvelix.alphablitz;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP transfer over java.net, run on its own thread. isBusy is true from send until the
 * reply is in; then getStatus gives the HTTP status, or -1 when the transfer failed, and
 * getResponseText the reply body.
 */
class HttpConnection implements Runnable {
    HttpURLConnection connection = null;
    byte[] body = null;
    int status = 0;
    String responseText = "";
    volatile boolean busy = false;

    /**
     * Prepares a request; a malformed url leaves no connection, so the send fails with -1.
     */
    public final void open(String method, String url) {
        this.status = 0;
        this.responseText = "";
        try {
            this.connection = (HttpURLConnection) new URL(url).openConnection();
            this.connection.setRequestMethod(method);
        } catch (IOException | ClassCastException e) {
            this.connection = null;
        }
    }

    public final void setHeader(String name, String value) {
        if (this.connection != null) {
            this.connection.setRequestProperty(name, value);
        }
    }

    /**
     * Starts the transfer without a body.
     */
    public final void send() {
        this.start(null);
    }

    /**
     * Starts the transfer with text as the body, in encoding "utf8" or "ascii".
     */
    public final void sendText(String text, String encoding) {
        this.start(text.getBytes(java.nio.charset.Charset.forName(encoding.compareTo("ascii") == 0 ? "US-ASCII" : "UTF-8")));
    }

    final void start(byte[] data) {
        this.body = data;
        this.busy = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            if (this.connection == null) {
                throw new IOException("HttpConnection not open");
            }
            if (this.body != null) {
                this.connection.setDoOutput(true);
                this.connection.setFixedLengthStreamingMode(this.body.length);
                OutputStream out = this.connection.getOutputStream();
                out.write(this.body);
                out.close();
            }
            int code = this.connection.getResponseCode();
            InputStream in = code >= 400 ? this.connection.getErrorStream() : this.connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            this.responseText = new String(bytes.toByteArray(), "UTF-8");
            this.status = code;
        } catch (IOException e) {
            this.responseText = "";
            this.status = -1;
        } finally {
            if (this.connection != null) {
                this.connection.disconnect();
            }
            this.busy = false;
        }
    }

    public final boolean isBusy() {
        return this.busy;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getResponseText() {
        return this.responseText;
    }
}
