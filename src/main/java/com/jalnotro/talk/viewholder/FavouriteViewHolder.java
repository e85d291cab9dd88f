/*
 * Parent row for the favourites section of the expandable list; tapping its title text toggles the
 * section open and closed, and bindViewHolder sets nothing.
 */
package com.jalnotro.talk.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.jalnotro.talk.R;

public class FavouriteViewHolder extends ParentViewHolder {

    public FavouriteViewHolder(View itemView) {
        super(itemView);

        // Tapping the section title toggles its expanded state
        itemView.<TextView>findViewById(R.id.sectionTextView)
                .setOnClickListener(view -> {
                    if (isExpanded()) {
                        collapseView();
                    } else {
                        expandView();
                    }
                });
    }

    public void bindViewHolder() {
    }
}
