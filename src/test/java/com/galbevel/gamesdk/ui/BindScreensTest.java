/*
 * Tests the binding screens end to end against the local account server. The cases are: a guest
 * binding a mobile from the user centre, a malformed mobile being refused, a passport account
 * changing its mobile in two SMS steps, a guest binding a name and password after an image
 * captcha, and the real-name web page refreshing the stored auth code. SMS and image codes are
 * read back from the server. Success is judged by the screen finishing with result code 1 and by
 * the values the SDK saved in shared preferences.
 */
package com.galbevel.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.gamesdk.GiantTestBase;
import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.common.GiantAccountUtil;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantJsObject;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.galbevel.gamesdk.view.GiantCaptchaDialog;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindScreensTest extends GiantTestBase {

    private void loginGuest() throws Exception {
        GiantSdkApi.doLogin(false);
        click(started(MainGiantActivity.class), "btn_guest_login");
        waitForResult("login 0");
    }

    /** Sends the SMS code to the typed mobile and types the code that the server made. */
    private void sendCode(Activity bind, String mobile) throws Exception {
        type(bind, "ed_mobile", mobile);
        click(bind, "tv_recycle_send");
        // The server stores a code for the mobile only once the request reaches it, so the test
        // polls until that code exists.
        waitFor(() -> server.smsCode(mobile) != null);
        type(bind, "et_captcha", server.smsCode(mobile));
    }

    private void waitForClose(Activity activity) throws Exception {
        waitFor(() -> activity.isFinishing());
        // Result code 1 marks success on these screens; closing with any other code fails the
        // test.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void guestBindsAMobileFromTheUserCentre() throws Exception {
        loginGuest();
        GiantSdkApi.doUserCenter();
        Activity centre = started(AccountManagerActivity.class);
        click(centre, "btn_bind");
        // The centre opens the bind screen for a result; the test builds that screen from the
        // recorded intent, since Robolectric does not start it.
        Intent intent = shadowOf(centre).getNextStartedActivityForResult().intent;
        Activity bind = Robolectric.buildActivity(AccountBindActivity.class, intent).setup().get();
        sendCode(bind, "13800000002");
        assertTrue(ShadowToast.showedToast(string("verifi_code_send")));
        click(bind, "btn_finish");
        waitForClose(bind);

        // Binding a mobile upgrades a guest: the test server turns type 0 into type 2, the SDK
        // stores level 2, and the saved guest login info is emptied both in preferences and in the
        // file.
        assertEquals("13800000002", ZTSharedPrefs.getString(game, GiantConsts.UserInfo.GIANT_USER_MOBILE));
        assertEquals(2, ZTSharedPrefs.getInt(game, GiantConsts.UserInfo.GIANT_USER_LEVEL));
        assertEquals("", ZTSharedPrefs.getString(game, GiantConsts.GIANT_VISITOR_LOGIN_INFO));
        assertEquals("", GiantAccountUtil.readVisitorFromFile(game));
        // Handing result 1 back to the centre makes it show the newly bound mobile.
        shadowOf(centre).receiveResult(intent, 1, null);
        assertEquals("13800000002", this.<TextView>view(centre, "tv_mobile").getText().toString());
    }

    @Test
    public void invalidMobileSendsNothing() throws Exception {
        loginGuest();
        Activity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        // Ten digits starting with 2 fail the SDK's check, so only a toast appears and the server
        // never makes a code for that mobile.
        type(bind, "ed_mobile", "2380000000");
        click(bind, "tv_recycle_send");
        assertEquals(string("toast_input_phone_error"), ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("2380000000"));
    }

    @Test
    public void passportChangesItsMobileInTwoSteps() throws Exception {
        server.addPassport("zhangsan", "pw123456", "13800000003");
        loginPassport("zhangsan", "pw123456");
        Activity bind = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        // Requests a code for the stored mobile; the button stays disabled during the 60-second
        // lock_time that the server returns.
        click(bind, "tv_origin_send");
        waitFor(() -> !view(bind, "tv_origin_send").isEnabled());
        // Advancing the looper by 60 s runs the whole countdown, after which the button must be
        // enabled again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(view(bind, "tv_origin_send").isEnabled());
        type(bind, "ed_change_captcha", server.smsCode("13800000003"));
        // The first step trades the old mobile's code for a change key; once it is accepted, the
        // rel_bind section for the new mobile becomes visible.
        click(bind, "btn_next");
        waitFor(() -> view(bind, "rel_bind").getVisibility() == View.VISIBLE);
        sendCode(bind, "13800000004");
        click(bind, "btn_finish");
        // The second step needs both that change key and the new mobile's code, and only then does
        // the screen close.
        waitForClose(bind);
        assertEquals("13800000004", ZTSharedPrefs.getString(game, GiantConsts.UserInfo.GIANT_USER_MOBILE));
    }

    @Test
    public void guestBindsAPassportAfterTheImageCaptcha() throws Exception {
        server.addPassport("taken", "pw123456", "");
        loginGuest();
        // The bind_type extra set to txz selects the form with the account and password fields
        // used below.
        Activity bind = Robolectric.buildActivity(AccountBindActivity.class,
                new Intent(game, AccountBindActivity.class).putExtra("bind_type", "txz")).setup().get();
        type(bind, "et_account", "taken");
        type(bind, "et_input_password", "pw123456");
        click(bind, "btn_finish1");
        // The first try uses a name that another account already holds, so the test server answers
        // 409 and the toast shows its detail. That failure also makes the server demand an image
        // captcha on the next try.
        waitFor(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, "et_account", "lisi");
        click(bind, "btn_finish1");
        // The second try gets a 403 that asks for a captcha, so the SDK opens GiantCaptchaDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiantCaptchaDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the captcha image has been set, which also means the dialog's captchaId is
        // filled.
        waitFor(() -> ((ImageView) dialog.findViewById(ResourceUtil.getId(bind, "iv_captcha"))).getDrawable() != null);
        ((EditText) dialog.findViewById(ResourceUtil.getId(bind, "et_captcha"))).setText(server.lastImageCode());
        dialog.findViewById(ResourceUtil.getId(bind, "btn_confirm")).performClick();
        waitForClose(bind);
        // A successful name binding makes the account type 1, which the SDK stores as level 1.
        assertEquals(1, ZTSharedPrefs.getInt(game, GiantConsts.UserInfo.GIANT_USER_LEVEL));
        assertEquals("lisi", ZTSharedPrefs.getString(game, GiantConsts.UserInfo.GIANT_USER_ACCOUNT));
    }

    @Test
    public void realNamePageRefreshesTheAuthCode() throws Exception {
        String uid = server.addPassport("zhangsan", "pw123456", "");
        loginPassport("zhangsan", "pw123456");
        GiantSdkApi.realNameAuth(game);
        Activity page = started(WebViewActivity.class);
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The page loads the giant_base_url string followed by the ID-card path.
        assertEquals(string("giant_base_url") + GiantConsts.WebViewUrl.URL_IDCARD_AUTHENTICATION, shadowOf(webView).getLastLoadedUrl());
        GiantJsObject js = (GiantJsObject) shadowOf(webView).getJavascriptInterface("GiantJsObject");

        String before = queryAuthCode(uid);
        // authCallback asks for a fresh auth code; the database value changes once the server's
        // answer has been stored.
        js.authCallback();
        waitFor(() -> !before.equals(queryAuthCode(uid)));
        // Closing the page afterwards toasts success and finishes it with result 1.
        js.onClosePage("");
        assertEquals(string("text_update_success"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    private String queryAuthCode(String uid) {
        // A separate DBManager on the application, closed right after use, reads what the SDK
        // stored.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        String authCode = db.queryAuthCode(uid);
        db.close();
        return authCode;
    }
}
