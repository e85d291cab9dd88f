/*
 * Builds an alert dialog around an inflated category-list layout and requests the category feed as
 * soon as the dialog is created. onCreateDialog inflates the view, then initUI sets a one-column
 * layout on the list, creates the data factory and calls loadData. A successful response is stored
 * in mResponse before populateUIWithData is called, and a failure is ignored.
 */
package com.jalnotro.talk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.dataaccess.CategoryFeedDataFactory;
import com.jalnotro.talk.response.CategoryResponse;

public class CategoryDialogFragment extends DialogFragment {

    private View mRootView;
    private CategoryFeedDataFactory mDataFactory;
    private RecyclerView.Adapter mAdapter;
    /**
     * Static handle to the most recent instance made by newInstance; each call replaces it, and
     * instances made another way leave it unchanged.
     */
    public static CategoryDialogFragment mCurrentFragment;

    private CategoryResponse mResponse;


    private void initUI() {
        RecyclerView recyclerView = mRootView.findViewById(R.id.categoryList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The factory must exist before loadData, which uses it without a null check.
        mDataFactory = new CategoryFeedDataFactory(getActivity());
        loadData();
    }

    private void loadData()
    {
            mDataFactory.getCategoryFeed(new CategoryFeedDataFactory.CategoryFeedDataFactoryCallback() {
                @Override
                public void onCategoryDataReceived(CategoryResponse response) {
                    mResponse = response;
                    populateUIWithData();
                }

                @Override
                public void onCategoryDataFailed(Exception e) {

                }
            });
    }


    public static CategoryDialogFragment newInstance() {
        mCurrentFragment = new CategoryDialogFragment();
        return mCurrentFragment;
    }

    private void populateUIWithData()
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the dialog, not a container, hosts the view.
        mRootView = inflater.inflate(R.layout.fragment_category_dialog, null);
        builder.setView(mRootView);

        // layout inflated successfully, move ahead with initUI
        initUI();
        return builder.create();
    }
}
