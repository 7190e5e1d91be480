package com.xp.xprinting.application;

import android.app.Application;

import com.xp.xprinting.greendao.DaoMaster;
import com.xp.xprinting.greendao.DaoSession;

public class MyApplication extends Application {
    private static MyApplication instances;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "xprinting.db").getWritableDb()).newSession();
    }

    public static MyApplication getInstances() {
        return instances;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
