/*
 * A fallback MessageHandler that ignores the data and answers any non-null callback with a fixed
 * string.
 */
package com.cyvalix.calendar.widget.webview;

public class DefaultMessageHandler implements MessageHandler {
    @Override
    public void handle(String data, ResponseCallback callback) {
        if (callback != null) {
            callback.onResult("DefaultHandler response data");
        }
    }
}
