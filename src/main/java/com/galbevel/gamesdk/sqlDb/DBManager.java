/*
 * Stores every account that logged in on this device, with its authorize, in a local SQLite table.
 * save upserts by uid, queryAll lists accounts in login order, and queryAuthCode fetches one
 * account's authorize for a relogin. Each instance opens its own writable database, which callers
 * close when done.
 */
package com.galbevel.gamesdk.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbevel.gamesdk.mvpBean.AccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description ：登录过的账号数据库操作</p>
 */

public class DBManager {

    private static final String TABLE = "account";
    private SQLiteDatabase db;

    public DBManager(Context context) {
        // Opens or creates giant_account.db at version 1, and creates the table only on first
        // creation.
        db = new SQLiteOpenHelper(context, "giant_account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // uid is UNIQUE, which lets save replace an earlier row for the same account
                // instead of adding a duplicate.
                database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, account TEXT, "
                        + "viewName TEXT, mobile TEXT, loginType INTEGER, authCode TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * 保存登录成功的账号，同一uid的旧记录被替换，最新登录的排在最后
     */
    public void save(AccountBean bean, String authCode) {
        ContentValues cv = new ContentValues();
        cv.put("uid", bean.getUid());
        cv.put("account", bean.getAccount());
        cv.put("viewName", bean.getView_name());
        cv.put("mobile", bean.getMobile());
        cv.put("loginType", bean.getType());
        cv.put("authCode", authCode);
        // replace deletes the conflicting row and inserts a new one with a fresh AUTOINCREMENT
        // _id, so a relogin moves the account to the end of the _id order.
        db.replace(TABLE, null, cv);
    }

    /**
     * 所有账号，按登录先后排序
     */
    public List<AccountBean> queryAll() {
        List<AccountBean> list = new ArrayList<AccountBean>();
        // Ordering by _id puts the oldest login first. Rows become AccountBeans without a token.
        Cursor c = db.query(TABLE, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            list.add(new AccountBean(c.getString(c.getColumnIndex("uid")), c.getString(c.getColumnIndex("account")),
                    c.getString(c.getColumnIndex("viewName")), c.getString(c.getColumnIndex("mobile")), c.getInt(c.getColumnIndex("loginType"))));
        }
        c.close();
        return list;
    }

    public String queryAuthCode(String uid) {
        String authCode = null;
        Cursor c = db.query(TABLE, new String[]{"authCode"}, "uid=?", new String[]{uid}, null, null, null);
        if (c.moveToFirst()) {
            // Stays null when uid has no row, and callers pass that null on as the authorize.
            authCode = c.getString(0);
        }
        c.close();
        return authCode;
    }

    public void updateByUid(ContentValues cv, String uid) {
        // Only the columns present in cv change, and a uid with no row updates nothing.
        db.update(TABLE, cv, "uid=?", new String[]{uid});
    }

    public void close() {
        db.close();
    }
}
