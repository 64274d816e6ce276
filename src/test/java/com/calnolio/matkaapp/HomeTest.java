/*
 * Robolectric tests of the Home screen that log in as user "1", open Home through openHome and
 * then check the text it shows, the toasts it raises and the intents it starts. The fields home
 * and games are set by openHome and read by the later steps of the same test, so each test calls
 * openHome first. The expected values (balance ₹5000, market names, the drawer's user name) come
 * from the data the backend returns for that user.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    private Home home;
    private RecyclerView games;

    /**
     * Must run before any helper or assertion that uses home or games. It waits until the market
     * adapter reports three rows, so rowText and findViewHolderForAdapterPosition never see an
     * empty list.
     */
    private void openHome() throws InterruptedException {
        awayFromMidnight();
        logIn("1");
        home = Robolectric.setupActivity(Home.class);
        games = home.findViewById(R.id.games_recycler_view);
        waitUntil(() -> games.getAdapter().getItemCount() == 3);
    }

    /**
     * Takes the next started intent and returns the class name of its target. An implicit intent
     * such as the dial intent has no component, so getComponent() would be null there; those cases
     * call nextStarted directly.
     */
    private String started() {
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void showsMarketsBannersAndBalanceFromBackend() throws Exception {
        openHome();
        TextView balance = home.findViewById(R.id.balance_text);
        // The balance is filled in separately from the market list, so it needs its own wait.
        waitUntil(() -> balance.getText().toString().equals("₹5000"));
        assertEquals("DAWN BAZAR", rowText(games, 0, R.id.game_title));
        // Row 2 closes at 11:59 PM, so it shows as running at any earlier time of day; row 0 is
        // expected to be closed by the time the test runs.
        assertEquals("Betting Closed for Today", rowText(games, 0, R.id.market_status));
        assertEquals("Close: 11:59 PM", rowText(games, 2, R.id.close_bids_time));
        assertEquals("Betting is Running", rowText(games, 2, R.id.market_status));

        ViewPager2 banners = home.findViewById(R.id.bannerViewPager);
        waitUntil(() -> banners.getAdapter().getItemCount() == 2);
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, which gives access
        // to the page view holders.
        RecyclerView pages = (RecyclerView) banners.getChildAt(0);
        // Waits until page 0 is bound and its ImageView has a drawable, which shows the banner
        // image was fetched and not only its URL listed.
        waitUntil(() -> pages.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) pages.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);

        NavigationView drawer = home.findViewById(R.id.nev_view);
        assertEquals("Ravi Kumar", ((TextView) drawer.getHeaderView(0).findViewById(R.id.textViewUserName)).getText().toString());
    }

    @Test
    public void playableMarketOpensBiddingAndClosedOneSaysSo() throws Exception {
        openHome();
        // The returned text is dropped, but the call comes before
        // findViewHolderForAdapterPosition, which gives null for a row with no bound view holder.
        rowText(games, 0, R.id.game_title);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A closed market starts nothing; its toast joins the market name and its status.
        assertEquals("DAWN BAZAR: Betting Closed for Today", ShadowToast.getTextOfLatestToast());

        rowText(games, 2, R.id.game_title);
        games.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Row 2 (NIGHT STAR) passes its name, id 3 and its open and close times to the bidding
        // screen as extras.
        Intent bidding = nextStarted(home);
        assertEquals(BiddingActivity.class.getName(), bidding.getComponent().getClassName());
        assertEquals("NIGHT STAR", bidding.getStringExtra("GAME_NAME"));
        assertEquals(3, bidding.getIntExtra("GAME_ID", -1));
        assertEquals("11:58 PM", bidding.getStringExtra("OPEN_TIME"));
        assertEquals("11:59 PM", bidding.getStringExtra("CLOSE_TIME"));
    }

    @Test
    public void buttonsAndDrawerOpenTheirScreens() throws Exception {
        openHome();
        TextView balance = home.findViewById(R.id.balance_text);
        // Without this wait the withdraw button could be clicked before the balance loads, and the
        // CURRENT_WALLET_BALANCE extra would not be "5000".
        waitUntil(() -> balance.getText().toString().equals("₹5000"));

        click(home, R.id.withdral_btn);
        Intent withdrawal = nextStarted(home);
        assertEquals(Withdrawal.class.getName(), withdrawal.getComponent().getClassName());
        // The extra holds the bare number, without the ₹ sign shown on screen.
        assertEquals("5000", withdrawal.getStringExtra("CURRENT_WALLET_BALANCE"));
        click(home, R.id.game_rate);
        assertEquals(Game_Rate.class.getName(), started());
        click(home, R.id.payment_ditels);
        assertEquals(Payment_Details.class.getName(), started());
        click(home, R.id.whatsapp_btn);
        // Only the data string is checked here, for the support WhatsApp number; no target class
        // is asserted.
        assertTrue(nextStarted(home).getDataString().contains(Constants.SUPPORT_WHATSAPP_NUMBER));
        click(home, R.id.number_btn);
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI puts a "+" in front of the stored support number.
        assertEquals("tel:+" + Constants.SUPPORT_PHONE_NUMBER, call.getDataString());

        NavigationView drawer = home.findViewById(R.id.nev_view);
        // performIdentifierAction with flags 0 runs the drawer item as if the user had chosen it.
        drawer.getMenu().performIdentifierAction(R.id.nav_bids, 0);
        assertEquals(Bid_History.class.getName(), started());
        drawer.getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        assertEquals(wallet_History.class.getName(), started());
        drawer.getMenu().performIdentifierAction(R.id.nav_game_history, 0);
        assertEquals(Nav_Withadawal_History.class.getName(), started());
    }

    @Test
    public void logoutEndsSessionAndReturnsToWelcome() throws Exception {
        openHome();
        ((NavigationView) home.findViewById(R.id.nev_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);

        Intent main = nextStarted(home);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("LOGOUT_EVENT", false));
        // Logout must start MainActivity with FLAG_ACTIVITY_CLEAR_TASK set, so the stack with Home
        // is not kept.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        // The stored login flag must be false after logout; false is also the default when the key
        // is missing.
        assertFalse(context().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false));

        // A fresh MainActivity with no LOGOUT_EVENT extra now shows the welcome screen, because no
        // session is stored to redirect to Home.
        MainActivity newStart = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(newStart.findViewById(R.id.login_btn));
    }
}
