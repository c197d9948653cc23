package net.cytanix.personaltracker.retrofit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application: it holds the preferences that PreferenceFile reads and writes.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SharedPreferences getGlobalPefs() {
        return instance.getSharedPreferences("personaltracker", Context.MODE_PRIVATE);
    }
}
