/*
 * onCreate wires the drawer, the buttons and two RecyclerView adapters, then starts the first
 * loads: games through Volley into gameList, and banners through Retrofit into bannerList. Each
 * adapter reads its list from the activity, so a load refills the list and then calls
 * notifyDataSetChanged, both on the main thread. The balance comes from WalletManager: an observer
 * keeps balanceText and currentBalance current, and onResume asks for a fresh value. Pull to
 * refresh reloads games only. Logout clears the saved preferences and restarts at MainActivity on
 * a cleared task.
 */
package com.calnolio.matkaapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen after login: today's markets, the wallet balance, the promo banners, and the ways to the
 * other screens through its buttons and the drawer.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "HomeActivity";
    /**
     * Games come from get_games.php, built here rather than from a Constants endpoint.
     */
    private final String API_GET_GAMES = Constants.API_BASE_URL + "get_games.php";

    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView balanceText;

    /**
     * The activity owns both lists and the adapters read them at bind time. They are changed in
     * place and not replaced, so the adapters keep seeing the same objects.
     */
    private final List<GameItem> gameList = new ArrayList<>();
    private final List<BannerItem> bannerList = new ArrayList<>();
    private GameAdapter gameAdapter;
    private BannerAdapter bannerAdapter;
    private RequestQueue requestQueue;
    /**
     * Holds the latest observed balance, "0" until the first value arrives, and is handed to
     * Withdrawal as text.
     */
    private String currentBalance = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // One queue serves the games request and every banner image; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nev_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This is the first header view of the drawer; preference values that are missing show as
        // empty text.
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.textViewUserName)).setText(prefs.getString("naam", ""));
        ((TextView) header.findViewById(R.id.textViewUsernumber)).setText(prefs.getString("mobile", ""));
        findViewById(R.id.menu_icon).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        balanceText = findViewById(R.id.balance_text);
        // Each new balance updates both the label, shown as ₹ followed by the value, and
        // currentBalance.
        WalletManager.getInstance(this).getCurrentBalance().observe(this, balance -> {
            currentBalance = balance;
            balanceText.setText("₹" + balance);
        });

        RecyclerView gamesRecyclerView = findViewById(R.id.games_recycler_view);
        gamesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        gameAdapter = new GameAdapter();
        gamesRecyclerView.setAdapter(gameAdapter);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh reloads games only; banners are fetched once per onCreate.
        swipeRefreshLayout.setOnRefreshListener(this::fetchGames);

        ViewPager2 bannerViewPager = findViewById(R.id.bannerViewPager);
        bannerAdapter = new BannerAdapter();
        bannerViewPager.setAdapter(bannerAdapter);

        findViewById(R.id.withdral_btn).setOnClickListener(v -> {
            Intent intent = new Intent(Home.this, Withdrawal.class);
            // The balance is passed as a String extra under CURRENT_WALLET_BALANCE.
            intent.putExtra("CURRENT_WALLET_BALANCE", currentBalance);
            startActivity(intent);
        });
        findViewById(R.id.game_rate).setOnClickListener(v -> startActivity(new Intent(Home.this, Game_Rate.class)));
        findViewById(R.id.payment_ditels).setOnClickListener(v -> startActivity(new Intent(Home.this, Payment_Details.class)));
        // ACTION_VIEW opens the wa.me link. ACTION_DIAL only fills in the number, with a leading
        // plus, and the user still places the call.
        findViewById(R.id.whatsapp_btn).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://wa.me/" + Constants.SUPPORT_WHATSAPP_NUMBER))));
        findViewById(R.id.number_btn).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:+" + Constants.SUPPORT_PHONE_NUMBER))));

        fetchGames();
        fetchBanners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after a withdrawal, so WalletManager is
        // asked for a fresh balance.
        WalletManager.getInstance(this).refreshBalance();
    }

    private void fetchGames() {
        // The spinner is turned on here and turned off first thing in both the success and the
        // error callback.
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, API_GET_GAMES,
                response -> {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Only a "success" status replaces the list; otherwise the old games stay
                        // and the server's message is shown.
                        if ("success".equals(jsonResponse.optString("status"))) {
                            // getJSONArray throws when "games" is missing or is not an array, and
                            // that lands in the catch below.
                            JSONArray gamesArray = jsonResponse.getJSONArray("games");
                            // Cleared just before refilling, so a refresh shows only the games of
                            // the latest reply.
                            gameList.clear();
                            for (int i = 0; i < gamesArray.length(); i++) {
                                gameList.add(new GameItem(gamesArray.getJSONObject(i)));
                            }
                            // A full reload, because the number of items can change between
                            // replies.
                            gameAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(this, jsonResponse.optString("message", "Failed to load games."), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Games JSON parse error", e);
                        Toast.makeText(this, "Error parsing games data.", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e(TAG, "Games Volley error", error);
                    Toast.makeText(this, "Network Error. Could not fetch games.", Toast.LENGTH_SHORT).show();
                });
        requestQueue.add(stringRequest);
    }

    private void fetchBanners() {
        // A Retrofit instance is built on each call. The main-thread executor makes onResponse run
        // where the adapter may be touched.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build()
                .create(ApiService.class);
        apiService.getBanners().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(@NonNull Call<BannerResponse> call, @NonNull Response<BannerResponse> response) {
                // An error status, an empty body or a missing banner list leaves the current
                // banners unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().getBanners() != null) {
                    bannerList.clear();
                    bannerList.addAll(response.body().getBanners());
                    bannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BannerResponse> call, @NonNull Throwable t) {
                // Failures are only logged; the pager keeps whatever it showed before.
                Log.e(TAG, "Banners request failed", t);
            }
        });
    }

    private void openMarket(GameItem game) {
        // An unplayable market shows a toast of its title, a colon and its status text instead of
        // opening.
        if (!game.isPlayable()) {
            Toast.makeText(this, game.getGameTitle() + ": " + game.getMarketStatusText(), Toast.LENGTH_SHORT).show();
            return;
        }
        // BiddingActivity receives the chosen game's name, id and both bid times as extras.
        Intent intent = new Intent(this, BiddingActivity.class);
        intent.putExtra("GAME_NAME", game.getGameTitle());
        intent.putExtra("GAME_ID", game.getId());
        intent.putExtra("OPEN_TIME", game.getOpenBidsTime());
        intent.putExtra("CLOSE_TIME", game.getCloseBidsTime());
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Unknown ids fall through to closing the drawer; returning true marks the tapped item as
        // selected.
        if (id == R.id.nav_bids) startActivity(new Intent(this, Bid_History.class));
        else if (id == R.id.nav_wallet) startActivity(new Intent(this, wallet_History.class));
        else if (id == R.id.nav_game_history) startActivity(new Intent(this, Nav_Withadawal_History.class));
        else if (id == R.id.nav_logout) logout();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void logout() {
        // clear removes every key in the preference file, the login flag and user details
        // included; apply writes the change in the background.
        getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE).edit().clear().apply();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("LOGOUT_EVENT", true);
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, so Back from
        // MainActivity cannot reach Home again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatchers of the queue that serves the games request and the banner images.
        requestQueue.stop();
    }

    private class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself.
            return new ViewHolder(LayoutInflater.from(Home.this).inflate(R.layout.list_item_game, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GameItem game = gameList.get(position);
            holder.title.setText(game.getGameTitle());
            holder.openTime.setText("Open: " + game.getOpenBidsTime());
            holder.closeTime.setText("Close: " + game.getCloseBidsTime());
            holder.result.setText(game.getGameResult());
            holder.status.setText(game.getMarketStatusText());
            // getStatusColor must return a value Color.parseColor accepts, such as "#RRGGBB" or a
            // color name; any other value throws.
            holder.status.setTextColor(Color.parseColor(game.getStatusColor()));
            // Set on every bind because holders are reused for other positions.
            holder.itemView.setOnClickListener(v -> openMarket(game));
        }

        @Override
        public int getItemCount() {
            return gameList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The row views are looked up once per holder, not on each bind.
             */
            TextView title, openTime, closeTime, result, status;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.game_title);
                openTime = itemView.findViewById(R.id.open_bids_time);
                closeTime = itemView.findViewById(R.id.close_bids_time);
                result = itemView.findViewById(R.id.game_result);
                status = itemView.findViewById(R.id.market_status);
            }
        }
    }

    private class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(Home.this).inflate(R.layout.item_banner_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind queues a new image request for that position's URL. A width and height of
            // 0 ask for the full decoded size, and RGB_565 uses two bytes per pixel instead of
            // four, with no alpha.
            requestQueue.add(new ImageRequest(bannerList.get(position).getImageUrl(), holder.imageView::setImageBitmap,
                    0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                    error -> Log.e(TAG, "Banner image error", error)));
        }

        @Override
        public int getItemCount() {
            return bannerList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.bannerImageView);
            }
        }
    }
}
