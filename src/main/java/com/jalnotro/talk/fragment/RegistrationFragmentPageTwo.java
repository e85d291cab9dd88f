/*
 * Second sign-up step: checks the typed username, asks the server whether it is free, then
 * registers the account and logs the user in. checkUsername runs first and calls register only for
 * an available name; register reads email, password, socialToken and socialType from the fragment
 * arguments. Both requests show the spinner and disable the button until showError or the login
 * ends them. Every callback first tests binding, which onDestroyView clears, so answers arriving
 * after the view is gone are dropped.
 */
package com.jalnotro.talk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.gustavofao.jsonapi.Models.JSONApiObject;
import com.jalnotro.talk.activity.FirstLoginActivity;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.databinding.FragmentJoinPageTwoBinding;
import com.jalnotro.talk.model.RetrofitUser;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.utils.APIUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The username page of joining: the name is checked for availability, then the account is
 * created, from the email and password of the first page or from a social sign-in token, and the
 * user is logged in.
 */
public class RegistrationFragmentPageTwo extends Fragment {

    /**
     * Answers a JSON object whose boolean "available" field decides whether registration goes on.
     */
    public interface UsernameCheckAPI {
        @GET("api/v1/users/username")
        Call<JsonObject> checkUsername(@Query("username") String username);
    }

    /**
     * Form-encoded post; Retrofit leaves null fields out of the form, so an email sign-up sends no
     * social fields and a social one may send no password.
     */
    public interface RegisterUser {
        @FormUrlEncoded
        @POST("api/v2/users")
        Call<JSONApiObject> registerUser(@Field("email") String email, @Field("password") String password,
                                         @Field("username") String username, @Field("social_token") String socialToken,
                                         @Field("social_type") String socialType, @Field("subscribe_newsletters") boolean subscribeNewsletters);
    }

    /**
     * View binding; null after onDestroyView, which the callbacks check.
     */
    private FragmentJoinPageTwoBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentJoinPageTwoBinding.inflate(inflater, container, false);
        // The spinner runs only while a check or registration is under way.
        binding.registerCPV.post(binding.registerCPV::stopAnimation);
        binding.signUpButton.setOnClickListener(v -> checkUsername());
        return binding.getRoot();
    }

    /**
     * Resets the in-progress state (spinner hidden, button enabled) before showing the message, so
     * each failure path needs only this call.
     */
    private void showError(String message) {
        binding.usernameSpinnerContainer.setVisibility(View.GONE);
        binding.registerCPV.stopAnimation();
        binding.signUpButton.setEnabled(true);
        binding.userErrorMessage.setText(message);
        binding.userErrorMessage.setVisibility(View.VISIBLE);
    }

    private void checkUsername() {
        // Trimmed, so only an empty name or inner spaces are rejected; e.g. " user1 " is sent as
        // "user1".
        String username = binding.regUserEditText.getText() == null ? "" : binding.regUserEditText.getText().toString().trim();
        if (username.isEmpty() || username.contains(" ")) {
            showError("Please choose a username without spaces");
            return;
        }
        binding.userErrorMessage.setVisibility(View.GONE);
        binding.usernameSpinnerContainer.setVisibility(View.VISIBLE);
        binding.registerCPV.startAnimation();
        // Disabled so a second tap cannot start a parallel check.
        binding.signUpButton.setEnabled(false);
        APIUtils.checkeUsername().checkUsername(username).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (binding == null) return;
                if (!response.isSuccessful() || response.body() == null) {
                    showError("Oops! Something went wrong there, please try again");
                } else if (!response.body().get("available").getAsBoolean()) {
                    showError("Sorry, that username is already taken");
                } else {
                    register(username);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (binding != null) showError("Oops! Something went wrong there, please try again");
            }
        });
    }

    private void register(String username) {
        // Without arguments an empty bundle gives null for every field.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        APIUtils.registerUser().registerUser(args.getString("email"), args.getString("password"), username,
                args.getString("socialToken"), args.getString("socialType"), binding.jalnotroDailyCheckbox.isChecked())
                .enqueue(new Callback<JSONApiObject>() {
                    @Override
                    public void onResponse(Call<JSONApiObject> call, Response<JSONApiObject> response) {
                        if (binding == null) return;
                        // A successful status with no data items is treated as a failure too.
                        if (!response.isSuccessful() || response.body() == null || response.body().getData().isEmpty()) {
                            showError("Sorry, your account could not be created");
                            return;
                        }
                        // The first data item is cast to RetrofitUser; its access token becomes
                        // the current token and is copied into a new User set as the current user.
                        RetrofitUser created = (RetrofitUser) response.body().getData().get(0);
                        UserManager.setCurrentToken(created.getAccessToken());
                        User user = new User();
                        user.setUsername(created.getUsername());
                        user.setAccessToken(created.getAccessToken());
                        UserManager.setCurrentUser(user);
                        // The user is marked loaded only after token and user are set;
                        // FirstLoginActivity.loggedIn then continues from the activity.
                        UserManager.markAsLoaded();
                        Toast.makeText(requireContext().getApplicationContext(), "Welcome, " + created.getUsername(), Toast.LENGTH_LONG).show();
                        FirstLoginActivity.loggedIn(requireActivity());
                    }

                    @Override
                    public void onFailure(Call<JSONApiObject> call, Throwable t) {
                        if (binding != null) showError("Oops! Something went wrong there, please try again");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so pending callbacks see null and do nothing.
        binding = null;
    }
}
