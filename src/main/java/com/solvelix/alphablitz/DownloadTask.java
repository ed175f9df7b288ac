/*
 * Runs an HTTP request in the background. work sends postBody if present, reads the whole response
 * into memory and records the response code. On 200 the bytes either go into a DataBuffer when url
 * is empty, or are saved to a file under the cache or internal path, with the other storage tried
 * if the preferred one fails. connection must be prepared before work runs; status, bytesRead,
 * fromCache and buffer are the results read afterwards.
 */
package com.solvelix.alphablitz;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class DownloadTask extends BackgroundTask
{
    /**
     * Filled only when url is empty and the status is 200.
     */
    DataBuffer buffer;
    boolean useExternal;
    HttpURLConnection connection;
    /**
     * Holds the HTTP response code, or -1 when both file saves fail; an IOException leaves it at
     * its earlier value.
     */
    int status;
    /**
     * Grows chunk by chunk while reading, then is overwritten with the full size on success.
     */
    int bytesRead;
    String url;
    /**
     * True when the file landed in external storage, false when it landed in internal storage.
     */
    boolean fromCache;
    String postBody;

    int getStatus()
    {
        return this.status;
    }

    boolean isFromCache()
    {
        return this.fromCache;
    }

    boolean saveToFile(byte[] bytes, boolean useexternal)
    {
        String path = "";
        String state = "";
        if ((useexternal == true))
        {
            state = Environment.getExternalStorageState();
            // External storage is used only when its state is "mounted"; otherwise this returns
            // false without writing.
            if ((state.equals("mounted") == false))
            {
                return false;
            }
            path = BBAndroidGame.a().resolvePath("monkey://cache/" + this.url);
        }
        else
        {
            path = BBAndroidGame.a().resolvePath("monkey://internal/" + this.url);
        }
        // An empty resolved path yields false.
        if ((path.isEmpty() == false))
        {
            File finalfile = null;
            File tmpfile = null;
            FileOutputStream outstream = null;
            File targetfile = new File(path);
            File parentdir = targetfile.getParentFile();
            String basepath = parentdir.getAbsolutePath();
            String filename = targetfile.getName();
            parentdir.mkdirs();
            // Write to a temporary file first and rename it into place.
            tmpfile = new File(basepath, (filename + ".tmp"));
            finalfile = new File(basepath, filename);
            // Stale temporary and final files are removed first, so renameTo has a free target.
            if ((tmpfile.exists() == true))
            {
                tmpfile.delete();
            }
            if ((finalfile.exists() == true))
            {
                finalfile.delete();
            }
            try
            {
                boolean filewritten = false;
                outstream = new FileOutputStream(tmpfile, false);
                outstream.write(bytes);
                outstream.flush();
                outstream.close();
                // Success is decided by the rename alone; a false result falls through to the
                // cleanup below.
                filewritten = tmpfile.renameTo(finalfile);
                if ((filewritten == true))
                {
                    return true;
                }
            }
            catch (Exception e)
            {
                if ((outstream != (null)))
                {
                    try
                    {
                        outstream.close();
                    }
                    catch (IOException ce)
                    {
                    }
                }
            }
            // Reached only after a failed write or rename, so removing both names leaves no
            // partial file behind.
            if ((tmpfile.exists() == true))
            {
                tmpfile.delete();
            }
            if ((finalfile.exists() == true))
            {
                finalfile.delete();
            }
        }
        return false;
    }

    @Override
    void work()
    {
        byte[] chunk = new byte[0];
        byte[] resbytes = new byte[0];
        ByteArrayOutputStream bufstream = null;
        chunk = new byte[4096];
        bufstream = new ByteArrayOutputStream(1024);
        try
        {
            InputStream istr = null;
            int chunksize = 0;
            boolean iswriten = false;
            // The body is encoded as UTF-8 and sent in fixed-length streaming mode with its exact
            // byte count, before the response stream is opened.
            if ((postBody != (null)))
            {
                byte[] data = null;
                data = postBody.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream outstream = connection.getOutputStream();
                outstream.write(data, 0, data.length);
                outstream.close();
            }
            istr = connection.getInputStream();
            do
            {
                chunksize = istr.read(chunk);
                // read returns -1 at end of stream; any non-negative count is appended to the
                // buffer.
                if ((chunksize < 0))
                    break;
                bufstream.write(chunk, 0, chunksize);
                bytesRead += chunksize;
            }
            while (true);
            istr.close();
            // The response code is read after the body has been consumed; only 200 is treated as
            // success, so other codes leave nothing stored.
            this.status = connection.getResponseCode();
            if ((this.status == 200))
            {
                resbytes = bufstream.toByteArray();
                int finsize = resbytes.length;
                if (this.url.isEmpty() == true)
                {
                    // No target path: keep the response in memory.
                    this.buffer = (new DataBuffer()).allocate2(finsize);
                    if ((this.buffer != (null)))
                    {
                        int xx = 0;
                        xx = 0;
                        do
                        {
                            if ((xx >= finsize))
                                break;
                            this.buffer.putByte(xx, resbytes[xx]);
                            xx += 1;
                        }
                        while (true);
                        this.bytesRead = finsize;
                    }
                }
                else
                {
                    // Fall back to the other storage if the preferred one fails.
                    iswriten = this.saveToFile(resbytes, this.useExternal);
                    if (iswriten == true)
                    {
                        this.fromCache = this.useExternal;
                        this.bytesRead = finsize;
                    }
                    else
                    {
                        // Tries the opposite storage from useExternal.
                        iswriten = this.saveToFile(resbytes, (this.useExternal ? false : true));
                        if (iswriten == true)
                        {
                            // Records the storage that actually received the file.
                            this.fromCache = (this.useExternal ? false : true);
                            this.bytesRead = finsize;
                        }
                        else
                        {
                            this.status = -1;
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
        }
        // Also runs after a caught IOException, because the catch block swallows it.
        connection.disconnect();
    }

}
