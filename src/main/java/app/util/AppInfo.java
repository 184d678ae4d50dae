/*
 * Reads the running app's package information and version name through the PackageManager, using a
 * context stored by init. init has to run before the getters; until then getPackageInfo returns
 * null and getVersionName returns "unknown".
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    public static Context context;
    private static String defaultVersion = "unknown";

    /**
     * @return 当前应用的版本名称
     */
    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return defaultVersion;
        } else {
            return packageInfo.versionName;
        }
    }


    public static void init(Context ctx) {
        // Stores the application context, not the caller's, so the static field does not hold an
        // activity.
        context = ctx.getApplicationContext();
    }

    /**
     * 获取应用程序的包信息
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        if (context == null) {
            return packageInfo;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is printed and leaves null, which getVersionName turns into the
            // default.
            e.printStackTrace();
        }
        return packageInfo;
    }
}
