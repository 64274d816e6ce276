/*
 * Shows the signed-in user's wallet transactions in a scrolling list with pull-to-refresh.
 * onCreate reads the user id from the "user_prefs" store and closes the screen if it is missing,
 * otherwise it sets up the list and starts the first fetch. fetchWalletTransactions sends a GET
 * carrying that id, parses the JSON reply into WalletTransactionItem objects in the list shared
 * with the adapter, and switches between the list and an empty-state message. The isRefreshAction
 * flag separates a swipe refresh from the initial load, and only the initial load shows toasts for
 * empty or failed results.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class wallet_History extends AppCompatActivity {

    private static final String TAG = "WalletHistoryActivity";

    private Toolbar toolbar;
    private RecyclerView rvWalletHistory;
    private TextView tvNoTransactionsFound;
    private SwipeRefreshLayout swipeRefreshLayout;

    private WalletHistoryAdapter walletHistoryAdapter;
    /**
     * The adapter is given this same list object, so the fetch callbacks fill it directly and then
     * call notifyDataSetChanged to redraw.
     */
    private List<WalletTransactionItem> transactionItemList;

    private RequestQueue requestQueue;
    private SharedPreferences userPrefs;
    /**
     * Set once in onCreate; the fetch uses it without checking because onCreate returns before any
     * fetch when it is null or empty.
     */
    private String currentUserId;

    // API URL for fetching wallet transactions
    private String API_GET_WALLET_TRANSACTIONS_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);

        // Initialize API URL
        API_GET_WALLET_TRANSACTIONS_URL = "https://wallet-api.example/Api/get_wallet_transactions.php";

        // Initialize Toolbar
        toolbar = findViewById(R.id.toolbarWalletHistory);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow shown here is handled in onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
            getSupportActionBar().setTitle("Wallet History");    // Set title
        }

        // Initialize UI components
        rvWalletHistory = findViewById(R.id.rvWalletHistory);
        tvNoTransactionsFound = findViewById(R.id.tvNoTransactionsFound);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshWalletHistory);

        // Initialize Volley RequestQueue and SharedPreferences
        requestQueue = Volley.newRequestQueue(this);
        // The same "user_prefs" file and "user_id" key are read by WalletManager.
        userPrefs = getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        currentUserId = userPrefs.getString("user_id", null);

        // Both null and empty ids are rejected; the return after finish() keeps the list setup and
        // the first fetch from running on a closing screen.
        if (currentUserId == null || currentUserId.isEmpty()) {
            Toast.makeText(this, "User not logged in!", Toast.LENGTH_LONG).show();
            Log.e(TAG, "User ID is null or empty. Cannot fetch history.");
            finish();
            return;
        }

        // Initialize RecyclerView, List, and Adapter
        transactionItemList = new ArrayList<>();
        walletHistoryAdapter = new WalletHistoryAdapter(this, transactionItemList);
        rvWalletHistory.setLayoutManager(new LinearLayoutManager(this));
        rvWalletHistory.setAdapter(walletHistoryAdapter);

        // During a swipe the SwipeRefreshLayout shows its own spinner, which is why the true path
        // in fetchWalletTransactions does not switch it on.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Log.d(TAG, "Swipe to refresh initiated.");
            fetchWalletTransactions(true); // true for isRefreshing action
        });

        // Fetch initial transaction history
        Log.d(TAG, "Fetching initial wallet transactions for user: " + currentUserId);
        fetchWalletTransactions(false); // false for initial load (not a swipe refresh action)
    }

    private void fetchWalletTransactions(boolean isRefreshAction) {
        // Show the loading spinner on initial load if it is not already showing
        if (!isRefreshAction && !swipeRefreshLayout.isRefreshing()) {
            // On the initial load nothing has shown the spinner yet, so it is turned on here; the
            // isRefreshing check avoids setting it twice.
            swipeRefreshLayout.setRefreshing(true); // Visually indicate loading
        }
        // Initial load (false) always clears. A swipe with rows already shown (true, non-empty
        // list) skips this, so the old rows stay visible until the response clears them below; a
        // swipe on an empty list clears a list that is already empty.
        if (!isRefreshAction || transactionItemList.isEmpty()) { // Clear list on initial load or full refresh
            transactionItemList.clear();
            walletHistoryAdapter.notifyDataSetChanged();
        }

        String urlToFetch = API_GET_WALLET_TRANSACTIONS_URL + "?user_id=" + currentUserId;
        Log.d(TAG, "Fetching wallet transactions from URL: " + urlToFetch);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlToFetch,
                response -> {
                    // The spinner is stopped before any parsing, so it stops whichever branch
                    // follows.
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    Log.i(TAG, "Wallet Transactions Response: " + response);
                    // For a swipe the old rows are dropped only now, just before the new ones are
                    // added.
                    if (isRefreshAction) { // If it was a swipe refresh, ensure list is cleared before adding new items
                        transactionItemList.clear();
                    }
                    try {
                        // A body that is not JSON throws JSONException and lands in the catch
                        // below; a JSON reply with no status key gives an empty string and takes
                        // the non-success branch.
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.optString("status");

                        if ("success".equals(status)) {
                            JSONArray transactionsArray = jsonResponse.optJSONArray("transactions");
                            // optJSONArray returns null when the key is missing or not an array,
                            // so a missing array and an empty one both reach the empty-state
                            // branch.
                            if (transactionsArray != null && transactionsArray.length() > 0) {
                                for (int i = 0; i < transactionsArray.length(); i++) {
                                    // Unlike the optString calls below, getJSONObject throws when
                                    // an element is not an object, sending control to the
                                    // JSONException handler.
                                    JSONObject trObject = transactionsArray.getJSONObject(i);

                                    WalletTransactionItem item = new WalletTransactionItem(
                                            trObject.optString("transaction_id"),
                                            trObject.optString("transaction_type"),
                                            trObject.optString("amount"),
                                            trObject.optString("previous_balance"),
                                            trObject.optString("current_balance"),
                                            trObject.optString("description"),
                                            trObject.optString("reference_id"),
                                            trObject.optString("status"),
                                            trObject.optString("transaction_date_formatted"),
                                            trObject.optString("transaction_time_formatted")
                                    );
                                    transactionItemList.add(item);
                                }
                                // One notify after the loop redraws the whole list once instead of
                                // once per item.
                                walletHistoryAdapter.notifyDataSetChanged();
                                tvNoTransactionsFound.setVisibility(View.GONE);
                                rvWalletHistory.setVisibility(View.VISIBLE);
                            } else {
                                // API success but no transactions for this user
                                tvNoTransactionsFound.setVisibility(View.VISIBLE);
                                rvWalletHistory.setVisibility(View.GONE);
                                Log.d(TAG, "No transactions array found or array is empty for user.");
                                if (!isRefreshAction) { // Show toast only on initial load if no data
                                    // Uses the server's message when present, otherwise the fixed
                                    // fallback text.
                                    Toast.makeText(this, jsonResponse.optString("message", "No transactions found."), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // API returned a non-success status
                            tvNoTransactionsFound.setVisibility(View.VISIBLE);
                            rvWalletHistory.setVisibility(View.GONE);
                            String message = jsonResponse.optString("message", "Failed to load transactions.");
                            Log.e(TAG, "API Error: " + message);
                            if (!isRefreshAction) {
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        tvNoTransactionsFound.setVisibility(View.VISIBLE);
                        rvWalletHistory.setVisibility(View.GONE);
                        Log.e(TAG, "JSON Parsing Error: " + e.getMessage(), e);
                        if (!isRefreshAction) {
                            Toast.makeText(this, "Error parsing server data.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> {
                    // Hide the loading spinner
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    Log.e(TAG, "Volley Error fetching transactions: ", error);
                    tvNoTransactionsFound.setVisibility(View.VISIBLE);
                    rvWalletHistory.setVisibility(View.GONE);
                    String errorMessage = "Network error. Could not load history.";
                    // A body attached to the error is tried first for a server message; only when
                    // there is none do the timeout and no-connection checks pick a more specific
                    // text, and anything else keeps the generic message.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // The catch below takes both the checked encoding exception from this
                            // constructor and JSONException from parsing; either leaves
                            // errorMessage at its previous value.
                            String errorData = new String(error.networkResponse.data, "UTF-8");
                            Log.e(TAG, "Volley Error Data: " + errorData);
                            JSONObject errorJson = new JSONObject(errorData);
                            errorMessage = errorJson.optString("message", errorMessage);
                        } catch (Exception ex) {
                            Log.e(TAG, "Error parsing volley error data", ex);
                        }
                    } else if (error instanceof TimeoutError) {
                        errorMessage = "Request timed out. Please check your connection.";
                    } else if (error instanceof NoConnectionError) {
                        errorMessage = "No internet connection.";
                    }
                    // As in the success path, a swipe refresh fails silently apart from the log
                    // and the empty-state view.
                    if (!isRefreshAction) {
                        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
        );

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is created before the user-id check in onCreate, so it exists here even
        // when the screen closed early.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // This is the toolbar up arrow enabled in onCreate; it is handled as a back press and
        // reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // Go back when the toolbar's back button is pressed
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
