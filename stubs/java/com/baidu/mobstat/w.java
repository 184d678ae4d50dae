// Stand-in for an analytics service's event call (SplashUI): it records the event in memory and
// sends nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class w {

    /** The recorded events, each as "event|label". */
    public static final List<String> events = new ArrayList<>();

    public static void i(Context context, String event, String label) {
        events.add(event + "|" + label);
    }
}
