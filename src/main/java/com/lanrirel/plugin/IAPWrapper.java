/*
 * Connects cocos2d-x native code to Android for login and in-app payment, with all state held in
 * static fields. init stores the activity, and every helper below depends on it. Requests such as
 * login and payForProduct run on the UI thread through runOnMainThread. Results go back through
 * onLoginResult and onPayResult, which queue the native callbacks on the GL thread through
 * runOnGLThread.
 */
package com.lanrirel.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPWrapper {
    private static final int REQUEST_CODE = 0;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * These codes reach native code as curRet. Login and pay codes share the values 0 to 3, so the
     * meaning of a code depends on which callback receives it.
     */
    public static final int LOGINRESULT_SUCCESS = 0;
    public static final int LOGINRESULT_FAIL = 1;
    public static final int LOGINRESULT_CANCEL = 2;
    public static final int LOGINRESULT_TIMEOUT = 3;

    public static final int PAYRESULT_SUCCESS = 0;
    public static final int PAYRESULT_FAIL = 1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_TIMEOUT = 3;

    private static final String TAG = "IAPWrapper";

    protected static boolean isLogin = false;

    protected static Cocos2dxActivity sContext = null;
    protected static GLSurfaceView sGLSurfaceView = null;

    /**
     * Call this before any other method here: runOnGLThread, networkReachable and payForProduct
     * dereference sContext without waiting for it to be set.
     */
    public static void init(Cocos2dxActivity context) {

        IAPWrapper.sContext = context;
        initSDK();
    }

    private static void initSDK() {

        Log.d(TAG, "Creating IAB helper.");

        Log.d(TAG, "Starting setup.");

    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Only logs, on the UI thread; if init has not run, runOnMainThread drops the task and nothing
     * happens.
     */
    public static void login() {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "login");
            }
        });
    }



    private static native void nativeOnLoginResult(int curRet, String curMsg);

    private static native void nativeOnPayResult(int curRet, String curMsg);

    /**
     * Returns false when there is no active network or when any exception occurs. For example, a
     * null sContext throws a NullPointerException, which the catch turns into false.
     */
    private static boolean networkReachable() {
        boolean bRet = false;
        try {
            ConnectivityManager conn =
                    (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to check network status", e);
        }
        Log.d(TAG, "NetWork reachable : " + bRet);
        return bRet;
    }

    /**
     * The native callback is queued rather than called directly, so a result raised on the UI or
     * any other thread reaches native code on the GL thread.
     */
    public static void onLoginResult(final int curRet, final String curMsg) {
        runOnGLThread(new Runnable() {

            @Override
            public void run() {
                nativeOnLoginResult(curRet, curMsg);
            }
        });
    }

    public static void onPause() {

    }

    /**
     * Same path as onLoginResult, and it also logs the code and message before the native call.
     */
    public static void onPayResult(final int curRet, final String curMsg) {


        runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Log.d("GameMainActivity", "curRet:" + curRet + " curMsg:" + curMsg);
                nativeOnPayResult(curRet, curMsg);
            }
        });
    }
    public static void onResume() {
    }

    /**
     * When the network is unreachable, this reports PAYRESULT_FAIL with "Network Unreachable"
     * through onPayResult without touching the map. Otherwise it reads the keys on the UI thread
     * and keeps Product_Id in storeID; an absent key gives null.
     */
    public static void payForProduct(HashMap<String, String> productInfo) {

        Log.i(TAG, "payForProduct invoked " + productInfo.toString());
        if (!networkReachable()) {
            IAPWrapper.onPayResult(IAPWrapper.PAYRESULT_FAIL, "Network Unreachable");
        } else {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    String productName = productInfo.get("Product_Name");
                    String productPrice = productInfo.get("Product_Price");
                    String payCode = productInfo.get("paycode");
                    String playerId = productInfo.get("playerid");
                    String account = productInfo.get("account");
                    storeID = productInfo.get("Product_Id");
                }
            });
        }
    }

    private static void startPermissionsActivity() {
    }

    /**
     * Prefers the view given to setGLSurfaceView and falls back to the activity's GL thread, so a
     * null sContext with no view set throws here.
     */
    public static void runOnGLThread(Runnable r) {
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(r);
        } else {
            sContext.runOnGLThread(r);
        }
    }

    /**
     * Drops the runnable without error when init has not run.
     */
    static public void runOnMainThread(Runnable r) {
        if (sContext != null) {
            sContext.runOnUiThread(r);
        }
    }
    public static void setGLSurfaceView(GLSurfaceView view) {
        sGLSurfaceView = view;
    }
    static boolean mIsPremium = false;
    public static String strUserID = "";

    static String storeID = null;
    static String regid = null;
    static boolean mSubscribedToInfiniteGas = false;
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);


    }

    public void onDestroy() {
        Log.d(TAG, "Destroying helper.");

    }

    public static void exitGame() {
    }

    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
