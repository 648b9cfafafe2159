/*
 * Receives a request's outcome: the response body, a network error, or an end-of-work signal.
 */
package org.dordevex.dark;

import com.android.volley.VolleyError;

/**
 * Callback for handling results from the API.
 *
 */

public interface ApiCallback {
        public void onResponse(String content);
        public void onError(VolleyError e);
        public void onFinished();
    }
