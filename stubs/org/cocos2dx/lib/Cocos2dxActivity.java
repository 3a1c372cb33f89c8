// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine can't be had here).
// There is no GL view: the content is a plain FrameLayout, and there being no GL thread,
// runOnGLThread runs on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
