/*
 * Tests the GiantSdkApi entry points that need no screen input beyond a login: init, pay, user
 * centre, offline login, account conversion and the floating button. Each test starts from the
 * fresh SDK and server that the base class sets up. It reads the recorded callback strings, the
 * queue of started activities or Robolectric's log.
 */
package com.galbevel.gamesdk;

import android.content.ContentValues;
import android.util.Log;

import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.galbevel.gamesdk.ui.AccountManagerActivity;
import com.google.gson.Gson;
import com.ztgame.websdk.payment.common.LibPlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GiantSdkApiTest extends GiantTestBase {

    @Test
    public void onCreateInitsThePaymentSdkAndReportsInit() {
        // setUp already ran onCreate, so the init report is the only result recorded.
        assertEquals("[init true]", results.toString());
    }

    @Test
    public void payAnswersUnpaid() {
        GiantSdkApi.doPay(new LibPlatform());
        idle();
        // Index 1 is read because index 0 holds the init result.
        assertEquals("pay 7", results.get(1));
    }

    @Test
    public void userCenterOpensAfterLoginAndNotAfterLogout() throws Exception {
        GiantSdkApi.doUserCenter();
        // Before any login, the user centre starts no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        server.addPassport("zhangsan", "pw123456", "");
        loginPassport("zhangsan", "pw123456");
        GiantSdkApi.doUserCenter();
        // After the login the user centre opens AccountManagerActivity; started() asserts it was
        // the next screen started.
        started(AccountManagerActivity.class);
        GiantSdkApi.doLogout();
        GiantSdkApi.doUserCenter();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void offlineLoginUsesTheStoredAuthCode() throws Exception {
        String uid = server.addPassport("zhangsan", "pw123456", "");
        loginPassport("zhangsan", "pw123456");
        GiantSdkApi.offlineLogin(game);
        waitForResult("login 0");
        assertEquals(uid, lastAccount.getUid());

        // Overwriting the stored auth code with one the test server never issued makes the next
        // offline login report status 1 with a null account.
        ContentValues cv = new ContentValues();
        cv.put("authCode", "unknown");
        DBManager db = new DBManager(game);
        db.updateByUid(cv, uid);
        db.close();
        GiantSdkApi.offlineLogin(game);
        waitForResult("login 1");
        assertNull(lastAccount);
    }

    @Test
    public void convertAccountReportsTheChannelInfo() throws Exception {
        // A channel account built from JSON is converted; status 0 and the echoed openid show that
        // the server's channel_info reached the callback.
        AccountBean bean = new Gson().fromJson("{\"uid\":\"wx_openid\",\"token\":\"wx_token\"}", AccountBean.class);
        GiantSdkApi.doConvertAccount(game, bean);
        waitForResult("convert 0");
        assertEquals("wx_openid", lastConvert.getOpenid());
        assertFalse(lastConvert.getToken().isEmpty());
    }

    @Test
    public void floatingButtonFollowsTheGameWhileShown() {
        GiantSdkApi.showOrHideFloating(true);
        GiantSdkApi.onResume();
        GiantSdkApi.onPause();
        // While the button is shown, resume and pause each log once under its tag. After it is
        // hidden, resume logs nothing and destroy adds the third entry.
        assertEquals(2, ShadowLog.getLogsForTag("ZTGiantFab").size());
        GiantSdkApi.showOrHideFloating(false);
        GiantSdkApi.onResume();
        GiantSdkApi.onDestroy();
        assertEquals(3, ShadowLog.getLogsForTag("ZTGiantFab").size());
        assertEquals("destory", ShadowLog.getLogsForTag("ZTGiantFab").get(2).msg);

        // doQuit is checked only for logging at INFO level under its own tag.
        GiantSdkApi.doQuit();
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("doQuit").get(0).type);
    }
}
