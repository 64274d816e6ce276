package com.calnolio.matkaapp;

/**
 * One bid waiting in GamePlay's list until all are submitted. Normal games use digitOrPana; a half
 * sangam has either an open digit with a close pana or an open pana with a close digit; a full
 * sangam has two panas.
 */
public class TemporaryBid {
    private String digitOrPana;
    private String points;
    private String gameSession;
    private String gameType;

    private String hsOpenDigit, hsOpenPana, hsCloseDigit, hsClosePana;
    private String fsOpenPana, fsClosePana;

    public TemporaryBid(String digitOrPana, String points, String gameSession, String gameType) {
        this.digitOrPana = digitOrPana;
        this.points = points;
        this.gameSession = gameSession;
        this.gameType = gameType;
    }

    public static TemporaryBid newHalfSangam(String hsOpenDigit, String hsOpenPana, String hsCloseDigit, String hsClosePana, String points, String session, String gameType) {
        TemporaryBid bid = new TemporaryBid(null, points, session, gameType);
        bid.hsOpenDigit = hsOpenDigit;
        bid.hsOpenPana = hsOpenPana;
        bid.hsCloseDigit = hsCloseDigit;
        bid.hsClosePana = hsClosePana;
        return bid;
    }

    public static TemporaryBid newFullSangam(String fsOpenPana, String fsClosePana, String points, String session, String gameType) {
        TemporaryBid bid = new TemporaryBid(null, points, session, gameType);
        bid.fsOpenPana = fsOpenPana;
        bid.fsClosePana = fsClosePana;
        return bid;
    }

    public String getGameType() { return gameType; }
    public String getPoints() { return points; }
    public String getGameSession() { return gameSession; }
    public String getDigitOrPana() { return digitOrPana; }
    public String getHsOpenDigit() { return hsOpenDigit; }
    public String getHsOpenPana() { return hsOpenPana; }
    public String getHsCloseDigit() { return hsCloseDigit; }
    public String getHsClosePana() { return hsClosePana; }
    public String getFsOpenPana() { return fsOpenPana; }
    public String getFsClosePana() { return fsClosePana; }

    // Sangams show both values, e.g. "5 - 123" or "123 - 456".
    public String getNumberForDisplay() {
        if ("half_sangam".equals(gameType)) {
            return hsOpenDigit != null ? hsOpenDigit + " - " + hsClosePana : hsOpenPana + " - " + hsCloseDigit;
        }
        if ("full_sangam".equals(gameType)) {
            return fsOpenPana + " - " + fsClosePana;
        }
        return digitOrPana;
    }

    // e.g. "SINGLE DIGIT (OPEN)"; games without a session ("N/A") show the type alone.
    public String getGameTypeForDisplay() {
        String type = gameType.replace("_", " ").toUpperCase();
        if (gameSession != null && !"N/A".equals(gameSession)) {
            type += " (" + gameSession + ")";
        }
        return type;
    }
}
