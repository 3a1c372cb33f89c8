package org.cocos2dx.javascript;

import android.util.Log;

public class Util {
    public static void LogMessage(String tag, String message) {
        Log.d(tag, message);
    }

    // Makes a text safe inside a JS double-quoted string
    public static String escape(String text) {
        // Backslashes go first, or those added before quotes would be doubled. For example, a"b
        // becomes a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }
}
