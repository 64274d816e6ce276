/*
 * Runs one bidding screen: the user builds a local list of bids for one market and one game type,
 * then sends the whole list to the server in one POST. onCreate reads the launching Intent and the
 * stored user id, fetches the wallet balance, and shapes the form for the game type, which decides
 * whether the digit field or the two sangam fields are shown, how many digits are needed and
 * whether an open/close session is chosen. Each add, each submit and the screen's start re-run
 * checkMarketTimings, which sets the two time-passed flags from today's open and close times.
 * Those flags gate the session choice and the submit. The total shown in tvTotalPoints is reread
 * as the running total of the list when checking bids against the wallet balance.
 */
package com.calnolio.matkaapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's delete listener, so rows removed from the list come back through
 * onBidDelete and keep the list and the summary in step.
 */
public class GamePlay extends AppCompatActivity implements AddedBidsAdapter.OnBidDeleteListener {

    private static final String TAG = "GamePlayActivity";

    // --- UI Variables ---
    private Toolbar toolbar;
    /**
     * tvTotalPoints is more than a label: addBidToList and submitAllBids parse its text with
     * Integer.parseInt, so only updateSummary should write it, and always as a plain integer.
     */
    private TextView tvToolbarWalletBalance, tvTotalBidsCount, tvTotalPoints, tvLabelGameSession;
    private RadioGroup rgGameSession;
    private RadioButton rbOpenSession, rbCloseSession;

    // Normal Bid Inputs
    private TextInputLayout tilBidDigits, tilBidPoints;
    private TextInputEditText etBidDigits, etBidPoints;

    // Sangam Bid Inputs
    private LinearLayout layoutSangamInputs;
    private TextInputLayout tilSangamOpenValue, tilSangamCloseValue;
    private TextInputEditText etSangamOpenValue, etSangamCloseValue;

    private MaterialButton btnAddBid, btnSubmitAllBids;
    private RecyclerView rvAddedBids;

    // --- Data and Adapters ---
    private List<TemporaryBid> addedBidsList;
    private AddedBidsAdapter addedBidsAdapter;

    // --- Game Logic and Volley ---
    private String marketName, gameTypeFromIntent, gameIdStr, currentUserId;
    /**
     * Starts at zero, so until the wallet request returns, every new bid fails the balance check
     * in addBidToList.
     */
    private double currentWalletBalanceValue = 0.0;
    private RequestQueue requestQueue;

    private String marketOpenTimeStr, marketCloseTimeStr;
    /**
     * Both flags stay false when the market times are missing, which leaves both sessions open; a
     * time that fails to parse sets both to true.
     */
    private boolean isOpenTimePassed = false, isCloseTimePassed = false;
    /**
     * Minimum digit count for the normal input; together with the LengthFilter set in
     * configureUiForGameType it forces an exact length, for example 3 for any pana game.
     */
    private int digitsLength = 1;
    /**
     * Parses times such as "09:30 PM"; Locale.US keeps the AM/PM markers in English whatever the
     * device language.
     */
    private SimpleDateFormat marketTimeFormat;

    // API Endpoints
    private final String API_PLACE_BIDS_BULK = "https://bids.example/Api/place_bids_bulk.php";
    private final String API_GET_WALLET_BALANCE = "https://bids.example/Api/get_wallet_balance.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);

        // Views must be bound first, because setupInitialData hands the toolbar to
        // setSupportActionBar.
        initializeViews();
        setupInitialData();

