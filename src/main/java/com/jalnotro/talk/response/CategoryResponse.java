/*
 * Holds the categories list that Gson fills from the "categories" key, marked for Parceler, with
 * lookup of a CategoryItem by index.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Categories;
import com.jalnotro.talk.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CategoryResponse
{
    @SerializedName("categories")
    public List<Categories> categories = new ArrayList<Categories>();

    public CategoryResponse()
    {
       // Parcelable
    }

    public CategoryItem getItem(int i)
    {
        CategoryItem item = null;

        // An index at or past the end returns null; with 2 categories, getItem(2) gives null.
        if (categories.size() > i)
        {
            item = categories.get(i).getCategoryItem();
        }

        return item;
    }

    public List<Categories> getItems()
    {
        return categories;
    }
}
