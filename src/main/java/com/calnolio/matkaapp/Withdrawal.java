/*
 * Lets a logged-in user request a payout from their wallet. The screen shows the balance, a daily
 * time window for withdrawals and a choice of payment methods, and posts the request to a server.
 * onCreate wires up the views and shows any balance passed in the starting intent.
 * loadUserDetailsAndBalance then fetches the user's record, sets the name, balance and preselected
 * method, and enables or disables the form; onResume repeats that fetch for a known user. The send
 * button runs processWithdrawalRequest, which checks the time window and the input against the
 * cached balance before posting. On success it updates that balance, the display and the saved
 * "wallet" preference.
 */
package com.calnolio.matkaapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the lifecycle methods and the network callbacks: the two endpoint
 * URLs, the views, one Volley queue and the cached balance that validation compares against.
 */
public class Withdrawal extends AppCompatActivity {

    private static final String TAG = "WithdrawalActivity";

    /**
     * Both endpoints are built in onCreate by appending a script name to the base URL.
     */
    private String API_GET_USER_DETAILS_URL;
    private String API_REQUEST_WITHDRAWAL_URL;

    private Toolbar toolbar;
    private TextInputLayout tilWithdrawAmount;
    private TextInputEditText etWithdrawAmount;
    private RadioGroup rgPaymentMethods;
    private MaterialButton btnSendRequest;
    private TextView tvUserIdentifier, tvAvailableBalance, tvWithdrawalTimings;

    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate from the "user_id" key of the "user_prefs" store. When it is empty,
     * neither network call is made and the form is disabled.
     */
    private String currentUserId;
    /**
     * This is the value the entered amount is checked against. It is set from the intent extra,
     * then from the server's "wallet" field, then after each successful withdrawal. While it stays
     * at 0.0, every positive amount fails the balance check.
     */
    private double currentWalletBalanceValue = 0.0;

