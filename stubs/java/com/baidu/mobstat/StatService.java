// Stand-in for the analytics SDK's event call (SplashUI). The served SDK (com.baidu.mobstat:mtj-sdk)
// has this class and method, but its classes carry no stack map frames, so the JVM refuses to load
// them under Robolectric. This one records the event in memory and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    /** The recorded events, each as "event|label". */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String event, String label) {
        events.add(event + "|" + label);
    }
}
