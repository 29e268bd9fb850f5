package com.elrovan.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application class. Initialises utilcode and holds the one cache of downloaded effect videos,
 * keyed by effect id, valued by local file path. Worker threads write to it, so it is concurrent.
 */
public class BaseApplication extends Application {

    public static Map<String, String> videoFileMap = new ConcurrentHashMap<>();

    public static Map<String, String> getVideoFileMap() {
        return videoFileMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
