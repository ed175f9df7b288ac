/*
 * Extends BinaryBuffer with an allocation that fails loudly, asynchronous loading, and reads that
 * clip their length to both the buffer size and the destination array. readString turns a byte
 * range into text as UTF-8 (one- to three-byte sequences) or ASCII; malformed UTF-8 falls back to
 * the raw byte values.
 */
package com.solvelix.alphablitz;

class DataBuffer extends BinaryBuffer
{
    /**
     * Reports failure through StringUtil.fail instead of returning a flag, and returns this for
     * chaining.
     */
    public final DataBuffer allocate2( int size )
    {
        if( !allocate( size ) )
        {
            StringUtil.fail( "Allocate DataBuffer failed" );
        }
        return this;
    }
    public final DataBuffer toBuffer()
    {
        return this;
    }
    /**
     * Size in bytes, the same as getSize.
     */
    public final int length()
    {
        return getSize();
    }
    /**
     * Size in bytes, the same as getSize.
     */
    public final int size()
    {
        return getSize();
    }
    /**
     * Writes value as 4 bytes in the buffer's byte order at byte offset.
     */
    public final void setInt( int offset, int value )
    {
        buffer.putInt( offset, value );
    }
    /**
     * Starts with an empty buffer that AsyncFetchTask fills from path; the data is only usable
     * once callback runs.
     */
    public static void loadData( String path, CompletionCallback callback )
    {
        DataBuffer buffer = new DataBuffer().toBuffer();
        new AsyncFetchTask().init( buffer, path, callback ).start();
    }
    /**
     * Copies one byte per int via getByte. Example: size 10, offset 8, length 5 gives length 2. A
     * zero or negative clipped length copies nothing.
     */
    public final void readInts( int offset, int[] data, int start, int length )
    {
        int remaining;
        if( offset + length > getSize() )
        {
            length = getSize() - offset;
        }
        // Second clip keeps writes inside data after start.
        if( start + length > StringUtil.lengthOf( data ) )
        {
            length = StringUtil.lengthOf( data ) - start;
        }
        for( int i = 0; i < length; i++ )
        {
            // readString masks each value with 0xff, so decoding there does not depend on the sign
            // of what getByte returns.
            remaining = getByte( offset + i );
            data[start + i] = remaining;
        }
    }
    /**
     * The array has exactly as many ints as bytes remain after clipping, so readInts never
     * shortens it further.
     */
    public final int[] readIntArray( int offset, int length )
    {
      int[] result;
        if( offset + length > getSize() )
        {
            length = getSize() - offset;
        }
        result = new int[ length ];
        readInts( offset, result, 0, length );
        return result;
    }
    public final String readString( int offset, int length, String encoding )
    {
      String output;
     int[] data;
     int[] buffer;
      int bufferLength;
      int value;
      int bufferPosition;
      int encodingCode;
      int dataLength;
      int currentByte;
      
        // Encoding names match exactly and case-sensitively; "UTF8" goes to the failure branch.
        if( encoding.compareTo( "utf8" ) == 0 )
        {
            data = readIntArray( offset, length );
            bufferLength = StringUtil.lengthOf( data );
            buffer = new int[ bufferLength ];
            dataLength = 0;
            bufferPosition = 0;
            value = 0;
            while( bufferPosition < bufferLength )
            {
                // A byte with the top bit clear is a single-byte code point.
                currentByte = data[bufferPosition++] & 0xff;
                if( ( currentByte & 0x80 ) == 0 )
                {
                    encodingCode = currentByte;
                }
                else if( ( currentByte & 0xe0 ) == 0xc0 )
                {
                    if( bufferPosition >= bufferLength || ( data[bufferPosition] & 0xc0 ) != 0x80 )
                    {
                        value = 1;
                        break;
                    }
                    // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                    encodingCode = ( ( currentByte & 0x1f ) << 6 ) | ( data[bufferPosition++] & 0x3f );
                }
                else if( ( currentByte & 0xf0 ) == 0xe0 )
                {
                    if( bufferPosition + 1 >= bufferLength || ( data[bufferPosition] & 0xc0 ) != 0x80 || ( data[bufferPosition + 1] & 0xc0 ) != 0x80 )
                    {
                        value = 1;
                        break;
                    }
                    // Example: E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
                    encodingCode = ( ( ( currentByte & 0xf ) << 12 ) | ( ( data[bufferPosition++] & 0x3f ) << 6 ) );
                    encodingCode |= data[bufferPosition++] & 0x3f;
                }else{
                    // Four-byte leads and stray continuation bytes land here and trigger the
                    // raw-byte fallback.
                    value = 1;
                    break;
                }
                buffer[dataLength++] = encodingCode;
            }
          // malformed UTF-8 falls back to the raw bytes
          if( value != 0 ){
              output = StringUtil.fromCodes( data );
          }else{
              // Multi-byte sequences yield fewer codes than bytes, so the unused tail is trimmed
              // before building the string.
              if( dataLength < bufferLength ){
                buffer = ( int[] ) StringUtil.copyRange( buffer, 0, dataLength );
              }
              output = StringUtil.fromCodes( buffer );
          }
        }
      else if( encoding.compareTo( "ascii" ) == 0 )
      {
        data = readIntArray( offset, length );
        for( bufferPosition = 0; bufferPosition < StringUtil.lengthOf( data ); bufferPosition++ )
        {
          // Each value is kept to 0..255; bytes above 127 become Latin-1 characters.
          data[bufferPosition] = data[bufferPosition] & 0xff;
        }
        output = StringUtil.fromCodes( data );
      }
      else{
        // Unknown encodings fail and produce an empty string.
        StringUtil.fail( "Invalid string encoding:" + encoding );
        output="";
      }
      return output;

    }
    /**
     * Reads from offset to the end of the buffer.
     */
    public final String readString( int offset, String encoding )
    {
        return readString( offset, getSize() - offset, encoding );
    }
    /**
     * Reads 4-byte ints at byte offsets wordOffset, wordOffset + 4 and so on, with getInt's byte
     * order.
     */
    public final void readIntsFromWords( int wordOffset, int[] data, int start, int length )
    {
        int i;
        int value;
        // Example: size 16, wordOffset 4, length 5 needs 24 bytes, so length becomes (16 - 4) / 4
        // = 3.
        if( length * 4 + wordOffset > getSize() )
        {
            length = ( getSize() - wordOffset ) / 4;
        }
        if( start + length > StringUtil.lengthOf( data ) )
        {
            length = StringUtil.lengthOf( data ) - start;
        }
        for( i = 0; i < length; i++ )
        {
            value = getInt( wordOffset + i * 4 );
            data[start + i] = value;
        }
    }
}
