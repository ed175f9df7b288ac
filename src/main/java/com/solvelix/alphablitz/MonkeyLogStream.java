/*
 * Collects written bytes and sends each finished line to the Android info log without its newline.
 */
package com.solvelix.alphablitz;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

class MonkeyLogStream extends OutputStream{
	ByteArrayOutputStream line=new ByteArrayOutputStream();
	
	@Override
	public void write( int c ){
		if( c=='\n' ){
			// Bytes are decoded with the platform default charset; an unterminated last line stays
			// buffered.
			String msg=new String( line.toByteArray() );
			line=new ByteArrayOutputStream();
			Log.i( "[Monkey]",msg );
		}else{
			line.write( c );
		}
	}
}
