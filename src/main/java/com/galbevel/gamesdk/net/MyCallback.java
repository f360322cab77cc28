/*
 * Base Retrofit callback that turns each HTTP reply into JSON and routes it to subclass hooks. A
 * 200 body becomes a JSON object or array passed on with the Set-Authentication header. A 204
 * becomes an empty object. Other codes are read from the error body and sent either to a captcha
 * hook or to onFailure with the server's detail text. Transport failures go to onNetErrorResponse,
 * which only shows a toast chosen by exception type. Subclasses must supply onSuccess and
 * onFailure, while the array and captcha hooks do nothing unless overridden.
 */
package com.galbevel.gamesdk.net;

import android.content.Context;

import com.galbevel.gamesdk.common.GiantUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.ResourceUtil;
import com.ztgame.mobileappsdk.common.ZTGiantCommonUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Description ：网络返回的回调函数，所有的网络请求都需要继承这个回调</p>
 */

public abstract class MyCallback<T extends ResponseBody> implements Callback<T>
{



    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {

        try
        {


            // Only a 200 reply has its body parsed here; 204 and every other code take the
            // branches below.
            if (response.code()==200){

                ResponseBody mResponseBody = response.body();
                // A response body can be consumed once, so it is read into a string a single time;
                // nextValue then picks object or array from the first token.
                JSONTokener jsonTokener = new JSONTokener(mResponseBody.string());

                Object json = jsonTokener.nextValue();
                // The header can be absent, so auth may reach subclasses as null.
                String auth = response.headers().get("Set-Authentication");

                if (json instanceof JSONObject) {
                    onSuccess(response.code(), (JSONObject) json, auth);
                } else if (json instanceof JSONArray) {
                    onSuccessJsonArray(response.code(),(JSONArray) json,auth);
                }else {
                    // Valid JSON that is neither object nor array, such as a bare number, is
                    // reported as a failure with a fixed message.
                    onFailure(response.code(), "\u89e3\u6790\u7ed3\u679c\u5f02\u5e38");
                }

                ZTGiantCommonUtils.ZTLog.d("callback_success","successMsg = "+ json.toString());

            }else if(response.code()==204) {
                // 204请求成功
                // 请求没有返回数据
                onSuccess(response.code(), new JSONObject(),null);
            }else {


                // 错误响应体只能读取一次
                String errorBody = response.errorBody().string();
                JSONObject jsonObject  =  new JSONObject(errorBody);
                // The captcha hook is used only for 403 with captcha_required true; a 403 without
                // that flag falls through to the detail message.
                if (response.code()==403&&jsonObject.has("captcha_required")&&jsonObject.optBoolean("captcha_required")){
                    // 需要使用滑动验证码
                    onVerification(response.code(),jsonObject);
                }else {
                    if (jsonObject.has("detail")){
                        onFailure(response.code(), jsonObject.getString("detail"));
                    }else {
                        onFailure(response.code(), "\u8bf7\u6c42\u5931\u8d25");
                    }

                    ZTGiantCommonUtils.ZTLog.d("callback_failure","errorMsg = "+ errorBody+", errorJson = "+jsonObject.toString()+"");
                }

            }

        } catch (Exception e)
        {
            // Reached on a null or non-JSON body, or when a subclass onSuccess throws; every such
            // case ends as one onFailure call with a fixed message.
            e.printStackTrace();
            onFailure(response.code(), "\u89e3\u6790\u7ed3\u679c\u5f02\u5e38");
            ZTGiantCommonUtils.ZTLog.d("callback_success_exception","exception = "+ e.toString());

        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        try
        {
            // Network-level failure; anything thrown while showing the toast is swallowed so it
            // does not leave Retrofit's callback.
            onNetErrorResponse(call,t);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Default no-op, so a 200 reply whose body is a JSON array is dropped unless a subclass
     * overrides this.
     */
    public void onSuccessJsonArray(int statusCode,JSONArray jsonArray,String auth){

    }

    /**
     * 服务器返回的错误信息
     *
     * @param statusCode
     * @param content
     */
    public abstract void onFailure(int statusCode, String content);

    /**
     * 服务器正常返回的结果
     *
     * @param statusCode
     * @param object
     */
    public abstract void onSuccess(int statusCode, JSONObject object, String auth);

    /**
     * 服务器连接不了
     *
     * @param call
     * @param t
     */
    public void onNetErrorResponse(Call<T> call, Throwable t) {
        Context context =  IZTLibBase.getInstance().getContext();
        // Timeout and connect errors get their own texts; every other throwable, runtime or not,
        // shows the same exception_Runtime text.
        if(t instanceof SocketTimeoutException) {
            //网络超时
            GiantUtil.showToast(context,context.getString(ResourceUtil.getStringId(context,"exception_socket_timeout")));
        } else if(t instanceof ConnectException) {
            //连接错误
            GiantUtil.showToast(context,context.getString(ResourceUtil.getStringId(context,"exception_connect")));
        }else if(t instanceof RuntimeException) {
            //运行时错误
            GiantUtil.showToast(context,context.getString(ResourceUtil.getStringId(context,"exception_Runtime")));
        } else {
            //未知错误
            GiantUtil.showToast(context,context.getString(ResourceUtil.getStringId(context,"exception_Runtime")));
        }
        ZTGiantCommonUtils.ZTLog.d("MyCallback","\u7f51\u7edc\u95ee\u9898 \uff1a"+t.toString());
    }

    /**
     * 弹出滑动图形验证码框
     * @param statusCode
     * @param json
     */
    public void onVerification(int statusCode, JSONObject json) {

    }
}
