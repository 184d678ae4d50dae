/*
 * Both methods return at once, ignoring the tag and message given.
 */
package app.util;

/**
 * 日志输出已关闭，方法不做任何事
 */
public class Logger {
    public static void log(String msg) {
    }

    public static void logWithTag(String tag, String msg) {
    }
}
