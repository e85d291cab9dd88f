/*
 * Shows a portrait-only screen listing newsletters. onCreate sets the layout and calls initUI,
 * which wires the toolbar and list, creates the request object and starts loadData. loadData asks
 * NewsletterRequest for newsletters through a callback: a failure shows a long toast, and a
 * success stores the response and calls populateUIWithData, which attaches a NewsletterAdapter to
 * the RecyclerView.
 */
package com.jalnotro.talk.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotro.talk.R
import com.jalnotro.talk.adapter.NewsletterAdapter
import com.jalnotro.talk.request.NewsletterRequest
import com.jalnotro.talk.request.NewsletterRequest.NewsletterFeedback
import com.jalnotro.talk.response.NewsletterResponse

class NewsletterActivity : AppCompatActivity() {

    private var mToolbar: Toolbar? = null

    private var mRecyclerView: RecyclerView? = null

    private var mAdapter: NewsletterAdapter? = null

    private var mLayoutManager: LinearLayoutManager? = null

    private var newsletterResponse: NewsletterResponse? = null

    private var newsletterRequest: NewsletterRequest? = null

    fun initUI() {
        mToolbar = findViewById(R.id.newsletterToolbar)
        // Must run before supportActionBar is read on the next line, or that value would be null
        // and the !! would throw.
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(false)
        mToolbar!!.setNavigationIcon(R.drawable.ic_back)
        mToolbar!!.title = "Newsletters"
        mToolbar!!.setTitleTextColor(getResources().getColor(R.color.purple))
        mToolbar!!.invalidate()
        // The navigation icon acts as back: tapping it closes this screen.
        mToolbar!!.setNavigationOnClickListener { finish() }

        mRecyclerView = findViewById(R.id.newsletterRecycleView)
        mLayoutManager = LinearLayoutManager(applicationContext)
        mRecyclerView!!.setLayoutManager(mLayoutManager)

        // Created before loadData, which dereferences it with !! and would throw if this order
        // changed.
        newsletterRequest = NewsletterRequest(this)
        loadData()
    }

    fun loadData() {
        newsletterRequest!!.getNewsletters(object : NewsletterFeedback {
            override fun onNewsletterFailed(exception: Exception) {
                Toast.makeText(
                    applicationContext, "error: " + exception,
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onNewsletterSuccess(response: NewsletterResponse) {
                newsletterResponse = response
                populateUIWithData()
            }
        })
    }

    private fun populateUIWithData() {
        // The adapter is built only on the first success; a later call leaves the existing adapter
        // and its data unchanged.
        if (mAdapter == null) {
            mAdapter = NewsletterAdapter(this, newsletterResponse)
            mRecyclerView!!.setAdapter(mAdapter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initUI, whose findViewById calls look up views in it.
        setContentView(R.layout.activity_newsletter)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        initUI()
    }
}
