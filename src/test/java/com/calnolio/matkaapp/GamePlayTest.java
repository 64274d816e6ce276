/*
 * Exercises GamePlay for market 3 as account 1. It covers adding bids with their local checks, the
 * running total, submission, sangam shapes, time windows, a server refusal and the back-press
 * guard. open builds the activity with given open and close times and waits for the 5000 balance,
 * so each test starts from a loaded wallet. Most checks read field errors or the latest toast
 * right after a click; submission waits for the balance or a toast because the response arrives
 * later.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GamePlayTest extends AppTest {

    /**
     * Holds the most recently opened activity; open replaces it, so a test keeps its own reference
     * when it needs an earlier one.
     */
    private GamePlay game;
    private RecyclerView bids;

    /**
     * Calls awayFromMidnight first, so the clock-based windows near midnight hold for the whole
     * test.
     */
    private void open(String type, String openTime, String closeTime) throws InterruptedException {
        awayFromMidnight();
        logIn("1");
        Intent intent = new Intent(context(), GamePlay.class).putExtra("GAME_NAME", "NIGHT STAR")
                .putExtra("GAME_TYPE", type).putExtra("GAME_ID", 3)
                .putExtra("MARKET_OPEN_TIME_STR", openTime).putExtra("MARKET_CLOSE_TIME_STR", closeTime);
        game = Robolectric.buildActivity(GamePlay.class, intent).setup().get();
        bids = game.findViewById(R.id.rvAddedBids);
        TextView balance = game.findViewById(R.id.tvToolbarWalletBalance);
        // Compared with the toolbar text exactly, leading space included.
        waitUntil(() -> balance.getText().toString().equals(" ₹5000"));
    }

    private void open(String type) throws InterruptedException {
        open(type, "11:58 PM", "11:59 PM");
    }

    /**
     * Both fields are set on every call, so no value carries over from a previous add.
     */
    private void add(int valueId, String value, String points) {
        ((EditText) game.findViewById(valueId)).setText(value);
        ((EditText) game.findViewById(R.id.etBidPoints)).setText(points);
        click(game, R.id.btnAddBid);
    }

    /**
     * Types the open value first, then add fills the close value and the points and clicks.
     */
    private void addSangam(String open, String close, String points) {
        ((EditText) game.findViewById(R.id.etSangamOpenValue)).setText(open);
        add(R.id.etSangamCloseValue, close, points);
    }

    private String total() {
        return ((TextView) game.findViewById(R.id.tvTotalPoints)).getText().toString();
    }

    /**
     * Returns null when the field shows no error, so a check can tell "no error" apart from an
     * error message.
     */
    private String error(int id) {
        CharSequence error = ((EditText) game.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void placedBidsLowerTheBalanceAndShowInHistory() throws Exception {
        open("single_digit");
        add(R.id.etBidDigits, "5", "10");
        add(R.id.etBidDigits, "7", "20");
        assertEquals("30", total());
        assertEquals("SINGLE DIGIT (OPEN)", rowText(bids, 0, R.id.game));
        // Of the bids of 10 and 20 totalling 30, deleting row 0 (the 5) leaves 20.
        bids.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDeleteBidItem).performClick();
        assertEquals("20", total());

        click(game, R.id.btnSubmitAllBids);
        TextView balance = game.findViewById(R.id.tvToolbarWalletBalance);
        // Only the 20-point bid was submitted, so 5000 − 20 = 4980.
        waitUntil(() -> balance.getText().toString().equals(" ₹4980"));
        assertEquals(0, bids.getAdapter().getItemCount());
        assertEquals("0", total());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(R.id.btnPlayAgainPopup).performClick();
        assertFalse(success.isShowing());

        // A newly built BiddingActivity and Home must each show the lowered 4980 as well.
        TextView biddingBalance = Robolectric.buildActivity(BiddingActivity.class, new Intent(context(), BiddingActivity.class))
                .setup().get().findViewById(R.id.wallet_balance_text);
        waitUntil(() -> biddingBalance.getText().toString().equals("₹4980"));
        TextView homeBalance = Robolectric.setupActivity(Home.class).findViewById(R.id.balance_text);
        waitUntil(() -> homeBalance.getText().toString().equals("₹4980"));

        Bid_History history = Robolectric.setupActivity(Bid_History.class);
        RecyclerView rows = history.findViewById(R.id.rvBidHistory);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // History holds only the submitted 7, with game type and session joined by a dash, and
        // status Pending.
        assertEquals("7", rowText(rows, 0, R.id.tvHistSelectedNumber));
        assertEquals("SINGLE DIGIT - OPEN", rowText(rows, 0, R.id.tvHistGameType));
        assertEquals("Pending", rowText(rows, 0, R.id.tvHistStatus));
    }

    @Test
    public void pointsDigitsAndBalanceRulesRefuseBids() throws Exception {
        open("jodi");
        // Jodi has no session choice, so the session group is hidden and its row later shows
        // "JODI" alone.
        assertEquals(View.GONE, game.findViewById(R.id.rgGameSession).getVisibility());
        add(R.id.etBidDigits, "38", "");
        assertEquals("पॉइंट्स खाली नहीं हो सकते", error(R.id.etBidPoints));
        // The letter O stands in place of a zero, so the points do not parse as a number.
        add(R.id.etBidDigits, "38", "1O");
        assertEquals("अमान्य पॉइंट्स", error(R.id.etBidPoints));
        add(R.id.etBidDigits, "38", "9");
        // 9 is one below the 10-point minimum.
        assertEquals("कम से कम 10 पॉइंट्स आवश्यक हैं", error(R.id.etBidPoints));
        add(R.id.etBidDigits, "", "10");
        assertEquals("Cannot be empty", error(R.id.etBidDigits));
        add(R.id.etBidDigits, "3", "10");
        assertEquals("Enter 2 digits", error(R.id.etBidDigits));
        // 4000 fits the 5000 balance; adding 1001 would make 5001, one over, so it is refused and
        // the total stays 4000.
        add(R.id.etBidDigits, "38", "4000");
        add(R.id.etBidDigits, "83", "1001");
        assertEquals("कुल पॉइंट्स वॉलेट बैलेंस से अधिक हैं।", ShadowToast.getTextOfLatestToast());
        assertEquals("4000", total());
        assertEquals("JODI", rowText(bids, 0, R.id.game));
    }

    @Test
    public void closedSessionsRefuseBids() throws Exception {
        // Both times are just after midnight and already past while the test runs clear of
        // midnight, so the add button and the session choice open disabled.
        open("single_digit", "12:00 AM", "12:01 AM");
        assertEquals("Bidding for this market is closed.", ShadowToast.getTextOfLatestToast());
        assertFalse(game.findViewById(R.id.btnAddBid).isEnabled());
        assertFalse(game.findViewById(R.id.rbOpenSession).isEnabled());

        // The open time has passed but the close time has not, yet the full sangam is still
        // refused when added and nothing is listed.
        open("full_sangam", "12:00 AM", "11:59 PM");
        addSangam("123", "456", "10");
        assertEquals("Bidding time for Full Sangam is over.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bids.getAdapter().getItemCount());
    }

    @Test
    public void bidsAddedBeforeOpenTimeAreNotSentAfterIt() throws Exception {
        awayFromMidnight();
        // Plus 70 seconds, truncated to the minute, lands 10 to 70 seconds ahead, e.g. 10:00:30 +
        // 70 s = 10:01:40, truncated to 10:01, which is 30 s away.
        LocalTime openAt = LocalTime.now().plusSeconds(70).truncatedTo(ChronoUnit.MINUTES);
        String openTime = openAt.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        open("jodi", openTime, "11:59 PM");
        // Kept because the second open replaces game.
        GamePlay jodi = game;
        add(R.id.etBidDigits, "38", "10");
        open("single_digit", openTime, "11:59 PM");
        add(R.id.etBidDigits, "5", "10");
        // Sleeps until one second past the open time, so both lists were filled before it and are
        // submitted after it.
        Thread.sleep(Duration.between(LocalTime.now(), openAt).toMillis() + 1000);

        click(game, R.id.btnSubmitAllBids);
        assertEquals("Cannot submit, Open session time has passed.", ShadowToast.getTextOfLatestToast());
        // The submission is refused locally, so the bid stays in the list.
        assertEquals(1, bids.getAdapter().getItemCount());
        click(jodi, R.id.btnSubmitAllBids);
        assertEquals("Cannot submit, Open session time has passed.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) jodi.findViewById(R.id.rvAddedBids)).getAdapter().getItemCount());
    }

    @Test
    public void sangamsNeedTheirShapes() throws Exception {
        open("half_sangam");
        // 5 with 123 and 123 with 5 are accepted shapes; 12 with 345 is refused with the toast
        // below.
        addSangam("5", "123", "10");
        addSangam("123", "5", "10");
        addSangam("12", "345", "10");
        assertEquals("Invalid Half Sangam (1-Digit & 3-Digit Pana).", ShadowToast.getTextOfLatestToast());
        assertEquals("5 - 123", rowText(bids, 0, R.id.digit));
        assertEquals("123 - 5", rowText(bids, 1, R.id.digit));

        open("full_sangam");
        addSangam("123", "45", "10");
        assertEquals("Invalid Full Sangam (3-Digit Pana & 3-Digit Pana).", ShadowToast.getTextOfLatestToast());
        addSangam("123", "456", "10");
        assertEquals("123 - 456", rowText(bids, 0, R.id.digit));
        assertEquals("FULL SANGAM", rowText(bids, 0, R.id.game));
    }

    @Test
    public void serverRefusalIsShownAndBidsKept() throws Exception {
        open("single_pana");
        add(R.id.etBidDigits, "120", "3000");
        // Another client withdraws 4000 after the 3000-point bid is added, so the backend refuses
        // the submission and the bid stays listed.
        post("request_withdrawal.php", "user_id=1&amount=4000&payment_details=GPay");
        click(game, R.id.btnSubmitAllBids);
        waitForToast("Insufficient wallet balance");
        assertEquals(1, bids.getAdapter().getItemCount());
    }

    @Test
    public void backWithUnsavedBidsAsksFirst() throws Exception {
        open("double_pana");
        add(R.id.etBidDigits, "112", "10");
        // With an unsent bid, back shows a confirmation instead of finishing; only its positive
        // button finishes the activity.
        game.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertFalse(game.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
