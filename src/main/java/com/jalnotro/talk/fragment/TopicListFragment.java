/*
 * Lists forum categories with their topics, a collapsible favourites list stored in preferences,
 * and a live text filter over topic names. onCreateView binds views, records where topics are
 * opened from, loads favourites, starts listening for preference changes, then fetches categories;
 * the answer replaces mCategories and is drawn through showCategories with the current filter
 * text. Typing reruns showCategories over the held categories, so filtering never refetches. The
 * preference listener registered here is removed in onDestroyView.
 */
package com.jalnotro.talk.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.NewThreadActivity;
import com.jalnotro.talk.adapter.FavouriteAdapter;
import com.jalnotro.talk.adapter.TopicExpandableAdapter;
import com.jalnotro.talk.dataaccess.CategoryFeedDataFactory;
import com.jalnotro.talk.model.CategoryItem;
import com.jalnotro.talk.model.Categories;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.CategoryResponse;
import com.jalnotro.talk.utils.PrefData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The Topics tab, and the topic picker of the new-thread screen: categories that expand to their
 * topics, "My Favourite Topics" kept on the device, and a text filter over the topic names.
 */
public class TopicListFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Bound by ButterKnife in onCreateView; unbinding in onDestroyView sets these fields back to
     * null.
     */
    @BindView(R.id.mainHeaderContainer)
    ViewGroup mHeaderContainer;
    @BindView(R.id.headerOverlayView)
    View mOverlay;
    @BindView(R.id.favouriteTopicExpandableText)
    TextView favTopicExpandable;
    @BindView(R.id.favouriteTopicRecycler)
    RecyclerView favTopicRecyclerView;
    @BindView(R.id.topicView)
    RecyclerView filteredTopicView;
    @BindView(R.id.filterEditText)
    EditText filterTopicEditText;

    private Unbinder unbinder;
    /**
     * Categories from the latest response, kept so the filter can rebuild the list without a
     * request.
     */
    private final List<CategoryItem> mCategories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        unbinder = ButterKnife.bind(this, view);

        // In the main screen's tab a topic opens its threads; the new-thread screen sets
        // "fromCompose" itself before opening the picker.
        if (!(getActivity() instanceof NewThreadActivity)) {
            PrefData.writeString(getActivity(), "topicsPlace", "fromHome");
        }

        filteredTopicView.setLayoutManager(new LinearLayoutManager(getActivity()));
        favTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        favTopicExpandable.setText("My Favourite Topics");
        // Toggles only the list's visibility; it starts in whatever state the layout gives it.
        favTopicExpandable.setOnClickListener(v ->
                favTopicRecyclerView.setVisibility(favTopicRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        loadFavourites();
        // Paired with the unregister in onDestroyView, so favourites reload only while the view
        // exists.
        PrefData.getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        filterTopicEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and builds a new adapter over mCategories each time.
                showCategories(s.toString());
            }
        });

        new CategoryFeedDataFactory(getActivity()).getCategoryFeed(new CategoryFeedDataFactory.CategoryFeedDataFactoryCallback() {
            @Override
            public void onCategoryDataReceived(CategoryResponse response) {
                // Cleared first so an answer replaces rather than appends; entries without a
                // category item are skipped.
                mCategories.clear();
                for (Categories categories : response.getItems()) {
                    if (categories.getCategoryItem() != null) {
                        mCategories.add(categories.getCategoryItem());
                    }
                }
                // The answer can come after onDestroyView has unbound the views.
                if (filteredTopicView != null) {
                    showCategories(filterTopicEditText.getText().toString());
                }
            }

            @Override
            public void onCategoryDataFailed(Exception exception) {
            }
        });
        return view;
    }

    /**
     * With a filter, only the topics whose name contains it are listed, their categories open.
     */
    private void showCategories(String filter) {
        // Both sides are lower-cased with Locale.ROOT, so matching does not depend on the device
        // language; e.g. " Foot " matches a topic named "Football".
        String text = filter.trim().toLowerCase(Locale.ROOT);
        List<CategoryItem> shown = new ArrayList<>();
        for (CategoryItem category : mCategories) {
            // No filter: every category is shown whole, including ones without topics.
            if (text.isEmpty()) {
                shown.add(category);
                continue;
            }
            List<TopicItem> topics = new ArrayList<>();
            for (TopicItem topic : category.getTopicItems()) {
                if (topic.getName() != null && topic.getName().toLowerCase(Locale.ROOT).contains(text)) {
                    topics.add(topic);
                }
            }
            if (!topics.isEmpty()) {
                // A new CategoryItem holds only the matching topics, so the held category keeps
                // its full list.
                shown.add(new CategoryItem(category.getName(), topics));
            }
        }
        TopicExpandableAdapter adapter = new TopicExpandableAdapter(getActivity(), shown, null);
        filteredTopicView.setAdapter(adapter);
        if (!text.isEmpty()) {
            // Matches are shown expanded so they are visible without opening each category.
            adapter.expandAllParents();
        }
    }

    private void loadFavourites() {
        // A null result from PrefData becomes an empty list, so the adapter always gets a list.
        ArrayList<TopicItem> favourites = new PrefData().getFavourites(getActivity());
        favTopicRecyclerView.setAdapter(new FavouriteAdapter(getActivity(), favourites != null ? favourites : new ArrayList<>()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "Favourites" key triggers a reload, and only while the views are bound.
        if ("Favourites".equals(key) && favTopicRecyclerView != null) {
            loadFavourites();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView before the views are unbound.
        PrefData.getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        unbinder.unbind();
    }
}
