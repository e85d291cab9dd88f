/*
 * Holds the newsletters that Gson fills from the "newsletters" key, with lookup by index and
 * access to the whole list.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Newsletters;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 *
 * Rest API Newsletter Response Model Class
 *
 **/

@Parcel
public class NewsletterResponse
{
    @SerializedName("newsletters")
    public ArrayList<Newsletters> newsletters = new ArrayList<Newsletters>();

    public NewsletterResponse()
    {

    }

	public Newsletters getItem(int i)
    {
        Newsletters newsletterItem;

        // An index past the end returns null; an empty list has size() - 1 of -1, so index 0
        // returns null.
        if (newsletters.size() - 1 >= i)
        {
            newsletterItem = newsletters.get(i);
        }
        else
        {
            newsletterItem = null;
        }

		return newsletterItem;
	}

	public ArrayList<Newsletters> getItems()
	{
		return newsletters;
	}
}
