/*
 * Shows a list of WithdrawalHistory records in a RecyclerView, one inflated row per item.
 * onCreateViewHolder inflates the row layout and the ViewHolder looks up its six TextViews once,
 * so onBindViewHolder only sets text and the status color for the item at the given position. The
 * constructor keeps the caller's list object itself, so whoever changes that list must notify the
 * adapter afterwards.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class WithdrawalHistoryAdapter extends RecyclerView.Adapter<WithdrawalHistoryAdapter.ViewHolder> {

    private final List<WithdrawalHistory> historyList;
    private final Context context;

    public WithdrawalHistoryAdapter(Context context, List<WithdrawalHistory> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdrawal_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithdrawalHistory item = historyList.get(position);

        // The request id is used twice: id 42 gives the title "Withdrawal Request (ID: 42)" and
        // the reference "Ref: 42".
        String requestTitle = "Withdrawal Request (ID: " + item.getRequestId() + ")";
        String refId = "Ref: " + item.getRequestId();
        String paymentMethod = item.getPaymentMethod();

        holder.tvRequestTitle.setText(requestTitle);
        holder.tvMethod.setText(paymentMethod);
        holder.tvDateTime.setText(item.getDateTime());
        holder.tvRef.setText(refId);
        holder.tvAmount.setText(item.getAmount());
        holder.tvStatus.setText(item.getStatus());

        // Set color based on status
        switch (item.getStatus().toLowerCase()) {
            // Matching is case-insensitive, so "Approved" and "APPROVED" both land here; any
            // status other than approved or rejected, pending included, falls through to orange.
            // Every branch sets a color, which matters because a recycled holder would otherwise
            // keep the color of the row it showed before.
            case "approved":
                holder.tvStatus.setTextColor(Color.parseColor("#4CAF50")); // Green
                break;
            case "rejected":
                holder.tvStatus.setTextColor(Color.parseColor("#F44336")); // Red
                break;
            case "pending":
            default:
                holder.tvStatus.setTextColor(Color.parseColor("#FF9800")); // Orange
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so an empty list shows no rows.
        return historyList.size();
    }

    /**
     * Caches the six view lookups so findViewById runs once per inflated row instead of on every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRequestTitle, tvMethod, tvDateTime, tvRef, tvAmount, tvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRequestTitle = itemView.findViewById(R.id.tv_request_title);
            tvMethod = itemView.findViewById(R.id.tv_method);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            tvRef = itemView.findViewById(R.id.tv_ref);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvStatus = itemView.findViewById(R.id.pending); // The status view uses the id "pending"
        }
    }
}
