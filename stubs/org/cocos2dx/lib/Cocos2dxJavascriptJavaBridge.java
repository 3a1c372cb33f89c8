// Stand-in for the Cocos2d-x engine's JS bridge (the engine can't be had here).
// There is no JS engine: the script is logged, which is what runs and tests read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
