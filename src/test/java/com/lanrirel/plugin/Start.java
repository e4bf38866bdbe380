package com.lanrirel.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import cn.daldatix.FortuneCasinoParty.AppActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game's activity under Robolectric and plays the game's part once,
 * printing the log. Run it with the command in README.md; -Dproduct and -Dplayer give the input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        HashMap<String, String> productInfo = new HashMap<>();
        productInfo.put("Product_Id", System.getProperty("product", "coins_100"));
        IAPWrapper.payForProduct(productInfo);
        System.out.println("kept product id: " + IAPWrapper.storeID);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IAPWrapper.payForProduct(productInfo);
        IAPWrapper.login();
        IAPWrapper.onLoginResult(IAPWrapper.LOGINRESULT_SUCCESS, System.getProperty("player", "player1"));
    }
}
