/*
 * Hands out Retrofit service implementations for the app's API interfaces, all against
 * Constants.BASE_URL(). Most factories get their Retrofit from RetroFitClient.getRetrofit and
 * differ only in the interface type and the boolean passed. registerUser instead assembles its own
 * Retrofit with a JSON converter.
 */
package com.jalnotro.talk.utils;

import com.gustavofao.jsonapi.Retrofit.JSONConverterFactory;
import com.jalnotro.talk.activity.FirstLoginActivity;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.PostFeedDataFactory;
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.dataaccess.TopicFeedDataFactory;
import com.jalnotro.talk.fragment.PostsFragment;
import com.jalnotro.talk.fragment.RegistrationFragmentPageTwo;
import com.jalnotro.talk.model.RetrofitUser;

import retrofit2.Retrofit;

public class APIUtils {

    /**
     * Private so the class is used only through its static factories.
     */
    private APIUtils() {

    }

    public static RegistrationFragmentPageTwo.UsernameCheckAPI checkeUsername() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(RegistrationFragmentPageTwo.UsernameCheckAPI.class);
    }

    public static PostFeedDataFactory.CreateNewPost createNewPost() {
        // createNewPost and createNewThread pass true as getRetrofit's second argument; every
        // other RetroFitClient-based factory here passes false.
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), true).create(PostFeedDataFactory.CreateNewPost.class);
    }

    public static ThreadFeedDataFactory.CreateNewThread createNewThread() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), true).create(ThreadFeedDataFactory.CreateNewThread.class);
    }

    public static TopicFeedDataFactory.LoadAllTopics loadAllTopics() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(TopicFeedDataFactory.LoadAllTopics.class);
    }

    public static PostsFragment.LoadPosts loadPosts() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(PostsFragment.LoadPosts.class);
    }

    public static ThreadFeedDataFactory.GetThread loadSingleThread() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(ThreadFeedDataFactory.GetThread.class);
    }

    public static FirstLoginActivity.Login loginUser() {
        return RetroFitClient.getRetrofit(Constants.BASE_URL(), false).create(FirstLoginActivity.Login.class);
    }

    /**
     * Builds a fresh Retrofit on each call rather than using RetroFitClient. Its converter factory
     * is created with RetrofitUser and the Error model as its types.
     */
    public static RegistrationFragmentPageTwo.RegisterUser registerUser() {
        return new Retrofit.Builder().baseUrl(Constants.BASE_URL())
                .addConverterFactory(JSONConverterFactory.create(RetrofitUser.class, com.jalnotro.talk.model.Error.class))
                .build()
                .create(RegistrationFragmentPageTwo.RegisterUser.class);
    }

}
