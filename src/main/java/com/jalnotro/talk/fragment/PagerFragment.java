/*
 * Shows sticker pages in a view pager and passes sticker clicks from its child pages to the host
 * activity. onAttach requires the host to implement OnClickStickerListener, child
 * PagerItemFragment pages call clickOnItem, and that forwards the position to the host.
 */
package com.jalnotro.talk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.EmoPagerAdapter;

public class PagerFragment extends Fragment implements PagerItemFragment.OnChildInteractionListener {

    private OnClickStickerListener mListener;

    public static PagerFragment newInstance() {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PagerFragment() {
        // Required empty public constructor
    }


    // Container Activity must implement this interface
    public interface OnClickStickerListener {
        public void onClickSticker(int position);
    }

    @Override
    public void clickOnItem(int position) {
        // Null until onAttach has run, so clicks arriving earlier are dropped.
        if (mListener != null) {
            mListener.onClickSticker(position);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mListener = (OnClickStickerListener) context;
        } catch (ClassCastException e) {
            // The host must implement the listener, so attaching to any other context fails at
            // once with this exception.
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(com.jalnotro.talk.R.layout.fragment_emoticon_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager vpPager = view.findViewById(com.jalnotro.talk.R.id.vpPager);
        EmoPagerAdapter adapterViewPager = new EmoPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        vpPager.setOffscreenPageLimit(0);
        // No endFakeDrag follows, so the pager stays in fake-drag mode, in which ViewPager
        // consumes and ignores real touch drags.
        vpPager.beginFakeDrag();
        super.onViewCreated(view, savedInstanceState);
    }
}
