/*
 * Signs a user in with a 10-digit mobile number and a password. onCreate wires the
 * forgot-password, login and signup views; the login click validates the input and calls
 * performLogin, which POSTs the fields through Volley. On a "success" status the user fields from
 * "data", the mobile number and a logged-in flag are written to the "user_prefs" SharedPreferences
 * and Home is started in a fresh task. Other replies and network errors only show a toast and
 * leave the user here.
 */
package com.calnolio.matkaapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText mobileNumberEditText;
    EditText passwordEditText;
    LinearLayout loginButton;
    LinearLayout signupButton;

    TextView forgotPasswordTextView;

    String API_LOGIN_URL = "https://matka-backend.example/Api/login_user.php";

    // SharedPreferences keys
    private static final String PREFS_NAME = "user_prefs";
    /**
     * These strings are the storage keys; changing one means values saved under the old key are no
     * longer found by it.
     */
    private static final String KEY_USER_MOBILE = "mobile";
    private static final String KEY_USER_NAME = "naam";
    private static final String KEY_WALLET = "wallet";
    private static final String KEY_ANYA_VIVARAN = "anya_vivaran";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "user_id";
    private static final String TAG = "LoginActivity_Calnolio";

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.d(TAG, "onCreate: LoginActivity शुरू हुई");

        // UI एलिमेंट्स को initialise करें
        mobileNumberEditText = findViewById(R.id.mobileNumber);
        passwordEditText = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_btn);
        signupButton = findViewById(R.id.signup_btn);
        forgotPasswordTextView = findViewById(R.id.forgot_password);

        // UI एलिमेंट्स के null न होने की जाँच (debugging के लिए)
        if (mobileNumberEditText == null) Log.e(TAG, "mobileNumberEditText (R.id.mobileNumber) नहीं मिला!");
        if (passwordEditText == null) Log.e(TAG, "passwordEditText (R.id.password) नहीं मिला!");
        if (loginButton == null) Log.e(TAG, "loginButton (R.id.login_btn) नहीं मिला!");
        if (signupButton == null) Log.e(TAG, "signupButton (R.id.signup_btn) नहीं मिला!");
        if (forgotPasswordTextView == null) Log.e(TAG, "forgotPasswordTextView (R.id.forgot_password) नहीं मिला!");

        // One queue per activity, created before any click can reach performLogin and stopped in
        // onDestroy.
        queue = Volley.newRequestQueue(Login.this);

        if (forgotPasswordTextView != null) {
            forgotPasswordTextView.setOnClickListener(v -> {
                Log.d(TAG, "Forgot Password पर क्लिक किया गया");
                Intent intent = new Intent(Login.this, ForgotPassword.class);
                startActivity(intent);
            });
        }

        if (loginButton != null) {
            loginButton.setOnClickListener(v -> {
                Log.d(TAG, "Login बटन पर क्लिक किया गया");
                // Both values are trimmed, so leading and trailing spaces are dropped before
                // validation and before they are sent.
                String mobile = mobileNumberEditText.getText().toString().trim();
                String pass = passwordEditText.getText().toString().trim();

                // The empty check runs first, so a blank field gets the fill-all-fields message
                // rather than the mobile-number message.
                if (mobile.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(Login.this, "सभी फील्ड भरें", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The regex requires exactly ten digits; for example "98765 4321" has ten
                // characters but fails the regex, and "+919876543210" fails both checks.
                if (mobile.length() != 10 || !mobile.matches("\\d{10}")) {
                    Toast.makeText(Login.this, "कृपया 10 अंकों का सही मोबाइल नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
                    return;
                }
                performLogin(mobile, pass); // पासवर्ड पैरामीटर पास करें
            });
        }

        if (signupButton != null) {
            signupButton.setOnClickListener(v -> {
                Log.d(TAG, "SignUp बटन पर क्लिक किया गया");
                startActivity(new Intent(Login.this, SignUp.class));
            });
        }
    }

    private void performLogin(String mobile, String password) {
        // Feedback appears before the request is sent; each click that passes validation queues
        // its own request.
        Toast.makeText(Login.this, "लॉग इन किया जा रहा है...", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "performLogin कॉल किया गया: मोबाइल=" + mobile);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Login - Server Response: " + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            String status = jsonResponse.optString("status");
                            // The default text is used only when the reply has no "message" field,
                            // and it is shown in the toast on either branch.
                            String message = jsonResponse.optString("message", "कोई सर्वर संदेश नहीं");

                            if ("success".equals(status)) {
                                Log.i(TAG, "Login - लॉगिन सफल! संदेश: " + message);
                                // All writes below go through this one editor and are saved
                                // together by the single apply call after the data checks.
                                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();

                                JSONObject userData = jsonResponse.optJSONObject("data");
                                if (userData != null) {
                                    String userIdFromServer = userData.optString("id"); // User ID सर्वर से प्राप्त करें
                                    Log.d(TAG, "Login - Server से प्राप्त User ID: " + userIdFromServer);

                                    // The four user fields are stored only when "data" carries a
                                    // non-empty id; for example data {"naam":"x"} with no id
                                    // stores none of them, yet login still continues.
                                    if (userIdFromServer != null && !userIdFromServer.isEmpty()) {
                                        editor.putString(KEY_USER_ID, userIdFromServer); // User ID को सहेजें
                                        editor.putString(KEY_USER_NAME, userData.optString("naam"));
                                        editor.putString(KEY_WALLET, userData.optString("wallet"));
                                        editor.putString(KEY_ANYA_VIVARAN, userData.optString("anya_vivaran"));
                                        Log.d(TAG, "Login - SharedPreferences में सहेजा गया: ID=" + userIdFromServer);
                                    } else {
                                        Log.e(TAG, "Login - Server से User ID null या खाली है!");
                                    }
                                } else {
                                    Log.e(TAG, "Login - Server प्रतिक्रिया में 'data' ऑब्जेक्ट नहीं मिला!");
                                }
                                // The mobile number and logged-in flag are written on every
                                // success, even when "data" or its id was missing, so the flag
                                // alone does not mean a user id was saved.
                                editor.putString(KEY_USER_MOBILE, mobile); // लॉगिन किए गए मोबाइल नंबर को सहेजें
                                editor.putBoolean(KEY_IS_LOGGED_IN, true);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so Home can read the new values right
                                // away.
                                editor.apply();

                                Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "HomeActivity पर रीडायरेक्ट किया जा रहा है...");
                                Intent intent = new Intent(Login.this, Home.class);
                                // CLEAR_TASK together with NEW_TASK removes Login and any earlier
                                // activities from the task, so Back from Home does not return
                                // here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                            } else {
                                // On failure the entered fields stay filled and the user remains
                                // on this screen to retry.
                                Log.e(TAG, "Login - Login विफल! सर्वर संदेश: " + message);
                                Toast.makeText(Login.this, "Login विफल: " + message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Login - JSON Parsing error: " + e.getMessage() + "\nRaw Response: " + response);
                            Toast.makeText(Login.this, "प्रतिक्रिया पार्स करने में त्रुटि", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Login - Volley Error: ", error);
                        String errorMessage = "नेटवर्क त्रुटि: ";
                        // With an HTTP error reply the status code is appended, plus the body's
                        // "message" when the body is JSON; for example a 401 with
                        // {"message":"Wrong password"} ends with "Status Code 401 - Wrong
                        // password".
                        if (error.networkResponse != null) {
                            errorMessage += "Status Code " + error.networkResponse.statusCode;
                            try {
                                // If decoding the body fails, that is only logged and the toast
                                // keeps just the status code.
                                String responseBody = new String(error.networkResponse.data, "utf-8");
                                Log.e(TAG, "Login - Server Error Body: " + responseBody);
                                try {
                                    JSONObject errorJson = new JSONObject(responseBody);
                                    String serverMessage = errorJson.optString("message");
                                    if (serverMessage != null && !serverMessage.isEmpty()) {
                                        errorMessage += " - " + serverMessage;
                                    }
                                } catch (JSONException e_json_err) {
                                    errorMessage += " (सर्वर त्रुटि प्रतिक्रिया पार्स नहीं हुई)";
                                }
                            } catch (Exception e_body_err) {
                                Log.e(TAG, "Login - सर्वर त्रुटि प्रतिक्रिया पार्स करने में त्रुटि", e_body_err);
                            }
                        } else if (error.getMessage() != null) {
                            errorMessage += error.getMessage();
                        } else {
                            errorMessage += "अज्ञात त्रुटि, नेटवर्क कनेक्शन जांचें।";
                        }
                        Toast.makeText(Login.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone_number", mobile);
                params.put("password", password);
                // पासवर्ड लॉग में नहीं लिखा जाता
                Log.d(TAG, "Login Params भेजे जा रहे हैं: phone_number=" + mobile);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatching along with the activity.
        queue.stop();
    }
}
