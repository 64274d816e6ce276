/*
 * Shows the bet-type cards for one market and the user's wallet balance. The market name, id and
 * open and close times arrive as intent extras. A tapped card opens GamePlay with those values
 * plus a key for the chosen type. The balance is fetched with a GET request when the screen is
 * created and again in onResume, provided a user id is stored in "user_prefs".
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BiddingActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView walletBalanceText;
    private RequestQueue requestQueue;

    private MaterialCardView cardSingleDigit, cardJodiDigits, cardSinglePana,
            cardDoublePana, cardTriplePana, cardHalfSangam, cardFullSangam;

    /**
     * Extra key under which onClick puts the chosen bet-type key.
     */
    public static final String GAME_TYPE_EXTRA = "GAME_TYPE";

    private String currentUserId;
    /**
     * -1 when the launching intent carried no "GAME_ID"; the value is still forwarded as is.
     */
    private int currentGameId;
    private String currentMarketName;
    private String currentMarketOpenTimeStr;
    private String currentMarketCloseTimeStr;
    private SimpleDateFormat marketTimeFormat;
    private boolean isOpenTimePassed = false;
    private boolean isCloseTimePassed = false;

    private static final String TAG = "BiddingActivity";
    private final String API_BASE_URL = "https://backend.example/Api/";
    private SharedPreferences userPrefs;

    private final String API_GET_WALLET_BALANCE = API_BASE_URL + "get_wallet_balance.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        currentMarketName = intent.getStringExtra("GAME_NAME");
        currentGameId = intent.getIntExtra("GAME_ID", -1);
        currentMarketOpenTimeStr = intent.getStringExtra("OPEN_TIME");
        currentMarketCloseTimeStr = intent.getStringExtra("CLOSE_TIME");

        // Only the open-time string is checked: text containing AM or PM in either case, like
        // "09:30 AM", selects "hh:mm a", and "21:30" selects 24-hour "HH:mm". Locale.US keeps the
        // AM/PM markers in English.
        if (currentMarketOpenTimeStr != null && (currentMarketOpenTimeStr.contains("AM") || currentMarketOpenTimeStr.contains("PM") || currentMarketOpenTimeStr.contains("am") || currentMarketOpenTimeStr.contains("pm"))) {
            marketTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        } else {
            marketTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        }

        // Fallback title, so the toUpperCase call below never sees null.
        if (currentMarketName == null || currentMarketName.isEmpty()) {
            currentMarketName = "Select Game";
        }
        // Only logged; the screen keeps running and onClick passes -1 on.
        if (currentGameId == -1) {
            Log.e(TAG, "Game ID Intent से नहीं मिला।");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(currentMarketName.toUpperCase());
        }

        walletBalanceText = findViewById(R.id.wallet_balance_text);
        requestQueue = Volley.newRequestQueue(this);
        userPrefs = getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        currentUserId = userPrefs.getString("user_id", null);

        cardSingleDigit = findViewById(R.id.card_single_digit);
        cardJodiDigits = findViewById(R.id.card_jodi_digits);
        cardSinglePana = findViewById(R.id.card_single_pana);
        cardDoublePana = findViewById(R.id.card_double_pana);
        cardTriplePana = findViewById(R.id.card_triple_pana);
        cardHalfSangam = findViewById(R.id.card_half_sangam);
        cardFullSangam = findViewById(R.id.card_full_sangam);

        setClickListeners();

        // With no stored user id, no request is made and the balance reads "₹N/A".
        if (currentUserId != null && !currentUserId.isEmpty()) {
            fetchWalletBalanceFromApi();
        } else {
            walletBalanceText.setText("₹N/A");
        }
    }

    private void setClickListeners() {
        cardSingleDigit.setOnClickListener(this);
        cardJodiDigits.setOnClickListener(this);
        cardSinglePana.setOnClickListener(this);
        cardDoublePana.setOnClickListener(this);
        cardTriplePana.setOnClickListener(this);
        cardHalfSangam.setOnClickListener(this);
        cardFullSangam.setOnClickListener(this);
    }

    private void fetchWalletBalanceFromApi() {
        // This guard does not reject an empty id; callers check for that before calling.
        if (currentUserId == null) return;
        // The user id is appended to the query string without encoding.
        String url = API_GET_WALLET_BALANCE + "?user_id=" + currentUserId;
        walletBalanceText.setText("Loading...");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String status = jsonResponse.optString("status");
                        if ("success".equals(status)) {
                            // A missing "wallet_balance" is treated as "0"; "%.0f" rounds, so
                            // "1234.56" shows as "₹1235". Text that is not a number is shown as
                            // sent.
                            String balanceStr = jsonResponse.optString("wallet_balance", "0");
                            try {
                                double balanceValue = Double.parseDouble(balanceStr);
                                walletBalanceText.setText(String.format(Locale.getDefault(), "₹%.0f", balanceValue));
                            } catch (NumberFormatException e) {
                                walletBalanceText.setText("₹" + balanceStr);
                            }
                        } else {
                            // Any status other than "success" shows a zero balance, not an error.
                            walletBalanceText.setText("₹0");
                        }
                    } catch (JSONException e) {
                        walletBalanceText.setText("₹Error");
                    }
                },
                error -> walletBalanceText.setText("₹Error")
        );
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Stays empty for an unknown view id, which makes the check below return without launching
        // anything.
        String gameTypeKey = "";
        int viewId = v.getId();

        if (viewId == R.id.card_single_digit) gameTypeKey = "single_digit";
        else if (viewId == R.id.card_jodi_digits) gameTypeKey = "jodi";
        else if (viewId == R.id.card_single_pana) gameTypeKey = "single_pana";
        else if (viewId == R.id.card_double_pana) gameTypeKey = "double_pana";
        else if (viewId == R.id.card_triple_pana) gameTypeKey = "tripal_pana";
        else if (viewId == R.id.card_half_sangam) gameTypeKey = "half_sangam";
        else if (viewId == R.id.card_full_sangam) gameTypeKey = "full_sangam";

        if (gameTypeKey.isEmpty()) return;

        // Times are forwarded under different keys ("MARKET_OPEN_TIME_STR",
        // "MARKET_CLOSE_TIME_STR") than the ones they arrived under.
        Intent gamePlayIntent = new Intent(BiddingActivity.this, GamePlay.class);
        gamePlayIntent.putExtra("GAME_NAME", currentMarketName);
        gamePlayIntent.putExtra(GAME_TYPE_EXTRA, gameTypeKey);
        gamePlayIntent.putExtra("GAME_ID", currentGameId);
        gamePlayIntent.putExtra("MARKET_OPEN_TIME_STR", currentMarketOpenTimeStr);
        gamePlayIntent.putExtra("MARKET_CLOSE_TIME_STR", currentMarketCloseTimeStr);
        startActivity(gamePlayIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue when the screen is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display starts a second balance
        // request. Returning from GamePlay refreshes the balance.
        if (currentUserId != null && !currentUserId.isEmpty()) {
            fetchWalletBalanceFromApi();
        }
    }
}
