package com.common.adapter.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.adapter.WatchedThreadsAdapter;

/**
 * A tap on a watched-thread row opens that thread.
 */
public class RelativeLayoutClickListener3 implements View.OnClickListener {
    private final WatchedThreadsAdapter.ViewHolder holder;

    public RelativeLayoutClickListener3(WatchedThreadsAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        RecyclerView list = (RecyclerView) holder.itemView.getParent();
        if (list != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            WatchedThreadsAdapter.showItemSelected((WatchedThreadsAdapter) list.getAdapter(), holder.getAdapterPosition());
        }
    }
}
