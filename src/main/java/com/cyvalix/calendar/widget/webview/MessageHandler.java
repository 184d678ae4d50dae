/*
 * Handles one incoming string message and may reply through the given callback.
 */
package com.cyvalix.calendar.widget.webview;

public interface MessageHandler {
    void handle(String data, ResponseCallback callback);
}
