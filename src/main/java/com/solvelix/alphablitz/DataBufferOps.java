/*
 * Helpers for creating and writing DataBuffer objects that tolerate null buffers.
 */
package com.solvelix.alphablitz;

class DataBufferOps{

	/** Four-byte scratch buffer, allocated by resetStatics. */
	static DataBuffer buffer;

	public static int setInt(DataBuffer buf, int off, int val){
		if( buf!=null ) buf.setInt( off,val );
		return 0;
	}
	
	public static DataBuffer create(int n){
		// Only -1 yields null; any other n, including 0, allocates.
		return n!=-1 ? new DataBuffer().allocate2( n ) : null;
	}
	
}
