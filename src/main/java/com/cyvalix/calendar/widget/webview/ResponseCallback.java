/*
 * Receives a single string result sent back by a message handler.
 */
package com.cyvalix.calendar.widget.webview;

public interface ResponseCallback {
    void onResult(String data);
}
