package com.pribefen.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the outcome of Network.networkCommunicate on the main thread.
 */
public interface ResponseListener {

    void listenResponse(JSONObject response);

    void listenResponse(JSONArray response) throws JSONException;

    void listenError(String message);
}
