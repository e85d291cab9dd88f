/*
 * Acts as the app's entry screen. On creation it either opens LoginActivity and finishes, or it
 * sets up the toolbar, navigation drawer and first TabFragment, caches emoticon data, and routes
 * any deep-link URI it was started with. Deep links that arrive later through onNewIntent go
 * through the same deepLinkRedirect, which picks a post, topic or main screen from the number of
 * path segments. setupUser rebuilds the drawer header on the first render, on every drawer open
 * and after logout, so the header follows UserManager's login state at those moments. isExpanded
 * is shared between the header's expand/collapse handler and its logout handler.
 */
package com.jalnotro.talk.activity

import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.jalnotro.talk.R
import com.jalnotro.talk.control.AdManager
import com.jalnotro.talk.control.UserManager
import com.jalnotro.talk.dataaccess.EmoticonFeedDataFactory
import com.jalnotro.talk.dataaccess.TopicFeedDataFactory
import com.jalnotro.talk.databinding.ActivityMainBinding
import com.jalnotro.talk.fragment.TabFragment
import com.jalnotro.talk.listeners.MainSideMenuListener
import com.jalnotro.talk.model.Emoticons
import com.jalnotro.talk.model.TopicItem
import com.jalnotro.talk.response.EmoticonResponse
import com.jalnotro.talk.response.TopicResponse
import com.jalnotro.talk.utils.PrefData
import com.jalnotro.talk.utils.RateThisApp
import com.jalnotro.talk.utils.StringUtils
import com.jalnotro.talk.utils.TopicSearcher

import org.parceler.Parcels

class MainActivity : MnBaseActivity() {
    private lateinit var binding: ActivityMainBinding

    /**
     * True while the header's profile submenu is shown and menu group 0 is hidden. The
     * expand/collapse button sets and clears it, and logout resets it to false, so the next click
     * knows which way to toggle.
     */
    private var isExpanded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These two calls run before the login decision below, so they happen even when this
        // activity finishes at once in favour of LoginActivity.
        TopicItem.loadTopicsToLocalCache(this)

        AdManager.setup(this)

        // LoginActivity is chosen only when the user is not logged in, has no token and
        // isFirstLoad is true. For example, isLoggedIn false, token null and isFirstLoad true
        // opens LoginActivity, while the same values with isFirstLoad false stay here. Being
        // logged in or holding a token always skips login and calls markAsLoaded.
        var shouldSeeSplash = true
        if (!UserManager.isLoggedIn() && UserManager.currentToken() == null) {
            if (!UserManager.isFirstLoad()) {
                shouldSeeSplash = false
            }
        } else {
            shouldSeeSplash = false
            UserManager.markAsLoaded()
        }

