package com.jalnotro.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.Newsletter;
import com.jalnotro.talk.model.Newsletters;
import com.jalnotro.talk.response.NewsletterResponse;
import com.squareup.picasso.Picasso;

/**
 * Binds each Newsletters entry of the response to one list_item_newsletter row, with a switch for
 * subscribing.
 */
public class NewsletterAdapter extends RecyclerView.Adapter<NewsletterAdapter.ViewHolder> {

    private Context mContext;
    private NewsletterResponse mNewsletters;

    /**
     * A null response is replaced with an empty one, so getItemCount() and getItem() never run on
     * null.
     */
    public NewsletterAdapter(Context context, NewsletterResponse newsletters){
        mContext = context;
        mNewsletters = newsletters;
        if(mNewsletters == null){
            mNewsletters = new NewsletterResponse();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_newsletter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Newsletters newsletters = mNewsletters.getItem(position);
        final Picasso picasso = Picasso.with(mContext);

        // A null entry, or an entry with no newsletter, sets no views. A reused holder then keeps
        // the content of its last bind.
        if((newsletters != null) && (newsletters.getNewsletter() != null)){
            final Newsletter newsletter = newsletters.getNewsletter();
            if (newsletter.getSection() != null) {
                holder.getSectionText().setText( newsletter.getSection());
            }
            if(newsletter.getImageURL() != null){
                picasso.load(newsletter.getImageURL()).into(holder.getSectionImage());
            }
            if(newsletter.getDescription() != null){
                holder.getShortDescriptionText().setText( newsletter.getDescription());
            }

            // The checked state is set from the model on every bind because holders are reused
            // across positions.
            if(newsletter.isSubscribed()){
                holder.getSubSwitch().setChecked(true);
            }else{
                holder.getSubSwitch().setChecked(false);
            }

            // This replaces any listener set on this switch by an earlier bind. It only acts when
            // the switch ends up on; turning it off does nothing here.
            holder.getSubSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (holder.getSubSwitch().isChecked()) {
                    if(!UserManager.isLoggedIn()){
                        // When logged out, "Log in" opens LoginActivity and leaves the switch on.
                        // "Cancel" turns the switch back off.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Please log in");
                        builder.setMessage("You need to be logged in to subscribe to Newsletters");
                        builder.setPositiveButton("Log in", (dialogInterface, i) -> {
                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        });
                        builder.setNegativeButton("Cancel", (dialog, which) -> holder.getSubSwitch().setChecked(false));
                        builder.show();
                    }else{
                        newsletter.isSubscribed();
                        notifyDataSetChanged();
                    }

                }
            });

            if(newsletter.getLongDescription() != null){
                holder.getLongDescriptionText().setText(newsletter.getLongDescription());
            }
        }

    }

    @Override
    public int getItemCount() {
        return mNewsletters.getItems().size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mSectionText, mShortDescriptionText, mLongDescriptionText;

        private ImageView mSectionImage;

        private Switch mSubSwitch;

        public ViewHolder(View view) {
            super(view);

            mSectionText = (TextView) view.findViewById(R.id.sectionText);
            mShortDescriptionText = (TextView) view.findViewById(R.id.shortDescription);
            mLongDescriptionText = (TextView) view.findViewById(R.id.longDescription);

            mSectionImage = (ImageView) view.findViewById(R.id.sectionImage);

            mSubSwitch = (Switch)view.findViewById(R.id.subscribeSwitch);
        }

        public TextView getSectionText() {
            return mSectionText;
        }

        public ImageView getSectionImage() {
            return mSectionImage;
        }

        public TextView getShortDescriptionText() {
            return mShortDescriptionText;
        }

        public Switch getSubSwitch() {
            return mSubSwitch;
        }

        public TextView getLongDescriptionText() {
            return mLongDescriptionText;
        }
    }

}
