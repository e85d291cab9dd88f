/*
 * Shows search hits as rows, each a thread resource from a JSON:API result, with its topic, thread
 * title, creation date and up to three of its posts. Every occurrence of the search term in the
 * title and the post texts gets a purple background span. Post authors whose nick matches the
 * thread's first nick get their own colour. A tap first fetches the full thread through
 * ThreadFeedDataFactory, and only when that arrives is PostActivity started, with the shared
 * Constants.BOOKMARK_URL carrying the tapped post id and the same id stored in preferences.
 * setData appends further results to the same object.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import at.rags.morpheus.JsonApiObject;
import at.rags.morpheus.Resource;

import com.android.volley.ClientError;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.PostActivity;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.model.search.SearchTalkThread;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Never null after construction. Its resource list both sizes the list and supplies each row,
     * and setData grows it in place.
     */
    private JsonApiObject searchObject;
    /**
     * Matched literally and without regard to case in the title and in every post text.
     */
    private String searchTerm;

    public SearchResultsAdapter(Context context, JsonApiObject searchResults, String searchString) {
        mContext = context;
        searchObject = searchResults;
        searchTerm = searchString;

        if (searchObject == null) {
            searchObject = new JsonApiObject();
        }
    }


    @Override
    public int getItemCount() {
        // Counts resources directly, which works because the constructor replaces a null result
        // with an empty object.
        return searchObject.getResources().size();
    }

    @Override
    public void onBindViewHolder(@NotNull final ViewHolder holder, int position) {
        // Each resource must be a SearchTalkThread, or this cast throws.
        SearchTalkThread searchThread = (SearchTalkThread) searchObject.getResources().get(position);

        if (searchThread != null) {
            if (searchThread.getSearchTopic().getName() != null) {
                holder.getTopicTitle().setText( searchThread.getSearchTopic().getName());
            }
            if (searchThread.getName() != null) {
                SpannableString spannableString = new SpannableString(searchThread.getName());

                // Pattern.quote makes characters such as dots or brackets in the term match as
                // themselves. For the term cat in the title Cat and CATS, find returns 0 to 3 and
                // then 8 to 11, and each range gets its own span.
                Matcher matcher = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE). matcher(spannableString);

                while (matcher.find()) {
                    int startPosition = matcher.start();
                    int endPosition =  matcher.end();

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a highlight from spreading over text inserted
                    // at its edges. Successive find results do not overlap, so the spans never
                    // stack.
                    spannableString.setSpan(new BackgroundColorSpan( mContext.getResources().getColor(R.color.highlightPurple)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.getSearchThreadTitle().setText(spannableString);
            } else {
                // Cleared so that a row reused from a thread with a title shows none here.
                holder.getSearchThreadTitle().setText(null);
            }
            // A reused row keeps the previous thread's date unless it is cleared here.
            holder.getDateTime().setText(null);
            if (searchThread.getCreated() != null) {
                String date = null;
                try {
                    // On a ParseException, date stays null, so the field stays empty after the
                    // clear above.
                    date = getFormatDate(searchThread.getCreated());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.getDateTime().setText(date);
            }
            if(searchThread.getTalkPosts().size() >0) {
                // a recycled view may have hidden this row before
                holder.getFirstUserLayout().setVisibility(View.VISIBLE);
                // Cleared first so that a post without a nick shows no name from the row's
                // previous thread.
                holder.getFirstUserNameText().setText(null);
                if (searchThread.getTalkPosts().get(0) != null && searchThread.getTalkPosts().get(0).getNick() != null) {
                    // A post by the thread's first poster, with nicks compared ignoring case, gets
                    // the opUser colour; every other author gets purple.
                    if(searchThread.getTalkPosts().get(0).getNick().equalsIgnoreCase(searchThread.getFirst_nick()))
                        holder.getFirstUserNameText().setTextColor(mContext.getResources().getColor(R.color.opUser));
                    else
                        holder.getFirstUserNameText().setTextColor(mContext.getResources().getColor(R.color.purple));
                    holder.getFirstUserNameText().setText(searchThread.getTalkPosts().get(0).getNick());
                }
                if (searchThread.getTalkPosts().get(0) != null && searchThread.getTalkPosts().get(0).getText() != null) {
                    // Same literal, case-insensitive highlighting as the title, applied to the
                    // first post's text.
                    SpannableString spannableString = new SpannableString(searchThread.getTalkPosts().get(0).getText());

                    Matcher matcher = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE). matcher(spannableString);

                    while (matcher.find()) {
                        int startPosition = matcher.start();
                        int endPosition =  matcher.end();

                        spannableString.setSpan(new BackgroundColorSpan( mContext.getResources().getColor(R.color.highlightPurple)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.getFirstUserMessage().setText(spannableString);
                }

                // The second and third rows repeat the first row's steps, and each is shown only
                // when the thread has that many posts. With two posts, the second row is shown and
                // the third is hidden.
                if(searchThread.getTalkPosts().size()>1) {
                    // a recycled view may have hidden this row before
                    holder.getSecondUserLayout().setVisibility(View.VISIBLE);
                    holder.getSecondUserNameText().setText(null);
                    if (searchThread.getTalkPosts().get(1) != null && searchThread.getTalkPosts().get(1).getNick() != null) {
                        if (searchThread.getTalkPosts().get(1).getNick().equalsIgnoreCase(searchThread.getFirst_nick()))
                            holder.getSecondUserNameText().setTextColor(mContext.getResources().getColor(R.color.opUser));
                        else
                            holder.getSecondUserNameText().setTextColor(mContext.getResources().getColor(R.color.purple));
                        holder.getSecondUserNameText().setText(searchThread.getTalkPosts().get(1).getNick());
                    }
                    if (searchThread.getTalkPosts().get(1) != null && searchThread.getTalkPosts().get(1).getText() != null) {
                        SpannableString spannableString = new SpannableString(searchThread.getTalkPosts().get(1).getText());

                        Matcher matcher = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE). matcher(spannableString);

                        while (matcher.find()) {
                            int startPosition = matcher.start();
                            int endPosition =  matcher.end();

                            spannableString.setSpan(new BackgroundColorSpan( mContext.getResources().getColor(R.color.highlightPurple)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        holder.getSecondUserMessage().setText(spannableString);
                    }
                }
                else{
                    // Hidden so that a recycled row which showed a second post does not keep
                    // showing it.
                    holder.getSecondUserLayout().setVisibility(View.GONE);
                }

                if(searchThread.getTalkPosts().size()>2) {
                    // a recycled view may have hidden this row before
                    holder.getThirdUserLayout().setVisibility(View.VISIBLE);
                    holder.getThirdUserNameText().setText(null);
                    if(searchThread.getTalkPosts().get(2) != null && searchThread.getTalkPosts().get(2).getNick() != null){
                        if(searchThread.getTalkPosts().get(2).getNick().equalsIgnoreCase(searchThread.getFirst_nick()))
                            holder.getThirdUserNameText().setTextColor(mContext.getResources().getColor(R.color.opUser));
                        else
                            holder.getThirdUserNameText().setTextColor(mContext.getResources().getColor(R.color.purple));
                        holder.getThirdUserNameText().setText(searchThread.getTalkPosts().get(2).getNick());
                    }
                    if(searchThread.getTalkPosts().get(2) != null && searchThread.getTalkPosts().get(2).getText() != null){
                        SpannableString spannableString = new SpannableString(searchThread.getTalkPosts().get(2).getText());

                        Matcher matcher = Pattern.compile(Pattern.quote(searchTerm), Pattern.CASE_INSENSITIVE). matcher(spannableString);

                        while (matcher.find()) {
                            int startPosition = matcher.start();
                            int endPosition =  matcher.end();

                            spannableString.setSpan(new BackgroundColorSpan( mContext.getResources().getColor(R.color.highlightPurple)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        holder.getThirdUserMessage().setText( spannableString);
                    }
                }
                else{
                    holder.getThirdUserLayout().setVisibility(View.GONE);
                }

            } else {
                // No posts: none of the three post rows is shown.
                holder.getFirstUserLayout().setVisibility(View.GONE);
                holder.getSecondUserLayout().setVisibility(View.GONE);
                holder.getThirdUserLayout().setVisibility(View.GONE);
            }

            // The title and the first row both open post 0, and each other row opens the post at
            // its own index. The index is checked against the post count only when tapped.
            holder.getSearchTitleLayout().setOnClickListener(v -> resultClickListener(0, searchThread));
            holder.getFirstUserLayout().setOnClickListener(v -> resultClickListener(0, searchThread));
            holder.getSecondUserLayout().setOnClickListener(v -> resultClickListener(1, searchThread));
            holder.getThirdUserLayout().setOnClickListener(v -> resultClickListener(2, searchThread));
        }
    }

    /**
     * Reads a date written as short day name, short month name, day and four-digit year in UK
     * English, and writes it as two-digit day, two-digit month and year separated by slashes. The
     * input must match that pattern from its start, or parse throws ParseException; any text after
     * the year is ignored.
     */
    private String getFormatDate(String inputDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d yyyy", Locale.UK);

        Date date = sdf.parse(inputDate);

        sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);


        return sdf.format(date);

    }

    /**
     * A position past the thread's post count, such as the title of a thread with no posts, does
     * nothing. The shared BOOKMARK_URL is reset first, so each click drops the previous post id,
     * even when this post has no id.
     */
    private void resultClickListener(final int position, final SearchTalkThread searchTalkThread){
        Constants.BOOKMARK_URL= "&desired_post=";
        if(position < searchTalkThread.getTalkPosts().size() && searchTalkThread.getTalkPosts().get(position).getId() != null){
            ThreadFeedDataFactory dataFactory = new ThreadFeedDataFactory(mContext);

            // The whole thread is fetched by its own id. The tapped post's id reaches PostActivity
            // only through BOOKMARK_URL and the stored preference.
            dataFactory.getSingleThread(searchTalkThread.getId(), new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
                @Override
                public void onThreadDataReceived(ThreadsResponse response) {
                    // Appended after the reset in the caller, and set before the activity is
                    // started so it is complete when PostActivity is launched.
                    Constants.BOOKMARK_URL = Constants.BOOKMARK_URL + searchTalkThread.getTalkPosts().get(position).getId();
                    mContext.startActivity(PostActivity.createIntentFromSearch(mContext, response.getThread()));
                    // Stores the same post id under the searchPostID preference key.
                    PrefData.writeString(mContext, "searchPostID", searchTalkThread.getTalkPosts().get(position).getId());
                }

                @Override
                public void onThreadDataFailed(Exception e) {
                    // The connection check picks either the general message or the network
                    // message. If the check throws, errorMessage stays null.
                    String errorMessage = null;
                    try {
                        if(new CommonHelpers().isInternetAvailable()){
                            errorMessage = "Oops! Something went wrong there, please try again";
                        }
                        else {
                            errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    // A ClientError, Volley's error for 4xx responses, replaces whichever message
                    // was chosen above.
                    if (e instanceof ClientError) {
                        Log.e("THREAD LOAD FAILED | ", e.getMessage(), e);
                        errorMessage = "Sorry, this content no longer exists!";
                    }

                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Appends after the existing resources, so rows that are already bound keep their thread at
     * the same position.
     */
    public void setData(ArrayList<Resource> resources){
        searchObject.getResources().addAll(resources);
    }

    /**
     * Holds the row's views, looked up once when the row is created. Each of the three post rows
     * has a name, a message and a layout that can be tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView topicTitle, dateTime, searchThreadTitle, firstUserNameText, firstUserMessage, secondUserNameText, secondUserMessage, thirdUserNameText, thirdUserMessage;
        private LinearLayout firstUserLayout, secondUserLayout, thirdUserLayout, searchTitleLayout;



        public ViewHolder(View view) {
            super(view);

            topicTitle = view.findViewById(R.id.topicTitle);
            dateTime = view.findViewById(R.id.dateTime);

            searchThreadTitle = view.findViewById(R.id.searchThreadTitle);

            firstUserNameText = view.findViewById(R.id.firstUserNameTV);
            firstUserMessage = view.findViewById(R.id.firstUserMessage);
            secondUserNameText = view.findViewById(R.id.secondUserNameTV);
            secondUserMessage = view.findViewById(R.id.secondUserMessage);
            thirdUserNameText = view.findViewById(R.id.thirdUserNameTV);
            thirdUserMessage = view.findViewById(R.id.thirdUserMessage);

            firstUserLayout = view.findViewById(R.id.firstUserLayout);
            secondUserLayout = view.findViewById(R.id.secondUserLayout);
            thirdUserLayout = view.findViewById(R.id.thirdUserLayout);

            searchTitleLayout = view.findViewById(R.id.searchTitleLayout);
        }

        public TextView getDateTime() {
            return dateTime;
        }

        public TextView getFirstUserNameText() {
            return firstUserNameText;
        }

        public TextView getFirstUserMessage() {
            return firstUserMessage;
        }

        public TextView getSecondUserNameText() {
            return secondUserNameText;
        }

        public TextView getSecondUserMessage() {
            return secondUserMessage;
        }

        public LinearLayout getSecondUserLayout() {
            return secondUserLayout;
        }

        public TextView getThirdUserNameText() {
            return thirdUserNameText;
        }

        public TextView getThirdUserMessage() {
            return thirdUserMessage;
        }

        public TextView getTopicTitle() {
            return topicTitle;
        }

        public TextView getSearchThreadTitle() {
            return searchThreadTitle;
        }

        public LinearLayout getThirdUserLayout() {
            return thirdUserLayout;
        }

        public LinearLayout getSearchTitleLayout() {
            return searchTitleLayout;
        }

        public LinearLayout getFirstUserLayout() {
            return firstUserLayout;
        }
    }
}
