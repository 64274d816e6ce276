/*
 * Lets the signed-in user view and edit four payout fields stored on the server: three ten-digit
 * phone numbers and a UPI ID. onCreate reads user_id from user_prefs and closes the screen if it
 * is missing; otherwise it loads the saved values into the fields and wires the save button. Save
 * validates the fields, then POSTs all four values with the user id as form parameters. Both calls
 * expect a JSON reply with a status field. The save button is disabled while either request is in
 * flight and re-enabled in every response and error path.
 */
package com.calnolio.matkaapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment_Details extends AppCompatActivity {

    private static final String TAG = "PaymentDetailsActivity";

    private Toolbar toolbar;
    private TextInputEditText etPaytmNumber, etGPayNumber, etPhonePeNumber, etUpiId;
    private MaterialButton btnSavePaymentDetails;
    private RequestQueue requestQueue;
    private SharedPreferences userPrefs;
    private String currentUserId;

    /**
     * Both endpoints are built from this base, and both receive the user_id key.
     */
    private final String API_BASE_URL = "https://backend.example/Api/";
    private final String API_SAVE_PAYMENT_DETAILS = API_BASE_URL + "save_payment_details.php";
    private final String API_GET_PAYMENT_DETAILS = API_BASE_URL + "get_payment_details.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        toolbar = findViewById(R.id.toolbarPaymentDetails);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        etPaytmNumber = findViewById(R.id.etPaytmNumber);
        etGPayNumber = findViewById(R.id.etGPayNumber);
        etPhonePeNumber = findViewById(R.id.etPhonePeNumber);
        etUpiId = findViewById(R.id.etUpiId);
        btnSavePaymentDetails = findViewById(R.id.btnSavePaymentDetails);

        requestQueue = Volley.newRequestQueue(this);
        userPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE);
        currentUserId = userPrefs.getString("user_id", null);

        // Finishing here happens before the save listener is set and before any request, but after
        // the queue is created, so onDestroy still has a queue to stop.
        if (currentUserId == null || currentUserId.isEmpty()) {
            Toast.makeText(this, "User not logged in. Cannot load/save details.", Toast.LENGTH_LONG).show();
            Log.e(TAG, "User ID is null. Cannot proceed.");
            finish();
            return;
        }

        loadPaymentDetailsFromServer();

        btnSavePaymentDetails.setOnClickListener(v -> savePaymentDetailsToServer());
    }


    private void loadPaymentDetailsFromServer() {
        String url = API_GET_PAYMENT_DETAILS + "?user_id=" + currentUserId;
        Log.d(TAG, "Loading payment details from: " + url);
        // Save stays disabled until the load answers, so a tap cannot send values that the load is
        // about to overwrite in the fields.
        if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(false);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.i(TAG, "GetPaymentDetails Response: " + response);
                    if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(true);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // optString returns an empty string when status is absent, which falls to
                        // the final else branch with its default message.
                        String status = jsonResponse.optString("status");

                        if ("success".equals(status)) {
                            // A success reply without a data object leaves the fields as they are;
                            // a key missing inside data fills its field with an empty string.
                            JSONObject data = jsonResponse.optJSONObject("data");
                            if (data != null) {
                                etPaytmNumber.setText(data.optString("paytm_number", ""));
                                etGPayNumber.setText(data.optString("gpay_number", ""));
                                etPhonePeNumber.setText(data.optString("phonepe_number", ""));
                                etUpiId.setText(data.optString("upi_id", ""));
                                Log.d(TAG, "Payment details loaded successfully.");
                            }
                        } else if ("nodata".equals(status)) {
                            Log.d(TAG, "No payment details found on server for this user.");
                        } else {
                            String message = jsonResponse.optString("message", "Failed to load details");
                            Toast.makeText(Payment_Details.this, message, Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "Error loading details: " + message);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error in loadPaymentDetails: " + e.getMessage(), e);
                        Toast.makeText(Payment_Details.this, "Error parsing server response", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(true);
                    Log.e(TAG, "Volley Error in loadPaymentDetails: ", error);
                    Toast.makeText(Payment_Details.this, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
                });

        requestQueue.add(stringRequest);
    }


    private void savePaymentDetailsToServer() {
        // requireNonNull throws if a field returns null text rather than substituting an empty
        // string; trim removes surrounding spaces before the checks.
        String paytmNumber = Objects.requireNonNull(etPaytmNumber.getText()).toString().trim();
        String gPayNumber = Objects.requireNonNull(etGPayNumber.getText()).toString().trim();
        String phonePeNumber = Objects.requireNonNull(etPhonePeNumber.getText()).toString().trim();
        String upiId = Objects.requireNonNull(etUpiId.getText()).toString().trim();

        // At least one of the four fields must be filled; empty fields are allowed and are later
        // sent as empty strings.
        if (TextUtils.isEmpty(paytmNumber) && TextUtils.isEmpty(gPayNumber) && TextUtils.isEmpty(phonePeNumber) && TextUtils.isEmpty(upiId)) {
            Toast.makeText(this, "Please enter at least one payment detail", Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty number must be exactly ten characters, all digits: 9876543210 passes, while
        // 987654321 (nine) and 98765 43210 (eleven, with a space) fail. Checks run field by field
        // and stop at the first failure, so a later field's old error stays until the earlier
        // fields pass.
        if (!TextUtils.isEmpty(paytmNumber) && (paytmNumber.length() != 10 || !paytmNumber.matches("\\d+"))) {
            etPaytmNumber.setError("Invalid Paytm number");
            return;
        } else etPaytmNumber.setError(null);
        if (!TextUtils.isEmpty(gPayNumber) && (gPayNumber.length() != 10 || !gPayNumber.matches("\\d+"))) {
            etGPayNumber.setError("Invalid GPay number");
            return;
        } else etGPayNumber.setError(null);
        if (!TextUtils.isEmpty(phonePeNumber) && (phonePeNumber.length() != 10 || !phonePeNumber.matches("\\d+"))) {
            etPhonePeNumber.setError("Invalid PhonePe number");
            return;
        } else etPhonePeNumber.setError(null);
        // A UPI ID only needs an @ and at least five characters: ab@cd passes, a@b is too short,
        // and abcdef fails for lacking an @.
        if (!TextUtils.isEmpty(upiId) && (!upiId.contains("@") || upiId.length() < 5)) {
            etUpiId.setError("Invalid UPI ID format");
            return;
        } else etUpiId.setError(null);

        Log.d(TAG, "Saving payment details to server...");
        // Disabled until the reply or error arrives, so repeated taps do not send duplicate saves.
        if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(false);
        Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_SAVE_PAYMENT_DETAILS,
                response -> {
                    if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(true);
                    Log.i(TAG, "SavePaymentDetails Response: " + response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.optString("status");
                        String message = jsonResponse.optString("message", "An error occurred");

                        // The server's message is shown for success and failure alike; if the
                        // reply has no message, the default text is used.
                        Toast.makeText(Payment_Details.this, message, Toast.LENGTH_LONG).show();

                        if ("success".equals(status)) {
                            Log.d(TAG, "Payment details saved successfully on server.");
                        } else {
                            Log.e(TAG, "Error saving details on server: " + message);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error in savePaymentDetails: " + e.getMessage(), e);
                        Toast.makeText(Payment_Details.this, "Error parsing server response", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    if (btnSavePaymentDetails != null) btnSavePaymentDetails.setEnabled(true);
                    Log.e(TAG, "Volley Error in savePaymentDetails: ", error);
                    Toast.makeText(Payment_Details.this, "Network error. Failed to save. Please try again.", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("paytm_number", paytmNumber);
                params.put("gpay_number", gPayNumber);
                params.put("phonepe_number", phonePeNumber);
                params.put("upi_id", upiId);
                Log.d(TAG, "Params for save: " + params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen directly rather than going through back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
