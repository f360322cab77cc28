/*
 * Shows a dialog that fetches an image captcha as soon as it is built and hands the typed answer
 * back through a callback. The constructor inflates the layout and posts to the image-captcha URL
 * through GiantRequestApi. On success it keeps the returned captcha_id and puts the decoded image
 * into the ImageView; on failure it only shows a toast. The confirm button refuses empty input,
 * otherwise passes captchaId and the text to the callback and dismisses the dialog.
 * setmIGiantCaptchaBack must be called before the user can confirm, because onClick calls the
 * callback directly.
 */
package com.galbevel.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galbevel.gamesdk.api.GiantRequestApi;
import com.galbevel.gamesdk.common.GiantConsts;
import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.net.MyCallback;
import com.ztgame.mobileappsdk.common.ResourceUtil;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * <p>Description ：图形验证码对话框</p>
 */

public class GiantCaptchaDialog extends Dialog {

    private IGiantCaptchaBack mIGiantCaptchaBack;
    /**
     * Filled only by a successful captcha request; until then it is null, and a confirm made
     * before the answer arrives passes null as the id.
     */
    private String captchaId;

    public interface IGiantCaptchaBack {
        void onBack(String captchaId, String captchaInput);
    }

    public GiantCaptchaDialog(final Context context) {
        super(context);
        setContentView(ResourceUtil.getLayoutId(context, "com_galbevel_captcha_dialog"));
        final ImageView iv_captcha = findViewById(ResourceUtil.getId(context, "iv_captcha"));
        final EditText et_captcha = findViewById(ResourceUtil.getId(context, "et_captcha"));
        // The context is cast to Activity, so the dialog must be built from an Activity. The
        // request starts here at construction, not when the dialog is shown.
        new GiantRequestApi((Activity) context).post(GiantConsts.Url.REQ_URL_POST_IMAGE_CAPTCHAS, null, null, new MyCallback<ResponseBody>() {
            @Override
            public void onFailure(int statusCode, String content) {
                GiantUtil.showToast(context, content);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject object, String auth) {
                captchaId = object.optString("captcha_id");
                // The image arrives as Base64 text, which is decoded to bytes and then to a
                // Bitmap.
                byte[] image = Base64.decode(object.optString("image"), Base64.DEFAULT);
                iv_captcha.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            }
        });
        findViewById(ResourceUtil.getId(context, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captchaInput = et_captcha.getText().toString();
                // Empty input is refused with a toast, and the dialog stays open for another try.
                if (TextUtils.isEmpty(captchaInput)) {
                    GiantUtil.showToast(context, context.getString(ResourceUtil.getStringId(context, "captcha_valid_failure_empty")));
                    return;
                }
                mIGiantCaptchaBack.onBack(captchaId, captchaInput);
                dismiss();
            }
        });
    }

    public void setmIGiantCaptchaBack(IGiantCaptchaBack mIGiantCaptchaBack) {
        this.mIGiantCaptchaBack = mIGiantCaptchaBack;
    }
}
