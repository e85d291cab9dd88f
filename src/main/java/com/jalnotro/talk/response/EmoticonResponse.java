/*
 * Holds the emoticons list that Gson fills from the "emoticons" key, with index lookup; Parceler
 * rebuilds it through the no-argument constructor.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Emoticons;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class EmoticonResponse
{
	@SerializedName("emoticons")
	public ArrayList<Emoticons> emoticons = new ArrayList<Emoticons>();

    public EmoticonResponse()
    {

    }

	public Emoticons getItem(int i)
	{
	    Emoticons emoticonItem;

	    // With 3 items, index 2 is returned and index 3 gives null.
	    if (emoticons.size() - 1 >= i)
        {
            emoticonItem = emoticons.get(i);
        }
        else
        {
            emoticonItem = null;
        }

		return emoticonItem;
	}

	public ArrayList<Emoticons> getItems()
	{
		return emoticons;
	}
}
