package org.dordevex.dark;

import com.a.a.r;

/**
 * Callback for handling results from the API.
 *
 */

public interface ApiCallback {
        public void onResponse(String content);
        public void onError(r e);
        public void onFinished();
    }
