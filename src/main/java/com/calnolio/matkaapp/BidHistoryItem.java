/*
 * Holds one bid history entry as plain strings, filled once by the constructor and read through
 * getters by BidHistoryAdapter. There are no setters, so an entry cannot change after
 * construction. Null values are stored as given; the adapter treats a null status as pending and
 * hides a null winning amount.
 */
package com.calnolio.matkaapp;

public class BidHistoryItem {
    private String gameName;
    private String gameType;
    private String selectedNumber;
    private String bidAmount;
    /**
     * The adapter appends this upper-cased to the game type unless it is "N/A", "JODI" or
     * "SANGAM".
     */
    private String bidSession;
    private String bidDateFormatted;
    private String bidTimeFormatted;
    private String status;       // win, loss, pending
    /**
     * Kept as text; the adapter shows it only when it is digits with an optional decimal part and
     * greater than zero.
     */
    private String winningAmount;

    /**
     * Arguments follow the field order and are stored without any checks.
     */
    public BidHistoryItem(String gameName, String gameType, String selectedNumber, String bidAmount, String bidSession, String bidDateFormatted, String bidTimeFormatted, String status, String winningAmount) {
        this.gameName = gameName;
        this.gameType = gameType;
        this.selectedNumber = selectedNumber;
        this.bidAmount = bidAmount;
        this.bidSession = bidSession;
        this.bidDateFormatted = bidDateFormatted;
        this.bidTimeFormatted = bidTimeFormatted;
        this.status = status;
        this.winningAmount = winningAmount;
    }

    // Getters for all fields (Adapter needs these)
    public String getGameName() { return gameName; }
    public String getGameType() { return gameType; }
    public String getSelectedNumber() { return selectedNumber; }
    public String getBidAmount() { return bidAmount; }
    public String getBidSession() { return bidSession; }
    public String getBidDateFormatted() { return bidDateFormatted; }
    public String getBidTimeFormatted() { return bidTimeFormatted; }
    public String getStatus() { return status; }
    public String getWinningAmount() { return winningAmount; }
}
