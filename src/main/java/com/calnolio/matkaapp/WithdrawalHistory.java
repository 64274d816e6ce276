/*
 * Immutable record of one withdrawal request: every field is final and set once in the
 * constructor, and each getter only returns its field. WithdrawalHistoryAdapter reads all of them
 * except payment details and admin remarks to fill a list row, using the int request id for both
 * the title and the reference text.
 */
package com.calnolio.matkaapp;

public class WithdrawalHistory {
    private final int requestId;
    private final String amount, paymentMethod, paymentDetails, status, dateTime, adminRemarks;

    public WithdrawalHistory(int requestId, String amount, String paymentMethod,
                             String paymentDetails, String status, String dateTime,
                             String adminRemarks) {
        this.requestId = requestId;
        this.amount = amount;
        this.paymentMethod = paymentMethod;
        this.paymentDetails = paymentDetails;
        this.status = status;
        this.dateTime = dateTime;
        this.adminRemarks = adminRemarks;
    }

    public int getRequestId() { return requestId; }
    public String getAmount() { return amount; }
    public String getPaymentMethod() { return paymentMethod; }
    public String getPaymentDetails() { return paymentDetails; }
    public String getStatus() { return status; }
    public String getDateTime() { return dateTime; }
    public String getAdminRemarks() { return adminRemarks; }
}
