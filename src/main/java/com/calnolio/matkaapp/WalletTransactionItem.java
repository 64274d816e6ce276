/*
 * Holds one wallet transaction as ten strings fixed by the constructor; only getters follow, so
 * nothing changes them afterwards. The history screen builds one per element of the server's
 * transactions array, filling every field with optString, so a missing key arrives here as an
 * empty string rather than null. Amounts and balances stay as text, so no number parsing or
 * arithmetic happens in this class.
 */
package com.calnolio.matkaapp;

public class WalletTransactionItem {

    // Variables to hold the transaction data
    private String transactionId;
    private String transactionType;
    private String amount;
    private String previousBalance;
    /**
     * Both balances are stored as received; nothing here checks that amount equals the gap between
     * the previous and current balance.
     */
    private String currentBalance;
    private String description;
    private String referenceId;
    private String status;
    private String transactionDateFormatted;
    private String transactionTimeFormatted;

    /**
     * Constructor to create a new WalletTransactionItem.
     */
    public WalletTransactionItem(String transactionId, String transactionType, String amount,
                                 String previousBalance, String currentBalance, String description,
                                 String referenceId, String status, String transactionDateFormatted,
                                 String transactionTimeFormatted) {

        // Assign the passed values to the class's instance variables
        this.transactionId = transactionId;
        this.transactionType = transactionType;
        this.amount = amount;
        this.previousBalance = previousBalance;
        this.currentBalance = currentBalance;
        this.description = description;
        this.referenceId = referenceId;
        this.status = status;
        this.transactionDateFormatted = transactionDateFormatted;
        this.transactionTimeFormatted = transactionTimeFormatted;
    }

    // --- GETTER METHODS ---

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public String getPreviousBalance() {
        return previousBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getDescription() {
        return description;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionDateFormatted() {
        return transactionDateFormatted;
    }

    public String getTransactionTimeFormatted() {
        return transactionTimeFormatted;
    }
}
