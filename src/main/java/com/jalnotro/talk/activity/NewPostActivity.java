/*
 * Runs the screen for writing a reply in a thread: a user name, a message with markup buttons, an
 * emoticon panel, up to three attached images, an optional quoted post and @-mention suggestions.
 * onCreate binds the views and then initUI reads the intent extras, wires every listener, starts
 * the emoticon fetch and builds the post service and the image picker. Picked images go from
 * onActivityResult through addImages into imageFiles, and refreshImageViews redraws the three
 * slots from that list. Submitting sends a multipart form through addPost; on success the new post
 * goes back to the opener with setResult and the screen finishes. The isShowKb and hasShowEmo
 * flags let the keyboard callbacks and showFace take turns with the emoticon panel, so the two do
 * not appear together.
 */
package com.jalnotro.talk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalnotro.talk.R;
import com.jalnotro.talk.common.APICode;
import com.jalnotro.talk.common.AnalyticsEvent;
import com.jalnotro.talk.common.ApiError;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.EmoticonFeedDataFactory;
import com.jalnotro.talk.dataaccess.PostFeedDataFactory;
import com.jalnotro.talk.fragment.PagerFragment;
import com.jalnotro.talk.fragment.PagerItemFragment;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.PostItem;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.response.SinglePostResponse;
import com.jalnotro.talk.utils.APIUtils;
import com.jalnotro.talk.utils.AnalyticsUtils;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.RateThisApp;
import com.jalnotro.talk.utils.UiUtils;
import com.jalnotro.talk.views.MentionedUsersDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives sticker clicks from the emoticon pager fragments through the two listener interfaces
 * and turns them into text codes in the message.
 */
@RuntimePermissions
public class NewPostActivity extends BaseActivity implements PagerFragment.OnClickStickerListener, PagerItemFragment.OnStickerPagerFragmentInteractionListener {

    /**
     * Slot index that refreshImageViews always leaves selectable, so the first image can be
     * attached even when no slot is filled.
     */
    public static final int defaultIndex = 0;

    @BindView(R.id.userName) public EditText mUsername;
    @BindView(R.id.editPost) public EditText mPostMessage;
    @BindView(R.id.addNewPost) public Button mAddPost;
    @BindView(R.id.formatButtons) public LinearLayout formatButtons;
    @BindView(R.id.formatBold) public Button mBoldButton;
    @BindView(R.id.formatItalic) public Button mItalicButton;
    @BindView(R.id.formatUnderline) public Button mUnderlineButton;
    @BindView(R.id.formatStrike) public Button mStrikeButton;
    @BindView(R.id.firstPost) public ImageButton mOriginalPost;
    @BindView(R.id.imageView1) public ImageView imageView1;
    @BindView(R.id.imageView2) public ImageView imageView2;
    @BindView(R.id.imageView3) public ImageView imageView3;
    @BindView(R.id.postToolbar) public Toolbar mToolbar;
    @BindView(R.id.emoLayout) public LinearLayout emoLayout;
    @BindView(R.id.boldLayout) public LinearLayout boldLayout;
    @BindView(R.id.italicLayout) public LinearLayout italicLayout;
    @BindView(R.id.underlineLayout) public LinearLayout underlineLayout;
    @BindView(R.id.strikeLayout) public LinearLayout strikeLayout;
    @BindView(R.id.mentions) public MentionedUsersDialog mentionedUsersDialog;

    /**
     * Holds the "postToQuote" extra; it is only read in initUI.
     */
    private Bundle mBundle;
    /**
     * Null until the emoticon fetch started in initUI succeeds; onClickSticker filters its items
     * to map a pager position to an emoticon.
     */
    private EmoticonResponse mEmoticonResponse;
    /**
     * The three image slots in order; slot i shows imageFiles.get(i), and index i also picks the
     * multipart part name in addPost.
     */
    private List<ImageView> allImageViews;
    public ThreadItem mThreadItem;
    public AwesomeProgressDialog progressDialog;

