/*
 * Parent row of the expandable list that shows a category name and expands or collapses its child
 * rows when the title text is tapped.
 */
package com.jalnotro.talk.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.jalnotro.talk.R;
import com.jalnotro.talk.model.CategoryItem;

public class CategoryViewHolder extends ParentViewHolder {

    private TextView mCategoryText;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        mCategoryText = itemView.findViewById(R.id.sectionTextView);

        // Tapping the category title toggles its expanded state
        mCategoryText.setOnClickListener(view -> {
            if (isExpanded()) {
                collapseView();
            } else {
                expandView();
            }
        });

    }

    /**
     * Only sets the name; the toggle handler from the constructor stays in place when the holder
     * is rebound.
     */
    public void bindViewHolder(CategoryItem categoryItem) {
        mCategoryText.setText(categoryItem.getName());
    }
}
