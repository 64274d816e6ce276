/*
 * onCreate creates a Volley queue and a click handler on the signup view. The handler trims and
 * checks the name, mobile and password, then performSignUp posts them as a form to the sign-up
 * endpoint. The JSON reply decides the outcome: "success" shows the server message and replaces
 * this screen with Login, and anything else shows the message with a failure prefix. onDestroy
 * stops the queue.
 */
package com.calnolio.matkaapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Sign-up screen: checks the input as Login does, posts the new account, and on success opens Login.
 */
public class SignUp extends AppCompatActivity {

    EditText nameEditText;
    EditText mobileEditText;
    EditText passwordEditText;
    /**
     * A LinearLayout serves as the button, since any View can take a click listener.
     */
    LinearLayout signupButton;

    /**
     * The base address plus the endpoint name, joined without a separator because the base ends
     * with a slash.
     */
    String API_SIGNUP_URL = Constants.API_BASE_URL + Constants.ENDPOINT_SIGNUP_USER;

    private static final String TAG = "SignUpActivity_Calnolio";

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Log.d(TAG, "onCreate: SignUpActivity शुरू हुई");

        nameEditText = findViewById(R.id.name);
        mobileEditText = findViewById(R.id.mobile);
        passwordEditText = findViewById(R.id.password);
        signupButton = findViewById(R.id.signup_btn);

        queue = Volley.newRequestQueue(SignUp.this);

        signupButton.setOnClickListener(v -> {
            String name = nameEditText.getText().toString().trim();
            String mobile = mobileEditText.getText().toString().trim();
            String pass = passwordEditText.getText().toString().trim();

            // All three values are trimmed first, so the password is sent without leading or
            // trailing spaces, and a blank one is rejected.
            if (name.isEmpty() || mobile.isEmpty() || pass.isEmpty()) {
                Toast.makeText(SignUp.this, "सभी फील्ड भरें", Toast.LENGTH_SHORT).show();
                return;
            }
            // Exactly ten ASCII digits, the same check as in ForgotPassword.
            if (mobile.length() != 10 || !mobile.matches("\\d{10}")) {
                Toast.makeText(SignUp.this, "कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
                return;
            }
            performSignUp(name, mobile, pass);
        });
    }

    private void performSignUp(String name, String mobile, String password) {
        // Only the mobile is logged here, not the name or the password.
        Log.d(TAG, "performSignUp कॉल किया गया: मोबाइल=" + mobile);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_SIGNUP_URL,
                response -> {
                    Log.i(TAG, "SignUp - Server Response: " + response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String message = jsonResponse.optString("message", "कोई सर्वर संदेश नहीं");
                        // Any status other than "success" counts as a failure, including a missing
                        // status field, for which optString gives "".
                        if ("success".equals(jsonResponse.optString("status"))) {
                            Toast.makeText(SignUp.this, message, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SignUp.this, Login.class));
                            // finish removes SignUp from the stack, so Back from Login does not
                            // return to this form.
                            finish();
                        } else {
                            Toast.makeText(SignUp.this, "Sign up विफल: " + message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "SignUp - JSON Parsing error: " + e.getMessage());
                        Toast.makeText(SignUp.this, "प्रतिक्रिया पार्स करने में त्रुटि", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e(TAG, "SignUp - Volley Error: ", error);
                    Toast.makeText(SignUp.this, "नेटवर्क त्रुटि, नेटवर्क कनेक्शन जांचें।", Toast.LENGTH_LONG).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These become the form-encoded fields of the POST body.
                params.put("naam", name);
                params.put("phone_number", mobile);
                params.put("password", password);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue created in onCreate.
        queue.stop();
    }
}
