package com.common.adapter.listeners;

import com.jalnotro.talk.adapter.WatchedThreadsAdapter;

/**
 * A tap on a watched-thread row opens that thread, as on its title.
 */
public class NumPostsClickListener extends TitleContainerClickListener {

    public NumPostsClickListener(WatchedThreadsAdapter.ViewHolder holder) {
        super(holder);
    }
}
