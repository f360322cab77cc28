/*
 * Base class for the Robolectric tests. Before each test it starts an HTTP account server on local
 * port 18080 and builds a plain Activity to act as the game. It then resets the SDK's static state
 * and calls GiantSdkApi.onCreate with a callback that records each report as a short string such
 * as "login 0" and keeps the last account beans. Tests drive screens with started, type and click,
 * and they wait for results with waitFor, which runs the main looper while OkHttp answers on its
 * own threads. After each test the SDK is destroyed and the server stopped.
 */
package com.galbevel.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galbevel.gamesdk.api.ConvertAccountBean;
import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.api.UserPayRet;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.ui.MainGiantActivity;
import com.galbevel.server.GiantAccountServer;
import com.sdk.autolayout.AutoLayoutActivity;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side of every test: the account server stand-in, the base SDK's context and a
 * callback that records what GiantSdkApi reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GiantTestBase {

    protected GiantAccountServer server;
    protected Activity game;
    /**
     * Each entry is the callback name plus its status, for example "init true" or "pay 7", kept in
     * the order reported; tests compare exact strings.
     */
    protected final List<String> results = new ArrayList<String>();
    /**
     * Overwritten by both login and switch reports, so it holds whichever came last, possibly
     * null.
     */
    protected AccountBean lastAccount;
    protected ConvertAccountBean lastConvert;

    @Before
    public void setUpGame() throws Exception {
        server = new GiantAccountServer(18080);
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK keeps static state across tests in one JVM, so the base context, the user info
        // map and the shared DBManager are reset before each run.
        IZTLibBase.getInstance().setContext(game);
        IZTLibBase.getUserInfo().clear();
        AutoLayoutActivity.db = null;
        GiantUtil.isFastDoubleClick();
        GiantSdkApi.onCreate(game, new GiantSdkApi.IGaintCallback() {
            public void onInitFinish(boolean success) {
                report("init " + success);
            }

            public void onLoginFinish(Activity activity, int status, AccountBean accountBean) {
                lastAccount = accountBean;
                report("login " + status);
            }

            public void onSwitchFinish(Activity activity, int status, AccountBean accountBean) {
                lastAccount = accountBean;
                report("switch " + status);
            }

            public void onPayFinish(int status, UserPayRet userPayRet) {
                report("pay " + status);
            }

            public void onLoginConvertFinish(Activity activity, int status, ConvertAccountBean convertAccountBean) {
                lastConvert = convertAccountBean;
                report("convert " + status);
            }
        });
        // Runs the queued main-thread work so that the init report is recorded before any test
        // body starts.
        idle();
    }

    /** What the game is told: printed, so the example shows it, and kept for the tests. */
    private void report(String result) {
        System.out.println("GiantSdkApi -> " + result);
        results.add(result);
    }

    @After
    public void tearDownGame() {
        GiantSdkApi.onDestroy();
        // stop(0) closes the server without waiting, which frees port 18080 for the next test's
        // server.
        server.stop();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, roughly five seconds plus looper time, before
        // failing.
        for (int i = 0; i < 500; i++) {
            idle();
            // The condition is checked after each idle, so callbacks that network threads posted
            // to the main thread have already run.
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected void waitForResult(String result) throws Exception {
        waitFor(() -> results.contains(result));
    }

    /** The screen that the SDK started last, created as Android would. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the SDK started nothing; each call consumes one entry of the started-activity
        // queue.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the SDK's own intent, so any extras it passed
        // reach the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends View> T view(Activity activity, String name) {
        return (T) activity.findViewById(ResourceUtil.getId(activity, name));
    }

    protected void type(Activity activity, String name, String text) {
        this.<EditText>view(activity, name).setText(text);
    }

    /** A user's tap, a second after the last one (isFastDoubleClick reads Robolectric's clock). */
    protected void click(Activity activity, String name) {
        // Keeps consecutive taps in a test at least one second apart on that clock, so none of
        // them is taken for a double click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(activity, name).performClick();
        idle();
    }

    protected String string(String name) {
        return game.getString(ResourceUtil.getStringId(game, name));
    }

    /** Logs in on the SDK's login screen with a passport account that the server holds. */
    protected AccountBean loginPassport(String account, String password) throws Exception {
        // false asks for the login screen; with true and a stored account the SDK logs in by
        // itself, as the automatic-login test shows.
        GiantSdkApi.doLogin(false);
        MainGiantActivity main = started(MainGiantActivity.class);
        type(main, "et_account", account);
        type(main, "et_input_password", password);
        click(main, "btn_login");
        waitForResult("login 0");
        // Clears every result, init included, so the caller's checks see only what follows the
        // login.
        results.clear();
        return lastAccount;
    }
}
