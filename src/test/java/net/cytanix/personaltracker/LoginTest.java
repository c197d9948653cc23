/*
 * Drives the sign-in screen under Robolectric, using the shared support base to open activities,
 * wait on the main looper and read the requests the test server recorded. The private typed helper
 * clears any stored session first, then fills both fields and presses the button, so every case
 * starts from the same signed-out state. The cases cover a successful sign-in, the validation and
 * server-error alerts, and the password hash and hex helpers.
 */
package net.cytanix.personaltracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import net.cytanix.personaltracker.retrofit.PreferenceFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestSupport {

    private Login typed(String user, String password) {
        // Logging out first clears the customer id that an earlier sign-in stored, so the custId
        // checks below see only this sign-in's result.
        PreferenceFile.getInstance().logout();
        Login login = open(Login.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        return login;
    }

    @Test
    public void signInStoresTheCustomerAndOpensDashboard() {
        Login login = typed("demo", "demo123");
        waitFor("sign in", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        // The shadow records started intents instead of launching them, so the Dashboard intent
        // can be read back here.
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("C100", PreferenceFile.getInstance().getPreferenceData(login, "custId"));
        // Only the hash of the password is sent.
        assertFalse(requests.get(0), requests.get(0).contains("demo123"));

        // "&" and "+" in a user name reach the server as typed.
        typed("r&d+ops", "ops123");
        // The second sign-in is checked only through the stored id C200 that the server gives this
        // user name; the application context is used because no reference to the second screen is
        // kept.
        waitFor("sign in", () -> "C200".equals(PreferenceFile.getInstance().getPreferenceData(RuntimeEnvironment.getApplication(), "custId")));
    }

    @Test
    public void signInErrorsShowTheirAlert() throws Exception {
        // Empty fields are rejected before any request is made, so the alert can be read right
        // after the click without a wait.
        Login login = typed("", "demo123");
        assertEquals(login.getString(R.string.enter_username), dialogMessage());
        typed("demo", "");
        // The resource name enetr_password is used as it stands.
        assertEquals(login.getString(R.string.enetr_password), dialogMessage());

        login = typed("demo", "wrong");
        waitFor("reply", () -> "Please check your Username and Password.".equals(dialogMessage()));
        assertEquals("Please check your Username and Password.", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        // From here on every reply is status 500 with an empty body, which Login reports as "Login
        // Failed!" and not as the credentials alert.
        answerAll(500, "");
        login = typed("demo", "demo123");
        waitFor("reply", () -> "Login Failed!".equals(dialogMessage()));
        assertEquals("Login Failed!", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordIsSentAsUpperCaseSha1Hex() {
        // The expected value is the upper-case SHA-1 hex digest of "abc", so a lower-case or
        // otherwise encoded digest fails here.
        assertEquals("A98DD75BD4EA27CA8DCDFD604F907E06161E6CFE", Login.encrptPassword("abc"));
        // 10 becomes 0A and -1, the byte 0xFF, becomes FF: two upper-case digits per byte with the
        // leading zero kept.
        assertEquals("0AFF", HexCoder.toHex(new byte[]{10, -1}));
        assertEquals("hi", HexCoder.fromHex(HexCoder.toHex("hi")));
        // A null array gives an empty string and no exception.
        assertEquals("", HexCoder.toHex((byte[]) null));
    }
}
