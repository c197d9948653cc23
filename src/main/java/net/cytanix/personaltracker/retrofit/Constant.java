/*
 * Gathers the server base addresses, endpoint path fragments and numeric request codes together
 * with a few static UI and connectivity helpers. Each path fragment ends in "?" or "custid=", so a
 * caller builds a full request by appending query parameters to one of the base addresses. Each
 * request code is a distinct int, so a RetrofitResponse callback can tell which call a response
 * belongs to. The helpers keep no state between calls and each one needs a Context.
 */
package net.cytanix.personaltracker.retrofit;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Timer;

public class Constant {

    public static final String BASE_URL="http://api1.gps-backend.example/api/";
    public static final String BASE_URL_LOGIN="https://login.auth-backend.example/api/";
    public static final String BASE_URL_IMAGE="http://images.gps-backend.example";

    /**
     * Both route constants hold the same path, so the two request codes can share one endpoint.
     */
    public static final String ROUTE_URL="TrackerReport/GetPlayBackDataResult?";
    public static final String ROUTE_URL_NEW="TrackerReport/GetPlayBackDataResult?";
    public  static final String DISTANCE_REPORT="TrackerReport/DistanceReport?";
    public  static final String MAP_LOCATION="TrackerReport/ListVehiclesInfoOnMap?";
    public  static final String LOGIN="appapi/BlackBoxLoginnew?";
    public static final String SUMMARY="TrackerReport/GetLatlongSummaryDetailsReport?";
    /**
     * Same host as BASE_URL but on port 124.
     */
    public static final String BASE_URL_ROUTE="http://api1.gps-backend.example:124/api/";



    public  static final String LIVE_STATUS="TrackerReport/LiveStatus?";
    public  static final String BATTERY_STATUS="TrackerReport/GetTrackerChargingReport?";
    /**
     * Unlike the fragments that end in "?", this one and TOP_TRAVELLED end in "custid=", so the
     * customer id value is appended directly after it.
     */
    public  static final String TRACKER_STATUS="TrackerReport/VehiclesStatusGraph?custid=";
    public  static final String TOP_TRAVELLED="AdminAPI/GetTopTenDistance?custid=";
    public  static final String STOPPAGE_REPORT="TrackerReport/GetallstoppageReport?";
    public  static final String GETVEHICLES="adminapi/getvehicles?";

    public static final int REQ_LIVE_STATUS=100;
    public static final int REQ_DISTANCE_REPORT=101;
    public static final int REQ_LOGIN=102;
    public static final int REQ_SUMMARY=103;
    public static final int REQ_MAP_LOCATION=104;
    public static final int REQ_BATTERY_STATUS=105;
    public static final int REQ_TRACKER_STATUS=106;
    public static final int REQ_TOP_TRAVELLED=107;
    public static final int REQ_STOPPAGE_REPORT=109;

    public static final int REQ_ROUTE=110;
    public static final int REQ_GETVEHICLES=111;

    public static final int REQ_ROUTE_NEW=112;

    public Timer timer;
    public static int dialogclose=2000;

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio (or without Wi-Fi) has no info for that type.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the mobile and Wi-Fi entries are checked. Any other kind of network counts as
        // offline here, whereas isConnectingToInternet also checks the active network.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
    public static void hideKeyboard(Context context, View view){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the view is null, nothing happens. Otherwise its window token tells the input
        // manager which window's keyboard to hide.
        if(view!=null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a dialog whose OK button both closes it and starts the given activity class from the
     * same context. The builder's default cancelable setting is left alone, so dismissing the
     * dialog by any other means starts nothing.
     */
    public static void alertWithIntent(final Context context,  String alertMsg, final Class className){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Third Eye");
        alertDialog.setMessage(alertMsg);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i=new Intent(context,className);
                        context.startActivity(i);
                    }
                });
        final AlertDialog ad=alertDialog.create();
        ad.show();
    }
    public static void alertDialog(final Context context, String alertMsg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Third Eye");
        AlertDialog ad = alertDialog.create();
        alertDialog.setMessage(alertMsg);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The message and OK button are set on the builder before this call, so the dialog shown
        // below contains both. After create the window exists, so its gravity can be set to
        // center.
        ad = alertDialog.create();
        ad.getWindow().setGravity(Gravity.CENTER);
        ad.show();
    }
    /**
     * Reads the top activity of the first running task and compares its package with this app's
     * package, ignoring case, so it returns true only when this app is in front. It throws if the
     * task list comes back empty.
     */
    public static boolean checkActivation(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;
        boolean currentApp = cn.getPackageName().toString().equalsIgnoreCase(context.getPackageName().toString());
        Log.e(" FCM ","Activity open: "+currentApp);
        return currentApp;
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * is connected. For example, a device on a wired link has no connected Wi-Fi or mobile entry,
     * but its active network is connected, so the result is true.
     */
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }

        info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
