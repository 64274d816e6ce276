/*
 * Holds one rate row: a game type name and its display text.
 */
package com.calnolio.matkaapp;

class GameRateItem {
    String gameTypeName;
    String rateDisplay;

    public GameRateItem(String gameTypeName, String rateDisplay) {
        this.gameTypeName = gameTypeName;
        this.rateDisplay = rateDisplay;
    }
}
