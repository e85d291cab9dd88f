/*
 * Asks the user to rate the app once enough posts have been added, using a two-step dialog.
 * incrementPostsAdded keeps a post count in PrefData, and rateApp schedules a check one second
 * later that shows the dialog only when the count is at least three, no rating choice is stored
 * and this instance has not shown it yet. The buttons are routed by their view tags through
 * handleBtnEvents, whose first step rewrites texts and tags so the second click leads to the Play
 * Store, an email app or closing; each of those stores hasRatedApp as true, which stops later
 * prompts.
 */
package com.jalnotro.talk.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotro.talk.R;

import java.io.IOException;

public class RateThisApp {

    private final Context context;
    private Button mRateBtnFirst, mRateBtnSecond;
    private AlertDialog dialog;
    private TextView mRateHeaderText, mRateMainText;
    /**
     * Set true once the dialog is shown; only the constructor sets it false, so an instance shows
     * the dialog at most once.
     */
    private boolean isDialogActive;

    public RateThisApp(Context context) {
        this.context = context;
        setDialogState(false);
    }

    private boolean getDialogState() {
        return isDialogActive;
    }

    private void setDialogState(boolean bool) {
        this.isDialogActive = bool;
    }

    @SuppressLint("SetTextI18n")
    private void handleBtnEvents(View view){

        // Each of the five known tags maps to a code from 0 to 4; any other tag leaves -1 and
        // falls to the default branch.
        int resultCode = -1;
        String tag = view.getTag().toString();

        switch(tag){
            case "yes_init":
                resultCode = 0;
                break;
            case "yes_playstore":
                resultCode = 1;
                break;
            case "no_close":
                resultCode = 2;
                break;
            case "yes_email":
                resultCode = 3;
                break;
            case "no_init":
                resultCode = 4;
                break;
        }

        // Codes 0 and 4 are first clicks that retag the buttons so the next click maps to 1, 2 or
        // 3. For example, a button tagged no_init gives 4 and the first button becomes yes_email;
        // tapping it then gives 3, which opens email, stores the flag and closes the dialog.
        switch (resultCode){

            //Yes Button --- 1st click
            case 0:
                mRateHeaderText.setText("Hurrah! Glad to hear it");
                mRateMainText.setText("Could you leave us a review?");
                mRateBtnFirst.setTag("yes_playstore");
                mRateBtnSecond.setTag("no_close");
                break;

            //Yes Button --- 2nd click
            case 1:
                openPlayStore();
                setHasRated(true);
                dialog.cancel();
                break;

            //No Button --- closing popup
            case 2:
                setHasRated(true);
                dialog.cancel();
                break;

            case 3:
                String[] recipients = {"apps@talk.example"};
                sendEmail(recipients);
                setHasRated(true);
                dialog.cancel();
                break;

            //No Button --- 1st click
            case 4:
                mRateHeaderText.setText("Very sorry to hear that");
                mRateMainText.setText("Could you tell us how we can make it better?");
                mRateBtnFirst.setText("Send feedback");
                mRateBtnFirst.setTag("yes_email");
                mRateBtnSecond.setText("Not right now");
                mRateBtnSecond.setTag("no_close");
                break;
            // An unknown tag clears the rating flag so the prompt can come back, and shows a toast
            // whose text depends on the connectivity check.
            default:
                setHasRated(false);

                String errorMsg = null;
                try {
                    errorMsg = new CommonHelpers().isInternetAvailable() ? "Oops! Something went wrong there, please try again":"Oops! You have a bad connection; Please check your network and try again.";
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, errorMsg,Toast.LENGTH_LONG).show();
        }
    }

    private boolean isPostsReached(){
        int postsAdded = PrefData.readInteger(context,"postsAdded",0);

        // Counts 0, 1 and 2 give false; 3 or more give true.
        return postsAdded >= 3;
    }

    private boolean hasRated() {
        return PrefData.readBoolean(context,"hasRatedApp",false);
    }

    private void setHasRated(boolean rated) {
        PrefData.writeBoolean(context,"hasRatedApp",rated);
    }

    /**
     * All three conditions are checked again each time the delayed task from rateApp runs.
     */
    private void runner() {
        if (!getDialogState()){
            if (isPostsReached() && !hasRated()){
                showRateDialog();
            }
        }
    }

    /**
     * Must run before any click, since handleBtnEvents uses these four fields; both buttons share
     * one handler and are told apart only by tag.
     */
    private void initialiseView(View view) {
        mRateHeaderText = view.findViewById(R.id.rateHeaderText);
        mRateMainText = view.findViewById(R.id.rateMainText);
        mRateBtnFirst = view.findViewById(R.id.rateBtnFirst);
        mRateBtnSecond = view.findViewById(R.id.rateBtnSecond);

        mRateBtnFirst.setOnClickListener(clicked -> handleBtnEvents(clicked));
        mRateBtnSecond.setOnClickListener(clicked -> handleBtnEvents(clicked));
    }

    /**
     * A missing count starts at 0, so the first call stores 1.
     */
    public void incrementPostsAdded() {

        int postsAdded = PrefData.readInteger(context,"postsAdded",0);
        ++postsAdded;
        PrefData.writeInteger(context,"postsAdded",postsAdded);
    }

    /**
     * The Handler is bound to the calling thread's Looper, so this must be called on a thread that
     * has one; runner then runs there after 1000 ms.
     */
    public void rateApp() {

        final Handler handler = new Handler();
        handler.postDelayed(() -> runner(),1000);
    }

    /**
     * If starting the market: intent throws, for example when no store app handles it, the web
     * page for the same package name is opened instead.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
        googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(googlePlayIntent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; when none resolves,
     * nothing starts and the user sees no message.
     */
    private void sendEmail(String[] recipients) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));

        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "App user feedback");

        try {

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Touches outside do not close the dialog, and the dialog is kept in a field so
     * handleBtnEvents can cancel it.
     */
    private void showRateDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View rateDialog = View.inflate(context, R.layout.activity_rate_dialog, null);
        initialiseView(rateDialog);

        dialogBuilder.setView(rateDialog);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        setDialogState(true);

    }


}
