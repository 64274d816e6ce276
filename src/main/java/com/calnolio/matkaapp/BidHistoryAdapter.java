/*
 * Renders bid history rows: each BidHistoryItem becomes one row showing game, type with an
 * optional session suffix, number, amount, date and time, and a status badge. The status picks the
 * badge background, its text colour and whether the winning amount is shown. Every branch sets
 * both winning-amount views explicitly, because rows are recycled and would otherwise keep the
 * visibility of an earlier item.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.BidHistoryViewHolder> {

    private Context context;
    /**
     * Kept by reference; a null list yields zero rows.
     */
    private List<BidHistoryItem> bidHistoryList;

    public BidHistoryAdapter(Context context, List<BidHistoryItem> bidHistoryList) {
        this.context = context;
        this.bidHistoryList = bidHistoryList;
    }

    @NonNull
    @Override
    public BidHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_bid_history, parent, false);
        return new BidHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidHistoryViewHolder holder, int position) {
        BidHistoryItem item = bidHistoryList.get(position);
        holder.tvGameName.setText(item.getGameName());

        String typeDisplay = item.getGameType();
        // The session is appended only when it is not null, "N/A", "JODI" or "SANGAM"
        // (case-insensitive); for example type "Single" with session "open" shows "Single - OPEN".
        if (item.getBidSession() != null && !item.getBidSession().equalsIgnoreCase("N/A") && !item.getBidSession().equalsIgnoreCase("JODI") && !item.getBidSession().equalsIgnoreCase("SANGAM")) {
            typeDisplay += " - " + item.getBidSession().toUpperCase();
        }
        holder.tvGameType.setText(typeDisplay);

        holder.tvSelectedNumber.setText(item.getSelectedNumber());
        holder.tvBidAmount.setText(item.getBidAmount());
        // Date and time are joined with a comma and a space in that order.
        holder.tvDateTime.setText(String.format("%s, %s", item.getBidDateFormatted(), item.getBidTimeFormatted()));

        // A missing status counts as "pending", and lowercasing makes the switch below
        // case-insensitive, so "WIN" becomes "win" and is displayed as "Win".
        String status = item.getStatus() != null ? item.getStatus().toLowerCase() : "pending";
        holder.tvStatus.setText(status.substring(0,1).toUpperCase() + status.substring(1)); // Capitalize first letter

        // Any status other than "win" or "loss" falls through to the pending styling.
        switch (status) {
            case "win":
                holder.tvStatus.setBackgroundResource(R.drawable.status_won_bg);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                // The amount is shown only when it is a plain number above zero; a null or non-numeric amount hides it.
                if (item.getWinningAmount() != null && item.getWinningAmount().matches("\\d+(\\.\\d+)?") && Double.parseDouble(item.getWinningAmount()) > 0) {
                    // For example "250" and "12.5" are shown, while "0", "0.0", "1,000" and "-5"
                    // all hide both views.
                    holder.tvWinningAmountLabel.setVisibility(View.VISIBLE);
                    holder.tvWinningAmount.setVisibility(View.VISIBLE);
                    holder.tvWinningAmount.setText(item.getWinningAmount());
                } else {
                    // Even if won, winning amount might be 0 or not passed, hide it.
                    holder.tvWinningAmountLabel.setVisibility(View.GONE);
                    holder.tvWinningAmount.setVisibility(View.GONE);
                }
                break;
            case "loss":
                holder.tvStatus.setBackgroundResource(R.drawable.status_lost_bg);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                // Loss and pending rows hide the amount, since a recycled holder may still show it
                // from a won bid.
                holder.tvWinningAmountLabel.setVisibility(View.GONE);
                holder.tvWinningAmount.setVisibility(View.GONE);
                break;
            case "pending":
            default:
                holder.tvStatus.setBackgroundResource(R.drawable.status_pending_bg);
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                holder.tvWinningAmountLabel.setVisibility(View.GONE);
                holder.tvWinningAmount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bidHistoryList == null ? 0 : bidHistoryList.size();
    }

    /**
     * Caches the eight text views of one history row so binding avoids repeated lookups.
     */
    static class BidHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvGameName, tvGameType, tvSelectedNumber, tvBidAmount, tvDateTime, tvStatus, tvWinningAmountLabel, tvWinningAmount;

        public BidHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGameName = itemView.findViewById(R.id.tvHistGameName);
            tvGameType = itemView.findViewById(R.id.tvHistGameType);
            tvSelectedNumber = itemView.findViewById(R.id.tvHistSelectedNumber);
            tvBidAmount = itemView.findViewById(R.id.tvHistBidAmount);
            tvDateTime = itemView.findViewById(R.id.tvHistDateTime);
            tvStatus = itemView.findViewById(R.id.tvHistStatus);
            tvWinningAmountLabel = itemView.findViewById(R.id.tvHistWinningAmountLabel);
            tvWinningAmount = itemView.findViewById(R.id.tvHistWinningAmount);
        }
    }
}
