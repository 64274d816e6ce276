/*
 * Checks the bid history's date filter, the game rates list, withdrawal history with its status
 * colours, the empty-history messages, and wallet history with a swipe reload, each against the
 * seeded backend data. Lists fill asynchronously, so every check first waits for a row count or a
 * visibility. Row text is read through rowText, which scrolls the row into place.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Bid, withdrawal and wallet histories and the game rates, as the stand-in holds them. */
public class HistoryTest extends AppTest {

    /**
     * Month index 11 is zero-based in DatePicker, so it is the twelfth month. The year and month
     * stay fixed; only the day varies between calls.
     */
    private static void pickDate(Bid_History history, int field, int day) {
        click(history, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bidHistoryListsTheChosenDatesWithTheirStatus() {
        logIn("1");
        Bid_History history = Robolectric.setupActivity(Bid_History.class);
        RecyclerView rows = history.findViewById(R.id.rvBidHistory);
        TextView none = history.findViewById(R.id.tvNoHistoryFound);
        // The range shown on opening yields no rows, so the empty message appears first.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);

        pickDate(history, R.id.tvFromDate, 1);
        pickDate(history, R.id.tvToDate, 1);
        click(history, R.id.btnShowHistory);
        // Day 1 holds two bids: a jodi loss with its winning amount hidden, and a single-digit
        // open win of 475.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Loss", rowText(rows, 0, R.id.tvHistStatus));
        assertEquals("JODI", rowText(rows, 0, R.id.tvHistGameType));
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHistWinningAmount).getVisibility());
        assertEquals("Win", rowText(rows, 1, R.id.tvHistStatus));
        assertEquals("475", rowText(rows, 1, R.id.tvHistWinningAmount));
        assertEquals("SINGLE DIGIT - OPEN", rowText(rows, 1, R.id.tvHistGameType));

        pickDate(history, R.id.tvFromDate, 2);
        pickDate(history, R.id.tvToDate, 2);
        click(history, R.id.btnShowHistory);
        // Day 2 has no bids, so the empty text shows and the list is hidden.
        waitUntil(() -> none.getVisibility() == View.VISIBLE && rows.getVisibility() == View.GONE);

        pickDate(history, R.id.tvFromDate, 3);
        pickDate(history, R.id.tvToDate, 3);
        click(history, R.id.btnShowHistory);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Win", rowText(rows, 0, R.id.tvHistStatus));
        // This row is a Win, yet its winning amount stays hidden, unlike the 475 win on day 1.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHistWinningAmount).getVisibility());
    }

    @Test
    public void gameRatesListTheBackendsRates() {
        Game_Rate rates = Robolectric.setupActivity(Game_Rate.class);
        RecyclerView rows = rates.findViewById(R.id.rvGameRates);
        // Seven rates; each row joins the game name and its rate text, as row 0 shows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("Single Digit: 10 ka 95", rowText(rows, 0, R.id.tvRateDisplay));
        assertEquals(View.GONE, rates.findViewById(R.id.progressBarGameRates).getVisibility());
    }

    @Test
    public void withdrawalHistoryShowsRequestsWithStatusColours() throws Exception {
        // Posted before the screen opens, so the new request, id 2, heads the list above the
        // seeded approved one.
        post("request_withdrawal.php", "user_id=1&amount=200&payment_details=PhonePe");
        logIn("1");
        Nav_Withadawal_History history = Robolectric.setupActivity(Nav_Withadawal_History.class);
        RecyclerView rows = history.findViewById(R.id.recyclerViewHistory);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Withdrawal Request (ID: 2)", rowText(rows, 0, R.id.tv_request_title));
        assertEquals("PhonePe", rowText(rows, 0, R.id.tv_method));
        TextView pending = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pending);
        // Pending shows in orange and approved in green.
        assertEquals(Color.parseColor("#FF9800"), pending.getCurrentTextColor());
        assertEquals("approved", rowText(rows, 1, R.id.pending));
        TextView approved = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pending);
        assertEquals(Color.parseColor("#4CAF50"), approved.getCurrentTextColor());
    }

    @Test
    public void historiesOfAUserWithNoneShowTheirMessage() {
        // Account 2 has neither withdrawals nor transactions, so both screens show their empty
        // views.
        logIn("2");
        TextView withdrawals = Robolectric.setupActivity(Nav_Withadawal_History.class).findViewById(R.id.tv_no_history);
        waitUntil(() -> withdrawals.getVisibility() == View.VISIBLE);
        assertEquals("No withdrawal history found.", withdrawals.getText().toString());
        TextView transactions = Robolectric.setupActivity(wallet_History.class).findViewById(R.id.tvNoTransactionsFound);
        waitUntil(() -> transactions.getVisibility() == View.VISIBLE);
    }

    @Test
    public void walletHistoryShowsBalancesAndReloadsOnSwipe() throws Exception {
        logIn("1");
        wallet_History wallet = Robolectric.setupActivity(wallet_History.class);
        RecyclerView rows = wallet.findViewById(R.id.rvWalletHistory);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        // The top row is a 500 debit with balance 5000; below it is a 475 credit shown in green.
        assertEquals("- ₹500", rowText(rows, 0, R.id.tvTransactionAmount));
        assertEquals("Balance: ₹5000", rowText(rows, 0, R.id.tvTransactionClosingBalance));
        TextView credit = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTransactionAmount);
        assertEquals("+ ₹475", credit.getText().toString());
        assertEquals(Color.parseColor("#4CAF50"), credit.getCurrentTextColor());

        // A bulk bid placed on account 1 by another client; the screen shows it only after a
        // refresh.
        post("place_bids_bulk.php", "user_id=1&game_id=3&game_name=NIGHT%20STAR&bids_data="
                + "%5B%7B%22game_type_for_bid%22%3A%22jodi%22%2C%22bid_amount%22%3A%2240%22%2C%22selected_value%22%3A%2238%22%7D%5D");
        SwipeRefreshLayout swipe = wallet.findViewById(R.id.swipeRefreshWalletHistory);
        // The refresh listener is read from the layout's private mListener field and called
        // directly, standing in for a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("Bid placed on NIGHT STAR", rowText(rows, 0, R.id.tvTransactionDescription));
        // The new row is on top with balance 4960, which is 40 below the earlier 5000.
        assertEquals("Balance: ₹4960", rowText(rows, 0, R.id.tvTransactionClosingBalance));
    }
}
