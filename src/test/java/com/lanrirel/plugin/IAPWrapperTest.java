/*
 * Drives IAPWrapper through the game activity under Robolectric and checks what it logs and what
 * reaches the game. Each test starts from a freshly set-up AppActivity, whose onCreate hands the
 * activity to the plug-in. Results forwarded to the game are read back as messages under
 * ShadowIAPWrapper.TAG, and the plug-in's own messages under the "IAPWrapper" tag. Work posted to
 * the main thread runs only when a test idles the main looper, so assertions about it come after
 * that idle.
 */
package com.lanrirel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import cn.daldatix.FortuneCasinoParty.AppActivity;
import cn.daldatix.FortuneCasinoParty.ShadowIAPWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPWrapperTest {
    private AppActivity activity;

    @Before
    public void start() {
        // Clears a view an earlier test may have set, so results here go by the route used when no
        // view is set.
        IAPWrapper.sGLSurfaceView = null;
        // setup() runs onCreate, which calls IAPWrapper.init with this activity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Keeps messages in logging order, so tests can compare exact sequences.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static HashMap<String, String> product(String id) {
        HashMap<String, String> info = new HashMap<>();
        info.put("Product_Id", id);
        return info;
    }

    @Test
    public void startHandsActivityToPlugin() {
        assertSame(activity, IAPWrapper.sContext);
        // An exact list, so init must log these two messages, in this order and nothing else.
        assertEquals(List.of("Creating IAB helper.", "Starting setup."), logs("IAPWrapper"));
        assertFalse(IAPWrapper.isLogin());
    }

    @Test
    public void payOnlineKeepsProductId() {
        IAPWrapper.payForProduct(product("coins_100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("coins_100", IAPWrapper.storeID);
        assertTrue(logs(ShadowIAPWrapper.TAG).isEmpty());
    }

    @Test
    public void payOfflineReportsFailureToGame() {
        // With no active network, the reachability check reports the network as unreachable.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IAPWrapper.storeID = "kept";
        IAPWrapper.payForProduct(product("coins_500"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pay result 1: Network Unreachable"), logs(ShadowIAPWrapper.TAG));
        // Offline, the earlier product id is left in place rather than replaced by the new one.
        assertEquals("kept", IAPWrapper.storeID);
    }

    @Test
    public void reachabilityCheckThatThrowsCountsAsUnreachable() {
        // An activity made with new and never attached has no base context, so the reachability
        // check throws; no looper idle is needed because the failure is reported at once.
        IAPWrapper.sContext = new AppActivity();
        IAPWrapper.payForProduct(product("coins_500"));
        assertEquals(List.of("pay result 1: Network Unreachable"), logs(ShadowIAPWrapper.TAG));
        assertTrue(logs("IAPWrapper").contains("Fail to check network status"));
    }

    @Test
    public void loginPostsToMainThread() {
        IAPWrapper.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("IAPWrapper").contains("login"));
    }

    @Test
    public void runOnMainThreadBeforeInitDropsRunnable() {
        // Without a context there is nothing to post through, so the runnable never runs.
        IAPWrapper.sContext = null;
        boolean[] ran = {false};
        IAPWrapper.runOnMainThread(() -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);
    }

    @Test
    public void resultsReachGameOnEngineThread() {
        IAPWrapper.onLoginResult(IAPWrapper.LOGINRESULT_SUCCESS, "player1");
        IAPWrapper.onPayResult(IAPWrapper.PAYRESULT_CANCEL, "cancelled");
        // Both results are logged at once, with no looper idle, because no GL surface view is set.
        assertEquals(List.of("login result 0: player1", "pay result 2: cancelled"),
                logs(ShadowIAPWrapper.TAG));
    }

    @Test
    public void resultsGoToGLSurfaceViewThread() throws InterruptedException {
        GLSurfaceView view = new GLSurfaceView(activity);
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
            public void onSurfaceChanged(GL10 gl, int width, int height) {}
            public void onDrawFrame(GL10 gl) {}
        });
        IAPWrapper.setGLSurfaceView(view);
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        // Blocks the GL thread until hold is released, so any result queued behind it cannot run
        // yet.
        view.queueEvent(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        IAPWrapper.onLoginResult(IAPWrapper.LOGINRESULT_FAIL, "denied");
        // Nothing is logged yet, which shows the result was queued rather than run inline.
        assertTrue(logs(ShadowIAPWrapper.TAG).isEmpty());
        hold.countDown();
        // Events run in queue order, so done counts down only after the queued result has run.
        view.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("login result 1: denied"), logs(ShadowIAPWrapper.TAG));
    }
}
