/*
 * Tests the login, guest login, automatic login and account switch screens against the local
 * server. A passport login must store the account in the database, in shared preferences and in
 * the base SDK's user info. Bad input must keep the screen open, and a returning guest must get
 * the same uid. With one stored account, login must happen without the login screen, and switch
 * must offer the stored account.
 */
package com.galbevel.gamesdk.ui;

import android.widget.ListView;

import com.galbevel.gamesdk.GiantTestBase;
import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginScreensTest extends GiantTestBase {

    @Test
    public void passportLoginStoresTheAccount() throws Exception {
        String uid = server.addPassport("zhangsan", "pw123456", "13800000001");
        AccountBean bean = loginPassport("zhangsan", "pw123456");
        assertEquals(uid, bean.getUid());
        DBManager db = new DBManager(game);
        // The first stored account is the one just logged in, and its auth code is kept for later
        // logins.
        List<AccountBean> accounts = db.queryAll();
        assertEquals(uid, accounts.get(0).getUid());
        assertNotNull(db.queryAuthCode(uid));
        db.close();
        assertEquals(uid, ZTSharedPrefs.getString(game, GiantConsts.UserInfo.GIANT_USER_UID));
        assertEquals("13800000001", ZTSharedPrefs.getString(game, GiantConsts.UserInfo.GIANT_USER_MOBILE));
        // The test server returns type 1 for passport accounts, which the SDK stores as level 1.
        assertEquals(1, ZTSharedPrefs.getInt(game, GiantConsts.UserInfo.GIANT_USER_LEVEL));
        // The base SDK's user info carries the uid under accid.
        assertEquals(uid, IZTLibBase.getUserInfo().get("accid"));
    }

    @Test
    public void wrongOrMissingInputKeepsTheScreen() throws Exception {
        server.addPassport("zhangsan", "pw123456", "");
        GiantSdkApi.doLogin(false);
        final MainGiantActivity main = started(MainGiantActivity.class);
        // Both empty-field checks toast at once, with no waitFor, and the empty account is caught
        // before the empty password.
        click(main, "btn_login");
        assertEquals(string("toast_input_account"), ShadowToast.getTextOfLatestToast());
        type(main, "et_account", "zhangsan");
        click(main, "btn_login");
        assertEquals(string("hint_input_password"), ShadowToast.getTextOfLatestToast());
        type(main, "et_input_password", "wrong");
        click(main, "btn_login");
        // A wrong password comes back as a 401 whose detail becomes the toast; the screen stays
        // open and no login result is reported.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertEquals("[init true]", results.toString());
        // Leaving the login screen with back reports status 2 to the game.
        main.onBackPressed();
        assertEquals("login 2", results.get(1));
    }

    @Test
    public void guestLogsInAgainAsTheSameGuest() throws Exception {
        GiantSdkApi.doLogin(false);
        click(started(MainGiantActivity.class), "btn_guest_login");
        waitForResult("login 0");
        String uid = lastAccount.getUid();
        results.clear();
        // The second login uses a fresh login screen. The test server returns the same account
        // only when the guest uid it is sent belongs to a type 0 account, so the same uid and type
        // 0 show that the stored guest was reused.
        click(Robolectric.buildActivity(MainGiantActivity.class).setup().get(), "btn_guest_login");
        waitForResult("login 0");
        assertEquals(uid, lastAccount.getUid());
        assertEquals(0, lastAccount.getType());
    }

    @Test
    public void oneStoredAccountLogsInAutomatically() throws Exception {
        String uid = server.addPassport("zhangsan", "pw123456", "");
        loginPassport("zhangsan", "pw123456");
        GiantSdkApi.doLogin(true);
        // With true and one stored account, the SDK shows ProgressActivity instead of the login
        // screen and logs in with that account.
        started(ProgressActivity.class);
        waitForResult("login 0");
        assertEquals(uid, lastAccount.getUid());
    }

    @Test
    public void switchPicksAStoredAccount() throws Exception {
        String uid = server.addPassport("zhangsan", "pw123456", "");
        loginPassport("zhangsan", "pw123456");
        GiantSdkApi.doSwitch();
        // Switching clears accid at once, before any account is chosen.
        assertNull(IZTLibBase.getUserInfo().get("accid"));
        AccountSwitchActivity switcher = started(AccountSwitchActivity.class);
        ListView list = view(switcher, "lv_account");
        list.performItemClick(null, 0, 0);
        // Picking the first list item reports switch with status 9, closes the switcher and clears
        // the logout flag in preferences.
        waitForResult("switch 9");
        assertEquals(uid, lastAccount.getUid());
        assertTrue(switcher.isFinishing());
        assertFalse(ZTSharedPrefs.getBoolean(game, GiantConsts.GIANT_USER_IS_LOGOUT));
    }
}
