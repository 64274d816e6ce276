/*
 * Takes a mobile number and a new password, checks both when the button is tapped, and posts them
 * as a form to reset_password.php through a Volley queue owned by the activity. Whenever the JSON
 * reply parses, its message is shown, and only a status of "success" finishes the screen. The
 * queue is created in onCreate and stopped in onDestroy.
 */
package com.calnolio.matkaapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for a mobile number, then returns to Login.
 */
public class ForgotPassword extends AppCompatActivity {

    EditText mobileNumberEditText;
    EditText newPasswordEditText;
    Button resetPasswordButton;

    /**
     * Built from the base address directly, because reset_password.php has no endpoint name in
     * Constants.
     */
    String API_RESET_PASSWORD_URL = Constants.API_BASE_URL + "reset_password.php";

    private static final String TAG = "ForgotPassword_Calnolio";

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mobileNumberEditText = findViewById(R.id.mobileNumber);
        newPasswordEditText = findViewById(R.id.newPassword);
        resetPasswordButton = findViewById(R.id.resetPasswordBtn);

        queue = Volley.newRequestQueue(ForgotPassword.this);

        resetPasswordButton.setOnClickListener(v -> {
            String mobile = mobileNumberEditText.getText().toString().trim();
            String newPassword = newPasswordEditText.getText().toString().trim();

            // Both values are trimmed first, so input made only of spaces counts as empty.
            if (mobile.isEmpty() || newPassword.isEmpty()) {
                Toast.makeText(ForgotPassword.this, "सभी फील्ड भरें", Toast.LENGTH_SHORT).show();
                return;
            }
            // Requires exactly ten ASCII digits: "9876543210" passes, while "98765 43210" and
            // "+919876543210" fail.
            if (mobile.length() != 10 || !mobile.matches("\\d{10}")) {
                Toast.makeText(ForgotPassword.this, "कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
                return;
            }
            resetPassword(mobile, newPassword);
        });
    }

    private void resetPassword(String mobile, String newPassword) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_RESET_PASSWORD_URL,
                response -> {
                    Log.i(TAG, "Reset - Server Response: " + response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Falls back to a fixed text when the reply has no message field.
                        String message = jsonResponse.optString("message", "कोई सर्वर संदेश नहीं");
                        Toast.makeText(ForgotPassword.this, message, Toast.LENGTH_LONG).show();
                        // Any other status keeps the screen open so the user can correct the input
                        // and resend.
                        if ("success".equals(jsonResponse.optString("status"))) {
                            finish();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Reset - JSON Parsing error: " + e.getMessage());
                        Toast.makeText(ForgotPassword.this, "प्रतिक्रिया पार्स करने में त्रुटि", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e(TAG, "Reset - Volley Error: ", error);
                    Toast.makeText(ForgotPassword.this, "नेटवर्क त्रुटि, नेटवर्क कनेक्शन जांचें।", Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // These become the form-encoded fields of the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", mobile);
                params.put("new_password", newPassword);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads that newRequestQueue started for this activity's queue.
        queue.stop();
    }
}
