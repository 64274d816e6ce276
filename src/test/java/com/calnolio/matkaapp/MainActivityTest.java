/*
 * Robolectric tests of the first screen: its login and sign-up buttons, the jump to Home when a
 * session is stored, the LOGOUT_EVENT extra that blocks that jump, and the power-saver dialog that
 * hides the screen and leads to the battery-saver settings.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void welcomeScreenOpensLoginAndSignUp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        click(activity, R.id.login_btn);
        assertEquals(Login.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.signup_btn);
        assertEquals(SignUp.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void storedSessionGoesHomeUnlessStartedByLogout() {
        logIn("1");
        // Only onCreate is run here; the test expects Home to be started and the activity to be
        // finishing after that step alone.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(Home.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Intent logout = new Intent(context(), MainActivity.class).putExtra("LOGOUT_EVENT", true);
        // The session from logIn("1") is still stored, yet with LOGOUT_EVENT true the login button
        // is shown and no activity is started.
        MainActivity afterLogout = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        assertNotNull(afterLogout.findViewById(R.id.login_btn));
        assertNull(nextStarted(afterLogout));
    }

    @Test
    public void powerSaverShowsBlockingDialogThatOpensSettings() {
        PowerManager power = context().getSystemService(PowerManager.class);
        // Power-save mode is set before the activity is built, because the dialog is expected as
        // soon as setupActivity returns.
        shadowOf(power).setIsPowerSaveMode(true);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Power Saver Mode On Hai",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // While the dialog is up the welcome layout is not shown, so the login button is not
        // found.
        assertNull(activity.findViewById(R.id.login_btn));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click, so the settings intent
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, nextStarted(activity).getAction());
    }
}
