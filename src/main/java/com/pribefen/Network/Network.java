/*
 * Runs one GET per call on a new thread, reads the whole body and parses it with JSONTokener. It
 * posts the outcome to the main looper, where the listener gets a JSONObject, a JSONArray or an
 * error text. An IOException, including a refused connection or an HTTP error status, becomes
 * "Network Connection Error"; a parse failure becomes "Server Error". Calls share no state and may
 * overlap, so replies can arrive in any order.
 */
package com.pribefen.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Hand-parsed calls: GETs a url on a background thread and hands the JSON reply, or an error text,
 * to the listener on the main thread.
 */
public class Network {

    /**
     * @param tag callers pass ""; it is not sent
     */
    public static void networkCommunicate(Context context, String tag, final String url, final ResponseListener listener) {
        // Bound to the main looper, so the listener always runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = new JSONTokener(get(url)).nextValue();
                } catch (IOException e) {
                    result = "Network Connection Error";
                } catch (JSONException e) {
                    result = "Server Error";
                }
                // The inner Runnable can capture only effectively final locals, hence this copy.
                final Object reply = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (reply instanceof JSONObject) {
                                listener.listenResponse((JSONObject) reply);
                            } else if (reply instanceof JSONArray) {
                                listener.listenResponse((JSONArray) reply);
                            } else {
                                // An error text, or a reply that is neither object nor array.
                                listener.listenError(reply.toString());
                            }
                        } catch (JSONException e) {
                            // A JSONException from the array listener is only printed; listenError
                            // is not called.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding waits until every byte is collected, so a UTF-8 character split across two
            // reads stays whole.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
