package com.calnolio.matkaapp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the wallet balance. Every screen that observes it shares this single
 * instance.
 */
public class WalletManager {

    private static WalletManager instance;
    private Context appContext;
    private RequestQueue queue;

    // LiveData to hold the balance, so any observing activity/fragment gets updates.
    private MutableLiveData<String> currentBalance = new MutableLiveData<>();

    // Private constructor for Singleton pattern
    private WalletManager(Context context) {
        // Keeps the application context, not the caller's, so the singleton never holds on to an
        // Activity that passed itself in.
        this.appContext = context.getApplicationContext();
        this.queue = Volley.newRequestQueue(appContext);
        // Load initial balance from SharedPreferences when the manager is first created.
        SharedPreferences prefs = appContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        // Seeds the LiveData with the cached balance, or "0" if none was saved, so observers get a
        // value before any request finishes. setValue needs the main thread, so the first
        // getInstance call must come from it.
        currentBalance.setValue(prefs.getString("wallet_balance", "0"));
    }

    // Get the single, shared instance of the WalletManager
    public static synchronized WalletManager getInstance(Context context) {
        // Only the first caller's context is used. Later calls ignore their argument.
        if (instance == null) {
            instance = new WalletManager(context);
        }
        return instance;
    }

    // Activities/Fragments will use this method to get the live balance data.
    public LiveData<String> getCurrentBalance() {
        return currentBalance;
    }

    // This is the method that performs the actual network request.
    public void refreshBalance() {
        SharedPreferences prefs = appContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);

        // Without a stored user id, only the in-memory balance drops to "0". The cached
        // "wallet_balance" in preferences is left as it was.
        if (userId == null) {
            currentBalance.setValue("0");
            return;
        }

        String url = "https://wallet-api.example/Api/get_wallet_balance.php?user_id=" + userId;
        // Volley delivers both callbacks on the main thread, which is why setValue is allowed
        // inside them.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Any other status leaves both the LiveData and the cache unchanged.
                        if ("success".equals(jsonResponse.optString("status"))) {
                            String balance = jsonResponse.optString("wallet_balance", "0");

                            // Update the LiveData so observing UI components are notified.
                            currentBalance.setValue(balance);

                            // Also save the new balance to SharedPreferences.
                            prefs.edit().putString("wallet_balance", balance).apply();
                        }
                    } catch (JSONException e) {
                        // Malformed responses are ignored; the last known balance stays.
                    }
                },
                error -> {
                    // Network errors are ignored; the last known balance stays.
                });
        queue.add(stringRequest);
    }
}
