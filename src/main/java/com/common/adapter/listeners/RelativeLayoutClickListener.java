package com.common.adapter.listeners;

import com.jalnotro.talk.adapter.WatchedThreadsAdapter;

/**
 * A tap on a watched-thread row opens that thread, as on its title.
 */
public class RelativeLayoutClickListener extends TitleContainerClickListener {

    public RelativeLayoutClickListener(WatchedThreadsAdapter.ViewHolder holder) {
        super(holder);
    }
}
