/*
 * Holds search results in two lists: data, typed as morpheus resources, with its own getter and
 * setter, and searchDataList of SearchTalkThread items, which getItem and getItems read.
 */
package com.jalnotro.talk.response;

import at.rags.morpheus.Resource;

import com.jalnotro.talk.model.search.SearchTalkThread;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Rest API SearchResponse Model Class
 **/
public class SearchResponse
{
	private List<? extends Resource> data = new ArrayList<>();
	/**
	 * Starts as null, unlike data, so it must be assigned before getItem or getItems is called.
	 */
	public ArrayList<SearchTalkThread> searchDataList;

    public SearchResponse()
    {

    }

    public List<? extends Resource> getData()
    {
        return data;
    }

    public void setData(List<? extends Resource> data)
    {
        this.data = data;
    }

	public SearchTalkThread getItem(int i)
    {
	    SearchTalkThread searchTalkThreadItem;

	    // With 3 threads, index 2 is returned and index 3 gives null.
	    if (searchDataList.size() - 1 >= i)
        {
            searchTalkThreadItem = searchDataList.get(i);
        }
        else
        {
            searchTalkThreadItem = null;
        }

		return searchTalkThreadItem;
	}

    public ArrayList<SearchTalkThread> getItems()
    {
        return searchDataList;
    }

}
