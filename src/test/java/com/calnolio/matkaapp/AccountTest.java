/*
 * Drives the Login, SignUp and ForgotPassword screens through their fields and buttons against the
 * seeded backend. Each test checks toasts, the next started activity and the stored preferences.
 * Local input checks are read from the latest toast right after a click. Server answers need
 * waitUntil or waitForToast, because their responses arrive later on the main looper. Each test
 * starts from a freshly reset backend, so an account created or a password changed in one test
 * does not carry into another.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login and password reset against the stand-in. */
public class AccountTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens a fresh Login on each call, types both fields and clicks, but does not wait, so
     * callers wait for finishing or a toast themselves.
     */
    private static Login logIn(String mobile, String password) {
        Login login = Robolectric.setupActivity(Login.class);
        type(login, R.id.mobileNumber, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        Login login = logIn("9876543210", "ravi1234");
        // Login finishing marks a successful response; the started intent and the stored prefs are
        // checked only after that.
        waitUntil(login::isFinishing);

        assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
        SharedPreferences prefs = context().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        // These are the seeded account 1 values, the same ones AppTest.logIn stores for that id.
        assertEquals("1", prefs.getString("user_id", null));
        assertEquals("9876543210", prefs.getString("mobile", null));
        assertEquals("Ravi Kumar", prefs.getString("naam", null));
    }

    @Test
    public void loginRefusesBadInputLocallyAndWrongPasswordFromServer() {
        logIn("", "ravi1234");
        assertEquals("सभी फील्ड भरें", ShadowToast.getTextOfLatestToast());
        // Nine digits pass the empty-field check but fail the ten-digit rule, which has its own
        // toast.
        logIn("987654321", "ravi1234");
        assertEquals("कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", ShadowToast.getTextOfLatestToast());

        Login login = logIn("9876543210", "wrong");
        waitForToast("Login विफल: Invalid mobile number or password");
        // A refused login starts no activity, so no intent is queued.
        assertNull(nextStarted(login));
    }

    @Test
    public void newAccountFromSignUpCanLogIn() {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        type(signUp, R.id.name, "Asha");
        type(signUp, R.id.mobile, "9000000001");
        type(signUp, R.id.password, "asha99");
        click(signUp, R.id.signup_btn);
        waitUntil(signUp::isFinishing);
        assertEquals(Login.class.getName(), nextStarted(signUp).getComponent().getClassName());

        // The new mobile and password being accepted by Login proves the sign-up reached the
        // backend.
        Login login = logIn("9000000001", "asha99");
        waitUntil(login::isFinishing);
        assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void signUpRefusesBadInputAndExistingMobile() {
        SignUp signUp = Robolectric.setupActivity(SignUp.class);
        type(signUp, R.id.name, "Asha");
        type(signUp, R.id.password, "asha99");
        click(signUp, R.id.signup_btn);
        assertEquals("सभी फील्ड भरें", ShadowToast.getTextOfLatestToast());
        // Name and password are still filled from above; only the mobile changes between clicks.
        type(signUp, R.id.mobile, "900000000");
        click(signUp, R.id.signup_btn);
        assertEquals("कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", ShadowToast.getTextOfLatestToast());

        // This is the mobile of seeded account 1, so the server refuses it as already registered.
        type(signUp, R.id.mobile, "9876543210");
        click(signUp, R.id.signup_btn);
        waitForToast("Sign up विफल: Mobile number already registered");
        assertNull(nextStarted(signUp));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        Login fromLogin = Robolectric.setupActivity(Login.class);
        click(fromLogin, R.id.forgot_password);
        assertEquals(ForgotPassword.class.getName(), nextStarted(fromLogin).getComponent().getClassName());

        // A separate ForgotPassword is set up directly, not from the intent checked above.
        ForgotPassword reset = Robolectric.setupActivity(ForgotPassword.class);
        type(reset, R.id.mobileNumber, "987654321");
        click(reset, R.id.resetPasswordBtn);
        // Only the mobile is filled, so the empty-field toast comes before the nine-digit mobile
        // is judged.
        assertEquals("सभी फील्ड भरें", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.newPassword, "fresh555");
        click(reset, R.id.resetPasswordBtn);
        assertEquals("कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.mobileNumber, "9876543210");
        click(reset, R.id.resetPasswordBtn);
        waitUntil(reset::isFinishing);

        // After the reset the old password must fail and the new one must succeed.
        logIn("9876543210", "ravi1234");
        waitForToast("Login विफल: Invalid mobile number or password");
        Login login = logIn("9876543210", "fresh555");
        waitUntil(login::isFinishing);
    }
}
