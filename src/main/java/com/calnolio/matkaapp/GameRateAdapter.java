/*
 * Shows a list of GameRateItem entries in a RecyclerView, one row per item, each row showing only
 * the item's rateDisplay text. The adapter reads the list it was given on every bind and count, so
 * the owner can change that list in place and then notify the adapter to redraw.
 */
package com.calnolio.matkaapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept as the caller's list reference; Game_Rate clears and refills this same instance, so the
     * rows always reflect its current contents.
     */
    private List<GameRateItem> rateList;

    public GameRateAdapter(Context context, List<GameRateItem> rateList) {
        this.context = context;
        this.rateList = rateList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_rate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameRateItem item = rateList.get(position);
        holder.tvRateDisplay.setText(item.rateDisplay);
    }

    @Override
    public int getItemCount() {
        return rateList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRateDisplay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRateDisplay = itemView.findViewById(R.id.tvRateDisplay);
        }
    }
}
