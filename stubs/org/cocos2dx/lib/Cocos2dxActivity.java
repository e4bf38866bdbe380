/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves: only what the plug-in
 * calls. The engine and its GL thread are not rebuilt; a runnable handed to the GL thread runs
 * at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(final Runnable pRunnable) {
        pRunnable.run();
    }
}
