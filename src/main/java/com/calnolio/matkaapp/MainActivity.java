/*
 * Acts as the entry screen. While battery saver is on, everything waits behind a non-cancelable
 * dialog; otherwise a user marked logged in by the stored preferences is sent to Home, and anyone
 * else sees login and signup buttons. onCreate and onResume both run the power-saver check first,
 * and setupMainActivity runs only when that check passes. The layout is set only inside
 * setupMainActivity, so onResume treats a missing login button as the sign that setup never
 * happened, for example because the dialog made onCreate return early.
 */
package com.calnolio.matkaapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    LinearLayout loginButton, signupButton;

    private static final String TAG = "MainActivity_Calnolio";
    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_MOBILE = "mobile";

    /**
     * Kept so the dialog can be dismissed when battery saver turns off or the activity is
     * destroyed; the flag below tracks whether one is up, so resuming does not stack a second
     * dialog.
     */
    private AlertDialog powerSaverDialog;
    private boolean isPowerSaverDialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate called");

        // Returning here leaves the activity with no content view; onResume completes setup once
        // battery saver is off.
        if (isPowerSaverModeOnAndShowDialog()) {
            return;
        }
        setupMainActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");

        if (isPowerSaverModeOnAndShowDialog()) {
            return;
        }

        // findViewById returns null until setContentView has run, so this condition is true when
        // setup never set the layout.
        if (findViewById(R.id.login_btn) == null && !isPowerSaverDialogShowing) {
            setupMainActivity();
        }
    }

    private void setupMainActivity() {
        Intent currentIntent = getIntent();
        if (currentIntent.getBooleanExtra("LOGOUT_EVENT", false)) {
            Log.d(TAG, "MainActivity लॉगआउट के बाद शुरू हुई। SharedPreferences जांच को छोड़ रहे हैं।");
            // Removing the extra means a later setup call on this same intent checks the stored
            // login flag instead of skipping it.
            currentIntent.removeExtra("LOGOUT_EVENT");
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            boolean isUserLoggedInViaPrefs = sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
            String loggedInMobile = sharedPreferences.getString(KEY_MOBILE, null);

            if (isUserLoggedInViaPrefs) {
                Log.d(TAG, "User is logged in (Mobile: " + (loggedInMobile != null ? loggedInMobile : "N/A") + "). Redirecting to HomeActivity.");
                Intent homeIntent = new Intent(MainActivity.this, Home.class);
                // Clearing the task removes this screen from the back stack, and the return below
                // skips setContentView because the activity is finishing.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                finish();
                return;
            }
            Log.d(TAG, "User is not logged in. Showing login/signup options.");
        }

        // Button ko jagah dene se PEHLE layout ko set karein
        setContentView(R.layout.activity_main);
        Log.d(TAG, "setContentView(R.layout.activity_main) called");

        loginButton = findViewById(R.id.login_btn);
        signupButton = findViewById(R.id.signup_btn);

        if (loginButton != null) {
            loginButton.setOnClickListener(v -> {
                Log.d(TAG, "Login button clicked.");
                startActivity(new Intent(MainActivity.this, Login.class));
            });
        } else {
            Log.e(TAG, "loginButton (R.id.login_btn) not found!");
        }

        if (signupButton != null) {
            signupButton.setOnClickListener(v -> {
                Log.d(TAG, "Signup button clicked.");
                startActivity(new Intent(MainActivity.this, SignUp.class));
            });
        } else {
            Log.e(TAG, "signupButton (R.id.signup_btn) not found!");
        }
    }

    /**
     * Returns true for as long as battery saver is on, showing the dialog only if none is up. When
     * it is off, a dialog still showing is dismissed, and returning false lets setup proceed.
     */
    private boolean isPowerSaverModeOnAndShowDialog() {
        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        if (powerManager != null && powerManager.isPowerSaveMode()) {
            if (!isPowerSaverDialogShowing) {
                showPowerSaverDialog();
            }
            return true;
        } else {
            if (powerSaverDialog != null && powerSaverDialog.isShowing()) {
                powerSaverDialog.dismiss();
                isPowerSaverDialogShowing = false;
            }
            return false;
        }
    }

    private void showPowerSaverDialog() {
        isPowerSaverDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Power Saver Mode On Hai");
        builder.setMessage("To ensure full functionality, please Off Power Saver mode.");
        // Not cancelable, so back presses and outside taps cannot close it; only the button does,
        // and it also clears the flag so the next resume can show a fresh dialog if battery saver
        // is still on.
        builder.setCancelable(false);
        builder.setPositiveButton("Go to Settings", (d, w) -> {
            // Button click dialog ko band kar deta hai
            isPowerSaverDialogShowing = false;
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS);
            startActivity(intent);
        });
        powerSaverDialog = builder.create();
        powerSaverDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy called");
        // Dismissed here so the dialog does not outlive the activity's window.
        if (powerSaverDialog != null && powerSaverDialog.isShowing()) {
            powerSaverDialog.dismiss();
        }
    }
}
