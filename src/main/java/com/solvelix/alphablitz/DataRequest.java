/*
 * Wraps a DownloadTask. run2 polls it and, once it is no longer busy, submits this request to
 * AsyncEvents and notifies the listener. The status getters forward to the task and fail when none
 * is set.
 */
package com.solvelix.alphablitz;

class DataRequest implements Task
{
    DownloadTask request;
    EventListener listener;
    public static int resetState()
    {
       Storage.setMode( -1 );
       Storage.write( null, 0, 0 );
        return 0;
    }
    
    @Override
    public final void run2()
    {
        if( !request.isBusy() )
        {
            AsyncEvents.submit( this );
            listener.onEvent( this );
        }
    }
    public final int getStatus()
    {
        if( request == null )
        {
            StringUtil.fail( "DataRequest not open" );
        }
        return request.getStatus();
    }
    public final boolean isFromCache()
    {
        if( request == null )
        {
            StringUtil.fail( "DataRequest not open" );
        }
        return request.isFromCache();
    }
}
