package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.PostItem;
import com.jalnotro.talk.model.Posts;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class PostResponse
{
    /**
     * page, per and total_posts are kept as the strings received. Only the total has a numeric
     * getter.
     */
    @SerializedName("page")
    public String page;

    @SerializedName("per")
    public String per;

    @SerializedName("total_posts")
    public String totalPosts;

    @SerializedName("posts")
    public ArrayList<Posts> posts = new ArrayList<Posts>();

    @SerializedName("post")
    public PostItem post;

    /**
     * The parcel reader creates the object with this no-argument constructor before filling its
     * fields.
     */
    public PostResponse()
    {

    }

    /**
     * get Posts / single post data
     * @param i: index
     * @return: Post Model Item at given index
     */
    public Posts getItem(int i)
    {
        // Returns null for a null or empty list, or when i is past the end.
        Posts item = null;

        if (posts != null && posts.size() != 0)
        {
            if (posts.size() - 1 >= i)
            {
                item = posts.get(i);
            }
        }

        return item;
    }

    public ArrayList<Posts> getItems()
    {
        return posts;
    }

    //region Getters & Setters
    /**
     * Get page
     * @return: page
     */
    public String getPage() {
        return page;
    }

    /**
     * Get per
     * @return: per
     */
    public String getPer() {
        return per;
    }

    /**
     * Get total
     * @return: total
     */
    public int getTotalPostsCount()
    {
        // A null or non-numeric total counts as 0: "25" gives 25, while "25.0", "" or null give 0.
        int totalPostsCount;

        try
        {
            totalPostsCount = Integer.parseInt(totalPosts);
        }
        catch (NumberFormatException exception)
        {
            totalPostsCount = 0;
        }

        return totalPostsCount;
    }

    /**
     * Set page
     * @param page: page
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Set per
     * @param per: per
     */
    public void setPer(String per) {
        this.per = per;
    }

    /**
     * Set total_posts
     * @param total_posts: total_posts
     */
    public void setTotal_posts(String total_posts) {
        this.totalPosts = total_posts;
    }

    /**
     * Get single Post
     * @return: PostItem
     */
    public PostItem getPost()
    {
        return post;
    }
    //endregion
}
