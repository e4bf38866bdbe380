/*
 * Sets up the game activity and hands it to the in-app purchase plug-in once the base activity
 * exists.
 */
package cn.daldatix.FortuneCasinoParty;

import android.os.Bundle;

import com.lanrirel.plugin.IAPWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAPWrapper.init(this);
    }
}