        // The user id comes from shared preferences read at the end of setupInitialData; without
        // it no request can name a user, so the screen closes before any request is queued.
        if (currentUserId == null) {
            Toast.makeText(this, "Session error. Please login again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        setupRecyclerView();
        // Runs asynchronously; the balance arrives later through updateWalletBalanceUI.
        fetchWalletBalanceFromApi();
        configureUiForGameType();
        updateUiBasedOnTime();

        btnAddBid.setOnClickListener(v -> addBidToList());
        btnSubmitAllBids.setOnClickListener(v -> submitAllBids());
        // Writes "0" into tvTotalPoints so that the first add can parse it as the running total.
        updateSummary();
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbarGamePlay);
        tvToolbarWalletBalance = findViewById(R.id.tvToolbarWalletBalance);
        tvTotalBidsCount = findViewById(R.id.tvTotalBidsCount);
        tvTotalPoints = findViewById(R.id.tvTotalPoints);
        rgGameSession = findViewById(R.id.rgGameSession);
        rbOpenSession = findViewById(R.id.rbOpenSession);
        rbCloseSession = findViewById(R.id.rbCloseSession);
        tilBidDigits = findViewById(R.id.tilBidDigits);
        etBidDigits = findViewById(R.id.etBidDigits);
        tilBidPoints = findViewById(R.id.tilBidPoints);
        etBidPoints = findViewById(R.id.etBidPoints);
        btnAddBid = findViewById(R.id.btnAddBid);
        btnSubmitAllBids = findViewById(R.id.btnSubmitAllBids);
        rvAddedBids = findViewById(R.id.rvAddedBids);
        tvLabelGameSession = findViewById(R.id.tvLabelGameSession);
        layoutSangamInputs = findViewById(R.id.layoutSangamInputs);
        tilSangamOpenValue = findViewById(R.id.tilSangamOpenValue);
        etSangamOpenValue = findViewById(R.id.etSangamOpenValue);
        tilSangamCloseValue = findViewById(R.id.tilSangamCloseValue);
        etSangamCloseValue = findViewById(R.id.etSangamCloseValue);
    }

    private void setupInitialData() {
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        marketName = intent.getStringExtra("GAME_NAME");
        gameTypeFromIntent = intent.getStringExtra("GAME_TYPE");
        // A missing GAME_ID becomes the string "-1", not null.
        gameIdStr = String.valueOf(intent.getIntExtra("GAME_ID", -1));
        marketOpenTimeStr = intent.getStringExtra("MARKET_OPEN_TIME_STR");
        marketCloseTimeStr = intent.getStringExtra("MARKET_CLOSE_TIME_STR");

        // Must be built before checkMarketTimings runs two lines below, which parses with it.
        marketTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Example: market "alpha" with type "single_digit" gives the title "ALPHA - SINGLE
            // DIGIT".
            String title = (marketName != null ? marketName.toUpperCase() : "GAME") + " - " + gameTypeFromIntent.replace("_", " ").toUpperCase();
            getSupportActionBar().setTitle(title);
        }

