/*
 * Shows the first post of a forum thread passed in through the intent. onCreate binds the
 * annotated views, then initUI sets up the toolbar and thread header and calls loadData, which
 * asks for the thread's posts and, once they arrive, the emoticon list. Only when both succeed
 * does populateUIWithData render the first post: emoticon codes become inline images, the author
 * label is styled by its highlighting, and the first attached image and a relative date are shown.
 * The two responses are shared through fields set by the callbacks.
 */
package com.jalnotro.talk.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.StrikethroughSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.ui.click.navigation.NavigationClickListener;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.PostsAdapter;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.EmoticonFeedDataFactory;
import com.jalnotro.talk.dataaccess.PostFeedDataFactory;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.Posts;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.response.PostResponse;
import com.jalnotro.talk.utils.PicassoImageGetter;
import com.jalnotro.talk.utils.PrefData;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;
import org.xml.sax.XMLReader;

public class OriginalPostActivity extends AppCompatActivity {

    /**
     * Looked up with findViewById in initUI rather than bound by annotation.
     */
    private TextView mDateTime, mAuthorTextView, mPostTextView;
    /**
     * Bound by ButterKnife.bind in onCreate, so it is null until then.
     */
    @BindView(R.id.toolbarSinglePost) public Toolbar mToolbar;
    private ThreadItem mThreadItem;
    private PostFeedDataFactory mPostData;
    private EmoticonFeedDataFactory mEmoticonData;
    private EmoticonResponse mEmoticonResponse;
    private PostResponse mPostResponse;
    private PostsAdapter mAdapter;
    private DismissibleImageView mImagePost;
    @BindView(R.id.threadText) public TextView mThreadText;
    @BindView(R.id.threadTopic) public TextView mThreadTopic;
    @BindView(R.id.numPosts) public TextView mNumPosts;
    private View mTriangleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_op);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must precede initUI, which uses the annotated fields such as mToolbar straight away.
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Reads the thread from the intent, builds the data factories, sets up the toolbar and fills
     * the header before starting the network load.
     */
    private void initUI() {
        // Null when the extra is missing, in which case the header block below is skipped and
        // loadData requests nothing.
        mThreadItem = Parcels.unwrap(getIntent().getParcelableExtra("Threads"));
        mPostData = new PostFeedDataFactory(this);
        mEmoticonData = new EmoticonFeedDataFactory(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitle("Original post");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        mToolbar.invalidate();
        mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        mPostTextView = findViewById(R.id.postText);
        mAuthorTextView = findViewById(R.id.authorTextView);
        mImagePost = findViewById(R.id.imagePost);
        mDateTime = findViewById(R.id.dateTime);
        mTriangleView = findViewById(R.id.postTriangle);
        if (mThreadItem != null) {
            if (mThreadItem.getName() != null) {
                mThreadText.setText(mThreadItem.getName());
            }
            if (mThreadItem.getTopic_name() != null) {
                mThreadTopic.setText(mThreadItem.getTopic_name());
            }
            if (mThreadItem.getNum_posts_string() != null) {
                // The count arrives as a string; a non-numeric value makes parseInt throw, which
                // aborts initUI before loadData runs.
                int num_posts = Integer.parseInt(mThreadItem.getNum_posts_string());
                // Strictly greater: a count of 1000 shows 1000, while 1001 or more shows 1K.
                if (num_posts > 1000) {
                   mNumPosts.setText("1K");
                } else {
                    mNumPosts.setText(mThreadItem.getNum_posts_string());
                }
            }
        }
        loadData();
    }

    /**
     * Fetches only when the thread has a first post id; otherwise the post area stays empty.
     */
    private void loadData() {
        if (mThreadItem != null && mThreadItem.getFirst_post_id() != null) {
            // The emoticon request starts inside the post callback, so the two calls run one after
            // the other and populateUIWithData has both fields set. Both failure callbacks are
            // empty, which leaves the post area unfilled with no message.
            mPostData.getPostFeed(mThreadItem.getId(), 1, 1, mPostData.pageSize, -1, new PostFeedDataFactory.PostFeedDataFactoryCallback() {
                @Override
                public void onPostDataReceived(PostResponse data) {
                    mPostResponse = data;
                    mEmoticonData.getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
                        @Override
                        public void onEmoticonDataReceived(EmoticonResponse data) {
                            mEmoticonResponse = data;
                            populateUIWithData();
                        }

                        @Override
                        public void onEmoticonDataFailed(Exception e) {}
                    });
                }
                @Override
                public void onPostDataFailed(Exception e) {}
            });
        }
    }

    /**
     * Renders the first item of the post response. It runs only from the emoticon callback, so
     * mPostResponse and mEmoticonResponse have both been assigned by then.
     */
    private void populateUIWithData () {
        List<Emoticons> emoticons = mEmoticonResponse.getItems();
        Posts item = mPostResponse.getItem(0);
        // Stays empty when nobody is logged in; it is used only to pick the logged-in highlight
        // below.
        String username = "";

        if (UserManager.isLoggedIn()) {
            username = UserManager.currentUser().getUsername();
        }
        if (mPostResponse != null && mPostResponse.getItem(0).getPost() != null) {
            String emotString = null;
            if (mPostResponse.getItem(0).getPost().getMessage() != null) {
                emotString = mPostResponse.getItem(0).getPost().getMessage();
                if (emoticons != null) {
                    // Each matching emoticon's [code] becomes that emoticon's image
                    String replaced = emotString;
                    for (Emoticons e : emoticons) {
                        // The test looks for the bare code in the unchanged message, but the
                        // replacement targets the code in square brackets. For a code smile, only
                        // the text [smile] is swapped for an img tag, and a bare smile is left as
                        // it is.
                        if ( emotString.contains(e.getEmoticon().getCode())) {
                            replaced = replaced.replace("[" + e.getEmoticon().getCode() + "]", new StringBuilder("<img width=\u201c120px\u201c height=\u201c120px\u201d src=\"")
                                    .append(e.getEmoticon().getUrl())
                                    .append('"')
                                    .append("/>")
                                    .toString());
                        }
                    }
                    emotString = replaced;
                }
            }
            if (mPostResponse.getItem(0).getPost().getUsername() != null) {
                mAuthorTextView.setText(mPostResponse.getItem(0).getPost().getUsername());
            }
            // Checks run in order and the first match wins: op, then staff whose name contains
            // guest, then any other staff, then the viewer's own posts compared without case, and
            // finally the default style. A staff post by the viewer therefore gets the staff
            // style.
            if (mPostResponse.getItem(0).getPost().getHighlighting().equals("op")) {
                mAuthorTextView.setBackgroundResource(R.drawable.textview_corner_radius);
                mTriangleView.setBackgroundResource(R.drawable.ic_op_triangle);
            } else if (item.getPost().getHighlighting().equals("staff") && item.getPost().getUsername().contains("guest")) {
                mAuthorTextView.setBackgroundResource(R.drawable.special_1_corner_raidus);
                mTriangleView.setBackgroundResource(R.drawable.ic_special_1_triangle);
            } else if (item.getPost().getHighlighting().equals("staff")) {
                mAuthorTextView.setBackgroundResource(R.drawable.staff_corner_radius);
                mTriangleView.setBackgroundResource(R.drawable.ic_staff_triangle);
            } else if (item.getPost().getUsername().equalsIgnoreCase(username)) {
                mAuthorTextView.setBackgroundResource(R.drawable.logged_in_corner_radius);
                mTriangleView.setBackgroundResource(R.drawable.ic_logged_in_triangle);
            } else {
                mAuthorTextView.setBackgroundResource(R.drawable.purple_corner_radius);
                mTriangleView.setBackgroundResource(R.drawable.ic_default_triangle);
            }

            // Only the first image is shown. Without an image the view is hidden.
            if (item.getPost().getImages() != null && !item.getPost().getImages().isEmpty()) {
                // When images are present but there is no large URL, visibility is left as it was
                // rather than set.
                if (item.getPost().getImages().get(0).getLarge() != null) {
                if (item.getPost().getImages().get(0).getLarge().getUrl() != null) {
                    String url = item.getPost().getImages().get(0).getLarge().getUrl();
                    Picasso.with(this).load(url).into(mImagePost);
                    mImagePost.setVisibility(View.VISIBLE);
                }
                }
            } else  {
                mImagePost.setVisibility(View.GONE);
            }
            if (item.getPost().getPosted_at() != null) {
                // Parsing starts at the beginning of the string and ignores any trailing text such
                // as seconds or a zone. Text that does not match throws, which is caught and
                // leaves the date view unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd'T'HH:mm");
                Date postTime = null;
                try {
                    postTime = sdf.parse(item.getPost().getPosted_at());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (postTime != null) {
                    // The text is set whenever parsing succeeds, but visibility is only set below
                    // when a username is present.
                    String postDate = getFormatDate(this, postTime);
                    mDateTime.setText(postDate);
                    if (item.getPost().getUsername() != null) {
                        if (postDate != null) {
                            // Usernames of 25 or more characters hide the date; INVISIBLE keeps
                            // its space in the layout, unlike GONE.
                            if (item.getPost().getUsername().length() >= 25) {
                                mDateTime.setVisibility(View.INVISIBLE);
                            } else {
                                mDateTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            // Each inline image is a placeholder that is filled once Picasso has loaded it.
            mPostTextView.setText(Html.fromHtml(emotString, new PicassoImageGetter(getResources(), Picasso.with(this), mPostTextView), new Html.TagHandler() {
                // Walks the spans from last to first and returns the newest one still flagged
                // SPAN_MARK_MARK, which is the zero-length marker left by an opening tag, or null
                // if there is none.
                private Object getLast(Editable text, Class kind) {
                    Object[] objs = text.getSpans(0, text.length(), kind);
                    if (objs.length == 0) {
                        return null;
                    } else {
                        for(int i = objs.length; i > 0; i--) {
                            if(text.getSpanFlags(objs[i-1]) == Spannable.SPAN_MARK_MARK) {
                                return objs[i-1];
                            }
                        }
                        return null;
                    }
                }
                // An opening tag drops a zero-length marker at the current end of the output. A
                // closing tag finds the latest marker, removes it and, when text lies between the
                // tags, adds a real strikethrough from the marker's start to the current end. With
                // the marker at 4 and the end at 9, characters 4 to 8 are struck.
                private void processStrike(boolean opening, Editable output) {
                    int len = output.length();
                    if (opening) {
                        output.setSpan(new StrikethroughSpan(), len, len,
                                Spannable.SPAN_MARK_MARK);
                    }
                    else {
                        Object obj = getLast(output, StrikethroughSpan.class);
                        int where = output.getSpanStart(obj);
                        output.removeSpan(obj);
                        if (where != len) {
                            output.setSpan(new StrikethroughSpan(), where, len,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                    // Tags named strike in any case, or exactly Newsletters, are both handled as
                    // strikethrough; other unknown tags are ignored.
                    if (tag.equalsIgnoreCase("strike") ||
                            tag.equals("Newsletters")) {
                        processStrike(opening, output);
                    }
                }
            }));
            // Runs after setText because it adds web links to the text currently in the view.
            Linkify.addLinks(mPostTextView, Linkify.WEB_URLS);
            if (item.getPost().getId() != null) {
                // Overwrites the stored postID with this post's id on every load.
                PrefData.writeString(this,"postID", item.getPost().getId());
            }
        }
    }

    /**
     * Builds a label from the post time relative to now. The same calendar day gives Today plus
     * the time, the previous calendar day gives Yesterday plus the time, and anything else gives
     * the full date and time. The k pattern is the hour from 1 to 24, so a post at 14:30 yesterday
     * gives Yesterday 14:30, and one just after midnight shows 24 as the hour.
     */
    public String getFormatDate(Context context, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar today = Calendar.getInstance();

        Calendar yesterday = Calendar.getInstance();
        // Yesterday is computed on its own calendar, so on the first day of a year it rolls back
        // to the last day of the previous year and the year check still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        boolean date_today = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
        boolean date_yesterday = yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR);
        boolean date_this_year = today.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        if (date_today) {
            StringBuilder builder = new StringBuilder("Today ");
            builder.append(DateFormat.format("k:mm", cal));
            return builder.toString();
        } else if(date_yesterday) {
            StringBuilder builder = new StringBuilder("Yesterday ");
            builder.append(DateFormat.format("k:mm", cal));
            return builder.toString();
        } else {
            // Day without a leading zero, two-digit month and four-digit year, followed by the
            // same time format.
            return DateFormat.format("d/MM/yyyy k:mm", cal).toString();
        }
    }

    /**
     * Adds nothing beyond the superclass's own start handling.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

}
