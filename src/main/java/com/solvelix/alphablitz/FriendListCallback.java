/*
 * Walks the JSON array of friends, skips entries that are not objects, and writes one object per
 * friend into a single string before passing it on.
 */
package com.solvelix.alphablitz;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the friend list into a compact JSON array with short keys and hands it to GameState.setFriends.
 */
final class FriendListCallback implements com.facebook.aq
{

@Override
public void a( JSONArray array, com.facebook.ba response )
{
    // The initial capacity is only a hint; the builder grows if the list is longer.
    StringBuilder builder = new StringBuilder( 10000 );
    builder.append( "[" );

    if ( array != null )
    {
        for ( int i = 0; i < array.length(); i++ )
        {
            JSONObject friend = array.optJSONObject( i );

            if ( friend != null )
            {
                // The buffer holds just "[" until the first object is written, so a comma goes
                // only before the second and later objects.
                if ( builder.length() > 1 )
                {
                    builder.append( ',' );
                }

                // The id and the picture url go in unescaped. Only the name fields pass through
                // FormatUtil.encode.
                builder.append( "{\"uid\":\"" ).append( friend.optString( "id" ) ).append( "\"" );
                builder.append( ",\"nm\":\"" ).append( FormatUtil.encode( friend.optString( "name" ) ) ).append( "\"" );
                builder.append( ",\"fn\":\"" ).append( FormatUtil.encode( friend.optString( "first_name" ) ) ).append( "\"" );
                builder.append( ",\"ln\":\"" ).append( FormatUtil.encode( friend.optString( "last_name" ) ) ).append( "\"" );
                JSONObject nested = friend.optJSONObject( "picture" );

                // A friend without picture.data gets no "pu" key at all.
                if ( nested != null )
                {
                    nested = nested.optJSONObject( "data" );

                    if ( nested != null )
                    {
                        builder.append( ",\"pu\":\"" ).append( nested.optString( "url" ) ).append( "\"" );
                    }
                }

                builder.append( "}" );
            }
        }
    }

    builder.append( "]" );
    GameState.setFriends( builder.toString(), true );
}

}