        checkMarketTimings();
        // The queue is created here, before fetchWalletBalanceFromApi uses it in onCreate.
        requestQueue = Volley.newRequestQueue(this);
        currentUserId = getSharedPreferences("user_prefs", MODE_PRIVATE).getString("user_id", null);
    }

    private void setupRecyclerView() {
        addedBidsList = new ArrayList<>();
        addedBidsAdapter = new AddedBidsAdapter(this, addedBidsList, this);
        rvAddedBids.setLayoutManager(new LinearLayoutManager(this));
        rvAddedBids.setAdapter(addedBidsAdapter);
    }

    /**
     * Defaults apply to any type the switch does not list: the normal input with a one-digit limit
     * and the session choice shown.
     */
    private void configureUiForGameType() {
        boolean showNormalInput = true;
        boolean showSangamInput = false;
        boolean showSession = true;
        int maxLengthDigits = 1;
        String hintDigits = "Enter Digit";

        switch (gameTypeFromIntent) {
            case "single_digit":
                maxLengthDigits = 1;
                hintDigits = "Digit (0-9)";
                break;
            case "jodi":
                maxLengthDigits = 2;
                hintDigits = "Jodi (00-99)";
                // Jodi and full sangam hide the session group, so determineCurrentSession tags
                // their bids "N/A" and checks them against the open time only.
                showSession = false;
                break;
            case "single_pana":
                maxLengthDigits = 3;
                hintDigits = "Single Pana (e.g. 120)";
                break;
            case "double_pana":
                maxLengthDigits = 3;
                hintDigits = "Double Pana (e.g. 112)";
                break;
            case "tripal_pana":
                maxLengthDigits = 3;
                hintDigits = "Tripal Pana (e.g. 111)";
                break;
            case "half_sangam":
                showNormalInput = false;
                showSangamInput = true;
                tilSangamOpenValue.setHint("Open (Digit/Pana)");
                tilSangamCloseValue.setHint("Close (Pana/Digit)");
                break;
            case "full_sangam":
                showNormalInput = false;
                showSangamInput = true;
                tilSangamOpenValue.setHint("Open Pana (e.g. 123)");
                tilSangamCloseValue.setHint("Close Pana (e.g. 456)");
                showSession = false;
                break;
        }

        // Stored so that createNormalBid can reject input shorter than the limit; the filter below
        // only blocks longer input.
        digitsLength = maxLengthDigits;
        tilBidDigits.setVisibility(showNormalInput ? View.VISIBLE : View.GONE);
        if (showNormalInput) {
            etBidDigits.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthDigits)});
            tilBidDigits.setHint(hintDigits);
        }

        layoutSangamInputs.setVisibility(showSangamInput ? View.VISIBLE : View.GONE);

        tvLabelGameSession.setVisibility(showSession ? View.VISIBLE : View.GONE);
        rgGameSession.setVisibility(showSession ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks run in order (points present, numeric, at least 10, session available, bid fields
     * valid, wallet covers the new total), and each failure stops before the list changes.
     */
    private void addBidToList() {
        String pointsStr = etBidPoints.getText().toString().trim();
        if (pointsStr.isEmpty()) {
            etBidPoints.setError("पॉइंट्स खाली नहीं हो सकते");
            etBidPoints.requestFocus();
            return;
        }
        int pointsValue;
        try {
            pointsValue = Integer.parseInt(pointsStr);
        } catch (NumberFormatException e) {
            etBidPoints.setError("अमान्य पॉइंट्स");
            etBidPoints.requestFocus();
            return;
        }
        // Example: "5" is rejected here, "10" passes.
        if (pointsValue < 10) {
            etBidPoints.setError("कम से कम 10 पॉइंट्स आवश्यक हैं");
            etBidPoints.requestFocus();
            return;
        }

        String currentSession = determineCurrentSession();
        // determineCurrentSession has already shown its own toast.
        if (currentSession == null) return;

        TemporaryBid newBid = null;
        // The sangam layout is visible only for the two sangam types, so its visibility picks the
        // bid shape.
        if (layoutSangamInputs.getVisibility() == View.VISIBLE) {
            newBid = createSangamBid(pointsStr, currentSession);
        } else {
            newBid = createNormalBid(pointsStr, currentSession);
        }

        // A null bid means the create method already showed an error.
        if (newBid != null) {
            int totalPointsInList = Integer.parseInt(tvTotalPoints.getText().toString());
            // Example: 90 points already listed and a new 20-point bid against a balance of 100
            // gives 110, which is refused.
            if (totalPointsInList + pointsValue > currentWalletBalanceValue) {
                Toast.makeText(this, "कुल पॉइंट्स वॉलेट बैलेंस से अधिक हैं।", Toast.LENGTH_LONG).show();
                return;
            }
            addedBidsList.add(newBid);
            addedBidsAdapter.notifyItemInserted(addedBidsList.size() - 1);
            clearInputFields();
            updateSummary();
            // Focus goes back to the first field of whichever input is in use, ready for the next
            // bid.
            if (layoutSangamInputs.getVisibility() == View.VISIBLE) {
                etSangamOpenValue.requestFocus();
            } else {
                etBidDigits.requestFocus();
            }
        }
    }

    private TemporaryBid createNormalBid(String points, String session) {
        String digits = etBidDigits.getText().toString().trim();
        if (digits.isEmpty()) {
            etBidDigits.setError("Cannot be empty");
            return null;
        }
        // Example for jodi: "7" is refused with "Enter 2 digits", "07" is accepted.
        if (digits.length() < digitsLength) {
            etBidDigits.setError("Enter " + digitsLength + " digits");
            return null;
        }
        return new TemporaryBid(digits, points, session, gameTypeFromIntent);
    }

    private TemporaryBid createSangamBid(String points, String session) {
        String openVal = etSangamOpenValue.getText().toString().trim();
        String closeVal = etSangamCloseValue.getText().toString().trim();
        if (openVal.isEmpty() || closeVal.isEmpty()) {
            Toast.makeText(this, "Please enter both values.", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The lengths decide which half sangam form is meant, and the two slots that do not apply
        // are passed as null.
        if ("half_sangam".equals(gameTypeFromIntent)) {
            // Example: open "5" and close "123" fill the open digit and the close pana; "12" with
            // "123" matches neither form and is refused.
            if (openVal.length() == 1 && closeVal.length() == 3) { // Open Digit, Close Pana
                return TemporaryBid.newHalfSangam(openVal, null, null, closeVal, points, session, gameTypeFromIntent);
            } else if (openVal.length() == 3 && closeVal.length() == 1) { // Open Pana, Close Digit
                return TemporaryBid.newHalfSangam(null, openVal, closeVal, null, points, session, gameTypeFromIntent);
            } else {
                Toast.makeText(this, "Invalid Half Sangam (1-Digit & 3-Digit Pana).", Toast.LENGTH_LONG).show();
                return null;
            }
        } else if ("full_sangam".equals(gameTypeFromIntent)) {
            if (openVal.length() == 3 && closeVal.length() == 3) {
                return TemporaryBid.newFullSangam(openVal, closeVal, points, session, gameTypeFromIntent);
            } else {
                Toast.makeText(this, "Invalid Full Sangam (3-Digit Pana & 3-Digit Pana).", Toast.LENGTH_LONG).show();
                return null;
            }
        }
        // Reached only if the sangam layout is shown for a type other than the two sangam types,
        // which configureUiForGameType does not do.
        return null;
    }

    /**
     * Returns "OPEN", "CLOSE", "N/A" for types without a session choice, or null after showing a
     * toast when bidding is not allowed.
     */
    private String determineCurrentSession() {
        // Refreshes the flags, since the screen may have stayed open past a market time since the
        // last check.
        checkMarketTimings();
        if (rgGameSession.getVisibility() == View.VISIBLE) {
            if (rbOpenSession.isChecked() && !isOpenTimePassed) return "OPEN";
            if (rbCloseSession.isChecked() && !isCloseTimePassed) return "CLOSE";
            // Also reached when neither radio button is checked.
            Toast.makeText(this, "Selected session is not available.", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Jodi and full sangam close with the open time; other types without a session choice get
        // "N/A" with no time check.
        if (("jodi".equals(gameTypeFromIntent) || "full_sangam".equals(gameTypeFromIntent)) && isOpenTimePassed) {
            Toast.makeText(this, "Bidding time for " + ("jodi".equals(gameTypeFromIntent) ? "Jodi" : "Full Sangam") + " is over.", Toast.LENGTH_SHORT).show();
            return null;
        }
        return "N/A";
    }
    private void submitAllBids() {
        // Refreshing the UI after a block disables any session whose time has passed.
        if (isSubmissionBlockedByTime()) { updateUiBasedOnTime(); return; }
        if (addedBidsList.isEmpty()) {
            Toast.makeText(this, "Please add bids first.", Toast.LENGTH_SHORT).show(); return;
        }
        // Uses the displayed total, which updateSummary keeps equal to the sum of the listed bids.
        int totalPoints = Integer.parseInt(tvTotalPoints.getText().toString());
        if (totalPoints > currentWalletBalanceValue) {
            Toast.makeText(this, "Total points exceed wallet balance.", Toast.LENGTH_LONG).show(); return;
        }

        // Disabling both buttons while the request is in flight prevents a second submit or new
        // adds; both callbacks re-enable them.
        setFormEnabled(false);
        Toast.makeText(this, "Submitting bids...", Toast.LENGTH_SHORT).show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, API_PLACE_BIDS_BULK,
                response -> {
                    setFormEnabled(true);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a true status clears the list; any other reply keeps the bids so
                        // the user can retry.
                        if (jsonResponse.optBoolean("status")) {
                            addedBidsList.clear();
                            addedBidsAdapter.notifyDataSetChanged();
                            updateSummary();
                            // Falls back to the current balance when the reply has no new_balance.
                            double newBalance = jsonResponse.optDouble("new_balance", currentWalletBalanceValue);
                            updateWalletBalanceUI(newBalance);
                            showBidSuccessDialog();
                        } else {
                            Toast.makeText(this, jsonResponse.optString("message", "An error occurred"), Toast.LENGTH_LONG).show();
                            // Refetches the balance, since a rejected submit may follow a balance
                            // change on the server.
                            fetchWalletBalanceFromApi();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(this, "Server response error.", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    setFormEnabled(true);
                    handleVolleyError("submitAllBids", error);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", currentUserId);
                params.put("game_id", gameIdStr);
                params.put("game_name", marketName);
                params.put("bids_data", buildBidsJsonArray().toString());

                Log.d(TAG, "Params for Submit Bids: " + params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private JSONArray buildBidsJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // One time stamp, in India time, shared by every bid in the batch.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String currentTime = sdf.format(new Date());

        for (TemporaryBid bid : addedBidsList) {
            JSONObject bidJson = new JSONObject();
            try {
                // पहले सामान्य फ़ील्ड भेजें
                bidJson.put("game_type_for_bid", bid.getGameType());
                bidJson.put("bid_amount", bid.getPoints());
                bidJson.put("bid_session", bid.getGameSession());
                bidJson.put("bid_time", currentTime);

                // अब गेम के प्रकार के आधार पर सही फ़ील्ड्स जोड़ें
                switch (bid.getGameType()) {
                    case "single_digit":
                    case "jodi":
                    case "single_pana":
                    case "double_pana":
                    case "tripal_pana":
                        // सामान्य गेम्स के लिए 'selected_value'
                        bidJson.put("selected_value", bid.getDigitOrPana());
                        break;

                    case "half_sangam":
                        // आंसर की चाबी "hs_open_digit" ही होनी चाहिए
                        bidJson.put("hs_open_digit", bid.getHsOpenDigit());
                        // आंसर की चाबी "hs_close_pana" ही होनी चाहिए
                        bidJson.put("hs_close_pana", bid.getHsClosePana());
                        // आंसर की चाबी "hs_open_pana" ही होनी चाहिए
                        bidJson.put("hs_open_pana", bid.getHsOpenPana());
                        // आंसर की चाबी "hs_close_digit" ही होनी चाहिए
                        bidJson.put("hs_close_digit", bid.getHsCloseDigit());
                        break;

                    case "full_sangam":
                        // आंसर की चाबी "fs_open_pana" ही होनी चाहिए
                        bidJson.put("fs_open_pana", bid.getFsOpenPana());
                        // आंसर की चाबी "fs_close_pana" ही होनी चाहिए
                        bidJson.put("fs_close_pana", bid.getFsClosePana());
                        break;
                }
                jsonArray.put(bidJson);
            } catch (JSONException e) {
                Log.e(TAG, "Error creating bid JSON: " + e.getMessage());
            }
        }
        return jsonArray;
    }

    private void clearInputFields() {
        etBidDigits.setText("");
        etBidPoints.setText("");
        etSangamOpenValue.setText("");
        etSangamCloseValue.setText("");
    }

    /**
     * Sums the points stored as strings on each bid; an empty list gives 0 bids and 0 points.
     */
    private void updateSummary() {
        int totalBids = addedBidsList.size();
        int totalPoints = 0;
        for (TemporaryBid bid : addedBidsList) {
            totalPoints += Integer.parseInt(bid.getPoints());
        }
        tvTotalBidsCount.setText(String.valueOf(totalBids));
        tvTotalPoints.setText(String.valueOf(totalPoints));
    }

    private void updateWalletBalanceUI(double balance) {
        currentWalletBalanceValue = balance;
        // The display rounds to whole rupees, e.g. 150.6 shows as "₹151", while the stored value
        // keeps the fraction for comparisons.
        tvToolbarWalletBalance.setText(String.format(Locale.getDefault(), " ₹%.0f", balance));
    }

    private void setFormEnabled(boolean enabled) {
        // Only the two buttons are toggled; the input fields stay editable.
        btnAddBid.setEnabled(enabled);
        btnSubmitAllBids.setEnabled(enabled);
    }

    private void showBidSuccessDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_bid_success);
        // Not cancelable, so only the dialog's button closes it; the transparent window background
        // lets the layout's own shape show.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnPlayAgainPopup).setOnClickListener(v -> dialog.dismiss());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    @Override
    public void onBidDelete(int position) {
        // The bounds check ignores a position that no longer exists in the list.
        if (position >= 0 && position < addedBidsList.size()) {
            addedBidsList.remove(position);
            addedBidsAdapter.notifyItemRemoved(position);
            updateSummary();
        }
    }

    private void handleVolleyError(String sourceMethod, VolleyError error) {
        String errorMessage = "An unknown error occurred.";
        // Only a server error with a response body is parsed, taking its "message" field; other
        // error types keep the generic text unless there is no connection.
        if (error instanceof ServerError && error.networkResponse != null) {
            try {
                String responseBody = new String(error.networkResponse.data, "UTF-8");
                errorMessage = new JSONObject(responseBody).optString("message", "Server error.");
            } catch (UnsupportedEncodingException | JSONException e) {
                errorMessage = "Server error (could not parse).";
            }
        } else if (error instanceof NoConnectionError) {
            errorMessage = "No internet connection.";
        }
        Log.e(TAG, sourceMethod + " - Volley Error: " + errorMessage, error);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Compares the current time against today's open and close times and stores the result in the
     * two flags.
     */
    private void checkMarketTimings() {
        // With no times given, the flags keep their last values, which start as false.
        if (marketOpenTimeStr == null || marketCloseTimeStr == null) return;
        try {
            Calendar now = Calendar.getInstance();
            Calendar openCal = Calendar.getInstance();
            openCal.setTime(Objects.requireNonNull(marketTimeFormat.parse(marketOpenTimeStr)));
            // Parsing gives a time on the epoch date; setting today's year, month and day keeps
            // the parsed hour and minute.
            openCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            Calendar closeCal = Calendar.getInstance();
            closeCal.setTime(Objects.requireNonNull(marketTimeFormat.parse(marketCloseTimeStr)));
            closeCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

            // Handles a market that closes after midnight: open 11:00 PM and close 01:00 AM puts
            // the close on the next day, so it comes after the open.
            if (closeCal.before(openCal)) { closeCal.add(Calendar.DATE, 1); }
            // after() is strict, so at exactly the open time the open session is still available.
            isOpenTimePassed = now.after(openCal);
            isCloseTimePassed = now.after(closeCal);
        } catch (ParseException e) {
            // An unreadable time closes both sessions rather than allowing bids.
            isOpenTimePassed = true;
            isCloseTimePassed = true;
        }
    }
    private void updateUiBasedOnTime() {
        checkMarketTimings();
        rbOpenSession.setEnabled(!isOpenTimePassed);
        rbCloseSession.setEnabled(!isCloseTimePassed);
        // When the open time has passed, the selection moves to close only if close is still
        // enabled.
        if (isOpenTimePassed && rbOpenSession.isChecked()) { rbCloseSession.setChecked(rbCloseSession.isEnabled()); }
        // With both sessions closed, both buttons are disabled for the whole screen, even for
        // types that do not show the session choice.
        if (!rbOpenSession.isEnabled() && !rbCloseSession.isEnabled()) {
            setFormEnabled(false);
            Toast.makeText(this, "Bidding for this market is closed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true at the first bid whose session time has passed, after showing a toast, so the
     * whole batch is held back.
     */
    private boolean isSubmissionBlockedByTime() {
        checkMarketTimings();
        for (TemporaryBid bid : addedBidsList) {
            String session = bid.getGameSession();
            // Jodi and full sangam bids (session N/A) close with the open session.
            if (("OPEN".equals(session) || "N/A".equals(session)) && isOpenTimePassed) {
                Toast.makeText(this, "Cannot submit, Open session time has passed.", Toast.LENGTH_LONG).show();
                return true;
            }
            if ("CLOSE".equals(session) && isCloseTimePassed) {
                Toast.makeText(this, "Cannot submit, Close session time has passed.", Toast.LENGTH_LONG).show();
                return true;
            }
        }
        return false;
    }
    private void fetchWalletBalanceFromApi() {
        // The user id is appended to the query string as it stands.
        String url = API_GET_WALLET_BALANCE + "?user_id=" + currentUserId;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only a "success" status updates the balance; failures are logged only,
                        // leaving the last known balance in place.
                        if (json.optString("status").equals("success")) {
                            updateWalletBalanceUI(json.optDouble("wallet_balance", 0.0));
                        }
                    } catch (JSONException e) { Log.e(TAG, "Wallet balance JSON parse error", e); }
                },
                error -> Log.e(TAG, "Wallet balance Volley error", error));
        requestQueue.add(request);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not processed after the screen is
        // gone.
        requestQueue.stop();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's up arrow through onBackPressed so it gets the same unsaved-bids
        // prompt.
        if (item.getItemId() == android.R.id.home) { onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Leaving with bids in the list asks for confirmation, since the list lives only in this
        // screen and is lost on exit.
        if (!addedBidsList.isEmpty()) {
            new AlertDialog.Builder(this).setTitle("Confirm Exit").setMessage("You have unsaved bids. Are you sure you want to go back?")
                    .setPositiveButton("Yes", (d, w) -> super.onBackPressed()).setNegativeButton("No", null).show();
        } else { super.onBackPressed(); }
    }
}
