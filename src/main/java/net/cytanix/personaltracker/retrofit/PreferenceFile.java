/*
 * Wraps the app-wide SharedPreferences, which it gets from AppController, in a lazily created
 * singleton used to store and read string values by key. saveData writes through the preferences
 * object cached when the instance was built, while getPreferenceData and logout fetch them fresh
 * each time. logout clears every key and drops the instance, so the next getInstance call builds a
 * new one.
 */
package net.cytanix.personaltracker.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceFile {
   private static PreferenceFile instance= null;
   private static SharedPreferences sharedPreferences;
   /**
    * The key under which the customer id is stored and read.
    */
   public static final  String ID="custId";
    public PreferenceFile() {
        sharedPreferences=AppController.getGlobalPefs();
    }
    public static PreferenceFile getInstance() {
        if (instance != null)
            return instance;
        instance = new PreferenceFile();
        return instance;
    }

    public  void saveData(Context context, String key, String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }

    public  String getPreferenceData(Context context, String key){
        // Returns null when the key has never been saved or has been cleared by logout.
        return AppController.getGlobalPefs().getString(key, null);
    }
    public void logout(){
        AppController.getGlobalPefs().edit().clear().apply();
        instance = null;
    }
}
