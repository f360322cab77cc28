/*
 * Sends JSON POST requests to the account server through Retrofit and delivers each result to a
 * MyCallback on the main thread. The constructor builds the service, post turns a flat key/value
 * list into a JSON body, and authLogin and realNameAuth reuse post for the reauth URL. Each
 * instance builds its own Retrofit service, so callers create one per request.
 */
package com.galbevel.gamesdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.mvpBean.AccountBean;
import com.galbevel.gamesdk.net.MyCallback;
import com.ztgame.mobileappsdk.common.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 功能描述：巨人账号服务器的网络请求，结果在主线程回调
 */

public class GiantRequestApi {

    /**
     * Retrofit interface with a single dynamic-URL POST: the relative url resolves against the
     * base URL, and the auth string goes into the Authorization header.
     */
    interface GiantService {
        @POST
        Call<ResponseBody> post(@Url String url, @Header("Authorization") String auth, @Body RequestBody body);
    }

    private Activity activity;
    private GiantService service;

    public GiantRequestApi(Activity activity) {
        this.activity = activity;
        final Handler handler = new Handler(Looper.getMainLooper());
        // The base URL comes from the giant_base_url string resource, so every relative URL in
        // GiantConsts.Url resolves against it.
        service = new Retrofit.Builder()
                .baseUrl(activity.getString(ResourceUtil.getStringId(activity, "giant_base_url")))
                .callbackExecutor(new Executor() {
                    // Every Retrofit callback passes through here and is posted to a main-looper
                    // Handler, so MyCallback code may touch views and activities directly.
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build().create(GiantService.class);
    }

    /**
     * POST请求，body为JSON
     *
     * @param url    GiantConsts.Url中的相对地址
     * @param uid    替换地址中的{:uid}
     * @param auth   authorize信息，放在Authorization头中
     * @param params 依次为key和value，value为null时不发送
     */
    public void post(String url, String uid, String auth, MyCallback<ResponseBody> callback, Object... params) {
        JSONObject body = new JSONObject();
        try {
            // Params alternate key then value, so ("mobile", m, "type", t) gives
            // {"mobile":m,"type":t}. With org.json a null value removes the key, so null entries
            // are left out of the body.
            for (int i = 0; i < params.length; i += 2) {
                body.put((String) params[i], params[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null uid into the text null, so a null uid belongs only with URLs
        // that have no {:uid} placeholder.
        service.post(url.replace("{:uid}", String.valueOf(uid)), auth,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).enqueue(callback);
    }

    /**
     * 使用authorize重新登录
     */
    public void authLogin(String authCode) {
        post(GiantConsts.Url.REQ_URL_POST_REAUTH, null, authCode, new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                GiantSdkApi.onLoginComplete(activity, GiantSdkApi.GiantApiStatus.LOGIN_FAILE, null);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                // The account and its new authorize are stored in the DB and shared preferences
                // first, and then the login listener gets the saved bean.
                AccountBean bean = GiantUtil.saveLoginAccount(activity, object, auth);
                GiantSdkApi.onLoginComplete(activity, GiantSdkApi.GiantApiStatus.LOGIN_SUCCESS, bean);
            }
        });
    }

    /**
     * 实名认证后重新授权，更新账号和authorize
     */
    public void realNameAuth(String authCode) {
        post(GiantConsts.Url.REQ_URL_POST_REAUTH, null, authCode, new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                GiantUtil.showToast(activity, content);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                // Only refreshes the stored account and authorize. Unlike authLogin it reports
                // nothing to GiantSdkApi, and a failure just shows the server message.
                GiantUtil.saveLoginAccount(activity, object, auth);
            }
        });
    }
}
