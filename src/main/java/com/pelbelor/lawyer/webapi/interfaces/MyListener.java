/*
 * Callback pair: onResponse receives the typed result, onErrorResponse the VolleyError.
 */
package com.pelbelor.lawyer.webapi.interfaces;

import com.android.volley.VolleyError;

public interface MyListener<T> {
    void onResponse(T object);

    void onErrorResponse(VolleyError error);
}
