package com.solvelix.alphablitz;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the "me/apprequests" reply into a compact JSON array with the short keys ChatMessage.load
 * reads and hands it to GameState.setMessages.
 */
final class AppRequestsCallback implements com.facebook.GraphRequest.Callback
{

@Override
public void a( com.facebook.ba response )
{
    StringBuilder builder = new StringBuilder( 10000 );
    builder.append( "[" );

    // A failed request still produces "[]".
    JSONObject reply = response != null ? response.getJSONObject() : null;
    JSONArray array = reply != null ? reply.optJSONArray( "data" ) : null;

    if ( array != null )
    {
        for ( int i = 0; i < array.length(); i++ )
        {
            JSONObject request = array.optJSONObject( i );

            if ( request != null )
            {
                if ( builder.length() > 1 )
                {
                    builder.append( ',' );
                }

                // Ids, action and object go in unescaped; name, message and date pass through
                // FormatUtil.encode, as ChatMessage.load decodes them.
                JSONObject from = request.optJSONObject( "from" );
                JSONObject object = request.optJSONObject( "object" );
                builder.append( "{\"rid\":\"" ).append( request.optString( "id" ) ).append( "\"" );
                builder.append( ",\"uid\":\"" ).append( from != null ? from.optString( "id" ) : "" ).append( "\"" );
                builder.append( ",\"nm\":\"" ).append( FormatUtil.encode( from != null ? from.optString( "name" ) : "" ) ).append( "\"" );
                builder.append( ",\"ms\":\"" ).append( FormatUtil.encode( request.optString( "message" ) ) ).append( "\"" );
                builder.append( ",\"dt\":\"" ).append( FormatUtil.encode( request.optString( "created_time" ) ) ).append( "\"" );
                builder.append( ",\"ac\":\"" ).append( request.optString( "action_type" ) ).append( "\"" );
                builder.append( ",\"ob\":\"" ).append( object != null ? object.optString( "id" ) : "" ).append( "\"" );
                builder.append( "}" );
            }
        }
    }

    builder.append( "]" );
    GameState.setMessages( builder.toString(), true );
}

}
