package com.bramerel.edit.lthree;

import android.app.Application;
import android.os.Environment;

import com.bramerel.edit.lthree.base.AppSettings;
import com.lock.screen.start.R;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

/** The Application: reads the settings of res/values/config.xml and gives out the app's folders. */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSettings.configKey = getString(R.string.config_key);
        AppSettings.splashCodeId = getString(R.string.splash_code_id);
        AppSettings.umengAppKey = getString(R.string.umeng_app_key);
        RxHttp.setBaseUrl(getString(R.string.base_url));
    }

    /** Folder for the pictures that the editors write between steps. */
    public String getCachePath() {
        return folder(new File(getCacheDir(), "edit"));
    }

    /** The album folder that PsSaveActivity saves into and the works page lists. */
    public String getSaveDir() {
        return folder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name)));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