    /**
     * Shared by all four format buttons: true from the click that opens a marker until the click
     * that closes it, and while true the other three buttons are not clickable.
     */
    private boolean isButtonSelected = false;
    /**
     * Set by onShowKeyboard and cleared by onHideKeyboard; showFace reads it to decide whether to
     * hide the keyboard first.
     */
    private boolean isShowKb = false;
    /**
     * Set by showFace when it hides the keyboard, so that onHideKeyboard opens the emoticon panel
     * only after the keyboard is gone.
     */
    private boolean hasShowEmo = false;
    private InputMethodManager mInputManager;
    private PostFeedDataFactory.CreateNewPost mCreateNewPost;
    /**
     * Holds at most three files, because addImages stops adding at three; removal shifts later
     * files down so the filled slots stay contiguous.
     */
    private List<File> imageFiles = new ArrayList<>();
    private EasyImage mEasyImage;
    /**
     * Zero unless a quote bundle supplies a post id; it is always sent as the quoteId form field.
     */
    private int mQuotedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Binding must happen before initUI, because initUI and the listeners it sets up use the
        // bound views straight away.
        ButterKnife.bind(this);

        initUI();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Gives back the container that showFragment fills with the emoticon pager.
     */
    @Override
    public View getEmoView() {
        return findViewById(R.id.emo);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * The position counts only emoticons that have a URL and whose show_in_list is "true" in any
     * case. For example, with items [A shown, B hidden, C shown], position 1 picks C. The list is
     * rebuilt on every click, and the code goes in as "[code]" at the start of the current
     * selection.
     */
    @Override
    public void onClickSticker(int position) {
        ArrayList<Emoticons> emoList = new ArrayList<>();
        List<Emoticons> items = mEmoticonResponse.getItems();
        for (Emoticons emo : items){
            if (emo.getEmoticon().getUrl() != null && emo.getEmoticon().getShow_in_list().equalsIgnoreCase("true")){
                emoList.add(emo);
            }
        }
        Emoticons data = emoList.get(position);
        int start = mPostMessage.getSelectionStart();

        // Insert the selected emoticon into the post at the location of the cursor
        mPostMessage.getText().insert(start, "[" + data.getEmoticon().getCode() + "]");
    }


    /**
     * Resize mode shrinks the layout above the keyboard, and the emoticon panel is hidden so that
     * it never sits under the keyboard.
     */
    @Override
    public void onShowKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showFragment(false);
        isShowKb = true;

    }

    /**
     * Reopens the emoticon panel only when showFace asked for it. The flag is then cleared so that
     * a later keyboard hide does not reopen the panel.
     */
    @Override
    public void onHideKeyboard() {
        isShowKb = false;
        if(hasShowEmo){
            showFragment(true);
            hasShowEmo = false;
        }
    }

