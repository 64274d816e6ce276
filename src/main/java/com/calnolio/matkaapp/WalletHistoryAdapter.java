/*
 * Binds wallet transactions to rows of a RecyclerView. onCreateViewHolder inflates a row layout
 * and caches its six views in a ViewHolder, then onBindViewHolder fills them from the list item at
 * the requested position. One credit test sets the icon, the sign and the colour together, so the
 * three always agree for a row. The row count follows the list's current size.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds the caller's list by reference; the caller notifies this adapter after changing it. A
 * credit shows the add icon and a green "+" amount, anything else the withdraw icon and a red "-".
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Positions index straight into this list, so binding a position past its end would throw
     * IndexOutOfBoundsException.
     */
    private final List<WalletTransactionItem> transactionList;

    public WalletHistoryAdapter(Context context, List<WalletTransactionItem> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_wallet_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WalletTransactionItem item = transactionList.get(position);
        // The match ignores case, so "Credit" or "CREDIT" also count as a credit. Any other type,
        // null included, gets the debit look, since equalsIgnoreCase on the literal returns false
        // for null.
        boolean isCredit = "credit".equalsIgnoreCase(item.getTransactionType());

        holder.ivTypeIcon.setImageResource(isCredit ? R.drawable.ic_add_circle : R.drawable.ic_withdraw);
        // The amount follows the sign as given, e.g. an amount of 475 on a credit shows "+ ₹475"
        // and 500 on a debit shows "- ₹500".
        holder.tvAmount.setText((isCredit ? "+ ₹" : "- ₹") + item.getAmount());
        holder.tvAmount.setTextColor(Color.parseColor(isCredit ? "#4CAF50" : "#F44336"));
        holder.tvDescription.setText(item.getDescription());
        holder.tvDateTime.setText(item.getTransactionDateFormatted() + ", " + item.getTransactionTimeFormatted());
        holder.tvRefId.setText("Ref: " + item.getReferenceId());
        holder.tvClosingBalance.setText("Balance: ₹" + item.getCurrentBalance());
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    /**
     * Each view is looked up once when the holder is created, so later binds reuse the references
     * instead of searching the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTypeIcon;
        TextView tvAmount, tvDescription, tvDateTime, tvRefId, tvClosingBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTypeIcon = itemView.findViewById(R.id.ivTransactionTypeIcon);
            tvAmount = itemView.findViewById(R.id.tvTransactionAmount);
            tvDescription = itemView.findViewById(R.id.tvTransactionDescription);
            tvDateTime = itemView.findViewById(R.id.tvTransactionDateTime);
            tvRefId = itemView.findViewById(R.id.tvTransactionRefId);
            tvClosingBalance = itemView.findViewById(R.id.tvTransactionClosingBalance);
        }
    }
}
