/*
 * Shows the payout rates fetched from a server as a list. onCreate sets up the toolbar, an empty
 * list shared with GameRateAdapter and a Volley queue, then calls fetchGameRates. That method
 * hides the list, shows a progress bar and sends a GET request. The response callback refills the
 * shared list and notifies the adapter, or puts a message in tvNoRatesFound when the reply has no
 * rates, reports failure or cannot be parsed; network errors end in the same message view.
 */
package com.calnolio.matkaapp;

import android.os.Bundle;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Rate extends AppCompatActivity {

    private static final String TAG = "GameRatesActivity";
    private final String API_GET_RATES = "https://matka-backend.example/Api/get_payout_rates.php";

    private Toolbar toolbar;
    private RecyclerView rvGameRates;
    private TextView tvNoRatesFound;
    private ProgressBar progressBar;

    /**
     * This same instance is handed to the adapter, so it must be changed in place rather than
     * replaced, or the adapter would keep drawing the old list.
     */
    private List<GameRateItem> rateItemList;
    private GameRateAdapter adapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rate); 

        toolbar = findViewById(R.id.toolbarGameRates);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rvGameRates = findViewById(R.id.rvGameRates);
        tvNoRatesFound = findViewById(R.id.tvNoRatesFound);
        progressBar = findViewById(R.id.progressBarGameRates);

        // The queue, list and adapter must exist before fetchGameRates runs, since the request and
        // its callbacks use all three.
        requestQueue = Volley.newRequestQueue(this);
        rateItemList = new ArrayList<>();
        adapter = new GameRateAdapter(this, rateItemList);
        rvGameRates.setLayoutManager(new LinearLayoutManager(this));
        rvGameRates.setAdapter(adapter);

        fetchGameRates();
    }

    private void fetchGameRates() {
        // Starts from a loading state with both the list and the message hidden, so each outcome
        // below only turns on the one view it needs.
        progressBar.setVisibility(View.VISIBLE);
        tvNoRatesFound.setVisibility(View.GONE);
        rvGameRates.setVisibility(View.GONE);
        Log.d(TAG, "Fetching game rates from: " + API_GET_RATES);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, API_GET_RATES,
                response -> {
                    progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Game Rates Response: " + response);
                    try {
                        // Cleared first so a repeated fetch replaces rows instead of appending to
                        // them.
                        rateItemList.clear();
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only an exact "success" status enters this branch; a missing or
                        // different status takes the failure branch below.
                        if ("success".equals(jsonResponse.optString("status"))) {
                            JSONArray ratesArray = jsonResponse.optJSONArray("rates");
                            // A missing or empty "rates" array counts as no data, not an error;
                            // for example {"status":"success","rates":[]} shows the server's
                            // message, or "No rates available." when it sent none.
                            if (ratesArray != null && ratesArray.length() > 0) {
                                for (int i = 0; i < ratesArray.length(); i++) {
                                    // getJSONObject throws if an element is not an object, which
                                    // jumps to the catch below and shows the parse error instead
                                    // of a partial list.
                                    JSONObject rateObject = ratesArray.getJSONObject(i);
                                    rateItemList.add(new GameRateItem(
                                            rateObject.optString("game_type_name"),
                                            rateObject.optString("rate_display") // Use "rate_display" from PHP
                                    ));
                                }
                                // One full refresh after all rows are added; this is the only path
                                // that makes the RecyclerView visible.
                                adapter.notifyDataSetChanged();
                                rvGameRates.setVisibility(View.VISIBLE);
                            } else {
                                tvNoRatesFound.setText(jsonResponse.optString("message", "No rates available."));
                                tvNoRatesFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // API returned failure status
                            Toast.makeText(this, jsonResponse.optString("message"), Toast.LENGTH_SHORT).show();
                            // The default text is used only when the reply has no "message" field.
                            tvNoRatesFound.setText(jsonResponse.optString("message", "Failed to load rates."));
                            tvNoRatesFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error (fetch): " + e.getMessage());
                        Toast.makeText(this, "Error parsing rates data.", Toast.LENGTH_SHORT).show();
                        tvNoRatesFound.setText("Error parsing data.");
                        tvNoRatesFound.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // The error path also hides the progress bar, matching the response path, so
                    // the spinner is cleared on both outcomes.
                    progressBar.setVisibility(View.GONE);
                    Log.e(TAG, "Volley Error (fetch): ", error);
                    Toast.makeText(this, "Network Error. Could not fetch rates.", Toast.LENGTH_SHORT).show();
                    tvNoRatesFound.setText("Network Error. Please try again.");
                    tvNoRatesFound.setVisibility(View.VISIBLE);
                });
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatching when the activity is destroyed.
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