    /**
     * Used only to preselect a radio button. The request itself sends the checked button's label.
     */
    private String loadedUserPaymentDetails = ""; // UPI ID from the user's profile

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrewal);
        Log.d(TAG, "onCreate: Activity started.");

        String apiBaseUrl = "https://service.example/Api/";
        if (TextUtils.isEmpty(apiBaseUrl)) {
            Log.e(TAG, "API_BASE_URL is not configured in Constants.java!");
            Toast.makeText(this, "API कॉन्फ़िगरेशन त्रुटि! व्यवस्थापक से संपर्क करें।", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        API_GET_USER_DETAILS_URL = apiBaseUrl + "get_users.php";
        API_REQUEST_WITHDRAWAL_URL = apiBaseUrl + "request_withdrawal.php";

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Withdraw Funds");
        }

        // One queue serves both the details fetch and the withdrawal post, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE);
        currentUserId = sharedPreferences.getString("user_id", null);

        tilWithdrawAmount = findViewById(R.id.tilWithdrawAmount);
        etWithdrawAmount = findViewById(R.id.etWithdrawAmount);
        rgPaymentMethods = findViewById(R.id.rgPaymentMethods);
        btnSendRequest = findViewById(R.id.btnSendRequest);
        tvUserIdentifier = findViewById(R.id.tvUserIdentifier);
        tvAvailableBalance = findViewById(R.id.tvAvailableBalance);
        tvWithdrawalTimings = findViewById(R.id.tvWithdrawalTimings);

        // The check runs before any view is used, so a layout missing one of these IDs closes the
        // screen at once. Only the first missing view is reported.
        if (anyViewNull(toolbar, tilWithdrawAmount, etWithdrawAmount, rgPaymentMethods, btnSendRequest, tvUserIdentifier, tvAvailableBalance, tvWithdrawalTimings)) {
            Log.e(TAG, "onCreate: One or more UI components not found in layout! Check XML IDs.");
            Toast.makeText(this, "UI लोड करने में त्रुटि। कृपया ऐप पुनः आरंभ करें।", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Use the balance passed in the intent, if any
        String passedBalanceStr = getIntent().getStringExtra("CURRENT_WALLET_BALANCE");
        // The passed value is shown right away, so the balance is not blank while the server fetch
        // runs. An unparsable value shows 0 and leaves the cached balance at its initial 0.0.
        if (!TextUtils.isEmpty(passedBalanceStr)) {
            try {
                currentWalletBalanceValue = Double.parseDouble(passedBalanceStr);
                updateBalanceDisplay(currentWalletBalanceValue);
                Log.d(TAG, "Passed balance from Home: " + currentWalletBalanceValue);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error parsing passed balance: " + passedBalanceStr, e);
                updateBalanceDisplay(0.0); // Fallback
            }
        } else {
            updateBalanceDisplay(0.0); // Default if not passed
        }


        // Both labels use minute 0, so the window is shown on whole hours; hours 8 and 23, for
        // example, would read "8:00 AM TO 11:00 PM".
        String startTimeStr = formatTime(Constants.WITHDRAWAL_START_HOUR, 0);
        String endTimeStr = formatTime(Constants.WITHDRAWAL_END_HOUR, 0);
        if (tvWithdrawalTimings != null) {
            tvWithdrawalTimings.setText(String.format(Locale.getDefault(), "Withdrawal Time: %s TO %s", startTimeStr, endTimeStr));
        }

        // enableWithdrawalForm is called only from the success path of this fetch. Without a user
        // ID the form is disabled immediately.
        if (!TextUtils.isEmpty(currentUserId)) {
            Log.d(TAG, "onCreate: User logged in. UserID: " + currentUserId);
            loadUserDetailsAndBalance(); // This will also fetch/update balance
        } else {
            Log.e(TAG, "onCreate: User not logged in or UserID not found.");
            Toast.makeText(this, "उपयोगकर्ता लॉग इन नहीं है! कृपया पुनः लॉग इन करें।", Toast.LENGTH_LONG).show();
            disableWithdrawalForm();
        }

        if (btnSendRequest != null) {
            // The listener is attached even when the form was disabled above. A disabled button
            // receives no clicks.
            btnSendRequest.setOnClickListener(v -> processWithdrawalRequest());
        }
    }

    // Helper method to check if any view is null
    private boolean anyViewNull(View... views) {
        for (View view : views) {
            if (view == null) {
                if (view == toolbar) Log.e(TAG, "toolbar is null."); // For specific logging
                else if (view == tilWithdrawAmount) Log.e(TAG, "tilWithdrawAmount is null.");
                else if (view == etWithdrawAmount) Log.e(TAG, "etWithdrawAmount is null.");
                else if (view == rgPaymentMethods) Log.e(TAG, "rgPaymentMethods is null.");
                else if (view == btnSendRequest) Log.e(TAG, "btnSendRequest is null.");
                else if (view == tvUserIdentifier) Log.e(TAG, "tvUserIdentifier is null.");
                else if (view == tvAvailableBalance) Log.e(TAG, "tvAvailableBalance is null.");
                else if (view == tvWithdrawalTimings) Log.e(TAG, "tvWithdrawalTimings is null.");
                else Log.e(TAG, "A required view is null. Check layout XML and findViewById calls.");
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the balance rounded to a whole number. DecimalFormat "#" uses half-even rounding, so
     * 250.75 shows as "₹251" and 150.5 as "₹150". Does nothing when the view is missing.
     */
    private void updateBalanceDisplay(double balance) {
        if (tvAvailableBalance != null) {
            DecimalFormat df = new DecimalFormat("#");
            tvAvailableBalance.setText(String.format(Locale.getDefault(), "Available: ₹%s", df.format(balance)));
        }
    }

    /**
     * Builds the 12-hour label from the arguments alone. Hours 0 and 24 become 12 AM, 12 becomes
     * 12 PM and 15 becomes 3 PM, so formatTime(15, 0) gives "3:00 PM".
     */
    private String formatTime(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        String amPm = (hourOfDay >= 12 && hourOfDay != 24) ? "PM" : "AM";
        int displayHour = (hourOfDay == 0 || hourOfDay == 12 || hourOfDay == 24) ? 12 : hourOfDay % 12;
        return String.format(Locale.getDefault(), "%d:%02d %s", displayHour, minute, amPm);
    }

    /**
     * Puts the screen into a no-request state after any failed load. It sets the user label to
     * "N/A" and disables the amount field, each child of the radio group and the send button.
     */
    private void disableWithdrawalForm() {
        if (tvUserIdentifier != null) tvUserIdentifier.setText("User: N/A");
        if (etWithdrawAmount != null) etWithdrawAmount.setEnabled(false);
        if (rgPaymentMethods != null) {
            for (int i = 0; i < rgPaymentMethods.getChildCount(); i++) {
                rgPaymentMethods.getChildAt(i).setEnabled(false);
            }
        }
        if (btnSendRequest != null) btnSendRequest.setEnabled(false);
        Log.d(TAG, "Withdrawal form disabled.");
    }

    /**
     * Reverses disableWithdrawalForm except for the user label. The success path of
     * loadUserDetailsAndBalance sets that label itself before calling this.
     */
    private void enableWithdrawalForm() {
        if (etWithdrawAmount != null) etWithdrawAmount.setEnabled(true);
        if (rgPaymentMethods != null) {
            for (int i = 0; i < rgPaymentMethods.getChildCount(); i++) {
                rgPaymentMethods.getChildAt(i).setEnabled(true);
            }
        }
        if (btnSendRequest != null) btnSendRequest.setEnabled(true);
        Log.d(TAG, "Withdrawal form enabled.");
    }

    /**
     * Checks the first RadioButton whose label equals the saved value, ignoring case, and stops
     * there. An empty value or no match leaves the current selection unchanged.
     */
    private void preselectPaymentMethod(String savedPaymentDetail) {
        if (rgPaymentMethods == null || TextUtils.isEmpty(savedPaymentDetail)) {
            return;
        }
        for (int i = 0; i < rgPaymentMethods.getChildCount(); i++) {
            View child = rgPaymentMethods.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) child;
                if (savedPaymentDetail.equalsIgnoreCase(radioButton.getText().toString())) {
                    radioButton.setChecked(true);
                    Log.d(TAG, "Pre-selected payment method: " + radioButton.getText().toString());
                    return;
                }
            }
        }
        Log.d(TAG, "Saved payment detail '" + savedPaymentDetail + "' did not match any RadioButton text.");
    }


    private void loadUserDetailsAndBalance() {
        if (TextUtils.isEmpty(currentUserId)) {
            Log.e(TAG, "loadUserDetailsAndBalance: currentUserId is null or empty. Cannot load details.");
            disableWithdrawalForm();
            return;
        }
        // The user ID goes in as a query parameter; an ID of 42, for example, gives a URL ending
        // "get_users.php?user_id=42".
        String url = API_GET_USER_DETAILS_URL + "?user_id=" + currentUserId;
        Log.d(TAG, "Loading user details and balance from: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                serverResponse -> {
                    Log.i(TAG, "User Details API Response: " + serverResponse);
                    try {
                        JSONObject jsonResponse = new JSONObject(serverResponse);
                        // Only a "status" of exactly "success" counts. Any other value shows the
                        // server's "message" (or a default) and disables the form.
                        if ("success".equals(jsonResponse.optString("status"))) {
                            JSONArray dataArray = jsonResponse.optJSONArray("data");
                            JSONObject userData = null;
                            // The first element is used when its "id" matches; otherwise every
                            // element is scanned for a match. If the first element is not an
                            // object, userData stays null and no scan happens, which leads to the
                            // not-found branch.
                            if (dataArray != null && dataArray.length() > 0) {
                                userData = dataArray.optJSONObject(0);
                                // Ensure we got the right user if API returns multiple
                                if (userData != null && !currentUserId.equals(userData.optString("id", ""))) {
                                    Log.w(TAG, "Fetched user ID " + userData.optString("id") + " does not match currentUserId " + currentUserId + ". Searching...");
                                    userData = null; // Reset and search
                                    for (int i=0; i < dataArray.length(); i++) {
                                        JSONObject tempUser = dataArray.optJSONObject(i);
                                        if (tempUser != null && currentUserId.equals(tempUser.optString("id"))) {
                                            userData = tempUser;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (userData != null) {
                                String fetchedNaamFromArray = userData.optString("naam", "");
                                String phoneNumberFromArray = userData.optString("phone_number", "");
                                // The label falls back from "naam" to "phone_number" to "N/A" when
                                // a field is missing or empty.
                                String displayIdentifier = !fetchedNaamFromArray.isEmpty() ? fetchedNaamFromArray : (!phoneNumberFromArray.isEmpty() ? phoneNumberFromArray : "N/A");
                                if (tvUserIdentifier != null) tvUserIdentifier.setText("User: " + displayIdentifier);

                                // A missing "wallet" key reads as "0" and sets the balance to 0.
                                // An empty value keeps the last known balance. An unparsable value
                                // also keeps it and shows a format toast.
                                String balanceFromApi = userData.optString("wallet", "0");
                                if (!TextUtils.isEmpty(balanceFromApi)) {
                                    try {
                                        currentWalletBalanceValue = Double.parseDouble(balanceFromApi);
                                        updateBalanceDisplay(currentWalletBalanceValue);
                                    } catch (NumberFormatException nfe) {
                                        Log.e(TAG, "Error parsing balance from API: " + balanceFromApi, nfe);
                                        updateBalanceDisplay(currentWalletBalanceValue);
                                        Toast.makeText(this, "बैलेंस प्रारूप में त्रुटि।", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.w(TAG, "Wallet balance is null or empty in API response for user: " + currentUserId);
                                    updateBalanceDisplay(currentWalletBalanceValue); // Display last known balance or 0
                                }

                                // Pre-select payment method (UPI ID from user's profile in 'upi_id' field)
                                loadedUserPaymentDetails = userData.optString("upi_id", "");
                                preselectPaymentMethod(loadedUserPaymentDetails);
                                // The form is enabled only once a matching user record has been
                                // processed.
                                enableWithdrawalForm();
                            } else {
                                Log.e(TAG, "User data object is null or user with ID " + currentUserId + " not found.");
                                Toast.makeText(this, "उपयोगकर्ता डेटा प्राप्त करने में विफल।", Toast.LENGTH_SHORT).show();
                                disableWithdrawalForm();
                            }
                        } else {
                            String message = jsonResponse.optString("message", "उपयोगकर्ता विवरण प्राप्त करने में विफल।");
                            Log.e(TAG, "API Error (loadUserDetailsAndBalance): " + message);
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            disableWithdrawalForm();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error (loadUserDetailsAndBalance): " + e.getMessage(), e);
                        Toast.makeText(this, "सर्वर प्रतिक्रिया पार्स करने में त्रुटि।", Toast.LENGTH_SHORT).show();
                        disableWithdrawalForm();
                    }
                },
                error -> {
                    Log.e(TAG, "Volley Error (loadUserDetailsAndBalance): ", error);
                    Toast.makeText(this, "नेटवर्क त्रुटि। कृपया अपना इंटरनेट कनेक्शन जांचें।", Toast.LENGTH_SHORT).show();
                    disableWithdrawalForm();
                });

        if (requestQueue != null) requestQueue.add(stringRequest);
        else {
            Log.e(TAG, "RequestQueue is null in loadUserDetailsAndBalance!");
            disableWithdrawalForm();
        }
    }

    /**
     * Uses only the hour of the device clock, so minutes are ignored. The start hour is allowed
     * and the end hour is not.
     */
    private boolean isWithinWithdrawalTime() {
        Calendar current = Calendar.getInstance();
        int hour = current.get(Calendar.HOUR_OF_DAY);
        // 8 AM to 10:59 PM (23:00 is 11 PM)
        return hour >= Constants.WITHDRAWAL_START_HOUR && hour < Constants.WITHDRAWAL_END_HOUR;
    }

    /**
     * Validates in a fixed order and stops at the first failure: time window, views present, then
     * amount empty, unparsable, not positive, below the minimum or above the cached balance, then
     * payment method and user ID. Amount errors appear on the input layout and move focus there;
     * the rest are shown as toasts.
     */
    private void processWithdrawalRequest() {
        if (!isWithinWithdrawalTime()) {
            Toast.makeText(this, String.format(Locale.getDefault(), "निकासी केवल %s और %s के बीच अनुमत है।", formatTime(Constants.WITHDRAWAL_START_HOUR, 0), formatTime(Constants.WITHDRAWAL_END_HOUR, 0)), Toast.LENGTH_LONG).show();
            return;
        }

        if (etWithdrawAmount == null || tilWithdrawAmount == null || rgPaymentMethods == null || btnSendRequest == null) {
            Toast.makeText(this, "UI में त्रुटि, पुनः प्रयास करें। (Code: WPR-UI)", Toast.LENGTH_SHORT).show();
            return;
        }

        String amountStr = Objects.requireNonNull(etWithdrawAmount.getText()).toString().trim();
        String selectedPaymentMethod = "";
        // -1 means no button is checked. The method then stays empty and the later check rejects
        // it.
        int selectedRadioButtonId = rgPaymentMethods.getCheckedRadioButtonId();
        if (selectedRadioButtonId != -1) {
            RadioButton selectedRadioButton = findViewById(selectedRadioButtonId);
            if (selectedRadioButton != null) {
                selectedPaymentMethod = selectedRadioButton.getText().toString();
            }
        }

        // Clears an error left by a previous attempt before the new checks run.
        tilWithdrawAmount.setError(null);

        if (TextUtils.isEmpty(amountStr)) {
            tilWithdrawAmount.setError("राशि खाली नहीं हो सकती"); etWithdrawAmount.requestFocus(); return;
        }
        double amountToWithdraw;
        try {
            amountToWithdraw = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            tilWithdrawAmount.setError("अमान्य राशि प्रारूप"); etWithdrawAmount.requestFocus(); return;
        }
        // Zero and negative input stop here; "-5", for example, parses but fails this check.
        if (amountToWithdraw <= 0) {
            tilWithdrawAmount.setError("राशि 0 से अधिक होनी चाहिए"); etWithdrawAmount.requestFocus(); return;
        }
        if (amountToWithdraw < Constants.MIN_WITHDRAW_AMOUNT) {
            tilWithdrawAmount.setError("न्यूनतम निकासी राशि ₹" + new DecimalFormat("0").format(Constants.MIN_WITHDRAW_AMOUNT) + " है"); etWithdrawAmount.requestFocus(); return;
        }
        // Compares with the cached balance; with 500 cached, for example, 600 is rejected and the
        // error shows "₹500".
        if (amountToWithdraw > currentWalletBalanceValue) {
            DecimalFormat df = new DecimalFormat("#");
            tilWithdrawAmount.setError("अपर्याप्त बैलेंस (उपलब्ध: ₹" + df.format(currentWalletBalanceValue) + ")"); etWithdrawAmount.requestFocus(); return;
        }
        if (TextUtils.isEmpty(selectedPaymentMethod)) {
            Toast.makeText(this, "कृपया भुगतान विधि चुनें।", Toast.LENGTH_SHORT).show(); rgPaymentMethods.requestFocus(); return;
        }

        if (TextUtils.isEmpty(currentUserId)) {
            Toast.makeText(this, "उपयोगकर्ता लॉग इन नहीं है। कृपया पुनः लॉग इन करें।", Toast.LENGTH_SHORT).show(); return;
        }

        // The button stays disabled until a response arrives, an error arrives or enqueueing
        // fails. This way a second press cannot send another request while one is pending.
        btnSendRequest.setEnabled(false);
        Toast.makeText(this, "अनुरोध भेजा जा रहा है...", Toast.LENGTH_SHORT).show();

        // Copied to a final local because the lambdas and getParams can only capture effectively
        // final variables, and selectedPaymentMethod is reassigned above.
        final String finalPaymentDetailsStr = selectedPaymentMethod;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_REQUEST_WITHDRAWAL_URL,
                serverResponse -> {
                    btnSendRequest.setEnabled(true);
                    Log.i(TAG, "Withdrawal Request API Response: " + serverResponse);
                    try {
                        JSONObject jsonResponse = new JSONObject(serverResponse);
                        String status = jsonResponse.optString("status");
                        String message = jsonResponse.optString("message", "अनुरोध संसाधित करने में त्रुटि।");
                        // The server's message is shown for any parsed response, success or not.
                        // Only a "success" status changes the balance.
                        Toast.makeText(Withdrawal.this, message, Toast.LENGTH_LONG).show();

                        if ("success".equals(status)) {
                            if (etWithdrawAmount != null) etWithdrawAmount.setText("");
                            // Update balance from API if available, otherwise calculate
                            String newBalanceStr = jsonResponse.optString("new_balance");
                            // With 500 cached and a withdrawal of 200, a missing or unparsable
                            // "new_balance" leaves 300.
                            if (!TextUtils.isEmpty(newBalanceStr)) {
                                try {
                                    currentWalletBalanceValue = Double.parseDouble(newBalanceStr);
                                } catch (NumberFormatException nfe) {
                                    Log.e(TAG, "Error parsing new_balance from withdrawal response: " + newBalanceStr, nfe);
                                    currentWalletBalanceValue -= amountToWithdraw; // Fallback calculation
                                }
                            } else {
                                currentWalletBalanceValue -= amountToWithdraw; // Calculate if not provided
                            }
                            updateBalanceDisplay(currentWalletBalanceValue);

                            // The new balance is stored under "wallet" as a double string, such as
                            // "300.0".
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("wallet", String.valueOf(currentWalletBalanceValue));
                            editor.apply();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error (processWithdrawalRequest): " + e.getMessage(), e);
                        Toast.makeText(Withdrawal.this, "सर्वर प्रतिक्रिया पार्स करने में त्रुटि।", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    btnSendRequest.setEnabled(true);
                    Log.e(TAG, "Volley Error (processWithdrawalRequest): ", error);
                    String errorMessage = "नेटवर्क त्रुटि। कृपया अपना इंटरनेट कनेक्शन जांचें।";
                    // When the server replied with an error body, its JSON "message" replaces the
                    // generic network text. Any decode or parse failure keeps that text.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String errorData = new String(error.networkResponse.data, "UTF-8");
                            Log.e(TAG, "Volley Error Data: " + errorData);
                            JSONObject errorJson = new JSONObject(errorData);
                            errorMessage = errorJson.optString("message", errorMessage);
                        } catch (Exception e) { Log.e(TAG, "Error parsing volley error data", e); }
                    }
                    Toast.makeText(Withdrawal.this, errorMessage, Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("amount", String.valueOf(amountToWithdraw));
                params.put("payment_details", finalPaymentDetailsStr);
                Log.d(TAG, "Withdrawal Request Params: " + params.toString());
                return params;
            }
        };
        if (requestQueue != null) requestQueue.add(stringRequest);
        else {
            Log.e(TAG, "RequestQueue is null in processWithdrawalRequest!");
            btnSendRequest.setEnabled(true);
            Toast.makeText(this, "अनुरोध भेजने में त्रुटि।", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads the queue started in onCreate.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh user details and balance when activity resumes.
        if (!TextUtils.isEmpty(currentUserId)) {
            Log.d(TAG, "onResume: Reloading user details and balance.");
            loadUserDetailsAndBalance(); // This will fetch the latest balance
        }
    }
}
