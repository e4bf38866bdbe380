/*
 * Stand-in for the game's native (C++) side, which receives the plug-in's results on a phone:
 * under Robolectric this shadow takes IAPWrapper's two native calls and logs each result, so a
 * run shows what reached the game.
 */
package cn.daldatix.FortuneCasinoParty;

import android.util.Log;

import com.lanrirel.plugin.IAPWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IAPWrapper.class)
public class ShadowIAPWrapper {
    public static final String TAG = "GameNative";

    @Implementation
    protected static void nativeOnLoginResult(int curRet, String curMsg) {
        Log.i(TAG, "login result " + curRet + ": " + curMsg);
    }

    @Implementation
    protected static void nativeOnPayResult(int curRet, String curMsg) {
        Log.i(TAG, "pay result " + curRet + ": " + curMsg);
    }
}
