/*
 * Runs a thread search for the query carried by an ACTION_SEARCH intent and lists the results in a
 * one-column RecyclerView, loading further pages as the user scrolls to the end. onCreate binds
 * the views with ButterKnife, initUI sets up the toolbar and list, and handleIntent turns the
 * query into a request string and calls loadData for page 1. The first non-empty result creates
 * the adapter and attaches paginationListener. Each later page comes through loadNextData, which
 * reuses the same SearchFeedDataFactory and swaps the adapter's data. mIsLoading, mCurrentPage and
 * searchResults are shared between these callbacks and the scroll listener.
 */
package com.jalnotro.talk.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.rags.morpheus.JsonApiObject;
import at.rags.morpheus.Resource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.SearchResultsAdapter;
import com.jalnotro.talk.dataaccess.SearchFeedDataFactory;
import com.jalnotro.talk.utils.CommonHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class SearchResultsActivity extends AppCompatActivity {

    /**
     * Latest response; after each successful load its resources are replaced by the contents of
     * searchResults.
     */
    private JsonApiObject mDataObject;
    /**
     * Pages start at 1. The page number advances before each next-page request.
     */
    private int mCurrentPage = 1;
    private SearchResultsAdapter mAdapter;
    /**
     * query keeps the user's raw text for display, while newQuery is the rewritten form sent with
     * every page request.
     */
    private String query;
    private String newQuery;

    /**
     * Collects the first page's results for the adapter; loadNextData clears it, so afterwards it
     * holds only the most recent page.
     */
    private ArrayList<Resource> searchResults = new ArrayList<>();

    @BindView(R.id.searchParentAppBarLayout)
    public AppBarLayout searchParentBarLayout;

    @BindView(R.id.toolbarForSearch)
    public Toolbar searchToolbar;

    @BindView(R.id.searchTermTextView)
    public TextView searchTermTextView;

    @BindView(R.id.searchRecyclerView)
    public RecyclerView searchRecyclerView;

    @BindView(R.id.searchProgress)
    public CircularProgressView searchProgress;

    private GridLayoutManager mLayoutManager;

    /**
     * Guards against a second page request while one is still outstanding; set in loadMoreItems
     * and cleared when a page arrives.
     */
    private boolean mIsLoading = false;

    /**
     * Created in loadData and reused by loadNextData, so a next-page request works only after the
     * first load has run.
     */
    private SearchFeedDataFactory mDataFactory;


    /**
     * Rewrites the query step by step. For example, "how-to fix.js" becomes "how-to%20fix.js",
     * then "how%20to%20fix.js", and the final strip of -+.^:# and commas gives "how%20to%20fixjs".
     * The '%' and digits are not in that class, so the inserted "%20" survives.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            newQuery = query;

            if (query.contains(" ")) {

                newQuery = query.replace(" ", "%20");
            }

            if (newQuery.contains("-")) {

                newQuery = newQuery.replace("-", "%20");
            }

            newQuery = newQuery.replaceAll("[-+.^:#,]", "");

            searchProgress.setVisibility(View.VISIBLE);
            searchProgress.startAnimation();


            // mCurrentPage is still 1 here.
            loadData(newQuery, mCurrentPage);
        }
    }

    private void initUI() {
        mLayoutManager = new GridLayoutManager(this, 1);

        searchRecyclerView.setLayoutManager(mLayoutManager);

        setSupportActionBar(searchToolbar);
        // requireNonNull cannot fail here, because setSupportActionBar has just installed the
        // toolbar as the action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        searchToolbar.setNavigationIcon(R.drawable.ic_back);
        searchToolbar.setTitle("Search Results");
        searchToolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        searchToolbar.invalidate();

        searchToolbar.setNavigationOnClickListener(view -> onBackPressed());
        handleIntent(getIntent());

    }

    private void loadData(final String query, int page) {
        mDataFactory = new SearchFeedDataFactory(SearchResultsActivity.this.getApplicationContext());
        mDataFactory.searchThreads(query, page, new SearchFeedDataFactory.SearchFeedCallback() {
            @Override
            public void onSearchDataReceived(final JsonApiObject object) {

                mDataObject = object;

                // A null or empty first page shows the "no threads" message instead, so no adapter
                // or scroll listener is ever attached and no further pages are requested.
                if (mDataObject != null && mDataObject.getResources() != null && mDataObject.getResources().size() > 0) {

                    // Shows the raw query, not the rewritten newQuery.
                    searchTermTextView.setText(Html.fromHtml("Showing results for<br>&ldquo;<i>" + SearchResultsActivity.this.query + "</i> &rdquo;"));

                    searchProgress.stopAnimation();
                    searchProgress.setVisibility(View.GONE);


                    for (int i = 0; i < mDataObject.getResources().size(); i++)
                    {
                        Resource resource = object.getResources().get(i);
                        searchResults.add(resource);
                    }

                    mIsLoading = false;

                    // Replacing the object's resources with searchResults hands the adapter, built
                    // from mDataObject in populateUIWithData, exactly the collected list.
                    mDataObject.getResources().clear();
                    mDataObject.getResources().addAll(searchResults);

                    populateUIWithData();
                }
                else {
                    searchProgress.stopAnimation();
                    searchProgress.setVisibility(View.GONE);

                    searchTermTextView.setText(Html.fromHtml("There are no threads for the search term<br>&ldquo;<i>" + SearchResultsActivity.this.query + "</i> &rdquo;"));
                    searchTermTextView.setTextSize(20F);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSearchDataFailed(Exception e) {
                // isInternetAvailable picks between the two messages; if it throws, the stack
                // trace is printed and errorMessage stays null when the toast is shown.
                String errorMessage = null;
                try {
                    boolean isDeviceConnected = new CommonHelpers().isInternetAvailable();

                    if (isDeviceConnected) {
                        errorMessage = "Oops! Something went wrong there, please try again";
                    } else {
                        errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                    }

                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();

                searchTermTextView.setText("Something wasn't right there, please try again.");
                searchProgress.stopAnimation();
                searchProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Setting mIsLoading before the request stops further scroll events from asking for the same
     * page again until a response resets it.
     */
    private void loadMoreItems() {
        mIsLoading = true;

        loadNextData(newQuery);
    }

    private void loadNextData(String newQuery) {
        mDataFactory.searchThreads(newQuery, mCurrentPage, new SearchFeedDataFactory.SearchFeedCallback() {
            @Override
            public void onSearchDataReceived(JsonApiObject object) {

                searchResults.clear();

                mDataObject = object;

                // When the page has no resource list, mIsLoading is left true, so the scroll
                // listener stops requesting pages.
                if (mDataObject.getResources() != null)
                {
                    for (int i = 0; i < mDataObject.getResources().size(); i++) {

                        Resource resource = object.getResources().get(i);
                        searchResults.add(resource);
                    }

                    mIsLoading = false;

                    // As on the first load, the object's resources are replaced, not doubled.
                    mDataObject.getResources().clear();
                    mDataObject.getResources().addAll(searchResults);

                    // The adapter receives only this page's results, because searchResults was
                    // cleared above.
                    mAdapter.setData(searchResults);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchDataFailed(Exception e) {
                String errorMessage = null;
                try {
                    boolean isDeviceConnected = new CommonHelpers().isInternetAvailable();

                    if (isDeviceConnected) {
                        errorMessage = "Oops! Something went wrong there, please try again";
                    } else {
                        errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                    }

                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initUI();
    }

    /**
     * Runs once per successful first load, building the adapter from mDataObject and the raw query
     * and then enabling pagination.
     */
    private void populateUIWithData() {
        this.mAdapter = new SearchResultsAdapter(this, mDataObject, query);
        searchRecyclerView.setAdapter(mAdapter);

        searchRecyclerView.addOnScrollListener(paginationListener);
    }

    /**
     * Requests the next page once the last item is on screen. For example, 5 visible children
     * starting at position 15 of 20 items give 15 + 5 >= 20, so the next page is loaded unless one
     * is already in flight.
     */
    private RecyclerView.OnScrollListener paginationListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();


            if (!mIsLoading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    mCurrentPage++;
                    loadMoreItems();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
}