    /**
     * The first back press only closes an open emoticon panel and restores resize mode, which
     * showFace had switched to pan; a back press with the panel closed leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (emoContainer.getVisibility() == View.VISIBLE) {
            showFragment(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Choices are matched by their label text. For Camera, if any of the three permissions is
     * missing, all three are requested with request code 0 and the camera is not opened, so the
     * user has to choose Camera again after granting.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void attachImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attach Image");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Camera")) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                } else {
                    mEasyImage.openCameraForImage(NewPostActivity.this);
                }
            } else if (items[item].equals("Gallery")) {
                mEasyImage.openGallery(NewPostActivity.this);
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage recognises its own request codes in this result and reports through the
        // callback below.
        mEasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onCanceled(@NotNull MediaSource source) {
                super.onCanceled(source);
            }

            @Override
            public void onImagePickerError(@NotNull Throwable error, @NotNull MediaSource source) {
                super.onImagePickerError(error, source);
                Toast.makeText(getApplicationContext(), "Error opening image.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onMediaFilesPicked(@NotNull MediaFile[] imageFiles, @NotNull MediaSource source) {
                // Every image source is appended the same way, while a video is refused with a
                // toast. The slots are redrawn after each pick either way.
                switch (source) {
                    case CHOOSER:
                    case GALLERY:
                    case DOCUMENTS:
                    case CAMERA_IMAGE: {
                        addImages(imageFiles);
                        break;
                    }
                    case CAMERA_VIDEO: {
                        Toast.makeText(getApplicationContext(), "Only images can be added to a post.", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                refreshImageViews();
            }
        });

    }

    /**
     * Each format button puts its marker at the cursor: bold "*", italic "^", underline "_",
     * strike "--". The first click highlights the button, inserts the opening marker and locks the
     * other three buttons; the next click on the same button inserts the same marker again to
     * close it. For example, tap bold, type "yo", tap bold gives "*yo*". The end of the method
     * gives each image slot its click handler.
     */
    private void editTextFormat() {

        mBoldButton.setOnClickListener(v -> {

            if(!isButtonSelected) {

                boldLayout.setBackground(getResources().getDrawable(R.drawable.purple_square));
                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "*");

                mItalicButton.setClickable(false);
                mUnderlineButton.setClickable(false);
                mStrikeButton.setClickable(false);

                isButtonSelected = true;
            } else {

                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "*");

                mItalicButton.setClickable(true);
                mUnderlineButton.setClickable(true);
                mStrikeButton.setClickable(true);

                boldLayout.setBackground(getResources().getDrawable(R.drawable.white_square));

                isButtonSelected = false;

            }

        });

        mItalicButton.setOnClickListener(v -> {

            if(!isButtonSelected) {

                italicLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_left_purple));
                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "^");

                mBoldButton.setClickable(false);
                mUnderlineButton.setClickable(false);
                mStrikeButton.setClickable(false);

                isButtonSelected = true;
            } else {

                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "^");

                mBoldButton.setClickable(true);
                mUnderlineButton.setClickable(true);
                mStrikeButton.setClickable(true);

                italicLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_left_white));
                isButtonSelected = false;

            }

        });

        mUnderlineButton.setOnClickListener(v -> {


            if(!isButtonSelected) {

                underlineLayout.setBackground(getResources().getDrawable(R.drawable.purple_square));
                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "_");

                mBoldButton.setClickable(false);
                mItalicButton.setClickable(false);
                mStrikeButton.setClickable(false);

                isButtonSelected = true;
            } else {

                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "_");

                mBoldButton.setClickable(true);
                mItalicButton.setClickable(true);
                mStrikeButton.setClickable(true);

                underlineLayout.setBackground(getResources().getDrawable(R.drawable.white_square));
                isButtonSelected = false;
            }

        });

        mStrikeButton.setOnClickListener(v -> {

            if(!isButtonSelected) {

                strikeLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_right_purple));
                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "--");

                mBoldButton.setClickable(false);
                mItalicButton.setClickable(false);
                mUnderlineButton.setClickable(false);

                isButtonSelected = true;
            } else {

                mPostMessage.getText().insert(mPostMessage.getSelectionStart(), "--");

                mBoldButton.setClickable(true);
                mItalicButton.setClickable(true);
                mUnderlineButton.setClickable(true);

                strikeLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_right_white));
                isButtonSelected = false;
            }

        });

        // Each listener keeps its own final index, so a click always refers to its fixed slot
        // position, whatever file sits there at that moment.
        for (int i = 0; i < allImageViews.size(); i++) {
            final ImageView iv = allImageViews.get(i);
            final int index = i;
            iv.setOnClickListener(v -> {
                // An empty slot attaches an image; a filled one offers to remove it.
                if (imageFiles.size() <= index) {
                    attachImage();
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(NewPostActivity.this);
                builder.setTitle("Remove image?");
                // Delete is only offered if a file sits in this slot when the dialog opens.
                if (imageFiles.size() > index) {
                    builder.setPositiveButton("Delete", (dialog, which) -> {
                        removeImage(index, dialog, which);
                    });
                }
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            });
        }

    }

    /**
     * Each slot takes one of three states. A slot with a file shows a downsampled decode at full
     * opacity. The first empty slot right after the filled ones is selectable at half opacity.
     * Later slots are disabled and nearly invisible. With two files, slots 0 and 1 show images and
     * slot 2 is selectable; with none, slot 0 is selectable through defaultIndex and slots 1 and 2
     * are disabled.
     */
    private void refreshImageViews() {
        for (int i = 0; i < allImageViews.size(); i++) {
            ImageView iv = allImageViews.get(i);
            boolean hasImage = imageFiles.size() > i;
            if (hasImage) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inSampleSize = 3;
                iv.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(i).getAbsolutePath(), o));
                iv.setPadding(0, 0, 0, 0);
                iv.setAlpha(1.0f);
                iv.setEnabled(true);
            } else if (i == defaultIndex || (imageFiles.size() > i - 1 && imageFiles.get(i - 1) != null)) {
                iv.setImageBitmap(null);
                iv.setImageDrawable(null);
                iv.setAlpha(0.5f);
                iv.setEnabled(true);
                iv.setBackgroundResource(R.drawable.image_select);
            } else {
                iv.setImageBitmap(null);
                iv.setImageDrawable(null);
                iv.setAlpha(0.1f);
                iv.setEnabled(false);
                iv.setBackgroundResource(0);
            }
        }
    }

    /**
     * Removing shifts later files down one place, so removing index 0 from [a, b] leaves [b] and
     * slot 1 becomes the selectable one. The size check turns a stale index into a plain redraw.
     */
    public void removeImage(int index, DialogInterface dialog, int which) {
        if (this.imageFiles != null && this.imageFiles.size() > index)
            this.imageFiles.remove(index);
        refreshImageViews();
    }

    /**
     * The progress dialog cannot be cancelled, which blocks a second submit until a callback hides
     * it. Each text field becomes its own form-data part, and the images become parts named image1
     * to image3.
     */
    private void addPost(List<File> localImageFiles){

        //show a pop up
        progressDialog = new AwesomeProgressDialog(this)
                .setTitle("Posting")
                .setMessage("Please wait")
                .setColoredCircle(R.color.mnBlue)
                .setCancelable(false);

        progressDialog.show();

        // Stays empty if the editor has no text object, so an empty message part is still sent.
        String message = "";

        // Used when no "threadID" preference has been stored.
        String threadId = "0";

        if(mPostMessage.getText() != null){
            message = mPostMessage.getText().toString();
        }
        RequestBody postMessage = RequestBody.create(MediaType.parse("multipart/form-data"), message);
        if (PrefData.readString(getApplicationContext(), "threadID") != null) {
        threadId = PrefData.readString(getApplicationContext(), "threadID");
        }
        RequestBody threadID = RequestBody.create(MediaType.parse("multipart/form-data"), threadId);
        String userName = mUsername.getText().toString();

        RequestBody username = RequestBody.create(MediaType.parse("multipart/form-data"), userName);

        RequestBody quoteId = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mQuotedId));

        MultipartBody.Part body1 = null, body2= null, body3 = null;

        // The switch maps list index 0, 1 and 2 to the three part arguments; a null file leaves
        // its part null, and any index above 2 is ignored.
        if (localImageFiles != null) {
            for(int i=0; i < localImageFiles.size(); i++) {
                if (localImageFiles.get(i) != null) {
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), localImageFiles.get(i));
                    switch (i) {
                        case 0:
                            body1 = MultipartBody.Part.createFormData("image" + (i + 1), localImageFiles.get(i).getName(), imageBody);
                            break;
                        case 1:
                            body2 = MultipartBody.Part.createFormData("image" + (i + 1), localImageFiles.get(i).getName(), imageBody);
                            break;
                        case 2:
                            body3 = MultipartBody.Part.createFormData("image" + (i + 1), localImageFiles.get(i).getName(), imageBody);
                            break;
                    }
                }
            }
        }
        // The request carries the current user token as a Bearer authorization value together with
        // the four text parts and up to three image parts.
        mCreateNewPost.createPost("Bearer " + UserManager.currentToken(), threadID, postMessage, username, quoteId, body1, body2, body3).enqueue(new Callback<SinglePostResponse>() {
            @Override
            public void onResponse(Call<SinglePostResponse> call, Response<SinglePostResponse> response) {
                PostItem newPost;
                // Retrofit gives a body only for a successful status with a readable payload;
                // every other status goes to handleNetworkError.
                if(response.body() != null){

                    //Analytics Event
                    AnalyticsUtils.trackEvent(AnalyticsEvent.SubmitNewPost);

                    newPost = response.body().getPost();
                    // This finishes the activity, so the lines after it run while the screen is
                    // already closing.
                    sendPostBackToOpener(newPost);

                    mAddPost.setClickable(true);
                    new RateThisApp(NewPostActivity.this).incrementPostsAdded();
                }else{
                    handleNetworkError(response);

                }
                // Hidden on both branches, so the dialog never stays up after a server reply.
                progressDialog.hide();
            }

            @Override
            public void onFailure(Call<SinglePostResponse> call, Throwable t) {
                // With no response there is no status to read, so postDidFail only checks the
                // connection and shows a message.
                postDidFail(null);
                progressDialog.hide();
            }
        });

    }

    /**
     * Status 413 means the upload was too large, so every attached image is dropped and the slots
     * are redrawn, leaving a retry with text only.
     */
    private void handleNetworkError(Response<SinglePostResponse> response) {
        int errorTitle = R.string.failed_to_post_title;
        int descriptionResourceId = 0;
        if (response.code() == 413) {
            descriptionResourceId = R.string.images_too_large;
            this.imageFiles.clear();
            refreshImageViews();
        } else {
            // Any other status is read as an ApiError body. Only the invalid-username code gets a
            // dialog; every other code, and a body that is no ApiError (empty or an HTML error
            // page), falls through to the toast in postDidFail.
            ApiError error = null;
            try {
                error = new Gson().fromJson(response.errorBody().charStream(), ApiError.class);
            } catch (JsonParseException e) {
                // error stays null
            }
            if (error != null && error.getCodes().contains(APICode.invalidUsername.num())) {
                descriptionResourceId = R.string.wrong_username_message;
            } else {
                postDidFail(response);
            }
        }

        // A dialog appears only when a description was chosen (413 or invalid username); the
        // postDidFail path leaves this at 0.
        if (descriptionResourceId != 0)
            UiUtils.INSTANCE.createErrorDialog(this, errorTitle, descriptionResourceId);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (Objects.requireNonNull(getCurrentFocus()).getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The generic message is replaced by a connection message when the internet check reports no
     * connection; if the check throws, the generic one stays. A response whose status equals the
     * daily image upload code overrides both.
     */
    private void postDidFail(Response<SinglePostResponse> response) {
        String description = "Oops! Something went wrong there, please try again";
        try {
            if (!new CommonHelpers().isInternetAvailable())
                description = "Oops! You have a bad connection; Please check your network and try again.";
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            if(response.code() == APICode.maxDailyImageUploads.num()) {
                description = getResources().getString(R.string.image_limit_reached);
            }
        }
        Toast.makeText(getApplicationContext(), description, Toast.LENGTH_LONG).show();
    }

    /**
     * The "fromNewThread" preference is cleared on every call. A non-null post is returned as its
     * id plus its Gson JSON with RESULT_OK; a null post still finishes, but no result is set.
     */
    private void sendPostBackToOpener(PostItem post) {
        PrefData.writeBoolean(this, "fromNewThread", false);
       if(post != null){
           Intent data = new Intent();
           Gson gson = new Gson();
           String postStr = gson.toJson(post);
           data.putExtra("newPostId", post.getId());
           data.putExtra("newPost", postStr);
           setResult(RESULT_OK, data);
       }

        finish();
    }

    /**
     * Runs in the background; a failure leaves mEmoticonResponse as it was.
     */
    private void initEmoticon(){
        new EmoticonFeedDataFactory(this).getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
            @Override
            public void onEmoticonDataReceived(EmoticonResponse response) {
                mEmoticonResponse = response;
            }

            @Override
            public void onEmoticonDataFailed(Exception e) {

            }
        });
    }

    /**
     * Order matters here: the slot list is built before editTextFormat and refreshImageViews walk
     * it, and the post service is created before any click can reach addPost.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {

        allImageViews = Arrays.asList( imageView1,imageView2,imageView3);

        mToolbar = findViewById(R.id.postToolbar);
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitle("Reply");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        mToolbar.invalidate();

        // Leaves without setting a result, the same as an abandoned reply.
        mToolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        // The thread is only kept to pass on to OriginalPostActivity in showOP.
        mThreadItem = Parcels.unwrap(intent.getParcelableExtra("Threads"));

        mBundle = intent.getBundleExtra("postToQuote");
        // Without this bundle mQuotedId stays 0 and the quote view is left as laid out; a postId
        // of 0 or less hides it.
        if(mBundle != null) {
            mQuotedId = mBundle.getInt("postId");
            String postMsg = mBundle.getString("postMessage");
            String postUser = mBundle.getString("postUsername");
            Log.d("sc", "postToQuote from intent is " + mQuotedId);
            TextView quotedTxt = findViewById(R.id.quoted_msg);

            if(mQuotedId > 0) {
                quotedTxt.setText(Html.fromHtml( postUser + "\n"+ PostItem.getDisplayMessage(postMsg)));
            }
            else {
                quotedTxt.setVisibility(View.GONE);
            }
        }

        initMentionsDialogFeature(intent);

        View parent = ((View)mBoldButton.getParent());

        // Posted so that it runs after layout, when getHitRect returns real bounds. It widens the
        // bold button's touch area by 50 pixels up and left, 7 down and 4 right. A parent holds
        // only one delegate, so only the bold button gets the larger area.
        parent.post(() -> {
            Rect rect = new Rect();
            mBoldButton.getHitRect(rect);
            rect.top -= 50;    // increase top hit area
            rect.left -= 50;   // increase left hit area
            rect.bottom += 7; // increase bottom hit area
            rect.right += 4;  // increase right hit area
            parent.setTouchDelegate( new TouchDelegate( rect , mBoldButton));
        });

        Object inputService = getSystemService(Context.INPUT_METHOD_SERVICE);

        // If the service is not an InputMethodManager, mInputManager stays null, and showFace
        // skips its keyboard steps.
        if (inputService instanceof InputMethodManager) {
            mInputManager = (InputMethodManager) inputService;
        }

        editTextFormat();
        mPostMessage.clearFocus();

        User user = UserManager.currentUser();
        if(user != null){
            mUsername.setText(user.getUsername());
        }

        mUsername.clearFocus();

        // Only message length is checked, so images alone cannot be posted, while an empty user
        // name is sent as is.
        mAddPost.setOnClickListener(v -> {

            if(mPostMessage.getText().length() == 0){
                Toast.makeText(getApplicationContext(),"Message body can't be empty", Toast.LENGTH_LONG).show();
            }else {
                addPost(imageFiles);
            }
        });

        mOriginalPost.setOnClickListener(v -> {
            showOP();
        });

        initEmoticon();

        // The focus listener below is registered before requestFocus runs, so that call triggers
        // it and shows the format bar even though this first check hides it.
        if(mPostMessage.hasFocus()){
            formatButtons.setVisibility(View.VISIBLE);
        } else {
            formatButtons.setVisibility(View.GONE);
        }

        mPostMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                formatButtons.setVisibility(View.VISIBLE);
            } else {
                formatButtons.setVisibility(View.GONE);
            }

        });

        mCreateNewPost = APIUtils.createNewPost();

        // The chooser offers both camera and gallery and allows several images at once, and picked
        // images are not copied to the public gallery; addImages still keeps at most three.
        mEasyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setCopyImagesToPublicGalleryFolder(false)
                .allowMultiple(true)
                .build();

        mPostMessage.requestFocus();

        // Draws the first slot states: slot 0 selectable and the other two disabled, since no
        // files are attached yet.
        refreshImageViews();
    }

    /**
     * Without the "mentionedUsernamesBundle" extra, no names are given to the mention view and no
     * text watcher is added, so typing "@" does nothing.
     */
    private void initMentionsDialogFeature(Intent intent) {

        Bundle bundle = intent.getBundleExtra("mentionedUsernamesBundle");

        if (bundle != null) {

            ArrayList<String> usernames = bundle.getStringArrayList("threadMentionedUsernames");
            //Add an empty string as the first element so that we can position the initial list item
            // below the windowToken.
            usernames.add(0, " ");
            // The list from the bundle is changed in place by the insert above before being handed
            // over.
            mentionedUsersDialog.setData(usernames);

            mentionedUsersDialog.setOnMentionChosen(passedUsername -> {
                String postMessageEditText = mPostMessage.getText().toString();
                String delimiter = "@";
                String[] usernameParts = postMessageEditText.split(delimiter, -1);
                String stringToReplace = usernameParts[usernameParts.length - 1];
                // Swaps the text after the last "@" for the chosen name plus a space. For example,
                // "hi @jo" splits into "hi " and "jo", and choosing "joanne" gives "hi @joanne ";
                // "hi @" keeps its empty last piece and gives "hi @joanne " too.
                String newString = postMessageEditText.substring(0, postMessageEditText.length() - stringToReplace.length()) + passedUsername + " ";
                // Replacing the whole text fires onTextChanged, and since the new text ends with a
                // space, that also hides the suggestions; the cursor is then moved to the end.
                mPostMessage.setText(newString);
                mPostMessage.setSelection(mPostMessage.getText().length());
                // The callback is a Kotlin function type, so the lambda must return Unit.
                return Unit.INSTANCE;
            });

            mPostMessage.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                    // Nothing to do here
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                    // Nothing to do here
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // Suggestions stay visible while the last space-separated word starts with "@"
                    // or the text ends with "@", and that word is passed on as the filter. For
                    // example, "hi @jo" sends "@jo", while "hi jo" and "hi @jo " hide the view.
                    // The endsWith check means the split never ends on an empty word, so lastWord
                    // always has text.
                    if (s.length() > 0) {
                        String str = s.toString();
                        if (!str.endsWith(" ")) {
                            String delimiter = " ";
                            String[] words = str.split(delimiter);
                            String lastWord = words[words.length-1];

                            char lastCharacter = s.charAt(s.length()-1);

                            if (lastWord.startsWith("@") || lastCharacter == '@') {

                                mentionedUsersDialog.setVisibility(View.VISIBLE);
                                mentionedUsersDialog.sendInput(lastWord);

                            } else {
                                mentionedUsersDialog.setVisibility(View.GONE);
                            }
                        } else {
                            mentionedUsersDialog.setVisibility(View.GONE);
                        }
                    } else {
                         mentionedUsersDialog.setVisibility(View.GONE);
                    }

                }
            });

        }

    }

    /**
     * The emoticon pager is created lazily: the first show adds a new PagerFragment into the
     * container, and later calls only show or hide that fragment with the slide animation. A hide
     * before it exists queues nothing, and the empty transaction is still committed.
     */
    private void showFragment(boolean show) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentById(R.id.emo);


        if (fragment != null) {
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_bottom_in, R.anim.fragment_slide_bottom_out);

            if(show){
                emoContainer.setVisibility(View.VISIBLE);
                fragmentTransaction.show(fragment);
            } else {
                emoContainer.setVisibility(View.GONE);
                fragmentTransaction.hide(fragment);
            }

        }else{
            if (show) {
                if (emoContainer != null) {
                    emoContainer.setVisibility(View.VISIBLE);
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_bottom_in, R.anim.fragment_slide_bottom_out);
                   fragmentTransaction.add(R.id.emo, new PagerFragment());
                }
            }
        }
        fragmentTransaction.commit();

    }

    /**
     * Opens the original post of the same thread without asking for a result, so this screen and
     * its draft stay underneath.
     */
    private void showOP() {

        //Analytics Event
        AnalyticsUtils.trackEvent(AnalyticsEvent.ShowOriginalPost);

        Intent intent = new Intent(this, OriginalPostActivity.class);
        intent.putExtra("Threads", Parcels.wrap(mThreadItem));

        startActivity(intent);

    }

    /**
     * Files are added in pick order until there are three; the rest are silently dropped. For
     * example, with two attached and three picked, only the first picked file is added.
     */
    private void addImages(MediaFile[] pickedImages) {
        for (MediaFile mediaFile : pickedImages) {
            File file = mediaFile.getFile();

            if(imageFiles.size() < 3){
                imageFiles.add(file);
            }
        }
    }

    /**
     * Pan mode is set first so that the panel does not resize the layout. With the keyboard up, it
     * is hidden and hasShowEmo asks onHideKeyboard to open the panel afterwards. With the keyboard
     * down, an open panel is swapped back for the keyboard, and a closed panel is opened and its
     * button highlighted.
     */
    public void showFace(View v){

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(isShowKb){
            if(mInputManager != null) {
                mInputManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                hasShowEmo = true;
            }
        } else {
            if(emoContainer.getVisibility() == View.VISIBLE ){
                if(mInputManager != null) {
                    mInputManager.showSoftInput(getCurrentFocus(), 0);
                    showFragment(false);
                    emoLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius));
                }
            }else{
                showFragment(true);
                emoLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_purple));
            }
        }

    }





}
