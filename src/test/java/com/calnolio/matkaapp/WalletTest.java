/*
 * Robolectric tests that log in as user "1", open one wallet screen each and enter values one step
 * at a time, checking each validation error in order before a valid submit. Payment details are
 * then read back in a new activity, and a withdrawal is checked by the lowered balance on screen.
 */
package com.calnolio.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Payment details and withdrawals against the stand-in. */
public class WalletTest extends AppTest {

    /**
     * The type of the returned view is inferred from the call site, so using an id that is not an
     * EditText throws ClassCastException there.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void paymentDetailsAreCheckedSavedAndShownAgain() {
        logIn("1");
        Payment_Details details = Robolectric.setupActivity(Payment_Details.class);
        // The test waits for the save button to be enabled before reading the fields; the UPI
        // field is expected empty for this user at the start.
        waitUntil(() -> details.findViewById(R.id.btnSavePaymentDetails).isEnabled());
        assertEquals("", field(details, R.id.etUpiId).getText().toString());

        click(details, R.id.btnSavePaymentDetails);
        assertEquals("Please enter at least one payment detail", ShadowToast.getTextOfLatestToast());
        // Nine digits are rejected as a GPay number; the ten-digit value set below passes.
        field(details, R.id.etGPayNumber).setText("987654321");
        click(details, R.id.btnSavePaymentDetails);
        assertEquals("Invalid GPay number", field(details, R.id.etGPayNumber).getError().toString());
        field(details, R.id.etGPayNumber).setText("9876543210");
        // A UPI id without "@" is rejected with a field error; "ravi@upi" passes.
        field(details, R.id.etUpiId).setText("ravi.upi");
        click(details, R.id.btnSavePaymentDetails);
        assertEquals("Invalid UPI ID format", field(details, R.id.etUpiId).getError().toString());
        field(details, R.id.etUpiId).setText("ravi@upi");
        click(details, R.id.btnSavePaymentDetails);
        // The success toast appears only after the backend answers the save, so the test waits for
        // it instead of reading it at once.
        waitForToast("Payment details saved successfully");

        Payment_Details reopened = Robolectric.setupActivity(Payment_Details.class);
        waitUntil(() -> field(reopened, R.id.etUpiId).getText().toString().equals("ravi@upi"));
        assertEquals("9876543210", field(reopened, R.id.etGPayNumber).getText().toString());
        // The Paytm field was left blank, and it reads back blank after reopening.
        assertEquals("", field(reopened, R.id.etPaytmNumber).getText().toString());
    }

    @Test
    public void withdrawalChecksTheAmountAndLowersTheBalance() {
        logIn("1");
        Withdrawal withdrawal = Robolectric.setupActivity(Withdrawal.class);
        TextView balance = withdrawal.findViewById(R.id.tvAvailableBalance);
        waitUntil(() -> balance.getText().toString().equals("Available: ₹5000"));
        assertEquals("User: Ravi Kumar", ((TextView) withdrawal.findViewById(R.id.tvUserIdentifier)).getText().toString());
        TextInputLayout amount = withdrawal.findViewById(R.id.tilWithdrawAmount);

        // Withdrawals are allowed only from hour 8 through hour 22. At 23:10, for example, hour is
        // 23 and only the time-window toast is checked before the test returns.
        int hour = LocalTime.now().getHour();
        if (hour < 8 || hour >= 23) {
            click(withdrawal, R.id.btnSendRequest);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("8:00 AM और 11:00 PM"));
            return;
        }
        click(withdrawal, R.id.btnSendRequest);
        // Validation order: empty amount first, then below ₹100 (50), then above the ₹5000 balance
        // (5001); each error is shown on the TextInputLayout.
        assertEquals("राशि खाली नहीं हो सकती", amount.getError().toString());
        field(withdrawal, R.id.etWithdrawAmount).setText("50");
        click(withdrawal, R.id.btnSendRequest);
        assertEquals("न्यूनतम निकासी राशि ₹100 है", amount.getError().toString());
        field(withdrawal, R.id.etWithdrawAmount).setText("5001");
        click(withdrawal, R.id.btnSendRequest);
        assertEquals("अपर्याप्त बैलेंस (उपलब्ध: ₹5000)", amount.getError().toString());
        field(withdrawal, R.id.etWithdrawAmount).setText("250");
        click(withdrawal, R.id.btnSendRequest);
        // 250 passes every amount check, so the next failure is the missing payment method,
        // reported by toast.
        assertEquals("कृपया भुगतान विधि चुनें।", ShadowToast.getTextOfLatestToast());

        click(withdrawal, R.id.rbGPay);
        click(withdrawal, R.id.btnSendRequest);
        waitForToast("Withdrawal request submitted");
        // After the request succeeds the shown balance drops by the amount: 5000 − 250 = 4750.
        assertEquals("Available: ₹4750", balance.getText().toString());
    }
}
