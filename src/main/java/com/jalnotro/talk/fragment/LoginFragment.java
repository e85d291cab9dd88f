/*
 * Runs the e-mail and password sign-in form. Tapping the button validates the input with
 * isDataValid; valid input shows a progress dialog and, on a background thread after a two-second
 * pause, sends the credentials through LoginRequestData. A failed login shows a toast chosen from
 * the error text or a network check and re-enables the button. A successful one stores the token
 * in UserManager, requests account settings to build the current User, and finishes the host
 * activity.
 */
package com.jalnotro.talk.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.request.LoginRequestData;
import com.jalnotro.talk.request.SettingsRequestData;
import com.jalnotro.talk.response.LoginResponse;
import com.jalnotro.talk.response.SettingsResponse;
import com.jalnotro.talk.utils.CommonHelpers;

import java.io.IOException;
import java.util.Objects;
import java.util.regex.Pattern;

public class LoginFragment extends Fragment {

    private View mRootView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button mSignInButton;

    private LoginResponse mLoginResponse;
    private SettingsRequestData mSettingsRequest;
    private SettingsResponse mSettingsResponse;

    public static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");


    @Override
    public void onStart() {
        super.onStart();
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding needs the window token of the focused view, so nothing is done when no view has
        // focus.
        if(getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    private void initUI() {
        passwordEdit = mRootView.findViewById(R.id.passwordEditText);
        usernameEdit = mRootView.findViewById(R.id.usernameEditText);
        mSignInButton = mRootView.findViewById(R.id.signInButton);

        PasswordTransformationMethod passwordTransform = new PasswordTransformationMethod();
        passwordEdit.setTransformationMethod(passwordTransform);

        mSignInButton.setOnClickListener(view -> {
            boolean isloginDetailsValid = isDataValid(usernameEdit.getText().toString(), passwordEdit.getText().toString());
            if (isloginDetailsValid) {
                ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait", "Logging In");
                new Thread(() -> {
                    try {
                        // Disabled before the request so repeated taps cannot start another login;
                        // only the failure callback turns it back on.
                        mSignInButton.setClickable(false);
                        // If this sleep is interrupted, sendCredentials is skipped but the dialog
                        // is still dismissed from this worker thread.
                        Thread.sleep(2000);
                        sendCredentials();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }).start();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Login Failed - Invalid Username and/or Password", Toast.LENGTH_LONG).show();
            }
            // Runs for both valid and invalid input, right after the click is handled, not after
            // the login finishes.
            hideKeyboard();
        });
    }

    /**
     * Both values are trimmed before checking, so an all-space password counts as empty.
     */
    public static boolean isDataValid (String email, String password) {

        boolean matchedPattern = EMAIL_PATTERN.matcher(email.trim()).matches();
        boolean emptyPassword = password.trim().isEmpty();

        return matchedPattern && !emptyPassword;
    }

    private void sendCredentials(){

        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        LoginRequestData loginData = new LoginRequestData(getActivity());
        loginData.sendRequestData(username, password, new LoginRequestData.LoginRequestFeedback() {
            @Override
            public void onLoginRequestFailed(Exception e) {

                Toast loginFail;

                // Any exception whose text contains "Auth" is treated as wrong credentials;
                // everything else falls back to the connectivity check.
                if (e.toString().contains("Auth")) {
                    loginFail = Toast.makeText(getActivity(), "Login Failed: Are you sure your e-mail and/or password is correct?", Toast.LENGTH_LONG);
                }
                else {
                    // Stays null if the network check throws either exception.
                    String message = null;
                    try {
                        CommonHelpers networkCheck = new CommonHelpers();
                        boolean networkAvailable = networkCheck.isInternetAvailable();
                        if(networkAvailable == false) {
                            message = "Oops! You have a bad connection; Please check your network and try again.";
                        }
                        else {
                            message = "Oops! Something went wrong there, please try again";
                        }
                    } catch (
                            InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    loginFail = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
                }
                loginFail.show();
                mSignInButton.setClickable(true);
            }

            @Override
            public void onLoginRequestReceived(LoginResponse response) {
                mLoginResponse = response;

                // Hints are reset to their defaults once the server accepts the credentials.
                usernameEdit.setHint(R.string.email_hint);
                passwordEdit.setHint(R.string.password_hint);

                mSettingsRequest = new SettingsRequestData(getActivity().getApplicationContext());

                // The token is stored before the settings request, so it is set even if that
                // request fails.
                UserManager.setCurrentToken(mLoginResponse.getAccessToken());

                mSettingsRequest.getSettingsData(mLoginResponse.getAccessToken(), new SettingsRequestData.SettingsRequestFeedback() {
                    @Override
                    public void onSettingsRequestFailed(Exception e) {
                    }

                    @Override
                    public void onSettingsRequestReceived(SettingsResponse response) {
                        mSettingsResponse = response;
                        User user = new User();
                        user.setUsername(mSettingsResponse.getUsername());
                        user.setAccessToken(mLoginResponse.getAccessToken());
                        // The current user is set only when the settings request succeeds; a
                        // settings failure leaves it unset.
                        UserManager.setCurrentUser(user);
                    }
                });

                // The toast and finish run right after the settings request is issued, without
                // waiting for its result.
                Toast.makeText(getActivity().getApplicationContext(), "Login Successful", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        });
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, null);
        initUI();
        return mRootView;
    }
}
