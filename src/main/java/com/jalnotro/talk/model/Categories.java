/*
 * Gson model holding one category under the JSON key "category", which Parceler can pass between
 * Android components.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Categories {

    @SerializedName("category")
   public CategoryItem categoryItem;

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }
    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

}
