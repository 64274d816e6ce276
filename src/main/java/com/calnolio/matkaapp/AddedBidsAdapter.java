/*
 * Shows the bids added so far in a RecyclerView, one row per TemporaryBid, with a delete button on
 * each row. The adapter keeps the caller's list itself rather than a copy, so it always draws
 * whatever that list holds at bind time. A delete click is only reported to the listener with the
 * row's current position; the adapter never removes anything, so the listener's owner must change
 * the list and notify the adapter.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AddedBidsAdapter extends RecyclerView.Adapter<AddedBidsAdapter.BidViewHolder> {

    private Context context;
    private List<TemporaryBid> temporaryBidList;
    /**
     * May be null, in which case delete clicks do nothing.
     */
    private OnBidDeleteListener deleteListener;

    /**
     * Receives the adapter position of the row whose delete button was pressed; removing the item
     * is left to the implementer.
     */
    public interface OnBidDeleteListener {
        void onBidDelete(int position);
    }

    public AddedBidsAdapter(Context context, List<TemporaryBid> temporaryBidList, OnBidDeleteListener deleteListener) {
        this.context = context;
        this.temporaryBidList = temporaryBidList; // Store the reference
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public BidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's XML layout params apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_added_bid, parent, false);
        return new BidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BidViewHolder holder, int position) {
        TemporaryBid currentBid = temporaryBidList.get(position);

        // A null entry gets placeholder text and a disabled button with its listener cleared,
        // because holders are recycled and would otherwise keep the click handler of a previously
        // bound row.
        if (currentBid == null) {
            // Handle potential null object at this position
            Log.e("AddedBidsAdapter", "TemporaryBid object at position " + position + " is NULL!");
            holder.tvBidItemDigit.setText("ERR");
            holder.tvBidItemPoints.setText("N/A");
            holder.tvBidItemGameType.setText("N/A");
            holder.btnDeleteBidItem.setEnabled(false); // Disable delete for bad item
            holder.btnDeleteBidItem.setOnClickListener(null);
            return;
        }

        String numberToDisplay = currentBid.getNumberForDisplay();
        String points = currentBid.getPoints();
        String gameType = currentBid.getGameTypeForDisplay();

        // Log for debugging binding data
        Log.d("AddedBidsAdapter", "Binding item at pos " + position +
                " | Display: [" + numberToDisplay +
                "] | Points: [" + points +
                "] | GameType: [" + gameType + "]");

        // Null values become empty strings so each recycled row's old text is always overwritten.
        holder.tvBidItemDigit.setText(numberToDisplay != null ? numberToDisplay : "");
        holder.tvBidItemPoints.setText(points != null ? points : "");
        holder.tvBidItemGameType.setText(gameType != null ? gameType : "");

        // Ensure listener is always set and uses a good position
        holder.btnDeleteBidItem.setEnabled(true); // Make sure it's enabled
        // The position is read when the click happens rather than using the bound position, since
        // items may have been removed or moved since binding; NO_POSITION, for a row being removed
        // or awaiting layout, makes the click a no-op.
        holder.btnDeleteBidItem.setOnClickListener(v -> {
            if (deleteListener != null) {
                int currentPosition = holder.getBindingAdapterPosition(); // Use getBindingAdapterPosition for safety
                if (currentPosition != RecyclerView.NO_POSITION) {
                    Log.d("AddedBidsAdapter", "Delete button clicked for position: " + currentPosition);
                    deleteListener.onBidDelete(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return temporaryBidList == null ? 0 : temporaryBidList.size();
    }

    /**
     * Looks up the four row views once per inflated row; a missing id is only logged and leaves
     * that field null.
     */
    static class BidViewHolder extends RecyclerView.ViewHolder {
        TextView tvBidItemDigit, tvBidItemPoints, tvBidItemGameType;
        ImageButton btnDeleteBidItem;

        public BidViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBidItemDigit = itemView.findViewById(R.id.digit);
            tvBidItemPoints = itemView.findViewById(R.id.point);
            tvBidItemGameType = itemView.findViewById(R.id.game);
            btnDeleteBidItem = itemView.findViewById(R.id.btnDeleteBidItem);

            // Add checks to see if findViewById found the views
            if(tvBidItemDigit == null) Log.e("BidViewHolder", "tvBidItemDigit not found! Check XML ID 'digit'.");
            if(tvBidItemPoints == null) Log.e("BidViewHolder", "tvBidItemPoints not found! Check XML ID 'point'.");
            if(tvBidItemGameType == null) Log.e("BidViewHolder", "tvBidItemGameType not found! Check XML ID 'game'.");
            if(btnDeleteBidItem == null) Log.e("BidViewHolder", "btnDeleteBidItem not found! Check XML ID 'btnDeleteBidItem'.");
        }
    }
}
