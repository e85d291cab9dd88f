/*
 * Runs the login screen, with plain login, join, skip and Google sign-in. The Google button reuses
 * the last signed-in account when it has an ID token. Otherwise it launches the sign-in intent,
 * whose result returns through onActivityResult under RC_SIGN_IN. handleSSOAuth shows a
 * non-cancelable dialog and asks SSOManager about the token. Each of the four callbacks hides that
 * dialog. A login moves on to FirstLoginActivity, and a registration need swaps in a registration
 * fragment that carries the token and social type.
 */
package com.jalnotro.talk.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jalnotro.talk.R;
import com.jalnotro.talk.control.SSOManager;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.fragment.RegistrationFragmentPageTwo;
import com.jalnotro.talk.listener.JoinUsClickListener;
import com.jalnotro.talk.listener.LoginClickListener;
import com.jalnotro.talk.listener.SkipClickListener;
import com.jalnotro.talk.model.User;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.login)
    public Button login;
    @BindView(R.id.joinUs)
    public Button joinUs;
    @BindView(R.id.skip)
    public TextView mSkipText;
    @BindView(R.id.google_sign_in_button)
    public Button mGoogleSignInButton;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The request code that ties the sign-in intent to its result; onActivityResult ignores any
     * other code.
     */
    private final int RC_SIGN_IN = 12302;

    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before loadUI, which sets listeners on the bound buttons.
        ButterKnife.bind(this);

        forcePortraitOnPhone();
        loadUI();

        UserManager.markAsLoaded();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // The client built from these options supplies the sign-in intent launched from the Google
        // button.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void forcePortraitOnPhone() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void loadUI() {
        // OR-ing in the flag adds an underline while keeping the existing paint flags.
        mSkipText.setPaintFlags(mSkipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mGoogleSignInButton.setOnClickListener((v) ->{
            // A cached account is used only when it also carries an ID token; an account without
            // one goes through the full sign-in flow to get one.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null && account.getIdToken()!= null){
                handleSSOAuth(account.getIdToken(), SSOManager.SocialType.Google);
            } else {
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });

        login.setOnClickListener(new LoginClickListener(this));
        joinUs.setOnClickListener(new JoinUsClickListener(this));
        mSkipText.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in did not succeed; that is only logged with its
     * status code, so the user stays on this screen. A returned account without an ID token is
     * also dropped without any message.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null && account.getIdToken() != null) {
                handleSSOAuth(account.getIdToken(), SSOManager.SocialType.Google);
            }
        } catch (ApiException e) {
            Log.w("Failed to log in", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void handleSSOAuth(@NonNull final String socialToken, SSOManager.SocialType socialType) {

        // Not cancelable, so the user cannot dismiss it while the check runs; every callback below
        // hides it.
        final AwesomeProgressDialog awesomeDialog = new AwesomeProgressDialog(this)
                .setTitle("Loading...")
                .setMessage("Checking for Jalnotro account")
                .setColoredCircle(R.color.mnBlue)
                .setCancelable(false);

        awesomeDialog.show();

        SSOManager.checkSocialAuthStatus(this, socialToken, socialType, new SSOManager.SSOStatusHandler() {
            @Override
            public void didCancel() {
                Log.d("didFail:", "didFail");
                awesomeDialog.hide();
            }

            @Override
            public void didFail(Exception exception) {
                Log.d("didFail:", "exception: " + exception.toString());
                awesomeDialog.hide();
            }

            @Override
            public void didLogin(User user) {
                awesomeDialog.hide();

                Log.d("didLogin:", "user: " + user);
                FirstLoginActivity.loggedIn(LoginActivity.this);
            }

            @Override
            public void requiresReg(String socialToken, SSOManager.SocialType socialType) {
                Log.d("requiresReg:", "socialToken: " + socialToken);

                awesomeDialog.hide();

                if (socialToken != null) {
                    registerFromSocial(socialToken, socialType);
                }
            }
        });
    }

    /**
     * Replaces whatever is in content_frame with registration page two; the fragment reads the
     * token under "socialToken" and the type's label under "socialType".
     */
    private void registerFromSocial(@NonNull final String socialToken, @NonNull final SSOManager.SocialType socialType) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment newFragment = new RegistrationFragmentPageTwo();

        Bundle args = new Bundle();
        args.putString("socialToken", socialToken);
        args.putString("socialType", socialType.label);
        newFragment.setArguments(args);

        ft.replace(R.id.content_frame, newFragment);
        // commit schedules the transaction; the fragment appears once the fragment manager runs
        // it, not during this call.
        ft.commit();
    }
}
