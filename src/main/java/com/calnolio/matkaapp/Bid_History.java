/*
 * Shows the logged-in user's bids between two chosen dates and lets them pick a new range and
 * reload it. onCreate reads the user id from the "user_prefs" preferences and closes the screen if
 * there is none. Otherwise it wires the date fields and the button and fetches history once for
 * today. The two Calendar fields are shared state: the date-picker listener writes into them, and
 * fetchBidHistory reads them when it builds the POST request. The success callback refills the
 * list the adapter holds. That callback, its JSON failures and handleVolleyError each decide
 * whether the list or the "no history" label is visible.
 */
package com.calnolio.matkaapp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bid_History extends AppCompatActivity {

    /**
     * Log tag shared by the response, request-parameter and error log lines.
     */
    private static final String TAG = "BidHistoryActivity";

    private Toolbar toolbar;
    private TextView tvFromDate, tvToDate;
    private MaterialButton btnShowHistory;
    private RecyclerView rvBidHistory;
    private TextView tvNoHistoryFound;

    /**
     * Hold the chosen range; the picker listener changes these same objects in place, so they must
     * not be replaced or the next fetch would read stale dates.
     */
    private Calendar fromCalendar, toCalendar;
    /**
     * Pads month and day to two digits, so the first day of the first month comes out as
     * year-01-01 in the request.
     */
    private SimpleDateFormat apiDateFormat; // API के लिए तारीख फॉर्मेट
    private BidHistoryAdapter bidHistoryAdapter;
    /**
     * Same list instance the adapter was built with, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<BidHistoryItem> bidHistoryItemList;
    private String currentUserId;
    private RequestQueue requestQueue;

    private final String API_GET_BID_HISTORY = "https://backend.example/Api/get_bid_history.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history);

        toolbar = findViewById(R.id.toolbarBidHistory);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bid History");
        }

        initializeViews();
        // Both start at the current moment, so the first automatic fetch asks for today only.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance(); // डिफ़ॉल्ट रूप से आज की तारीख
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()); // API फॉर्मेट
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences userPrefs = getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        currentUserId = userPrefs.getString("user_id", null);

        // Runs before setupRecyclerView, so on a missing id the list and adapter are never built;
        // the return keeps the listeners and first fetch from running against them.
        if (currentUserId == null || currentUserId.isEmpty()) {
            Toast.makeText(this, "User not logged in! Please login again.", Toast.LENGTH_LONG).show();
            finish(); // यदि यूजर लॉग इन नहीं है तो वापस जाएं
            return;
        }

        setupRecyclerView();
        updateDateInView(tvFromDate, fromCalendar); // डिफ़ॉल्ट तारीख टेक्स्टव्यू में सेट करें
        updateDateInView(tvToDate, toCalendar);   // डिफ़ॉल्ट तारीख टेक्स्टव्यू में सेट करें

        // Picking a date only updates the text; history reloads on the button or the initial call
        // below.
        tvFromDate.setOnClickListener(v -> showDatePickerDialog(fromCalendar, tvFromDate, true));
        tvToDate.setOnClickListener(v -> showDatePickerDialog(toCalendar, tvToDate, false));
        btnShowHistory.setOnClickListener(v -> fetchBidHistory());

        // पहली बार लोड होने पर इतिहास प्राप्त करें (डिफ़ॉल्ट तारीखों के लिए)
        fetchBidHistory();
    }

    private void initializeViews() {
        tvFromDate = findViewById(R.id.tvFromDate);
        tvToDate = findViewById(R.id.tvToDate);
        btnShowHistory = findViewById(R.id.btnShowHistory);
        rvBidHistory = findViewById(R.id.rvBidHistory);
        tvNoHistoryFound = findViewById(R.id.tvNoHistoryFound);
    }

    private void setupRecyclerView() {
        bidHistoryItemList = new ArrayList<>();
        bidHistoryAdapter = new BidHistoryAdapter(this, bidHistoryItemList);
        rvBidHistory.setLayoutManager(new LinearLayoutManager(this));
        rvBidHistory.setAdapter(bidHistoryAdapter);
    }
    private void updateDateInView(TextView textView, Calendar calendar) {
        // Display form, e.g. "05 Mar, 2024"-style day, short month name and year, separate from
        // the request format.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()); // यूजर को दिखाने के लिए फॉर्मेट
        textView.setText(displayFormat.format(calendar.getTime()));
    }
    // --- DatePickerDialog दिखाने और तारीख चुनने का हैंडल करें ---

    private void showDatePickerDialog(Calendar calendarInstance, final TextView targetTextView, final boolean isFromDate) {
        // Writes into whichever Calendar was passed (fromCalendar or toCalendar), so the chosen
        // date is what the next fetch formats.
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendarInstance.set(Calendar.YEAR, year);
            calendarInstance.set(Calendar.MONTH, monthOfYear);
            calendarInstance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateInView(targetTextView, calendarInstance);
        };

        // Opens at the calendar's current date; Calendar and DatePicker both count months from 0,
        // so the month passes through unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                calendarInstance.get(Calendar.YEAR),
                calendarInstance.get(Calendar.MONTH),
                calendarInstance.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at now, so neither end of the range can be a future day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); // भविष्य की तारीखें नहीं चुनी जा सकतीं
        datePickerDialog.show();
    }

    // --- API से बिड हिस्ट्री प्राप्त करें ---
    private void fetchBidHistory() {
        Toast.makeText(this, "Loading history...", Toast.LENGTH_SHORT).show();
        // Resets to the list view before the request; the callbacks switch back to the label when
        // there is nothing to show.
        tvNoHistoryFound.setVisibility(View.GONE);
        rvBidHistory.setVisibility(View.VISIBLE); // शुरुआत में RecyclerView दिखाएं

        // Formatted now and captured as finals, so getParams sends these values even if a picker
        // changes the calendars while the request is in flight.
        final String fromDate = apiDateFormat.format(fromCalendar.getTime());
        final String toDate = apiDateFormat.format(toCalendar.getTime());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_GET_BID_HISTORY,
                response -> {
                    Log.i(TAG, "API Response: " + response);
                    try {
                        // Any missing key (status, bid_history, message or an item field) throws
                        // JSONException and lands in the catch below.
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.getString("status");
                        if ("success".equals(status)) {
                            JSONArray historyArray = jsonResponse.getJSONArray("bid_history");
                            // Cleared only on a success response, so on failure the old items
                            // remain in the list but the list view is hidden.
                            bidHistoryItemList.clear(); // पुरानी लिस्ट क्लियर करें
                            if (historyArray.length() > 0) {
                                for (int i = 0; i < historyArray.length(); i++) {
                                    JSONObject itemObj = historyArray.getJSONObject(i);
                                    // Every field is read as a string, including amounts; one item
                                    // lacking a field aborts the whole parse, so items added
                                    // before it stay in the list.
                                    BidHistoryItem item = new BidHistoryItem(
                                            itemObj.getString("game_name"),
                                            itemObj.getString("game_type_display"),
                                            itemObj.getString("bid_number_display"),
                                            itemObj.getString("bid_amount"),
                                            itemObj.getString("bid_session"),
                                            itemObj.getString("bid_date"),
                                            itemObj.getString("bid_time"),
                                            itemObj.getString("status"),
                                            itemObj.getString("winning_amount")
                                    );
                                    bidHistoryItemList.add(item);
                                }
                                bidHistoryAdapter.notifyDataSetChanged();
                            } else {
                                // An empty array shows the label and hides the list instead of
                                // showing an empty list.
                                tvNoHistoryFound.setVisibility(View.VISIBLE);
                                rvBidHistory.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-success responses must carry "message"; without it the JSON
                            // catch shows its generic toast instead.
                            String message = jsonResponse.getString("message");
                            Toast.makeText(Bid_History.this, message, Toast.LENGTH_LONG).show();
                            tvNoHistoryFound.setVisibility(View.VISIBLE);
                            rvBidHistory.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error: " + e.getMessage());
                        Toast.makeText(Bid_History.this, "Error parsing server data.", Toast.LENGTH_SHORT).show();
                        tvNoHistoryFound.setVisibility(View.VISIBLE);
                        rvBidHistory.setVisibility(View.GONE);
                    }
                },
                this::handleVolleyError) { // Volley Error हैंडलर
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("from_date", fromDate);
                params.put("to_date", toDate);
                Log.d(TAG, "Request Params: " + params);
                return params;
            }
        };

        // 10000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 10 s, about
        // 20 s before the error callback at most.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Picks a message by error subclass, falling back to the unknown-error text, then always shows
     * the empty-state label.
     */
    private void handleVolleyError(VolleyError error) {
        String errorMessage = "An unknown error occurred.";
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            errorMessage = "Connection Problem. Please check your internet.";
        } else if (error instanceof ServerError) {
            // For server errors, tries the body as UTF-8 JSON and uses its "message" if present;
            // an unparsable body gives the parse-failure text.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                try {
                    String errorData = new String(error.networkResponse.data, "UTF-8");
                    JSONObject errorJson = new JSONObject(errorData);
                    if (errorJson.has("message")) {
                        errorMessage = errorJson.getString("message");
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    errorMessage = "Server Error (Could not parse response)";
                }
            } else {
                errorMessage = "The server encountered an error.";
            }
        } else if (error instanceof AuthFailureError) {
            errorMessage = "Authentication failed. Please login again.";
        }

        Log.e(TAG, "Volley Error: " + errorMessage, error);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        tvNoHistoryFound.setVisibility(View.VISIBLE); // एरर पर भी मैसेज दिखाएं
        rvBidHistory.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue when the screen is destroyed.
        requestQueue.stop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
