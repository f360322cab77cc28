/*
 * A runnable walk-through rather than an assertion test. It opens the SDK login screen, taps guest
 * login, waits for the login callback with status 0, prints the account and then pays, printing
 * every result that the base class recorded.
 */
package com.galbevel.gamesdk;

import com.galbevel.gamesdk.api.GiantSdkApi;
import com.galbevel.gamesdk.ui.MainGiantActivity;
import com.ztgame.websdk.payment.common.LibPlatform;

import org.junit.Test;

/**
 * The example, outside the test run: a game under Robolectric starts the SDK, logs in as a guest
 * on the login screen and pays. Run it alone with: mvn -B test -Dtest=GiantExample
 */
public class GiantExample extends GiantTestBase {

    @Test
    public void playTheGame() throws Exception {
        GiantSdkApi.doLogin(false);
        click(started(MainGiantActivity.class), "btn_guest_login");
        waitForResult("login 0");
        System.out.println("logged in: " + lastAccount.getView_name() + ", uid " + lastAccount.getUid());
        GiantSdkApi.doPay(new LibPlatform());
        idle();
        System.out.println("results: " + results);
    }
}
