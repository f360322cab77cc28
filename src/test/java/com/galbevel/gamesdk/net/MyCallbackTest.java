/*
 * Tests how MyCallback sorts Retrofit responses into its own callbacks. It feeds the callback
 * hand-built Response objects and reads the single answer string that the overridden methods
 * write. A success body goes to onSuccess or onSuccessJsonArray with the Set-Authentication header
 * as auth. Other bodies, unexpected success codes and error codes go to onFailure, except for a
 * 403 that asks for a captcha. Network exceptions go through the Retrofit-style onFailure and show
 * a toast chosen by the exception type.
 */
package com.galbevel.gamesdk.net;

import com.galbevel.gamesdk.GiantTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class MyCallbackTest extends GiantTestBase {

    /**
     * Overwritten by every callback, so each check reads the outcome of the last response only.
     */
    private String answer;

    private final MyCallback<ResponseBody> callback = new MyCallback<ResponseBody>() {
        @Override
        public void onFailure(int statusCode, String content) {
            answer = "failure " + statusCode + " " + content;
        }

        @Override
        public void onSuccess(int statusCode, JSONObject object, String auth) {
            answer = "success " + statusCode + " " + object + " " + auth;
        }

        @Override
        public void onSuccessJsonArray(int statusCode, JSONArray jsonArray, String auth) {
            answer = "array " + statusCode + " " + jsonArray;
        }

        @Override
        public void onVerification(int statusCode, JSONObject json) {
            answer = "captcha " + statusCode;
        }
    };

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    private String answer(Response<ResponseBody> response) {
        // The call argument is null; the tests rely on onResponse reading only the response.
        callback.onResponse(null, response);
        return answer;
    }

    @Test
    public void successAnswersReachTheirCallbacks() {
        // The Set-Authentication header value is what arrives as auth.
        assertEquals("success 200 {\"a\":1} code1",
                answer(Response.success(body("{\"a\":1}"), Headers.of("Set-Authentication", "code1"))));
        assertEquals("array 200 [1,2]", answer(Response.success(body("[1,2]"))));
        // A 204 with a null body still counts as success, with an empty JSON object and a null
        // auth.
        assertEquals("success 204 {} null", answer(Response.<ResponseBody>success(204, null)));
    }

    @Test
    public void otherAnswersAreFailures() {
        // Text that is not JSON and a bare JSON string give the same fixed failure text with
        // status 200; only an object or an array counts as success.
        String unreadable = "failure 200 \u89e3\u6790\u7ed3\u679c\u5f02\u5e38";
        assertEquals(unreadable, answer(Response.success(body("not json"))));
        assertEquals(unreadable, answer(Response.success(body("\"text\""))));
        // Code 201 with a valid object is still a failure, so of the success codes only 200 and
        // 204 are shown to succeed.
        assertEquals("failure 201 \u89e3\u6790\u7ed3\u679c\u5f02\u5e38", answer(Response.success(201, body("{}"))));
        // On 403 the captcha_required flag decides: true goes to onVerification, and false reports
        // the body's detail as the failure content.
        assertEquals("captcha 403", answer(Response.<ResponseBody>error(403, body("{\"captcha_required\":true,\"detail\":\"d\"}"))));
        assertEquals("failure 403 d", answer(Response.<ResponseBody>error(403, body("{\"captcha_required\":false,\"detail\":\"d\"}"))));
        // An error body with no detail gives a different fixed text, and an error body that is not
        // JSON gives the same text as an unreadable success body.
        assertEquals("failure 400 \u8bf7\u6c42\u5931\u8d25", answer(Response.<ResponseBody>error(400, body("{}"))));
        assertEquals("failure 500 \u89e3\u6790\u7ed3\u679c\u5f02\u5e38", answer(Response.<ResponseBody>error(500, body("<html>"))));
    }

    @Test
    public void networkErrorsToast() {
        // Each exception type maps to its own string resource, and any other exception falls back
        // to the exception_Runtime text.
        callback.onFailure(null, new SocketTimeoutException());
        assertEquals(string("exception_socket_timeout"), ShadowToast.getTextOfLatestToast());
        callback.onFailure(null, new ConnectException());
        assertEquals(string("exception_connect"), ShadowToast.getTextOfLatestToast());
        callback.onFailure(null, new IllegalStateException());
        assertEquals(string("exception_Runtime"), ShadowToast.getTextOfLatestToast());
    }
}
