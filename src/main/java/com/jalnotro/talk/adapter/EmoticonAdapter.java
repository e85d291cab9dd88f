/*
 * Fills a grid with emoticon images that Picasso loads from their URLs. The constructor filters
 * the response once into the public emoticons list, which then drives the item count and binding.
 * Later changes to that list show only after the adapter is notified.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.response.EmoticonResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends RecyclerView.Adapter<EmoticonAdapter.ViewHolder> {

    public List<Emoticons> emoticons;

    private Context mContext;

    public EmoticonAdapter(Context _context, EmoticonResponse _emoticonResponse) {
        this.mContext = _context;

        // A null response falls back to a newly built EmoticonResponse, so the loop reads that
        // object's items instead of dereferencing null.
        EmoticonResponse emoticonResponse = _emoticonResponse == null ? new EmoticonResponse() : _emoticonResponse;

        this.emoticons = new ArrayList<>();
        for (Emoticons emoticon : emoticonResponse.getItems()) {
            // An emoticon is kept only if it has a URL and its show_in_list text equals "true" in
            // any letter case. For example, "TRUE" passes, while "false" or "yes" don't, and
            // skipped items never reach the grid.
            if (emoticon.getEmoticon().getUrl() != null && emoticon.getEmoticon().getShow_in_list().equalsIgnoreCase("true")){
                this.emoticons.add(emoticon);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mEmoticonButton;

        public ViewHolder(View itemView) {
            super(itemView);

            mEmoticonButton = itemView.findViewById(R.id.emoticonImages);
        }
    }

    @Override
    public EmoticonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.grid_item_emoticon, parent, false);

        return new EmoticonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmoticonAdapter.ViewHolder holder, int position) {



        // Bind the data here to display in UI
        Emoticons currentModel = emoticons.get(position);
        // Picasso loads asynchronously into the ImageView, and a new request for the same target
        // replaces the earlier one, so a recycled holder ends up showing its current emoticon.
        Picasso.with(mContext).load(currentModel.getEmoticon().getUrl()).into(holder.mEmoticonButton);
    }

    @Override
    public int getItemCount() {
        return emoticons.size();
    }


}
