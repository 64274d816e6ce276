/*
 * Holds one game market's display data: its title, bid open and close times, result, status text,
 * status colour and whether it can be played. An item is built either from separate values or from
 * a JSON object, where each missing key gets a placeholder default. Setters change every field
 * except the colour, which keeps its constructor value.
 */
package com.calnolio.matkaapp;

import org.json.JSONObject;

public class GameItem {
    private int id;
    private String gameTitle;
    private String openBidsTime;
    private String closeBidsTime;
    private String gameResult;
    private String marketStatusText;
    private boolean isPlayable;
    private String statusColor;

    /**
     * Has no id parameter, so id keeps its default of 0; only the JSON constructor sets it.
     */
    public GameItem(String statusColor, String openBidsTime, String closeBidsTime, String gameTitle, String gameResult, String marketStatusText, boolean isPlayable) {
        this.statusColor = statusColor;
        this.openBidsTime = openBidsTime;
        this.closeBidsTime = closeBidsTime;
        this.gameTitle = gameTitle;
        this.gameResult = gameResult;
        this.marketStatusText = marketStatusText;
        this.isPlayable = isPlayable;
    }

    public GameItem(JSONObject jsonObject) {
        // A null object returns early, so id stays 0 and every String field stays null instead of
        // taking the placeholders below.
        if (jsonObject == null) {
            return;
        }
        // optInt gives -1 when the key is missing or can't be read as a number, so -1 marks an
        // unusable id, unlike the 0 left by the other paths.
        this.id = jsonObject.optInt("id", -1);
        this.gameTitle = jsonObject.optString("game_title", "N/A");
        this.openBidsTime = jsonObject.optString("open_bids_time", "--:-- AM/PM");
        this.closeBidsTime = jsonObject.optString("close_bids_time", "--:-- AM/PM");
        this.gameResult = jsonObject.optString("game_result", "XXX-XX-XXX");
        this.marketStatusText = jsonObject.optString("market_status", "Status N/A");
        // A missing or non-boolean value yields false, so an item is unplayable unless the JSON
        // says otherwise.
        this.isPlayable = jsonObject.optBoolean("is_playable", false);
        this.statusColor = jsonObject.optString("status_color", "#000000"); // Default to black if not provided
    }

    public int getId() {
        return id;
    }

    public String getOpenBidsTime() {
        return openBidsTime;
    }

    public String getCloseBidsTime() {
        return closeBidsTime;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public String getGameResult() {
        return gameResult;
    }

    public String getMarketStatusText() {
        return marketStatusText;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpenBidsTime(String openBidsTime) {
        this.openBidsTime = openBidsTime;
    }

    public void setCloseBidsTime(String closeBidsTime) {
        this.closeBidsTime = closeBidsTime;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public void setGameResult(String gameResult) {
        this.gameResult = gameResult;
    }

    public void setMarketStatusText(String marketStatusText) {
        this.marketStatusText = marketStatusText;
    }

    public void setPlayable(boolean playable) {
        isPlayable = playable;
    }

    /**
     * Only a constructor sets this, so the value never changes after the item is built.
     */
    public String getStatusColor() {
        return statusColor;
    }
}
