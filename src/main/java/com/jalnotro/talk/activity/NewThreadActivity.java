/*
 * Compose screen for a new forum thread: it collects a title, message, username, topic and up to
 * three images, sends them as one multipart request, and on success opens the created thread in
 * PostActivity and closes itself. onCreate binds the views and initUI wires every listener, so
 * nothing else may run before initUI. The topic comes from a saved preference, from an intent
 * extra or from updateMyText. Picked images pass from EasyImage through onActivityResult into
 * addImages, which fills imageFiles; refreshImageViews redraws the three slots from that list and
 * setData reads it to build the upload parts.
 */
package com.jalnotro.talk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.fragment.PagerFragment;
import com.jalnotro.talk.fragment.PagerItemFragment;
import com.jalnotro.talk.fragment.TopicListFragment;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.APIUtils;
import com.jalnotro.talk.utils.AnalyticsUtils;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.RateThisApp;
import com.jalnotro.talk.utils.UiUtils;
import com.jalnotro.talk.utils.UpdateTopicField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * Implements the sticker listener interfaces so that emoticon clicks reach onClickSticker, and
 * UpdateTopicField so that a chosen topic arrives through updateMyText.
 */
public class NewThreadActivity extends BaseActivity implements PagerFragment.OnClickStickerListener,
        PagerItemFragment.OnStickerPagerFragmentInteractionListener, UpdateTopicField {


    /**
     * The views below are filled by ButterKnife.bind in onCreate and are null until then, so any
     * code that reads them must run after the bind.
     */
    @BindView(R.id.threadTitle)
    public EditText mThreadTitle;
    @BindView(R.id.threadMessage)
    public EditText mThreadMessage;
    @BindView(R.id.userName)
    public EditText mUsernameEditText;
    @BindView(R.id.addThread)
    public Button mAddThread;
    @BindView(R.id.threadToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.formatBold)
    public Button mBoldButton;
    @BindView(R.id.formatItalic)
    public Button mItalicButton;
    @BindView(R.id.formatUnderline)
    public Button mUnderlineButton;
    @BindView(R.id.formatStrike)
    public Button mStrikeButton;
    @BindView(R.id.topicTextView)
    public TextView topicSelector;
    @BindView(R.id.selectTopic)
    public ImageButton topicSelectorButton;
    @BindView(R.id.topicLayout)
    public LinearLayout topicLayout;
    @BindView(R.id.imageView1)
    public ImageView imageView1;
    @BindView(R.id.imageView2)
    public ImageView imageView2;
    @BindView(R.id.imageView3)
    public ImageView imageView3;
    @BindView(R.id.formatButtons)
    public LinearLayout formatButtons;
    @BindView(R.id.boldLayout)
    public LinearLayout boldLayout;
    @BindView(R.id.italicLayout)
    public LinearLayout italicLayout;
    @BindView(R.id.underlineLayout)
    public LinearLayout underlineLayout;
    @BindView(R.id.strikeLayout)
    public LinearLayout strikeLayout;

    @BindView(R.id.parentScroll)
    public ScrollView parentScrollView;
    @BindView(R.id.emoLayout)
    public LinearLayout emoLayout;

    @BindView(R.id.parentLayout)
    public LinearLayout mParentLayout;


    /**
     * Created again on each setData call; the success path, the local-check path and didFail each
     * hide it.
     */
    private AwesomeProgressDialog awesomeProgressDialog;


    /**
     * True while one formatting marker is open and not yet closed; the four format buttons share
     * it and disable one another while it is set.
     */
    private boolean isButtonSelected = false;
    /**
     * The three attachment slots in fixed order: slot i shows imageFiles.get(i), and the slot
     * click handlers pass the same i to removeImageAt.
     */
    private List<ImageView> allImageViews;


    /**
     * The attached images in upload order, held to three by addImages; position i is sent as the
     * form field "image" + (i + 1).
     */
    private List<File> imageFiles = new ArrayList<>();


    /**
     * The selected topic; setData refuses to send while it or its id is null.
     */
    private TopicItem mTopicItem;
    private ThreadFeedDataFactory.CreateNewThread mCreateNewThread;
    /**
     * The thread returned by a successful create call, handed to PostActivity by loadThread.
     */
    private ThreadItem mThreadItem;
    /**
     * Set only when a user is logged in; otherwise the username field starts empty.
     */
    private String mUsername;


    /**
     * Kept for showFace, which hides or shows the soft keyboard directly.
     */
    private InputMethodManager mInputManager;

    /**
     * Null until the emoticon feed arrives; onClickSticker reads its items.
     */
    private EmoticonResponse mEmoticonResponse;
    /**
     * Built in initUI and also used in onActivityResult to decode the picker's result.
     */
    private EasyImage mEasyImage;

    /**
     * Used as the padding of filled slots, and as the resource id 0 that setBackgroundResource
     * takes to remove a slot's background.
     */
    public static final int zeroValue = 0;

    /**
     * The container that hosts the emoticon fragment; showFace and showFragment switch its
     * visibility.
     */
    @Override
    public View getEmoView() {
        return findViewById(R.id.emo);
    }


    /**
     * The order matters: the layout must be set before ButterKnife.bind can find the views, and
     * the bind must finish before initUI reads the fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_thread);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Drops the saved topic so that the next compose screen does not start with it, since initUI
     * reads this key.
     */
    @Override
    public void onDestroy() {
        PrefData.removeString(this, "SelectedTopic");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Wires the whole screen; allImageViews is set first because editTextFormat attaches the slot
     * click handlers by walking that list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {

        // Arrays.asList gives a fixed-size list, so the slot count stays three.
        allImageViews = Arrays.asList(imageView1, imageView2, imageView3);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setTitle("New Thread");
        mToolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        mToolbar.invalidate();

        // Focus is cleared here, before the focus check further down picks the starting visibility
        // of the formatting bar.
        mParentLayout.clearFocus();
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        editTextFormat();
        initEmoticon();
        // Prefills the username for a logged-in user; the field stays editable and its current
        // text is what gets sent.
        if (UserManager.isLoggedIn()) {
            mUsername = UserManager.currentUser().getUsername();
            mUsernameEditText.setText(mUsername);
        }

        // Only the title and the message are checked here; the topic is checked inside setData,
        // which shows its own message when the topic is missing.
        mAddThread.setOnClickListener(v -> {

            if (mThreadTitle.getText().length() != 0 && mThreadMessage.getText().length() != 0) {
                setData(imageFiles); // Actually create the thread here and now!
            } else {
                Toast.makeText(getApplicationContext(), "Please check all fields are not empty", Toast.LENGTH_LONG).show();
            }

        });


        // A topic saved earlier as JSON is restored first; updateMyText runs only when the parsed
        // topic has a name.
        if (PrefData.readString(this, "SelectedTopic") != null) {
            String selectedTopic = PrefData.readString(this, "SelectedTopic");
            Gson gson = new Gson();
            mTopicItem = gson.fromJson(selectedTopic, TopicItem.class);
            if (mTopicItem.getName() != null) {
                updateMyText(mTopicItem);
            }

        }

        // A topic screen hands its topic over as the extra "SelectedTopic".
        TopicItem topicFromIntent = Parcels.unwrap(getIntent().getParcelableExtra("SelectedTopic"));
        // This runs after the saved preference, so a topic passed as an intent extra replaces any
        // restored one.
        if (topicFromIntent != null) {
            updateMyText(topicFromIntent);
        }

        // All three topic views hide the formatting bar and open the topic list. loadTopics
        // already hides the keyboard, and this view also posts a second hideKeyboard to run 800 ms
        // later.
        topicSelector.setOnClickListener(v -> {
            formatButtons.setVisibility(View.GONE);
            loadTopics();
            Handler handler = new Handler();
            handler.postDelayed(NewThreadActivity.this::hideKeyboard, 800);
        });
        topicLayout.setOnClickListener(v -> {
            formatButtons.setVisibility(View.GONE);
            loadTopics();
        });

        topicSelectorButton.setOnClickListener(v -> {
            formatButtons.setVisibility(View.GONE);
            loadTopics();
        });


        // Sets the starting visibility from the current focus; the listener below keeps the
        // formatting bar in step with the message field's focus after that.
        if (mThreadMessage.hasFocus()) {
            formatButtons.setVisibility(View.VISIBLE);
        } else {
            formatButtons.setVisibility(View.GONE);
        }
        mThreadMessage.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                formatButtons.setVisibility(View.VISIBLE);
            } else {
                formatButtons.setVisibility(View.GONE);
            }
        });

        //Retrofit
        mCreateNewThread = APIUtils.createNewThread();

        // EasyImage offers one chooser for the camera and the gallery and allows multiple picks,
        // without copying images to the public gallery; picks beyond three are dropped later in
        // addImages.
        mEasyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setCopyImagesToPublicGalleryFolder(false)
                .allowMultiple(true).build();

        // With no images, slot 0 is drawn as an active "add" slot at alpha 0.5, and slots 1 and 2
        // are disabled at alpha 0.1.
        refreshImageViews();
    }


    /**
     * An index past the end of the list is ignored. Later images shift down one slot: removing
     * index 0 from [a, b] leaves [b], which then shows in slot 0.
     */
    public void removeImageAt(int index, DialogInterface dialogInterface, int which) {
        if (imageFiles != null && imageFiles.size() > index) {
            imageFiles.remove(index);
        }
        refreshImageViews();
    }


    /**
     * Shows a progress dialog that cannot be cancelled, then either sends the create request or,
     * when the topic is missing, hides the dialog again after showing a local message.
     */
    private void setData(final List<File> images) {


        awesomeProgressDialog = new AwesomeProgressDialog(this)
                .setTitle("Creating thread")
                .setMessage("Please wait")
                .setColoredCircle(R.color.mnBlue)
                .setCancelable(false);
        awesomeProgressDialog.show();

        // A topic id is required; without one, no request is built and the else branch picks the
        // message.
        if (mTopicItem != null && mTopicItem.getId() != null
                && mThreadMessage.getText() != null) {

            // Each text field travels as its own form part; their argument order in createThread
            // below must match the service method's parameters.
            RequestBody threadBody = RequestBody.create(MediaType.parse("multipart/form-data"), mThreadMessage.getText().toString());
            RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), mThreadTitle.getText().toString());
            RequestBody usernameBody = RequestBody.create(MediaType.parse("multipart/form-data"), mUsernameEditText.getText().toString());
            RequestBody topicBody = RequestBody.create(MediaType.parse("multipart/form-data"), mTopicItem.getId());

            MultipartBody.Part multipartImage1 = null;
            MultipartBody.Part multipartImage2 = null;
            MultipartBody.Part multipartImage3 = null;

            // Images are matched to parts by position. With two files, image1 and image2 are set
            // and multipartImage3 stays null; a null entry leaves its own slot null, and positions
            // past 2 fall to the default branch.
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i) != null) {
                        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), images.get(i));
                        MultipartBody.Part part = MultipartBody.Part.createFormData("image" + (i + 1), images.get(i).getName(), imageBody);

                        switch (i) {
                            case 0:
                                multipartImage1 = part;
                                break;
                            case 1:
                                multipartImage2 = part;
                                break;
                            case 2:
                                multipartImage3 = part;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // The call carries the current user's token as a Bearer header. Retrofit runs enqueue
            // asynchronously and delivers these callbacks on the Android main thread, so they
            // touch views directly.
            Call<ThreadsResponse> addThread = mCreateNewThread.createThread("Bearer " + UserManager.currentToken(), topicBody, titleBody, threadBody, usernameBody, multipartImage1, multipartImage2, multipartImage3);
            addThread.enqueue(new Callback<ThreadsResponse>() {
                @Override
                public void onResponse(Call<ThreadsResponse> call, Response<ThreadsResponse> response) {
                    // Only the APICode success status counts as success. Any other HTTP status
                    // goes to didFail with the response, while transport errors reach onFailure
                    // and go to didFail with null.
                    if (response.code() == APICode.success.num()) {
                        AnalyticsUtils.trackEvent(AnalyticsEvent.SubmitNewThread);
                        PrefData.writeString(NewThreadActivity.this, "topicsPlace", "fromHome");
                        // When the body is empty, the dialog is hidden but the screen stays open,
                        // because loadThread is not called.
                        if (response.body() != null) {
                            mThreadItem = response.body().getThread();
                            mAddThread.setClickable(true);
                            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                            // Adds one to the post count kept by RateThisApp.
                            new RateThisApp(NewThreadActivity.this).incrementPostsAdded();
                            loadThread();

                        }
                        // loadThread has already started PostActivity and finished this one;
                        // hiding the dialog here still runs on the success path.
                        awesomeProgressDialog.hide();
                    } else {
                        didFail(call, response);
                    }
                }

                @Override
                public void onFailure(Call<ThreadsResponse> call, Throwable t) {

                    didFail(call, null);
                }
            });
        } else {
            // Chooses between a connectivity message and a missing-fields message; exceptions
            // thrown by the network check are caught and only printed.
            String message = null;
            try {
                if (!new CommonHelpers().isInternetAvailable()) {
                    message = "Oops! You have a bad connection; Please check your network and try again.";
                } else {
                    message = "Something is NOT right here, are you sure all fields have been filled?";
                }
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }

            Toast.makeText(getApplicationContext(),
                    message, Toast.LENGTH_LONG).show();
            awesomeProgressDialog.hide();

        }

    }

    /**
     * Wraps the new thread with Parceler under "ThreadFromCompose" and writes the navigation
     * flags. It then finishes, so going back from PostActivity skips the compose screen.
     */
    private void loadThread() {

        Intent navIntent = new Intent(NewThreadActivity.this, PostActivity.class);

        navIntent.putExtra("ThreadFromCompose", Parcels.wrap(mThreadItem));
        PrefData.writeString(this, "topicsPlace", "fromHome");
        PrefData.writeBoolean(this, "fromNewThread", true);


        startActivity(navIntent);
        finish();
    }

    /**
     * Each format button inserts its marker at the cursor both when it opens and when it closes.
     * For example, bold on, typing "hi", then bold off gives "*hi*", and strike gives "--hi--".
     * While one marker is open the other three buttons cannot be clicked, so markers never
     * interleave.
     */
    private void editTextFormat() {

        mBoldButton.setOnClickListener(v -> {

            if (!isButtonSelected) {
                boldLayout.setBackground(getResources().getDrawable(R.drawable.purple_square));
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "*");
                mItalicButton.setClickable(false);
                mUnderlineButton.setClickable(false);
                mStrikeButton.setClickable(false);
                isButtonSelected = true;
            } else {
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "*");
                mItalicButton.setClickable(true);
                mUnderlineButton.setClickable(true);
                mStrikeButton.setClickable(true);
                boldLayout.setBackground(getResources().getDrawable(R.drawable.white_square));
                isButtonSelected = false;
            }
        });

        mItalicButton.setOnClickListener(v -> {
            if (!isButtonSelected) {
                italicLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_left_purple));
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "^");
                mBoldButton.setClickable(false);
                mUnderlineButton.setClickable(false);
                mStrikeButton.setClickable(false);
                isButtonSelected = true;
            } else {
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "^");
                mBoldButton.setClickable(true);
                mUnderlineButton.setClickable(true);
                mStrikeButton.setClickable(true);
                italicLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_left_white));
                isButtonSelected = false;
            }
        });


        mUnderlineButton.setOnClickListener(v -> {
            if (!isButtonSelected) {
                underlineLayout.setBackground(getResources().getDrawable(R.drawable.purple_square));
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "_");
                mBoldButton.setClickable(false);
                mItalicButton.setClickable(false);
                mStrikeButton.setClickable(false);
                isButtonSelected = true;
            } else {
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "_");
                mBoldButton.setClickable(true);
                mItalicButton.setClickable(true);
                mStrikeButton.setClickable(true);
                underlineLayout.setBackground(getResources().getDrawable(R.drawable.white_square));
                isButtonSelected = false;
            }
        });


        mStrikeButton.setOnClickListener(v -> {
            if (!isButtonSelected) {
                strikeLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_right_purple));
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "--");
                mBoldButton.setClickable(false);
                mItalicButton.setClickable(false);
                mUnderlineButton.setClickable(false);
                isButtonSelected = true;
            } else {
                int start = mThreadMessage.getSelectionStart();
                mThreadMessage.getText().insert(start, "--");
                mBoldButton.setClickable(true);
                mItalicButton.setClickable(true);
                mUnderlineButton.setClickable(true);
                strikeLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_right_white));
                isButtonSelected = false;
            }
        });

        // The slot index is copied into a final local so each dialog acts on its own slot.
        for (int index = 0; index < allImageViews.size(); index++) {
            ImageView imageView = allImageViews.get(index);
            final int imageIndex = index;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence[] options = {"Change", "Remove"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewThreadActivity.this);
                    builder.setTitle("Attached Image");
                    builder.setItems(options, (dialog, which) -> {

                        // "Remove" drops that slot's file. "Change" only opens the attach dialog,
                        // and the chosen image is appended by addImages, which accepts it only
                        // while fewer than three are held.
                        if (options[which].equals("Remove")) {
                            NewThreadActivity.this.removeImageAt(imageIndex, dialog, which);
                        }
                        if (options[which].equals("Change")) {
                            NewThreadActivity.this.showAttachDialog();
                        }
                    });
                    builder.show();
                }
            });
        }

    }

    /**
     * When the keyboard is up, it is hidden and hasShowEmo is set, so that onHideKeyboard opens
     * the panel once the keyboard is gone. Otherwise the call toggles: a visible panel is swapped
     * for the keyboard, and a hidden panel is shown.
     */
    public void showFace(View v) {

        // Switches to pan mode while the panel is handled; onShowKeyboard sets resize mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (isShowKb) {
            // requireNonNull throws when no view has focus at this moment.
            mInputManager.hideSoftInputFromWindow(Objects.requireNonNull(this.getCurrentFocus()).getWindowToken(), 0);

            hasShowEmo = true;
        } else {

            if (getEmoView().getVisibility() == View.VISIBLE) {
                mInputManager.showSoftInput(getCurrentFocus(), 0);

                showFragment(false);
                emoLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius));

            } else {
                showFragment(true);
                emoLayout.setBackground(getResources().getDrawable(R.drawable.corner_radius_purple));
            }
        }
    }

    /**
     * The Camera path checks the CAMERA permission, requests three permissions with request code 0
     * when it is missing, and opens the camera only when it is already granted.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showAttachDialog() {
        final CharSequence[] options = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attach Image");
        builder.setItems(options, (dialog, which) -> {
            if (options[which].equals("Camera")) {
                // The permissions are requested while the camera permission is not granted; once
                // it is, the camera is opened directly.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 0);

                } else {
                    mEasyImage.openCameraForImage(NewThreadActivity.this);

                }
            } else if (options[which].equals("Gallery")) {
                // Gallery picks also return through onActivityResult.
                mEasyImage.openGallery(NewThreadActivity.this);
            } else if (options[which].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the emoticon feed asynchronously and keeps the result. A failure is ignored, so
     * mEmoticonResponse stays null.
     */
    private void initEmoticon() {

        new EmoticonFeedDataFactory(this).getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
            @Override
            public void onEmoticonDataReceived(EmoticonResponse emoticonResponse) {

                mEmoticonResponse = emoticonResponse;
            }

            @Override
            public void onEmoticonDataFailed(Exception e) {

            }
        });
    }

    //Emoticon fragment callback on click emoticon

    @Override
    public void onClickSticker(int position) {

        // Rebuilds the list of stickers marked for display: a non-null URL and show_in_list equal
        // to "true", ignoring case. With items [A shown, B hidden, C shown], position 1 picks C,
        // so position must index the same filtered order as the list the sticker was tapped in.
        ArrayList<Emoticons> stickers = new ArrayList<>();
        for (Emoticons emoticon : mEmoticonResponse.getItems()) {
            if (emoticon.getEmoticon().getUrl() != null && emoticon.getEmoticon().getShow_in_list().equalsIgnoreCase("true")) {
                stickers.add(emoticon);
            }
        }

        Emoticons emoticon = stickers.get(position);

        // Inserts the code in brackets at the cursor, for example "[smile]" for code "smile".
        int start = mThreadMessage.getSelectionStart();
        mThreadMessage.getText().insert(start, "[" + emoticon.getEmoticon().getCode() + "]");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Set by the keyboard callbacks below. hasShowEmo records that the panel should open once the
     * keyboard has finished hiding.
     */
    private boolean isShowKb = false;
    private boolean hasShowEmo = false;

    //get call back when keyboard changed
    @Override
    public void onShowKeyboard() {
        // Switches to resize mode and hides the panel, so the keyboard and the panel are never
        // shown together.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showFragment(false);
        isShowKb = true;

    }

    @Override
    public void onHideKeyboard() {
        // Opens the panel only when showFace asked for it, then clears the request so later
        // keyboard hides do not reopen it.
        isShowKb = false;
        if (hasShowEmo) {
            showFragment(true);
            hasShowEmo = false;
        }
    }

    /**
     * Adds PagerFragment into the container on its first show, and after that shows or hides the
     * existing fragment, with slide animations in both cases. When no fragment exists yet and show
     * is false, an empty transaction is committed.
     */
    private void showFragment(boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment emoFragment = getSupportFragmentManager().findFragmentById(R.id.emo);
        if (emoFragment != null) {
            transaction.setCustomAnimations(R.anim.fragment_slide_bottom_in, R.anim.fragment_slide_bottom_out);
            if (show) {
                getEmoView().setVisibility(View.VISIBLE);
                transaction.show(emoFragment);


            } else {
                getEmoView().setVisibility(View.GONE);
                transaction.hide(emoFragment);


            }
        } else {
            if (show) {
                getEmoView().setVisibility(View.VISIBLE);
                transaction.setCustomAnimations(R.anim.fragment_slide_bottom_in, R.anim.fragment_slide_bottom_out);
                transaction.add(R.id.emo, new PagerFragment());


            }
        }
        transaction.commit();
    }

    /**
     * Hands the picker result to EasyImage. The callback's imageFiles parameter is the picked
     * array and shadows the field, while addImages appends to the field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        mEasyImage.handleActivityResult(requestCode, resultCode, data, NewThreadActivity.this, new DefaultCallback() {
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

                switch (source) {
                    // Every image source goes through addImages; a camera video is rejected with a
                    // toast and adds nothing.
                    case CAMERA_IMAGE:
                        Log.d("EasyImage", "CAMERA_IMAGE file returned: " + imageFiles[0].getFile().toString());
                        addImages(imageFiles);
                        break;
                    case CAMERA_VIDEO:
                        Log.d("EasyImage", "CAMERA_VIDEO file returned: " + imageFiles[0].getFile().toString());
                        Toast.makeText(getApplicationContext(), "Only images can be added to a post.", Toast.LENGTH_LONG).show();
                        break;
                    case CHOOSER:
                        Log.d("EasyImage", "CHOOSER file returned: " + imageFiles[0].getFile().toString());
                        addImages(imageFiles);
                        break;
                    case DOCUMENTS:
                        Log.d("EasyImage", "DOCUMENTS file returned: " + imageFiles[0].getFile().toString());
                        addImages(imageFiles);
                        break;
                    case GALLERY:
                        Log.d("EasyImage", "GALLERY file returned: " + imageFiles[0].getFile().toString());
                        addImages(imageFiles);
                        break;
                }

                // Runs for every source, including a rejected video, so the slots always match
                // imageFiles after a pick.
                refreshImageViews();
            }

        });
    }

    /**
     * Appends files while fewer than three are held and ignores the rest without a message. With
     * one image held and four picked, the first two are added. A file whose extension is exactly
     * "heif" is refused with a toast and does not use up a slot.
     */
    private void addImages(MediaFile[] mediaFiles) {
        for (MediaFile mediaFile : mediaFiles) {
            if (imageFiles.size() < 3) {

                File imageFile = mediaFile.getFile();
                // The extension is read from the file path, so the comparison below depends on the
                // picked file's name.
                String extension = MimeTypeMap.getFileExtensionFromUrl(imageFile.toString());

                if (extension != null && extension.equals("heif")) {
                    Toast.makeText(getApplicationContext(), "Sorry, image type '" + extension + "' is not accepted.", Toast.LENGTH_LONG).show();
                } else {
                    imageFiles.add(imageFile);
                }
            }


        }
    }

    /**
     * Slot i shows an image when i is below the list size. An empty slot stays active for adding
     * only when it is slot 0 or the slot just before it is filled. With one image, slot 0 shows
     * it, slot 1 is active at alpha 0.5, and slot 2 is disabled at alpha 0.1.
     */
    private void refreshImageViews() {
        for (int imageIndex = 0; imageIndex < allImageViews.size(); imageIndex++) {
            ImageView attachedImageView = allImageViews.get(imageIndex);

            boolean shouldShowImage = (imageFiles.size() > imageIndex);
            if (shouldShowImage) {
                // Decodes the whole file into a bitmap each time the slots are redrawn.
                attachedImageView.setImageBitmap(BitmapFactory.decodeFile(imageFiles.get(imageIndex).getAbsolutePath()));
                attachedImageView.setPadding(zeroValue, zeroValue, zeroValue, zeroValue);
                attachedImageView.setAlpha(1f);
                attachedImageView.setEnabled(true);
            } else {
                if (imageIndex == 0 || (imageFiles.size() > imageIndex - 1 && imageFiles.get(imageIndex - 1) != null)) {
                    attachedImageView.setImageBitmap(null);
                    attachedImageView.setImageDrawable(null);
                    attachedImageView.setAlpha(0.5f);
                    attachedImageView.setEnabled(true);
                    attachedImageView.setBackgroundResource(R.drawable.image_select);

                } else {
                    attachedImageView.setImageBitmap(null);
                    attachedImageView.setImageDrawable(null);
                    attachedImageView.setAlpha(0.1f);
                    attachedImageView.setEnabled(false);
                    attachedImageView.setBackgroundResource(zeroValue);
                }
            }

        }
    }

    /**
     * Replaces the content frame with the topic list and adds it to the back stack under
     * "topicFragment", so Back returns to the compose form. The "topicsPlace" flag is written as
     * "fromCompose" before the commit.
     */
    private void loadTopics() {
        Log.d("sc", "loadTopics called");
        hideKeyboard();

        TopicListFragment fragment = new TopicListFragment();
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        PrefData.writeString(this, "topicsPlace", "fromCompose");
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack("topicFragment");
        transaction.commit();

    }

    /**
     * Does nothing when no view has focus, because hiding needs a window token from the focused
     * view.
     */
    private void hideKeyboard() {
        Object service = getSystemService(INPUT_METHOD_SERVICE);
        InputMethodManager inputManager = null;
        if (service instanceof InputMethodManager) {
            inputManager = (InputMethodManager) service;
            View focusedView = getCurrentFocus();
            Log.d("sc", "focused " + focusedView);
            if (focusedView != null) {
                IBinder windowToken = focusedView.getWindowToken();
                Log.d("sc", "binder " + focusedView);
                Log.d("sc", "inputMethodManager " + inputManager);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * Stores the topic whose id setData sends, shows its name in black in place of the placeholder
     * style, and scrolls the form back to the top.
     */
    @Override
    public void updateMyText(TopicItem topicItem) {
        mTopicItem = topicItem;
        topicSelector.setText(mTopicItem.getName());
        topicSelector.setTextColor(getResources().getColor(R.color.black));
        //Focus to top of scrollview
        parentScrollView.smoothScrollTo(parentScrollView.getScrollX(), 0);
    }


    /**
     * A 413 response shows a too-large dialog and clears every attached image. Any other failure
     * reads the error body once, parses it as ApiError, and checks the known errors in a fixed
     * order of priority. The progress dialog is hidden on every path.
     */
    private void didFail(Call<ThreadsResponse> call, Response<ThreadsResponse> response) {

        if (response != null && response.code() == 413) {
            UiUtils.INSTANCE.createErrorDialog(NewThreadActivity.this, R.string.failed_to_post_title, R.string.images_too_large);
            imageFiles.clear();
            refreshImageViews();
        } else {
            String errorMessage = "Oops! Something went wrong there, please try again";

            // The error body can be read only once: its text is kept for the HEIF check below.
            String json = "";
            if (response != null && response.errorBody() != null) {
                try {
                    json = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Gson returns null for the empty string that stands when there is no body, so the
            // codes fall back to an empty list.
            ApiError apiErrorResponse = null;
            try {
                apiErrorResponse = new Gson().fromJson(json, ApiError.class);
            } catch (JsonParseException e) {
                // A body that is no ApiError (an HTML error page) leaves the codes empty.
            }
            List<Integer> apiErrorCodes = apiErrorResponse != null ? apiErrorResponse.getCodes() : new ArrayList<Integer>();
            // An invalid username is shown as a dialog, and this branch neither shows a toast nor
            // makes the add button clickable again.
            if (apiErrorCodes.contains(APICode.invalidUsername.num())) {

                UiUtils.INSTANCE.createErrorDialog(NewThreadActivity.this, R.string.failed_to_post_title, R.string.wrong_username_message);

            } else {
                if (APICode.unconfirmedAccount.isInResponse(response)) {
                    errorMessage = "Please confirm your Chatterbox account first.";
                } else {
                    if (APICode.invalidThreadTitle.isInResponse(response)) {
                        errorMessage = "Invalid thread title";
                    } else {
                        // This check matches a 400 response whose body text names a .heif file,
                        // which is why the body text was kept in json.
                        if (response != null && response.code() == APICode.badRequest.num() && json.contains(".heif is an unpermitted file type")) {
                            errorMessage = "HEIF images are unsupported, please use another image type.";
                        } else {
                            if (APICode.maxDailyImageUploads.isInResponse(response)) {
                                errorMessage = "You've reached your limit of images you can post in a day.";
                            } else {
                                // When none of the known errors matched, the default message is
                                // replaced only if the network check reports no connection.
                                try {
                                    if (!new CommonHelpers().isInternetAvailable()) {
                                        errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                                    }
                                } catch (InterruptedException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                // Makes the add button clickable again so the user can retry after fixing the
                // problem.
                mAddThread.setClickable(true);
            }
        }

        awesomeProgressDialog.hide();

    }

}
