/*
 * Opens BiddingActivity for market 3 with account 1 logged in. It checks the upper-cased title and
 * the balance loaded from the backend. It also checks that each of the seven game cards starts
 * GamePlay carrying its game type, the game id and the open time.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BiddingTest extends AppTest {

    @Test
    public void showsMarketAndBalanceAndEachCardOpensItsGame() {
        logIn("1");
        Intent intent = new Intent(context(), BiddingActivity.class).putExtra("GAME_NAME", "Night Star")
                .putExtra("GAME_ID", 3).putExtra("OPEN_TIME", "11:58 PM").putExtra("CLOSE_TIME", "11:59 PM");
        BiddingActivity bidding = Robolectric.buildActivity(BiddingActivity.class, intent).setup().get();
        assertEquals("NIGHT STAR", bidding.getSupportActionBar().getTitle().toString());
        TextView balance = bidding.findViewById(R.id.wallet_balance_text);
        // The balance arrives asynchronously, hence the wait; 5000 is account 1's seeded balance.
        waitUntil(() -> balance.getText().toString().equals("₹5000"));

        int[] cards = {R.id.card_single_digit, R.id.card_jodi_digits, R.id.card_single_pana, R.id.card_double_pana,
                R.id.card_triple_pana, R.id.card_half_sangam, R.id.card_full_sangam};
        // Matches cards by index; "tripal_pana" is the exact type value expected in the intent.
        String[] types = {"single_digit", "jodi", "single_pana", "double_pana", "tripal_pana", "half_sangam", "full_sangam"};
        for (int i = 0; i < cards.length; i++) {
            // Each click queues one intent and nextStarted removes it, so every pass sees only its
            // own card's intent.
            click(bidding, cards[i]);
            Intent game = nextStarted(bidding);
            assertEquals(GamePlay.class.getName(), game.getComponent().getClassName());
            assertEquals(types[i], game.getStringExtra(BiddingActivity.GAME_TYPE_EXTRA));
            assertEquals(3, game.getIntExtra("GAME_ID", -1));
            assertEquals("11:58 PM", game.getStringExtra("MARKET_OPEN_TIME_STR"));
        }
    }
}