        if(!shouldSeeSplash) {
            saveEmoticonsJSON()
            initUI()

            // A link launch carries its URI in intent.data. A plain launch has none and skips
            // routing.
            if (intent != null) {
                if (intent.data != null) {
                    val uri = intent.data as Uri

                    deepLinkRedirect(uri)
                }
            }

            RateThisApp(this).rateApp()
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            // finish() removes this screen, which was never built, so it does not sit under
            // LoginActivity in the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * Routes by segment count after the leading slash is removed. For example, "/x/y/123?reply=7"
     * splits into three parts and opens post "123" with reply 7. "/t/news" splits into two parts
     * and opens topic "news" unless that part is one of the three list names. Any other count does
     * nothing.
     */
    private fun deepLinkRedirect(uri: Uri) {
        val path: String? = uri.path
        var pathSplit: List<String>?
        if (path != null && path.trim { it <= ' ' }.isNotEmpty()) {
            // Only the first slash is removed, so "/t/abc" becomes "t/abc" and splits into two
            // parts. A trailing slash adds an empty last part and raises the count by one.
            val pathWithoutLeadingSlash = path.replaceFirst("/".toRegex(), "")
            pathSplit = pathWithoutLeadingSlash.split("/".toRegex()).toList()

            when(pathSplit.size) {
                3 -> {
                    // reply must parse as an Int. A missing or non-numeric value becomes null, and
                    // then no replyId extra is sent.
                    var replyId = uri.getQueryParameter("reply")

                    startPostActivity(pathSplit[2], replyId?.toIntOrNull())
                }
                2 -> {
                    // The second segment either names one of three list screens, all of which just
                    // reopen MainActivity, or is treated as a topic short code.
                    when (pathSplit[1]) {
                        "threads-im-watching", "active-conversations", "threads-im-on" -> startMainActivity()
                        else -> startTopicActivity(pathSplit[1])
                    }
                }
                else -> return
            }
        } else {
            // Reached for a null, empty or whitespace-only path. Paths with an unmatched segment
            // count return silently instead.
            Toast.makeText(this, R.string.error_opening_link, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initUI() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        val navigationView: NavigationView = binding.navigationView
        navigationView.setNavigationItemSelectedListener(MainSideMenuListener(this@MainActivity, binding.drawerLayout))

        binding.menuButton.setOnClickListener {
            binding.drawerLayout.openDrawer(binding.navigationView)
        }

        // Disabled item used only as a grey, non-clickable label at the bottom of the drawer menu.
        val buildMenuItem = binding.navigationView.getMenu().findItem(R.id.buildLabel)
        buildMenuItem?.let { buildLabel ->
            buildLabel.isEnabled = false
            val appVersion = "Talk App v3.41"
            val buildLabelText = SpannableString(appVersion)
            buildLabelText.setSpan(ForegroundColorSpan(Color.GRAY), 0, buildLabelText.length, 0)
            buildLabel.title = buildLabelText
        }

        // Runs here for the first render and again on every drawer open, so a login finished in
        // LoginActivity appears the next time the drawer opens.
        setupUser(UserManager.isLoggedIn())

        val drawerToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
            this,  /* host Activity */
            binding.drawerLayout,  /* DrawerLayout object */
            binding.toolbar,  /* nav drawer icon to replace 'Up' caret */
            R.string.drawer_open,  /* "open drawer" description */
            R.string.drawer_close /* "close drawer" description */
        ) {
            override fun onDrawerOpened(drawerview: View) {
                super.onDrawerOpened(drawerview)
                setupUser(UserManager.isLoggedIn())
            }

            override fun onOptionsItemSelected(item: MenuItem): Boolean {
                return super.onOptionsItemSelected(item)
            }
        }

        binding.drawerLayout.setDrawerListener(drawerToggle) // Set the listener
        // A null tint keeps the menu icons' own colours instead of the NavigationView tint.
        binding.navigationView.setItemIconTintList(null)

        // create a new Fragment to be placed in the activity layout
        val firstFragment = TabFragment()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved. The cost is that it may be lost on restore.
        fragmentTransaction.replace(R.id.content_frame, firstFragment).commitAllowingStateLoss()
    }

    /**
     * Fetches the emoticon feed asynchronously and stores the non-null items as a Gson JSON array
     * under the preference key "emoticonsList". On failure nothing is written, so any list stored
     * earlier stays.
     */
    private fun saveEmoticonsJSON() {
        EmoticonFeedDataFactory(this).getEmoticonFeed(object : EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback {
            override fun onEmoticonDataReceived(response: EmoticonResponse) {
                val emoticonsList = mutableListOf<Emoticons>()

                val itemCount: Int = response.items.size
                for (i in 0..itemCount) {
                    if (response.getItem(i) != null) {
                        emoticonsList.add(response.getItem(i))
                    }
                }

                val emoticonsJSON = Gson().toJson(emoticonsList)
                PrefData.writeString(
                    this@MainActivity,
                    "emoticonsList",
                    emoticonsJSON
                )
            }

            override fun onEmoticonDataFailed(exception: Exception) {
                // no action
            }
        })
    }

    /**
     * Shows either the username with the expandable profile menu or the login button. Because it
     * is called repeatedly, each call replaces the click listeners set by the previous call rather
     * than adding new ones.
     */
    private fun setupUser(loggedIn: Boolean) {
        val headerView = binding.navigationView.getHeaderView(0)
        var headerLayout: LinearLayout? = null
        if (headerView != null) {
            headerLayout =
                headerView.findViewById(R.id.headerLayout)
        }

        val loginButton: Button = headerView.findViewById(R.id.login)
        val loginIcon: ImageView = headerView.findViewById(R.id.loginIcon)

        val expandCollapseButton: ImageButton = headerView.findViewById(R.id.expandCollapseButton)
        val profileMenu: LinearLayout = headerView.findViewById(R.id.profileMenu)
        val usernameTextView: TextView = headerView.findViewById(R.id.usernameTextView)
        val loggedInView: LinearLayout = headerView.findViewById(R.id.loggedInView)
        if (loggedIn) {
            // A null username is shown as an empty string.
            var username = if (UserManager.currentUser().username != null)
                UserManager.currentUser().username
            else ""
            loginButton.isClickable = false
            usernameTextView.text = username

            loginButton.visibility = View.GONE
            loginIcon.visibility = View.GONE

            loggedInView.visibility = View.VISIBLE

            headerLayout?.isClickable = false
            (expandCollapseButton.parent as View).also { parent ->
                parent.post {
                    // Posted so the hit rect is read after layout. The rect is in the parent's
                    // coordinates, which is what the parent's TouchDelegate expects. Widening each
                    // side by 40 pixels turns a 48x48 button into a 128x128 touch area.
                    val touchRect = Rect()
                    expandCollapseButton.getHitRect(touchRect)
    
                    touchRect.top -= 40
                    touchRect.left -= 40
                    touchRect.bottom += 40
                    touchRect.right += 40
    
                    parent.touchDelegate = TouchDelegate(touchRect, expandCollapseButton)
                }
            }
            expandCollapseButton.setOnClickListener {
                // Expanding shows the profile submenu and hides menu group 0. Collapsing reverses
                // both and swaps the arrow drawable back.
                if (!isExpanded) {
                    profileMenu.visibility = View.VISIBLE
                    // The header lives inside the NavigationView: only its menu items are hidden.
                    binding.navigationView.menu.setGroupVisible(0, false)
                    expandCollapseButton.setBackground(resources.getDrawable(R.drawable.ic_collapse_arrow))
                    isExpanded = true
                    // Looked up through the whole activity hierarchy, and their listeners are set
                    // again each time the submenu expands.
                    val logoutButton: LinearLayout = findViewById(R.id.logout)
                    val hiddenThreadsLayout: LinearLayout = findViewById(R.id.hiddenThread)
                    logoutButton.setOnClickListener {
                        // Blocks a second tap while logout runs. The next expand calls
                        // setOnClickListener again, which makes the view clickable again.
                        logoutButton.isClickable = false
                        binding.drawerLayout.closeDrawers()
                        profileMenu.visibility = View.GONE
                        binding.navigationView.menu.setGroupVisible(0, true)
                        isExpanded = false
                        UserManager.logOut()
                        expandCollapseButton.setBackground(resources.getDrawable(R.drawable.ic_expand_arrow))
                        val layout: View = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.toastContainer))
                        val txtMsg: TextView = layout.findViewById(R.id.customToastText)
                        txtMsg.text = "Logged out"
                    // A toast with a custom view, placed 25 pixels above the bottom edge.
                    val toastMessage: Toast = Toast(applicationContext)
                        toastMessage.setGravity(Gravity.BOTTOM, 0, 25)
                        toastMessage.duration = Toast.LENGTH_LONG
                        toastMessage.view = layout
                        toastMessage.show()
                        // Re-renders the header after logout, which normally switches it to the
                        // login-button form.
                        setupUser(UserManager.isLoggedIn())
                    }

                    hiddenThreadsLayout.setOnClickListener {
                        val hiddenThreadsIntent = Intent(this, HiddenThreadsActivity::class.java)
                        startActivity(hiddenThreadsIntent)
                    }
                } else {
                    profileMenu.visibility = View.GONE
                    binding.navigationView.menu.setGroupVisible(0, true)
                    expandCollapseButton.setBackground(resources.getDrawable(R.drawable.ic_expand_arrow))
                    isExpanded = false
                }
            }
        } else {
            loggedInView.visibility = View.GONE

            loginButton.visibility = View.VISIBLE
            loginButton.isClickable = true
            loginIcon.visibility = View.VISIBLE

            headerLayout?.isClickable = true
            // Closes the drawer before leaving. The header is refreshed by setupUser when the
            // drawer is next opened.
            headerView.findViewById<Button>(R.id.login).setOnClickListener {
                binding.drawerLayout.closeDrawers()
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    /**
     * Starts a fresh MainActivity in a new task for the list-screen deep links, instead of reusing
     * this instance.
     */
    private fun startMainActivity() {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_FORWARD_RESULT or Intent.FLAG_ACTIVITY_TASK_ON_HOME

        startActivity(intent)
    }

    private fun startPostActivity(postIdRaw: String, replyId: Int?) {
        val intent = Intent(applicationContext, PostActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_FORWARD_RESULT or Intent.FLAG_ACTIVITY_TASK_ON_HOME

        val extras = Bundle()
        // threadId is derived from the raw third path segment by
        // StringUtils.determineThreadIdRequested. fromDeepLink marks the launch origin for
        // PostActivity.
        extras.putInt("threadId", StringUtils.determineThreadIdRequested(postIdRaw))
        extras.putBoolean("fromDeepLink", true)
        replyId?.let { extras.putInt("replyId", it) }
        intent.putExtras(extras)

        startActivity(intent)
    }

    /**
     * The intent is built now but started only when the topic list arrives. On failure no screen
     * opens. The extra holds whatever TopicSearcher.findTopic returns for the short code.
     */
    private fun startTopicActivity(topicShortCode: String) {
        val intent = Intent(applicationContext, TopicThreadsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_FORWARD_RESULT or Intent.FLAG_ACTIVITY_TASK_ON_HOME

        TopicFeedDataFactory(this).getAllTopics(object : TopicFeedDataFactory.TopicFeedDataFactoryCallback {
            override fun onTopicDataReceived(response: TopicResponse) {
                val topic = TopicSearcher.findTopic(
                    response.items,
                    topicShortCode
                )

                // Parcels.wrap turns the topic object into a Parcelable so it can travel as an
                // intent extra.
                intent.putExtra("TopicItem", Parcels.wrap(topic))
                startActivity(intent)
            }

            override fun onTopicDataFailed(exception: Exception) {
                // no action
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search_menu, menu)

        // Binds the search field to SearchResultsActivity's searchable configuration, so a
        // submitted query is sent to that activity.
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val menuItem: MenuItem = menu.findItem(R.id.action_search)
        val searchView: SearchView = menuItem.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(ComponentName(this, SearchResultsActivity::class.java)))

        return true
    }

    /**
     * Handles links delivered to an instance that already exists. setIntent makes later getIntent
     * calls return the new intent, and intents without data are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.data != null) {
                setIntent(intent)
                deepLinkRedirect(intent.data as Uri)
            }
        }
    }
}
