/*
 * Base activity for the SDK screens that ties an MVP presenter to the activity's lifetime and
 * offers shared helpers. onCreate opens the shared DBManager once for all screens. It then creates
 * the presenter through the subclass's createPresenter and attaches this activity as its view.
 * onDestroy detaches the presenter and closes any loading dialog. The other methods find views and
 * strings by resource name through ResourceUtil, show a lazily created progress dialog and lock a
 * send button during an SMS countdown.
 */
package com.sdk.autolayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galbevel.gamesdk.common.GiantUtil;
import com.galbevel.gamesdk.sqlDb.DBManager;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.ztgame.mobileappsdk.common.ResourceUtil;

/**
 * <p>Description ：SDK界面的基类，MVP的View与Presenter在此绑定</p>
 */

public abstract class AutoLayoutActivity<V extends MvpView, P extends MvpPresenter<V>> extends Activity {

    /**
     * Static, so the DBManager built by the first screen is reused by every later screen until it
     * is set back to null, which the tests do before each run.
     */
    public static DBManager db;
    private P presenter;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (db == null) {
            db = new DBManager(this);
        }
        presenter = createPresenter();
        // The unchecked cast requires every subclass to implement V itself.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(false);
        dismissDialog();
        super.onDestroy();
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public <T extends View> T findCastViewById(String name) {
        return (T) findViewById(ResourceUtil.getId(this, name));
    }

    public void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(ResourceUtil.getStringId(this, "text_loading")));
        }
        mProgressDialog.show();
    }

    public void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        GiantUtil.showToast(this, msg);
    }

    /**
     * 验证码发送成功，发送按钮倒计时lockTime秒后恢复
     */
    public void sendCaptchaSucc(long lockTime, final TextView tvSend) {
        // A lock time of zero or less leaves the button enabled and its text unchanged.
        if (lockTime <= 0) {
            return;
        }
        // The original label is kept so that onFinish can put it back.
        final CharSequence text = tvSend.getText();
        tvSend.setEnabled(false);
        // The countdown ticks every 1000 ms, and integer division shows whole seconds, so 59500 ms
        // left shows "59s"; at the end the label and the enabled state return.
        new CountDownTimer(lockTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSend.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvSend.setText(text);
                tvSend.setEnabled(true);
            }
        }.start();
    }
}
