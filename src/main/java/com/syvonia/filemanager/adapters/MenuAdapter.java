/*
 * Binds a list of MenuItem rows that the caller owns into a RecyclerView. onCreateViewHolder
 * inflates item_menu, and ViewHolder looks up its icon and title once. onBindViewHolder fills them
 * from the item at the position and sends taps on the row to the listener. The adapter reads the
 * list live, so after the caller changes it, the caller has to call a notify method, as
 * MainFragment does after it refills the list.
 */
package com.syvonia.filemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.file.manager.R;
import com.syvonia.filemanager.entities.MenuItem;

import java.util.List;

/**
 * Shows each item of the given list, which the caller keeps and fills, as an icon and a title.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder read it on every call, so
     * its size may only change just before a notify call.
     */
    private final List<MenuItem> items;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    public MenuAdapter(Context context, List<MenuItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; passing parent
        // still gives the row the layout's own LayoutParams.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MenuItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // Each bind sets a new listener that captures this row's item, so a recycled view never
        // reports the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }
    }
}
