/*
 * Exercises the Constant helpers and PreferenceFile under Robolectric: the network checks against
 * a shadow ConnectivityManager, the alert dialogs and their OK buttons, hiding the soft keyboard,
 * the top-task check on ActivityManager, and saving, reading and clearing the customer id. Each
 * test puts a shadow system service into a known state, calls the helper, and reads the shadow
 * again, so what is checked is how the helpers use the platform.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;

import net.cytanix.personaltracker.retrofit.Constant;
import net.cytanix.personaltracker.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ConstantTest extends AppTestSupport {

    /**
     * Both checks start true on Robolectric's default networks; with mobile removed and only Wi-Fi
     * connected, isInternetAvailable must stay true, and only once Wi-Fi and the active network
     * are both cleared must both report false.
     */
    @Test
    public void connectivityChecksFollowTheNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Constant.isConnectingToInternet(context));
        assertTrue(Constant.isInternetAvailable(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio, on Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Constant.isInternetAvailable(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Constant.isConnectingToInternet(context));
        assertFalse(Constant.isInternetAvailable(context));
    }

    @Test
    public void alertsShowTheMessageAndOkCloses() {
        Login login = open(Login.class);
        // The plain alert must show the message and close on its positive button, leaving no
        // dialog showing.
        Constant.alertDialog(login, "Hello");
        assertEquals("Hello", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(dialogMessage());

        // Here OK must also start the given activity class from the activity that showed the
        // alert.
        Constant.alertWithIntent(login, "Go on", Dashboard.class);
        assertEquals("Go on", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideKeyboardHidesIt() {
        Login login = open(Login.class);
        EditText field = login.findViewById(R.id.etUsername);
        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check after hideKeyboard proves a change and not
        // just the hidden default.
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        Constant.hideKeyboard(login, field);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void checkActivationTellsWhetherThisAppIsOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With the only running task topped by this app's Login, checkActivation must be true;
        // pointing the same task object at another package's component must turn it false.
        task.topActivity = new ComponentName(context, Login.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(Constant.checkActivation(context));
        task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        assertFalse(Constant.checkActivation(context));
    }

    @Test
    public void preferenceFileSavesReadsAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        // C200 differs from the C100 that setup stores, so reading it back proves this write;
        // after logout the key must read as null.
        PreferenceFile.getInstance().saveData(context, "custId", "C200");
        assertEquals("C200", PreferenceFile.getInstance().getPreferenceData(context, "custId"));
        PreferenceFile.getInstance().logout();
        assertNull(PreferenceFile.getInstance().getPreferenceData(context, "custId"));
    }
}
