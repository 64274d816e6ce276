/*
 * Shows the signed-in user's withdrawal requests. onCreate reads user_id from the user_prefs
 * preferences and, if it is present, loadWithdrawalHistory sends a GET with it as a query
 * parameter. The JSON reply is parsed into WithdrawalHistory objects appended to historyList,
 * which the adapter was given at construction, and notifyDataSetChanged then refreshes the list.
 * While a request runs only the progress bar shows; each outcome hides it and reveals either the
 * list or a message. The request queue lasts as long as the activity and is stopped in onDestroy.
 */
package com.calnolio.matkaapp;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nav_Withadawal_History extends AppCompatActivity {

    // Views
    private RecyclerView recyclerViewHistory;
    private ProgressBar progressBar;
    private TextView tvNoHistory;

    // Adapter & Data
    private WithdrawalHistoryAdapter adapter;
    /**
     * Filled in place by the response handler; the adapter was constructed with this same list,
     * and notifyDataSetChanged is called after it changes.
     */
    private List<WithdrawalHistory> historyList;

    // Networking
    private RequestQueue requestQueue;

    // Constants
    private static final String TAG = "WithdrawalHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_withdawal_history);

        // Toolbar सेटअप
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Withdrawal History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views को initialize करें
        progressBar = findViewById(R.id.progressBar);
        recyclerViewHistory = findViewById(R.id.recyclerViewHistory);
        tvNoHistory = findViewById(R.id.tv_no_history);

        // RecyclerView सेटअप करें
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        historyList = new ArrayList<>();
        adapter = new WithdrawalHistoryAdapter(this, historyList);
        recyclerViewHistory.setAdapter(adapter);

        // Volley Request Queue
        requestQueue = Volley.newRequestQueue(this);

        // अभी लॉग-इन यूजर की ID पाएं
        String currentUserId = getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_id", null);

        // isEmpty covers both a missing key (null) and a stored empty string; in either case no
        // request is made and the progress bar is hidden.
        if (TextUtils.isEmpty(currentUserId)) {
            // अगर यूजर ID नहीं मिली तो एक एरर दिखाएं
            Toast.makeText(this, "Could not verify user. Please log in again.", Toast.LENGTH_LONG).show();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (tvNoHistory != null) {
                tvNoHistory.setText("User not logged in.");
                tvNoHistory.setVisibility(View.VISIBLE);
            }
        } else {
            // अगर यूजर ID मिल गई, तो हिस्ट्री लोड करें
            loadWithdrawalHistory(currentUserId);
        }
    }

    /**
     * Volley का उपयोग करके सर्वर से विथड्रॉल हिस्ट्री लाता है
     */
    private void loadWithdrawalHistory(String userId) {
        String historyUrl = "https://backend.example/Api/get_withdrawal_history.php";
        // URL बनाएं और user_id पैरामीटर जोड़ें
        Uri.Builder uriBuilder = Uri.parse(historyUrl).buildUpon();
        // appendQueryParameter percent-encodes the id, so characters such as spaces or ampersands
        // do not break the query string.
        uriBuilder.appendQueryParameter("user_id", userId);
        String url = uriBuilder.build().toString();

        Log.d(TAG, "Requesting withdrawal history from: " + url);
        // Loading state: only the progress bar shows until one of the two callbacks below runs.
        progressBar.setVisibility(View.VISIBLE);
        recyclerViewHistory.setVisibility(View.GONE);
        tvNoHistory.setVisibility(View.GONE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    try {
                        String status = response.getString("status");
                        if ("success".equals(status)) {
                            // Cleared only once the reply reports success, so a failed reply
                            // leaves rows from an earlier load in the list.
                            historyList.clear();
                            JSONArray dataArray = response.getJSONArray("data");

                            // An empty data array keeps the list hidden and shows the message text
                            // instead.
                            if (dataArray.length() == 0) {
                                tvNoHistory.setText("No withdrawal history found.");
                                tvNoHistory.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject itemObject = dataArray.getJSONObject(i);
                                    // JSON से ऑब्जेक्ट बनाएं (PHP के keys के हिसाब से)
                                    int requestId = itemObject.getInt("request_id");
                                    String amount = itemObject.getString("amount");
                                    String paymentMethod = itemObject.getString("payment_method");
                                    String paymentDetails = itemObject.getString("payment_details");
                                    String itemStatus = itemObject.getString("status");
                                    String dateTime = itemObject.getString("date_time");
                                    String adminRemarks = itemObject.getString("admin_remarks");

                                    WithdrawalHistory item = new WithdrawalHistory(requestId, amount, paymentMethod, paymentDetails, itemStatus, dateTime, adminRemarks);
                                    historyList.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                recyclerViewHistory.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // getString throws if the reply has no message, which also ends in the
                            // parse-error text.
                            String message = response.getString("message");
                            tvNoHistory.setText(message);
                            tvNoHistory.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvNoHistory.setText("Error parsing server response.");
                        tvNoHistory.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    progressBar.setVisibility(View.GONE);
                    // networkResponse is null when no HTTP reply arrived, for example on a timeout
                    // or with no connection, so the text reads Code: 0; a server reply of 500
                    // shows Code: 500.
                    int errorCode = (error.networkResponse != null) ? error.networkResponse.statusCode : 0;
                    tvNoHistory.setText("Error occurred. Code: " + errorCode);
                    tvNoHistory.setVisibility(View.VISIBLE);
                    Log.e(TAG, "Volley Error Code: " + errorCode, error);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Browser जैसा User-Agent header भेजें
                Map<String, String> headers = new HashMap<>();
                // The returned map becomes this request's extra header set, so User-Agent is the
                // only header added here.
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cache and network dispatcher threads of the queue created in onCreate.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
