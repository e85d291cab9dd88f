package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 *
 * Rest API SettingsResponse Model Class
 **/
@Parcel
public class SettingsResponse 
{
	/**
	 * All settings stay the strings received. No value is parsed or checked here.
	 */
	@SerializedName("posts_per_page")
	public String posts_per_page;
	
	@SerializedName("threads_im_on_life")
	public String threads_im_on_life;
	
	/**
	 * Fields are parcelled in declaration order. A new field must be written and read at the same
	 * position.
	 */
	@SerializedName("thread_direction")
	public String thread_direction;

    @SerializedName("username")
    public String username;

    /**
     * The parcel reader calls this constructor and then assigns the public fields directly, so
     * both must stay.
     */
    public SettingsResponse() {
    }

    //region Getters and Setters
	/**
	 * Get posts_per_page
	 * @return: posts_per_page
	 */
	public String getPosts_per_page() 
	{
		return posts_per_page;
	}

	/**
	 * Get threads_im_on_life
	 * @return: threads_im_on_life
	 */
	public String getThreads_im_on_life() 
	{
		return threads_im_on_life;
	}

	/**
	 * Get thread_direction
	 * @return: thread_direction
	 */
	public String getThread_direction() 
	{
		return thread_direction;
	}

	/**
	 * Set posts_per_page
	 * @param posts_per_page: posts_per_page
	 */
	public void setPosts_per_page(String posts_per_page) 
	{
		this.posts_per_page = posts_per_page;
	}

	/**
	 * Set threads_im_on_life
	 * @param threads_im_on_life: threads_im_on_life
	 */
	public void setThreads_im_on_life(String threads_im_on_life) 
	{
		this.threads_im_on_life = threads_im_on_life;
	}

	/**
	 * Set thread_direction
	 * @param thread_direction: thread_direction
	 */
	public void setThread_direction(String thread_direction) 
	{
		this.thread_direction = thread_direction;
	}

    /**
     * Get username
     * @return: username
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * Set username
     * @param username : username
     */
    public void setUsername(String username)
    {
        this.username = username;
    }
    //endregion
}
