/*
 * Feeds a RecyclerView with a thread's posts, inserting an ad row after every six posts while ads
 * are allowed, and turns each post's raw message into styled, clickable text. getItemViewType,
 * getItemCount, getAdIndexFromPosition and getPostFromPosition share one position rule, so each
 * row number maps either to an AdManager slot or to an index in mPosts. Binding a post runs its
 * message through emoticon substitution, HTML parsing with remote images, linkifying, mention
 * highlighting and quote restyling, in that order. The per-post options menu reports, quotes or
 * bookmarks through PostsFragment and PostFeedDataFactory callbacks, and also holds a filter
 * toggle whose entry is hidden. Bookmark state is shared between each PostItem's flag and the
 * "postIDForBookmark" and "isBookmarked" preferences.
 */
package com.jalnotro.talk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.common.AnalyticsEvent;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.AdManager;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.PostFeedDataFactory;
import com.jalnotro.talk.fragment.PostsFragment;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.PostItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.PostResponse;
import com.jalnotro.talk.utils.AnalyticsUtils;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PicassoImageGetter;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.StringUtils;
import com.jalnotro.talk.utils.html.CustomQuoteSpan;
import com.jalnotro.talk.utils.html.CustomTagHandler;
import com.jalnotro.talk.views.HackyTextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * {@link RecyclerView.Adapter} that can display a {@link PostItem} and makes calls to
 * {@link PostFeedDataFactory}.
 */
