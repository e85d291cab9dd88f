/*
 * Shows emoticons in a four-column grid and reports taps on them to the parent fragment.
 * onViewCreated finds the RecyclerView and sets its grid layout. initUI then asks
 * EmoticonFeedDataFactory for the feed, and its callback stores the response in mEmoticonResponse
 * before populateUIWithData hands it to a new EmoticonAdapter. The touch listener registered in
 * the same step reads that stored response on each tap, so taps rely on the feed having arrived.
 * onAttach runs first and takes the parent fragment as the OnChildInteractionListener that
 * receives clickOnItem.
 */
package com.jalnotro.talk.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.EmoticonAdapter;
import com.jalnotro.talk.dataaccess.EmoticonFeedDataFactory;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PagerItemFragment extends Fragment {

    private RecyclerView mEmoticonRecyclerView;
    private EmoticonResponse mEmoticonResponse;
    private OnChildInteractionListener mChildListener;
    private List<Emoticons> filteredEmoticons;
    public interface OnChildInteractionListener {
        void clickOnItem(int position);
    }
    private void initUI() {
        EmoticonFeedDataFactory emoticonDF = new EmoticonFeedDataFactory(getActivity());
        emoticonDF.getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
            @Override
            public void onEmoticonDataReceived(EmoticonResponse emoticonResponse) {
                mEmoticonResponse = emoticonResponse;
                populateUIWithData();
            }

            // No adapter is set on failure, so the grid stays empty.
            @Override
            public void onEmoticonDataFailed(Exception exception) {
            }
        });
        // Each tap rebuilds the list of emoticons that have a URL and a show_in_list value of
        // "true" (case ignored), checks the tapped position against it, then passes the position
        // on unchanged. Example: with five feed items where items 1 and 3 fail the filter,
        // filteredEmoticons holds items 0, 2 and 4, so position 2 refers to feed item 4.
        mEmoticonRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view, position) -> {
            filteredEmoticons = new ArrayList<>();
            for (Emoticons emoticon : mEmoticonResponse.getItems()){
                if (emoticon.getEmoticon().getUrl() != null && emoticon.getEmoticon().getShow_in_list().equalsIgnoreCase("true")){
                    filteredEmoticons.add(emoticon);
                }
            }
            if(filteredEmoticons.get(position)!=null){
                mChildListener.clickOnItem(position);
            }
        }));
    }

    /**
     * The arguments bundle is set but left empty, so an instance carries no state to restore.
     */
    public static PagerItemFragment newInstance() {
        PagerItemFragment fragment = new PagerItemFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    private void populateUIWithData() {
        EmoticonAdapter adapter = new EmoticonAdapter(getActivity(), mEmoticonResponse);
        mEmoticonRecyclerView.setAdapter(adapter);
    }


    public interface OnStickerPagerFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public PagerItemFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(getActivity().getApplicationContext());
        try {
            // Only checks that the host implements the listener; the reference is not kept
            OnStickerPagerFragmentInteractionListener listener = (OnStickerPagerFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        try {
            // The cast throws only when a parent fragment exists and lacks the interface; with no
            // parent, null casts without error and the field stays null.
            mChildListener = (OnChildInteractionListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnChildInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emoticon_window, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view must be found before initUI, because both the touch listener and the later
        // adapter assignment use mEmoticonRecyclerView.
        mEmoticonRecyclerView = view.findViewById(R.id.emoticonRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mEmoticonRecyclerView.setLayoutManager(gridLayoutManager);
        initUI();
    }

}
