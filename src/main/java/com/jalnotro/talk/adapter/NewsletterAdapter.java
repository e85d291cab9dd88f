/*
 * Binds each newsletter of a NewsletterResponse to a row showing its section name, a
 * Picasso-loaded image, short and long descriptions, and a subscribe switch. Each bind sets the
 * switch from the model's subscribed flag. A change either prompts a logged-out user to log in or
 * sends the new state through NewsletterRequest. Only a successful reply writes the state back
 * into the Newsletter model, so the rebind after a failure redraws the switches from flags that
 * are still unchanged.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.Newsletter;
import com.jalnotro.talk.model.Newsletters;
import com.jalnotro.talk.request.NewsletterRequest;
import com.jalnotro.talk.response.NewsletterResponse;
import com.squareup.picasso.Picasso;

public class NewsletterAdapter extends RecyclerView.Adapter<NewsletterAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Never null after construction, because a null argument is replaced by an empty response;
     * getItemCount and onBindViewHolder read it directly.
     */
    private NewsletterResponse mNewsletters;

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
        // The entry may be null or hold no Newsletter, and such a row skips all of the binding
        // below.
        Newsletters newsletters = mNewsletters.getItem(position);
        final Picasso picasso = Picasso.with(mContext);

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
            // across positions; the last bind's listener must not hear it.
            holder.getSubSwitch().setOnCheckedChangeListener(null);
            if(newsletter.isSubscribed()){
                holder.getSubSwitch().setChecked(true);
            }else{
                holder.getSubSwitch().setChecked(false);
            }

            // Logged out, only turning the switch on acts (the log-in prompt). Logged in, either
            // way is sent, and a failure puts the switch back as the server has it.
            holder.getSubSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
                // isChecked is already the new state, so this test drops only the case of a
                // logged-out user turning the switch off. That is exactly what the Cancel button
                // below produces; without the test, cancelling would open the dialog again.
                if (holder.getSubSwitch().isChecked() || UserManager.isLoggedIn()) {
                    if(!UserManager.isLoggedIn()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Please log in");
                        builder.setMessage("You need to be logged in to subscribe to Newsletters");
                        builder.setPositiveButton("Log in", (dialogInterface, i) -> {
                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        });
                        // Turning the switch off re-enters this listener with isChecked false,
                        // which the outer test ignores while the user is logged out.
                        builder.setNegativeButton("Cancel", (dialog, which) -> holder.getSubSwitch().setChecked(false));
                        builder.show();
                    }else{
                        // newsletter is the model captured at bind time, so the reply updates that
                        // object even if the holder has since been rebound to another position.
                        new NewsletterRequest(mContext).setSubscribed(newsletter.getId(), isChecked, new NewsletterRequest.NewsletterFeedback() {
                            @Override
                            public void onNewsletterSuccess(NewsletterResponse response) {
                                // The model changes only here; the switch already shows isChecked,
                                // so no rebind is needed.
                                newsletter.setSubscribed(isChecked);
                            }

                            @Override
                            public void onNewsletterFailed(Exception exception) {
                                Toast.makeText(mContext, "Oops! Something went wrong there, please try again", Toast.LENGTH_LONG).show();
                                notifyDataSetChanged();
                            }
                        });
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
        // Reads the response held since construction, so a null response passed in gives the count
        // of an empty one.
        return mNewsletters.getItems().size();
    }

    /**
     * Looks up the row's views once, when the row is created, so each bind reuses the references
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mSectionText, mShortDescriptionText, mLongDescriptionText;

        private ImageView mSectionImage;

        private Switch mSubSwitch;

        public ViewHolder(View view) {
            super(view);

            mSectionText = view.findViewById(R.id.sectionText);
            mShortDescriptionText = view.findViewById(R.id.shortDescription);
            mLongDescriptionText = view.findViewById(R.id.longDescription);

            mSectionImage = view.findViewById(R.id.sectionImage);

            mSubSwitch = view.findViewById(R.id.subscribeSwitch);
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
