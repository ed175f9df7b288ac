package com.solvelix.alphablitz;

/**
 * Hands the reply of a Graph path request (FacebookHelper.requestGraph) to GameState.setDataMap:
 * its JSON object, or "" when the request failed, which clears the map.
 */
final class GraphPathCallback implements com.facebook.GraphRequest.Callback
{

@Override
public void a( com.facebook.ba response )
{
    org.json.JSONObject reply = response != null ? response.getJSONObject() : null;
    GameState.setDataMap( reply != null ? reply.toString() : "", true );
}

}
