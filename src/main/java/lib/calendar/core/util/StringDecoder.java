package lib.calendar.core.util;

import android.util.Base64;

/**
 * Turns the Base64 text in which the lunar assets are stored back into bytes.
 */
public class StringDecoder {

    private static final StringDecoder instance = new StringDecoder();

    public static StringDecoder getInstance() {
        return instance;
    }

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