@SuppressLint("NonConstantResourceId, NotifyDataSetChanged")
public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int POST_VIEW_TYPE = 0;
    private final int AD_VIEW_TYPE = 1;
    /**
     * Every seventh row is an ad slot, which leaves six posts between consecutive ads.
     */
    private final int AD_FREQUENCY = 7;

    /**
     * The constructor stores the caller's list itself unless it is null, and replaceData and
     * clearAll change that same list in place.
     */
    private ArrayList<PostItem> mPosts;
    private final Context mContext;
    private final PostsFragment mFragment;

    private final List<Emoticons> emoticons;
    private final TopicItem mTopicOfThread;
    private final Lifecycle lifecycle;

    /**
     * Filled from the "postID" preference in onMenuItemClick; onBindViewHolder rewrites that
     * preference for each post it binds, so it holds the id of the most recently bound post.
     */
    private String postID;

    /**
     * Set from the report dialog's spam checkbox just before each report request is sent.
     */
    private boolean mIsSpam;

    private PostViewHolder postHolder;

    /**
     * Receives the set of usernames each time the constructor or replaceData loads posts.
     */
    private MentionedUsersListener mentionedUsersListener;

    public PostsAdapter(Context context,
                        PostsFragment fragment,
                        ArrayList<PostItem> posts,
                        List<Emoticons> emoticons,
                        TopicItem topicOfThread,
                        MentionedUsersListener usersListener) {
        mContext = context;
        mPosts = posts;
        mFragment = fragment;
        this.emoticons = emoticons;
        mTopicOfThread = topicOfThread;
        lifecycle = mFragment.getLifecycle();
        // Assigned before getUniqueMentions below, which sends nothing while the listener is null.
        mentionedUsersListener = usersListener;

        // A null list becomes an empty one so getItemCount and the binding code can call size and
        // get without null checks; an empty start sends no mentions.
        if (mPosts == null) {
            mPosts = new ArrayList<PostItem>();
        } else {
            getUniqueMentions(mPosts);
        }

        // Use 1/4th of the available memory for this memory cache.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;

        new LruCache<String, PostResponse>(cacheSize) {

            @Override
            public int sizeOf(String key, PostResponse response) {
                return sizeOfResponse(response);
            }

            public int sizeOfResponse(PostResponse response) {
                return response.getItems().size() / 1024;
            }
        };
    }

    @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so ad rows get the MPU container layout and
        // every other row gets the post layout.
        if (viewType == AD_VIEW_TYPE) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_mpu_ad, parent, false);
            return new AdViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_post, parent, false);
            return new PostViewHolder(view);
        }
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type, which onCreateViewHolder chose from getItemViewType for
        // this same row.
        switch (holder.getItemViewType()) {
            case POST_VIEW_TYPE: {
                PostViewHolder postHolder = ((PostViewHolder) holder);

                // getPostFromPosition returns null for out-of-range rows and for posts without an
                // id; such rows are left as they are apart from a log line.
                PostItem postItem = getPostFromPosition(position);

                if (postItem != null) {
                    // Picasso instance handed to PicassoImageGetter, which loads the sources of
                    // any img tags found in the message HTML.
                    final Picasso picasso = Picasso.with(mContext);

                    // Substring test: the saved bookmark id only has to appear inside this post's
                    // id for the icon to show here.
                    String postIDSaved = null;
                    if (PrefData.readString(mContext, "postIDForBookmark") != null) {
                        postIDSaved = PrefData.readString(mContext, "postIDForBookmark");
                    }
                    if (postIDSaved != null && postItem.getId().contains(postIDSaved)) {
                        postHolder.getBookmarkLayout().setVisibility(View.VISIBLE);
                    } else {
                        postHolder.getBookmarkLayout().setVisibility(View.GONE);
                    }

                    // The item's own flag then sets the icon again, so after this block visibility
                    // follows isBookmarked, and only the exact-match check further down can turn
                    // it back on.
                    if (postItem.isBookmarked()) {
                        // set bookmark icon
                        postHolder.getBookmarkLayout().setVisibility(View.VISIBLE);
                    } else {
                        // remove icon
                        postHolder.getBookmarkLayout().setVisibility(View.GONE);
                    }

                    // Newlines become br tags so they survive HTML parsing, which would otherwise
                    // fold them into ordinary spaces.
                    String message = null;
                    if (postItem.getMessage() != null) {
                        message = postItem.getMessage().replace("\n", "<br>");
                        if (emoticons != null) {
                            // Each emoticon whose code appears in the text has its bracketed form,
                            // written as the code inside square brackets, swapped for an img tag
                            // pointing at the emoticon URL; the bare code without brackets is left
                            // as it is.
                            for (Emoticons emoticon : emoticons) {
                                if (message.contains(emoticon.getEmoticon().getCode())) {
                                    String imageTag = "<img width=“120px“ height=“120px” src=\"" + emoticon.getEmoticon().getUrl() + '"' + "/>";
                                    message = message.replace("[" + emoticon.getEmoticon().getCode() + "]", imageTag);
                                }
                            }
                        }
                    }

                    if (postItem.getUsername() != null) {
                        postHolder.getAuthorTextView().setText(postItem.getUsername());
                    }

                    // Second bookmark rule: an exact id match with the saved preference plus a
                    // true "isBookmarked" preference forces the icon on even when the item's own
                    // flag is false.
                    if (String.valueOf(postItem.getId()).equals(PrefData.readString(mContext, "postIDForBookmark"))) {
                        if (PrefData.readBoolean(mContext, "isBookmarked", false)) {
                            postHolder.getBookmarkLayout().setVisibility(View.VISIBLE);
                        }
                    }


                    // The guest-staff test has to come before the plain "staff" test, since a
                    // "staff" post would otherwise always take the staff branch. Any highlighting
                    // value other than the ones listed falls to the default purple style.
                    if (postItem.getHighlighting().equals("op")) {

                        postHolder.getAuthorTextView().setBackgroundResource(R.drawable.textview_corner_radius);
                        postHolder.getTriangleView().setBackgroundResource(R.drawable.ic_op_triangle);
                    } else if (postItem.getHighlighting().equals("staff") && postItem.getUsername().contains("guest")) {
                        postHolder.getAuthorTextView().setBackgroundResource(R.drawable.special_1_corner_raidus);
                        postHolder.getTriangleView().setBackgroundResource(R.drawable.ic_special_1_triangle);
                    } else if (postItem.getHighlighting().equals("staff")) {
                        postHolder.getAuthorTextView().setBackgroundResource(R.drawable.staff_corner_radius);
                        postHolder.getTriangleView().setBackgroundResource(R.drawable.ic_staff_triangle);
                    } else if (postItem.getHighlighting().equals("user")) {
                        postHolder.getAuthorTextView().setBackgroundResource(R.drawable.logged_in_corner_radius);
                        postHolder.getTriangleView().setBackgroundResource(R.drawable.ic_logged_in_triangle);
                    } else {
                        postHolder.getAuthorTextView().setBackgroundResource(R.drawable.purple_corner_radius);
                        postHolder.getTriangleView().setBackgroundResource(R.drawable.ic_default_triangle);
                    }

                    // A fresh ImagePagerAdapter is built on every bind, so a recycled holder never
                    // keeps the previous post's images.
                    if (postItem.getImages() != null) {
                        postHolder.getImageViewPager().setVisibility(View.VISIBLE);
                        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(mContext, postItem.getImages());
                        postHolder.getImageViewPager().setAdapter(imagePagerAdapter);
                    } else {
                        postHolder.getImageViewPager().setVisibility(View.GONE);
                    }

                    if (postItem.getPosted_at() != null) {
                        String finalDate = null;
                        // If sanitizeDate throws, finalDate stays null and the date field is
                        // cleared instead of keeping text from a recycled row.
                        try {
                            finalDate = new CommonHelpers().sanitizeDate(postItem.getPosted_at());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        postHolder.getDateTime().setText(finalDate);

                    }


                    if (postItem.gif != null && !TextUtils.isEmpty(postItem.gif.getUrl())) {
                        postHolder.getGifCopyright().setVisibility(View.VISIBLE);
                        postHolder.getGifView().setVisibility(View.VISIBLE);

                        Glide.with(mContext)
                                .asGif()
                                .load(postItem.gif.getUrl())
                                .into(postHolder.getGifView());
                    } else {
                        postHolder.getGifCopyright().setVisibility(View.GONE);
                        postHolder.getGifView().setVisibility(View.GONE);
                    }

                    // StringUtils rewrites the tags first; the br right after a closing blockQuote
                    // is then dropped so a quote is not followed by an extra blank line.
                    String fixedStr = StringUtils.INSTANCE.replaceHtmlTags(message);
                    fixedStr = fixedStr.replace("</blockQuote><br>", "</blockQuote>");
                    final PicassoImageGetter imageGetter = new PicassoImageGetter(mContext.getResources(), picasso, postHolder.getPostTextView());
                    Spanned spanned;

                    // Android N added the flags argument; FROM_HTML_MODE_LEGACY keeps the same
                    // block spacing as the older overload used on earlier versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(fixedStr, Html.FROM_HTML_MODE_LEGACY, imageGetter, new CustomTagHandler());
                    } else {
                        spanned = Html.fromHtml(fixedStr, imageGetter, new CustomTagHandler());
                    }
                    // Linkify runs after HTML parsing so bare web addresses in the text become
                    // links alongside the anchor tags the parser already turned into spans.
                    spanned = StringUtils.INSTANCE.linkifyHtml(spanned, Linkify.WEB_URLS);

                    spanned = makeMentionsBold(spanned);

                    // Quote restyling must follow Html.fromHtml, because it replaces the QuoteSpan
                    // objects the parser creates for blockquote elements.
                    spanned = replaceQuoteSpans(spanned);

                    postHolder.getPostTextView().setText(spanned);

                    // Without LinkMovementMethod the URL spans are drawn as links but taps on them
                    // do nothing.
                    postHolder.getPostTextView().setMovementMethod(LinkMovementMethod.getInstance());

                    if (postItem.getId() != null) {
                        // Records the id of the last bound post in preferences; onMenuItemClick
                        // reads it back into postID.
                        PrefData.writeString(mContext, "postID", postItem.getId());
                    }
                } else {
                    Log.d("Trying to load post that doesn't exist!", "onBindViewHolder: ");
                }
                break;
            }

            case AD_VIEW_TYPE:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // A recycled ad holder may still contain a previous slot's view, so the container
                // is emptied first.
                adViewHolder.getMPUContainer().removeAllViews();

                // Slot index from the row; for example row 13 gives slot 1.
                AdManagerAdView adManagerAdView = AdManager.adForIndex(getAdIndexFromPosition(position));

                boolean isAdViewLoaded = false;
                if (adManagerAdView != null) {
                    isAdViewLoaded = AdManager.isAdViewLoaded(adManagerAdView);
                    // Remove existing parent.
                    if (adManagerAdView.getParent() != null) {
                        ((ViewGroup) adManagerAdView.getParent()).removeView(adManagerAdView);
                    }
                    // Adding a view that still has a parent throws IllegalStateException, hence
                    // the detach just above.
                    adViewHolder.getMPUContainer().addView(adManagerAdView);
                }

                // A loaded ad is shown at full width and natural height. Otherwise, when ads are
                // off or the ad has not loaded, the row is hidden and given 0 by 0 layout params
                // so it takes no space; a loaded ad whose row is already visible is left
                // unchanged.
                if (isAdViewLoaded && adViewHolder.itemView.getVisibility() != View.VISIBLE) {
                    adViewHolder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(
                            new RecyclerView.LayoutParams(
                                    RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                    );
                } else if (!shouldShowAds() || (!isAdViewLoaded && adViewHolder.itemView.getVisibility() != View.GONE)) {
                    adViewHolder.itemView.setVisibility(View.GONE);
                    adViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 13 posts with ads on give (13 - 1) / 6 = 2 ads and 15 rows, with the ads at
        // rows 6 and 13.
        final int numPosts = mPosts.size();
        final int numAds = numAdsForNumPosts(numPosts);
        return numPosts + numAds;
    }

    @Override
    public int getItemViewType(int position) {
        // While ads are shown every seventh row is an ad slot: positions 6, 13 and 20 are ads,
        // and everything else is a post. The count returned by getItemCount and the index
        // maths in getAdIndexFromPosition and getPostFromPosition all rely on this same rule, so
        // they must be changed together.
        if (shouldShowAds() && (position + 1) % AD_FREQUENCY == 0) {
            return AD_VIEW_TYPE;
        }

        return POST_VIEW_TYPE;
    }

    /**
     * Slot number for an ad row, counting from 0: row 6 gives 7 / 7 - 1 = 0 and row 20 gives 21 /
     * 7 - 1 = 2; post rows return -1.
     */
    public int getAdIndexFromPosition(int position) {
        if (getItemViewType(position) == AD_VIEW_TYPE) {
            return ((position + 1) / AD_FREQUENCY) - 1;
        }

        return -1;
    }

    public PostItem getPostFromPosition(int position) {
        if (getItemViewType(position) == POST_VIEW_TYPE) {
            // Subtracts the ad rows at or before this position. Row 8 gives 9 - 9 / 7 = 8, so post
            // index 7, because row 6 was an ad; with ads off, row 8 maps straight to index 8.
            final int positionWithoutAds = position + 1 - (shouldShowAds() ? (position + 1) / AD_FREQUENCY : 0);
            final int postIdx = positionWithoutAds - 1;

            // Also returns null for a post whose id is null, so such a post binds nothing and its
            // menu takes no action.
            if (postIdx >= 0
                    && postIdx < mPosts.size()
                    && mPosts.get(postIdx).getId() != null) {
                return mPosts.get(postIdx);
            }
        }

        return null;
    }

    /**
     * Ads are counted only between posts, never after the last one: 7 posts give 1 ad, 6 posts
     * give 0. Java integer division truncates -1 / 6 to 0, so an empty list gives 0 ads.
     */
    public int numAdsForNumPosts(int numPosts) {
        if (shouldShowAds()) {
            return (numPosts - 1) / (AD_FREQUENCY - 1);
        } else {
            return 0;
        }
    }

    /**
     * Ads need both the AdManager switch and a topic that is not marked sensitive; a null topic
     * counts as not sensitive. Since every position rule calls this, a change in its answer shifts
     * which rows are ads.
     */
    private boolean shouldShowAds() {
        boolean isThreadRestricted = mTopicOfThread != null && mTopicOfThread.getSensitive();
        return AdManager.shouldShowAds() && !isThreadRestricted;
    }

    /**
     * Replaces the contents of the shared list and reports the new usernames, but unlike clearAll
     * it does not notify the RecyclerView itself.
     */
    public void replaceData(Collection<PostItem> posts) {
        mPosts.clear();
        mPosts.addAll(posts);
        getUniqueMentions(posts);
    }

    /**
     * After clearing, getItemCount returns 0, since zero posts also give zero ads.
     */
    public void clearAll() {
        mPosts.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the distinct usernames of the loaded posts.
     */
    public interface MentionedUsersListener {
        void updateMentionedUsers(Set<String> mentionedUsersSet);
    }

    /**
     * A HashSet drops repeated names, so each author appears once, and a null username would be
     * kept as a single null entry. The listener is called even when the set is empty.
     */
    private void getUniqueMentions(Collection<PostItem> posts) {
        Set<String> mentionedUsers = new HashSet<String>();
        for (PostItem post : posts) {
            mentionedUsers.add(post.username);
        }

        if (mentionedUsersListener != null) {
            mentionedUsersListener.updateMentionedUsers(mentionedUsers);
        }
    }

    private Spanned makeMentionsBold(Spanned spanned) {
        Spanned boldedSpanned;
        if (spanned.toString().contains("@")) {
            // Spanned has no setSpan, so the text and its existing spans are copied into a
            // SpannableString first.
            SpannableString ss = new SpannableString(spanned);

            // The \B before @ requires that the @ not follow a letter, digit or underscore, so in
            // "hi @sam_1 x@y" only "@sam_1" is made bold and given the grey background. Text
            // without any @ is returned unchanged.
            Pattern pattern = Pattern.compile("\\B@\\w+");
            Matcher matcher = pattern.matcher(spanned);
            while (matcher.find()) {
                int startIdx = matcher.start();
                int endIdx = matcher.end();
                ss.setSpan(new StyleSpan(Typeface.BOLD), startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new BackgroundColorSpan(mContext.getColor(R.color.mentionGrey)), startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            boldedSpanned = ss;
        } else {
            boldedSpanned = spanned;
        }

        return boldedSpanned;
    }

    private Spanned replaceQuoteSpans(Spanned spanned) {
        SpannableString modifiedSpanned = new SpannableString(spanned);
        int length = modifiedSpanned.length();

        // Each QuoteSpan is swapped for a CustomQuoteSpan over the same range with the same flags,
        // using the white and quoteGrey colours and the float values 10 and 30 as given.
        QuoteSpan[] quoteSpans = modifiedSpanned.getSpans(0, length, QuoteSpan.class);

        for (QuoteSpan quoteSpan : quoteSpans) {
            int start = modifiedSpanned.getSpanStart(quoteSpan);
            int end = modifiedSpanned.getSpanEnd(quoteSpan);
            int flags = modifiedSpanned.getSpanFlags(quoteSpan);

            // Removing the old span first stops the parser's QuoteSpan from drawing its own stripe
            // under the new one.
            modifiedSpanned.removeSpan(quoteSpan);

            modifiedSpanned.setSpan(
                    new CustomQuoteSpan(
                            ContextCompat.getColor(mContext, R.color.white),
                            ContextCompat.getColor(mContext, R.color.quoteGrey),
                            10.0f,
                            30.0f
                    ),
                    start,
                    end,
                    flags);
        }

        return modifiedSpanned;
    }

    /**
     * Holder for one post row; onBindViewHolder fills its views, while the holder answers taps on
     * the options button and the menu choices that follow.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder
            implements View.OnLongClickListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public static final int DEFAULT_INDEX = 0;
        private final HackyTextView mPostTextView;
        private final TextView mAuthorTextView;
        private final ViewPager imageViewPager;
        private final TextView mDateTime;
        private final View mTriangleView;
        private final ImageButton mMoreOptions;
        private final ImageView mPublisherAdView;
        private final RelativeLayout mBookmarkLayout;
        private final YouTubePlayerView youTubePlayerView;

        private final ImageView gifView;
        private final ImageView gifCopyright;

        public PostViewHolder(View itemView) {
            super(itemView);
            mPostTextView = itemView.findViewById(R.id.postText);
            mAuthorTextView = itemView.findViewById(R.id.authorTextView);
            imageViewPager = itemView.findViewById(R.id.imageViewPager);
            mDateTime = itemView.findViewById(R.id.dateTime);
            mTriangleView = itemView.findViewById(R.id.postTriangle);
            mMoreOptions = itemView.findViewById(R.id.morePostOptions);
            // Both the row and the options button use this holder as their click listener, but
            // onClick acts only on the options button.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mMoreOptions.setOnClickListener(this);
            mPublisherAdView = itemView.findViewById(R.id.publisherAdView);
            mBookmarkLayout = itemView.findViewById(R.id.bookmarkIcon);
            youTubePlayerView = itemView.findViewById(R.id.embeddedYoutubePlayer);

            gifView = itemView.findViewById(R.id.gifView);
            gifCopyright = itemView.findViewById(R.id.giphyCopyright);
        }


        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (v == mMoreOptions) {
                String postIDSaved = null;
                if (PrefData.readString(mContext, "postIDForBookmark") != null) {
                    postIDSaved = PrefData.readString(mContext, "postIDForBookmark");
                }
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.post_options);

                // Filter
                int titleRes = mFragment.dataIsFiltered ? R.string.remove_filter : R.string.filter;
                // The title follows the fragment's filter state, but the entry is hidden either
                // way.
                MenuItem item = popup.getMenu().findItem(R.id.filter);
                item.setTitle(titleRes);
                item.setVisible(false);

                popup.getMenu();
                popup.setOnMenuItemClickListener(this);

                // Runs before show so the popup helper is told to draw icons.
                enableIcons(popup);
                popup.show();

                MenuItem bookMarkItem = popup.getMenu().findItem(R.id.bookmark);

                // The first adapter row has no bookmark option. Elsewhere the title reads "Remove
                // Bookmark" only when the row's post id equals the saved bookmark id exactly.
                if (getAdapterPosition() == 0)
                    bookMarkItem.setVisible(false);
                else {

                    bookMarkItem.setTitle(postIDSaved == null || getPostFromPosition(getAdapterPosition()) == null || !getPostFromPosition(getAdapterPosition()).getId().equals(postIDSaved) ? "Bookmark" : "Remove Bookmark");
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String postIDSaved = null;
            if (PrefData.readString(mContext, "postIDForBookmark") != null) {
                postIDSaved = PrefData.readString(mContext, "postIDForBookmark");
            }
            if (PrefData.readString(mContext, "postID") != null) {
                postID = PrefData.readString(mContext, "postID");
            }

            String errorMessage = null;
            // The position is read at click time; if the row no longer maps to a post, the click
            // is consumed with no action.
            final int position = getAdapterPosition();
            PostItem post = getPostFromPosition(position);
            if (post == null) return true;

            // Each handled item returns from inside the switch, so only an item id not listed here
            // reaches the error toast after it.
            switch (item.getItemId()) {
                case R.id.report:
                    AnalyticsUtils.trackEvent(AnalyticsEvent.ReportPost);
                    reportPost(post);
                    return true;

                case R.id.quote:
                    mFragment.reply(post);

                    return true;

                case R.id.filter:
                    // Toggle: a filtered view reloads unfiltered, otherwise posts are reloaded for
                    // this post's author.
                    String userToFilterFor = post.getUsername();
                    Log.d("Filtered?", String.valueOf(mFragment.dataIsFiltered));
                    if (mFragment.dataIsFiltered)
                        mFragment.reloadUnfiltered();
                    else
                        mFragment.loadFilteredData(userToFilterFor);

                    return true;

                case R.id.bookmark:
                    // Bookmark goes here
                    PostFeedDataFactory postFeedDataFactory = new PostFeedDataFactory(mContext);

                    // Removal is keyed on the post's thread id, while creation below sends the
                    // post id. On success the item flag and both preferences are reset and all
                    // rows rebind, so the icon disappears.
                    if (post.getId().equals(postIDSaved)) {
                        // remove bookmark
                        postFeedDataFactory.removeBookmark(post.getThread_id(), new PostFeedDataFactory.PostFeedDataFactoryCallback() {
                            @Override
                            public void onPostDataReceived(PostResponse postResponse) {
                                Toast.makeText(mContext, "Bookmark Removed", Toast.LENGTH_SHORT).show();
                                post.setBookmarked(false);
                                PrefData.writeString(mContext, "postIDForBookmark", "0");
                                PrefData.writeBoolean(mContext, "isBookmarked", false);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onPostDataFailed(Exception e) {
                                String errorMsg = null;
                                try {
                                    // The wording depends on whether isInternetAvailable reports a
                                    // connection.
                                    errorMsg = (new CommonHelpers().isInternetAvailable()) ? "Oops! Something went wrong there, please try again" : "Oops! You have a bad connection; Please check your network and try again.";
                                } catch (InterruptedException | IOException ex) {
                                    ex.printStackTrace();
                                }
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {
                        // create bookmark
                        // check login status
                        if (!UserManager.isLoggedIn()) {

                            // Both buttons only dismiss the dialog; no login screen is opened from
                            // here.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                            dialog.setTitle("Please log in!");
                            dialog.setMessage("You need to be logged in to use bookmarks.");
                            dialog.setPositiveButton("Log in", (loginDialog, which) -> loginDialog.dismiss());
                            dialog.setNegativeButton("Cancel", (cancelDialog, which) -> cancelDialog.dismiss());
                            dialog.show();
                        } else {
                            // On success this post becomes the saved bookmark: the preferences
                            // point at it, clearOldBookmarks clears the flag on every other loaded
                            // post, the fragment is told, and all rows rebind.
                            postFeedDataFactory.createBookmark(post.getId(), new PostFeedDataFactory.PostFeedDataFactoryCallback() {
                                @Override
                                public void onPostDataReceived(PostResponse postResponse) {
                                    Toast.makeText(mContext, "Post Bookmarked", Toast.LENGTH_SHORT).show();
                                    post.setBookmarked(true);
                                    PrefData.writeString(mContext, "postIDForBookmark", post.getId());
                                    PrefData.writeBoolean(mContext, "isBookmarked", true);
                                    clearOldBookmarks(post);
                                    mFragment.changedBookmark(post);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onPostDataFailed(Exception e) {
                                    String errorMsg = null;
                                    try {
                                        errorMsg = (new CommonHelpers().isInternetAvailable()) ? "Oops! Something went wrong there, please try again" : "Oops! You have a bad connection; Please check your network and try again.";
                                    } catch (InterruptedException | IOException ex) {
                                        ex.printStackTrace();
                                    }
                                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    }
                    return true;
            }

            try {
                errorMessage = (new CommonHelpers().isInternetAvailable()) ? "Oops! Something went wrong there, please try again" : "Oops! You have a bad connection; Please check your network and try again.";
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
            return true;
        }

        public HackyTextView getPostTextView() {
            return mPostTextView;
        }

        public RelativeLayout getBookmarkLayout() {
            return mBookmarkLayout;
        }

        public TextView getAuthorTextView() {
            return mAuthorTextView;
        }

        public View getTriangleView() {
            return mTriangleView;
        }

        public ViewPager getImageViewPager() {
            return imageViewPager;
        }

        public TextView getDateTime() {
            return mDateTime;
        }

        public ImageView getGifCopyright() {
            return gifCopyright;
        }

        public ImageView getGifView() {
            return gifView;
        }

        public YouTubePlayerView getYouTubePlayerView() {
            return youTubePlayerView;
        }
    }

    /**
     * Looks for a YouTube link in the post's initial message. On a match the player view is tied
     * to the fragment lifecycle, shown, and given a listener that cues the matched text at 0
     * seconds once the player is ready; otherwise the view is hidden. The listener keeps the
     * matcher, so group returns the first match found here.
     */
    private void checkYoutubeUrlAvailable(PostViewHolder holder, PostItem item) {
        Pattern youTubePattern = Constants.YOUTUBE_PATTERN;
        Matcher matcher = youTubePattern.matcher(item.getInitialMessage());
        if (matcher.find()) {

            lifecycle.addObserver(holder.getYouTubePlayerView());
            holder.getYouTubePlayerView().setVisibility(View.VISIBLE);
            holder.getYouTubePlayerView().addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    youTubePlayer.cueVideo(matcher.group(), 0f);
                }
            });
        } else {
            holder.getYouTubePlayerView().setVisibility(View.GONE);
        }

    }

    /**
     * Public static wrapper around setForceShowIcon, callable without an adapter instance.
     */
    public static void enableIcons(PopupMenu menu) {
        setForceShowIcon(menu);
    }

    /**
     * Keeps at most one flagged post in the list by clearing isBookmarked on every other post; the
     * comparison is by id, so a post sharing the new bookmark's id keeps its flag.
     */
    private void clearOldBookmarks(PostItem post) {
        // clear old bookmark
        for (PostItem mPost : mPosts) {
            if (mPost.isBookmarked && !mPost.id.equals(post.id)) {
                mPost.setBookmarked(false);
            }
        }
    }

    /**
     * Builds the report dialog from layout_report; nothing is sent until Report is pressed.
     */
    private void reportPost(PostItem post) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setTitle("Report Post");

        // Inflated with a null root because the AlertDialog supplies the parent when setView
        // attaches the view.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_report, null, false);


        CheckBox isSpamCheckBox = dialogView.findViewById(R.id.spamCheck);
        EditText input = dialogView.findViewById(R.id.input);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("Report",
                (dialog, which) -> {
                    mIsSpam = isSpamCheckBox.isChecked();
                    String suggestion = input.getText().toString();
                    String postId = post.getId();

                    new PostFeedDataFactory(mContext).reportPost(postId, suggestion, mIsSpam, new PostFeedDataFactory.PostFeedDataFactoryCallback() {
                        @Override
                        public void onPostDataReceived(PostResponse postResponse) {
                            dialog.dismiss();
                            Toast.makeText(mContext, "Post Reported", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onPostDataFailed(Exception e) {
                            dialog.dismiss();
                            String errorMessage = null;
                            // A failure whose text contains "Auth" is treated as a sign-in
                            // problem; other failures get the connection-dependent message. Both
                            // paths dismiss the dialog first.
                            if (e.toString().contains("Auth")) {
                                Toast.makeText(mContext, "You need to sign in to report", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    errorMessage = (new CommonHelpers().isInternetAvailable()) ? "Oops! Something went wrong there, please try again" : "Oops! You have a bad connection; Please check your network and try again.";
                                } catch (InterruptedException | IOException ex) {
                                    ex.printStackTrace();
                                }
                                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                });
        alertDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Uses reflection to find PopupMenu's private "mPopup" field and call setForceShowIcon(true)
     * on the helper object it holds, stopping at the first matching field. Any failure, such as a
     * missing field or method, is only printed, leaving the menu without icons.
     */
    private static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // View Holder for an MPU ad.
    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Emptied and refilled with the AdManager view for this row's slot on every bind.
         */
        private final RelativeLayout mMPUContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            mMPUContainer = itemView.findViewById(R.id.adMPUContainer);
        }

        public RelativeLayout getMPUContainer() {
            return mMPUContainer;
        }
    }
}
