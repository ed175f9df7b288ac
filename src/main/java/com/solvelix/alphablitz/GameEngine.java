/*
 * Abstract engine base that the last constructed instance registers as a static singleton. It owns
 * the scene and forwards lifecycle and input calls to it while holding the scene's monitor. start,
 * pause and resume are gated by the started and paused flags. It also reads files or http(s) URLs
 * into bytes and decodes text by byte-order mark. Runtime errors raised by the scene go to
 * handleError, which exits on an empty message and otherwise rethrows.
 */
package com.solvelix.alphablitz;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract class GameEngine {
  /**
   * Overwritten by each constructor call, so getInstance returns the most recent engine.
   */
  protected static GameEngine instance;
  protected Scene scene;
  protected boolean keyboardShown;
  protected int mode;
  protected boolean started;
  protected boolean paused;
  protected boolean debug;
  protected long startTime;

    public GameEngine(){
      instance = this;
      // The two literals differ, so debug starts false and handleError prints nothing unless debug
      // is changed.
      debug = "debug".equals( "release" );
      startTime = System.currentTimeMillis();
    }
    public static GameEngine getInstance() {
        return instance;
    }
    public void setScene( Scene scene ) {
        this.scene = scene;
    }
    public Scene getScene() {
        return scene;
    }
    public void setKeyboardShown( boolean keyboardShown ) {
        this.keyboardShown = keyboardShown;
    }
    public void setMode( int mode ) {
        this.mode = mode;
    }
    /**
     * The update rate that setMode stored.
     */
    int getUpdateRate() {
        return mode;
    }
    /**
     * Milliseconds since construction; the int cast wraps after about 24.8 days.
     */
    public int getElapsedMillis() {
        return ( int )( System.currentTimeMillis() - startTime );
    }
    /**
     * This default returns -1, like the other placeholder lookups down to resolvePath; each can be
     * overridden.
     */
    public int getIdOf( String name ) {
        return -1;
    }
    public String getLocale() {
        return "";
    }
    /**
     * Returns an empty string when the bytes could not be read.
     */
    public String readText( String path ) {
      String text;
        byte[] data = readBytes( path );
      if(data!=null){
        text=decodeText( data );
      }else{
        text="";
      }
        return text;
    }
    public boolean hitTest( int image, float[] x, float[] y, float[] mask, boolean[] alpha ) {
        return false;
    }
    int getWidth() {
        return 0;
    }
    int getHeight() {
        return 0;
    }
    DisplayMode[] getDisplayModes() {
        return new DisplayMode[0];
    }
    DisplayMode getDesktopMode() {
        return null;
    }
    /**
     * With this default, a local path becomes FileInputStream(""), which throws, so openStream
     * returns null unless this is overridden.
     */
    String resolvePath( String path ) {
        return "";
    }
    public InputStream openStream( String path ) {
      InputStream stream=null;
        try {
            // Anything without an http: or https: prefix is treated as local, and the prefix test
            // is case-sensitive.
            boolean internal = !path.startsWith( "http:" ) && !path.startsWith( "https:" );
          if(internal){
            String temp=resolvePath(path);
            stream=new FileInputStream( temp );
          }else{
            URL url = new URL( path );
            URLConnection conn = url.openConnection();
            stream = new BufferedInputStream( conn.getInputStream() );
          }
        } catch( IOException e ) {
          // Missing files, malformed URLs and connection failures all come back as null.
          stream=null;
        }
        return  stream;
        
    }
    /**
     * Copies the stream in 4096-byte chunks. The stream is closed in finally even if read throws,
     * and null means nothing could be read.
     */
    byte[] readBytes( String path ) {
      byte[] ret=null;
        try {
          InputStream stream = openStream( path );
          if(stream!=null){
            ByteArrayOutputStream ostream = new ByteArrayOutputStream( 1024 );
            byte[] buf = new byte[ 4096 ];
           try {
           while( true ) {
              int size = stream.read( buf );
              if( size < 0 )break;
              ostream.write( buf, 0, size );
            }
           } finally {
            stream.close();
           }
            ret = ostream.toByteArray();
            return ret;
          }
        } catch( IOException e ) {
           return ret;
          
        }
        return ret;
    }
    public void exit() {
        System.exit( 0 );
    }
    /**
     * An empty message is a request to exit. A null or non-empty message rethrows the same
     * exception, so the caller's loop sees it.
     */
    public void handleError( RuntimeException e ) {
      String msg = e.getMessage();
      boolean stop = (msg!=null && msg.equals( "" ) );
      if( stop ){
        exit();
      }else{
        if( debug ) {
            StringUtil.print( "Monkey Runtime Error : " + ( msg==null ? e.toString() : msg ) );
            StringUtil.print( StringUtil.getLog() );
        }
        throw e;
      }      
    }
    void startScene() {
        if( !started ) {
            try {
                // Set before start() so that a throwing start is never retried.
                started = true;
                // Each scene call holds the scene's monitor, so calls from different threads never
                // overlap.
                synchronized( scene ) {
                    scene.start();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void pauseScene() {
        // Pausing twice, or before start, does nothing; resumeScene mirrors this.
        if( started && !paused ) {
            try {
                paused = true;
                synchronized( scene ) {
                    scene.pause();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void resumeScene() {
        if( started && paused ) {
            try {
                paused = false;
                synchronized( scene ) {
                    scene.resume();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void updateScene() {
        if( started && !paused ) {
            try {
                synchronized( scene ) {
                    scene.update();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    /**
     * Rendering continues while paused; only updateScene stops.
     */
    void renderScene() {
        if( started ) {
            try {
                synchronized( scene ) {
                    scene.render();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void sendEvent( int phase, int id ) {
        if( started ) {
            try {
                synchronized( scene ) {
                    scene.sendEvent( phase, id );
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void sendPointerEvent( int phase, int id, float x, float y ) {
        if( started ) {
            try {
                synchronized( scene ) {
                    scene.sendPointerEvent( phase, id, x, y );
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void sendTouchEvent( int phase, int id, float x, float y, float z ) {
        if( started ) {
            try {
                synchronized( scene ) {
                    scene.sendTouchEvent( phase, id, x, y, z );
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    void disposeScene() {
        if( started ) {
            try {
                synchronized( scene ) {
                    scene.dispose();
                }
            } catch( RuntimeException e ) {
                handleError( e );
            }
        }
    }
    /**
     * Maps each byte to the char of the same value 0..255, so this never fails.
     */
    private String decodeLatin1( byte[] data ) {
      int len=data.length;
        char[] cs = new char[ len ];
      for(int i = 0; i < len; ++i){
        cs[ i ] = ( char )( data[ i ] & 0xff );
      }
        String s = new String( cs );
        return s;
        
    }
    // Decodes UTF-16 (by BOM) or UTF-8; falls back to Latin-1 on malformed UTF-8.
    private String decodeText( byte[] data ) {
      int err=0;
      // Starts at 2 to skip a two-byte UTF-16 byte-order mark.
      int pos=2;
      int len=data.length;
      int ch; 
      StringBuilder sb = new StringBuilder();
      int c0,c1,c2;
       c0 = len > 0 ? data[ 0 ] & 0xff : -1;
       c1 = len > 1 ? data[ 1 ] & 0xff : -1;
      if( c0 == 0xfe && c1 == 0xff ){
        // The bound pos < len - 1 drops a trailing odd byte.
        while( pos < len - 1 ){
          int b0 = data[ pos++ ] & 0xff;
          int b1 = data[ pos++ ] & 0xff;
          // FE FF (big-endian): bytes 00 41 give 'A'. The UTF-16 branches never set err.
          ch = ( b0 << 8 ) | b1;
          sb.append( ( char )ch );
        }
      }else{
        if( c0 == 0xff && c1 == 0xfe ){
          while( pos < len - 1 ){
            int b0 = data[ pos++ ] & 0xff;
            int b1 = data[ pos++ ] & 0xff;
            // FF FE (little-endian): the same pair arrives as 41 00.
            ch = ( b1 << 8 ) | b0;
            sb.append( ( char )ch );
          }
        }else{
          c2 = len > 2 ? data[ 2 ] & 0xff : -1;
          if( c0 == 0xef && c1 == 0xbb && c2 == 0xbf ){
            // A UTF-8 byte-order mark EF BB BF is skipped; otherwise decoding starts at byte 0.
            pos = 3;
          }else{
            pos = 0;
          }
          while( pos < len ){
            ch = data[ pos++ ] & 0xff;
            if( ch < 0x80 ){
              sb.append( ( char )ch );
            }else{
              if( ( ch & 0xe0 ) == 0xc0 ){
                if( pos >= len || ( data[ pos ] & 0xc0 ) != 0x80 ){
                  err = 1;
                  break;
                }
                ch = ( ( ch & 0x1f ) << 6 ) | ( data[ pos++ ] & 0x3f );
                sb.append( ( char )ch );
              } else if( ( ch & 0xf0 ) == 0xe0 ){
                if( pos + 1 >= len || ( data[ pos ] & 0xc0 ) != 0x80 || ( data[ pos + 1 ] & 0xc0 ) != 0x80 ){
                  err = 1;
                  break;
                }
                ch = ( ( ch & 0xf ) << 12 ) | ( ( data[ pos++ ] & 0x3f ) << 6 );
                ch |= data[ pos++ ] & 0x3f;
                sb.append( ( char )ch );
              }else{
                // On any malformed byte, the whole input, including any mark, is re-decoded as
                // Latin-1.
                err = 1;
                break;
              }
            }
          }
        }
      }
      String s;
      if( err != 0 ){
        s = decodeLatin1( data );
      }else{
        s = sb.toString();
      }
      return s;  
    } 
}
