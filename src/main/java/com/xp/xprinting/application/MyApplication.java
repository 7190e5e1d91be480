/*
 * Sets up process-wide state when the app starts: a static handle to the application, one database
 * session on xprinting.db, and a Glide loader that rewrites every GlideUrl image address with
 * DownloadUtil.serverUrl before fetching it over HTTP. The session is reached through
 * getInstances().getDaoSession(), which only works after onCreate has run.
 */
package com.xp.xprinting.application;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.greendao.DaoMaster;
import com.xp.xprinting.greendao.DaoSession;

import java.io.InputStream;

public class MyApplication extends Application {
    private static MyApplication instances;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstances can hand out the application from here on. Before
        // this line runs it returns null.
        instances = this;
        // One writable session over xprinting.db, opened once here and kept for the life of the
        // process.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "xprinting.db").getWritableDb()).newSession();
        // Glide's loads go where every other request goes (DownloadUtil.serverUrl).
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // The requested width and height are ignored. The whole image stream is
                        // fetched from the rewritten address by Glide's stock HTTP fetcher.
                        return new HttpUrlFetcher(new GlideUrl(DownloadUtil.serverUrl(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    public static MyApplication getInstances() {
        return instances;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
