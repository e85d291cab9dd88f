/*
 * Shows one banner ad inside an Expo native view and fills it either from a Prebid bid or from a
 * Google Ad Manager request. Setters, attachment, the refresh timer, the "reloadAds" event and
 * failure retries all end in loadBanner. loadBanner picks the Prebid-first path or the GAM-only
 * path. The Prebid path fetches demand and then either renders the winning markup in a WebView in
 * place of the AdManagerAdView or falls back to a GAM request. Every outcome is reported through
 * the onAdInfo event, built from per-load debug fields that each path resets or fills. All view
 * and state changes are posted to the main looper, and background callbacks are checked against
 * the current Prebid ad unit before they act.
 */
package expo.modules.mumsnetadmanager

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.MapEventDispatcher
import expo.modules.kotlin.viewevent.ViewEventCallback
import expo.modules.kotlin.views.ExpoView

import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.pow

import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.ResultCode
import org.prebid.mobile.api.data.BidInfo
import org.prebid.mobile.api.original.OnFetchDemandResult

/**
 * Native view wrapping GAM banner with Prebid integration.
 */
class JalnotroAdManagerView(context: Context, appContext: AppContext) : ExpoView(context, appContext), EventManager.Observer {

    /**
     * Stays null until the bridge supplies an ID, and loadBanner does nothing while it is null.
     */
    private var adUnitID: String? = null
    private var prebidConfigId: String? = null
    /**
     * Assigning new targeting reschedules a load, so the next request carries the new key/value
     * pairs.
     */
    var customTargeting: Map<String, String>? = null
        set(value) {
            field = value
            scheduleAdLoad()
        }
    /**
     * Created once and added as the first child in init. Prebid renders hide it, and the GAM
     * fallback shows it again.
     */
    val adView = AdManagerAdView(context)
    /**
     * Read when a Prebid ad unit is created and for event payloads. It is kept in step with the
     * view through applyAdSize.
     */
    private var adSize: AdSize = AdSize.BANNER
    /**
     * Caps the exponential back-off retries after GAM load failures. The counter below goes back
     * to zero on each onAdLoaded.
     */
    private val maxAdLoadRetryCount = 3
    private var adLoadRetryCount = 0
    /**
     * After this many Prebid fetches in a row end in a result other than SUCCESS or NO_BIDS,
     * loadBanner takes the GAM-only path until a "reloadAds" event clears the counter.
     */
    private val maxPrebidRetryFailures = 5
    private var adRefreshTimer: Timer? = null
    /**
     * Refresh period in milliseconds. Null means no periodic refresh, and startAdRefreshTimer then
     * does nothing.
     */
    private var adRefreshInterval: Long? = null
    /**
     * Set by attach and visibility callbacks. Both the timer start and each timer tick check it.
     */
    private var isViewVisible = false
    /**
     * Becomes true on the first loadBanner call that has an ad unit ID. After that, scheduleAdLoad
     * ignores initialLoadDelay.
     */
    private var hasCompletedInitialLoad = false
    /**
     * Identifies the fetch in flight. Clearing or replacing it makes pending fetch callbacks
     * discard their result.
     */
    private var prebidBannerAdUnit: BannerAdUnit? = null
    private var prebidWebView: WebView? = null
    private var prebidRetryFailures = 0

    // Prebid win-tracking state from the last fetch
    private var lastPrebidNurl: String? = null
    /**
     * Keyed by event path, for example "ext.prebid.events.win". firePrebidWinUrls reads the win
     * and imp entries.
     */
    private var lastPrebidEvents: Map<String, String>? = null

    // Debug / QA state — surfaced in onAdInfo callbacks
    private var lastAdPath: String = ""          // "prebid+gam" | "gam-only"
    /**
     * Null on the Prebid path. Otherwise it holds the reason string that loadBanner picked, which
     * is sent as "reason" in GAM events.
     */
    private var lastGamOnlyReason: String? = null // why we took the GAM-only path this load
    /**
     * Name of the ResultCode from the last fetch. It is empty in events after a GAM-only load,
     * which clears it.
     */
    private var lastPrebidFetchResult: String? = null
    /**
     * Targeting keywords of the last fetch. appendCommonDebugFields derives bid availability,
     * price, bidder and channel from these.
     */
    private var lastPrebidTargeting: Map<String, String> = emptyMap()
    private var lastPrebidAdm: String? = null

    /**
     * Each call sends a map of debug and outcome fields to the JavaScript side as a view event.
     */
    @Suppress("unused")
    val onAdInfo: ViewEventCallback<Map<String, Any>> by MapEventDispatcher()

    /**
     * Debounces scheduled loads: scheduleAdLoad removes the pending runnable before posting a new
     * one, so fast setter calls collapse into a single load.
     */
    private val loadHandler = Handler(Looper.getMainLooper())
    private var pendingLoadRunnable: Runnable? = null

    // Measure and layout the child view to ensure it's visible
    private val measureAndLayout = Runnable {
        // Measures this view at its current exact size and lays it out at its current bounds, so
        // children added or resized natively get positioned without waiting for an outside layout
        // pass.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    // Override the requestLayout method to ensure the child view is correctly measured and laid out
    override fun requestLayout() {
        super.requestLayout()
        // Posting defers the manual measure and layout until after the current layout request has
        // been handled.
        post(measureAndLayout)
    }

    /**
     * The ad view is attached and its listener installed before any size is applied or load
     * scheduled, so the first GAM response reaches setUpListener's callbacks.
     */
    init {
        addView(adView)
        setUpListener()
        applyAdSize(adSize)
    }

    // Set the ad unit ID
    fun setAdUnitID(unitID: String) {
        this.adUnitID = unitID
        // Only the first non-empty ID is copied into the ad view. Later calls update only the
        // field that gates loading and fills event payloads.
        if (adView.adUnitId.isNullOrEmpty()) {
            adView.adUnitId = unitID
        }
        scheduleAdLoad()
    }

    // Set the Prebid config ID
    fun setPrebidConfigId(configId: String) {
        this.prebidConfigId = configId
        scheduleAdLoad()
    }

    // Calculate the optimal ad size for the current device
    private fun getAdaptiveAdSize(): AdSize {
        // Width in dp is screen pixels divided by density. For example, 1080 px at density 2.625
        // gives 411 dp, and the anchored adaptive height is then computed for that width.
        val outMetrics = DisplayMetrics()
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    // Set the ad size
    fun setAdSize(adSizeString: String) {
        // Unknown strings, including an empty one, fall back to the 320x50 BANNER size.
        val newAdSize = when (adSizeString) {
            "ADAPTIVE" -> getAdaptiveAdSize()
            "LARGE_BANNER" -> AdSize.LARGE_BANNER
            "MEDIUM_RECTANGLE" -> AdSize.MEDIUM_RECTANGLE
            "FULL_BANNER" -> AdSize.FULL_BANNER
            "LEADERBOARD" -> AdSize.LEADERBOARD
            else -> AdSize.BANNER
        }
        adSize = newAdSize
        applyAdSize(newAdSize)
        scheduleAdLoad()
    }

    // Apply the ad size
    private fun applyAdSize(newAdSize: AdSize) {
        adView.setAdSizes(newAdSize)
    }

    // Reload ads
    fun reloadAds() {
        loadBanner()
    }

    // Load the ad (shared helper used by setters and lifecycle hooks)
    private fun scheduleAdLoad() {
        // Cancelling the previous runnable makes sure only the last of several rapid prop updates
        // triggers a load.
        pendingLoadRunnable?.let { loadHandler.removeCallbacks(it) }
        val runnable = Runnable { loadBanner() }
        pendingLoadRunnable = runnable

        // The delay applies only before the first completed load. For example,
        // setInitialLoadDelay(1.5) makes loads scheduled before then wait 1500 ms, and loads
        // scheduled after run on the next loop turn.
        if (!hasCompletedInitialLoad && initialLoadDelay > 0L) {
            loadHandler.postDelayed(runnable, initialLoadDelay)
        } else {
            loadHandler.post(runnable)
        }
    }

    // Destroy the Prebid ad unit and WebView
    private fun cleanupPrebidAdUnit() {
        // Stops the unit's own refresh, drops the reference so stale fetch callbacks fail their
        // identity check, and removes and destroys any rendered creative WebView.
        prebidBannerAdUnit?.stopAutoRefresh()
        prebidBannerAdUnit = null
        prebidWebView?.let { webView ->
            removeView(webView)
            webView.destroy()
        }
        prebidWebView = null
    }

    // Load the ad
    private fun loadBanner() {
        try {
            // Without an ad unit ID nothing is requested and hasCompletedInitialLoad stays false,
            // so the initial delay still applies to later scheduled loads.
            if (adUnitID == null) return
            hasCompletedInitialLoad = true
            // Copied into a local so the null checks and the later non-null use see the same
            // value.
            val prebidConfigId = prebidConfigId
            val prebidReady = PrebidAuctionManager.sdkReady
            // Prebid is used only when all three conditions hold. For example, a config ID with
            // the SDK ready but 5 recorded failures gives the GAM-only reason "prebid retry limit
            // reached (5/5)".
            val canUsePrebid = !prebidConfigId.isNullOrEmpty() &&
                prebidReady &&
                prebidRetryFailures < maxPrebidRetryFailures

            if (canUsePrebid) {
                lastAdPath = "prebid+gam"
                lastGamOnlyReason = null
                loadWithPrebid(adUnitID!!, prebidConfigId!!)
            } else {
                // The first failing condition, checked in this order, becomes the reason reported
                // in later GAM events.
                lastGamOnlyReason = when {
                    prebidConfigId.isNullOrEmpty() -> "no prebid configId"
                    !prebidReady -> "prebid SDK not ready yet"
                    else -> "prebid retry limit reached ($prebidRetryFailures/$maxPrebidRetryFailures)"
                }
                lastAdPath = "gam-only"
                loadGAMOnly()
            }
        } catch (e: Exception) {
            // Any exception is only logged. No event is sent and no retry is scheduled from here.
            Log.e("JalnotroAdManager", "loadBanner error", e)
        }
    }

    // Load with Prebid — fetch demand first, then routes:
    //   A) Prebid wins → render adm inline in WebView
    //   B) Prebid loses → load GAM banner normally
    private fun loadWithPrebid(gamAdUnitId: String, configId: String) {
        // Clean up any existing Prebid ad unit before starting a re-fetch
        cleanupPrebidAdUnit()

        // AdmCapturingBannerAdUnit keeps the ad markup, nurl and events of the winning bid
        val bannerAdUnit = AdmCapturingBannerAdUnit(configId, adSize.width, adSize.height)
        // Stored before fetchDemand so the callback's identity check can tell whether this fetch
        // is still the current one.
        prebidBannerAdUnit = bannerAdUnit

        Log.d("PrebidDebug", "loadWithPrebid: fetchDemand for $configId (${adSize.width}x${adSize.height})")
        bannerAdUnit.fetchDemand(object : OnFetchDemandResult {
            override fun onComplete(bidInfo: BidInfo) {
                // The captured bid fields are copied into view state before the main-thread post,
                // so the guard below compares against the unit that produced them.
                bannerAdUnit.captureAdm()
                lastPrebidAdm = bannerAdUnit.lastAdm
                lastPrebidNurl = bannerAdUnit.lastNurl
                lastPrebidEvents = bannerAdUnit.lastEvents
                Log.d("PrebidDebug", "onComplete: adm=${lastPrebidAdm?.let { "${it.length} chars" } ?: "null"} nurl=${lastPrebidNurl != null} events=${lastPrebidEvents?.size ?: 0}")

                // The rest of the handling touches views and shared state, so it is moved onto the
                // main looper.
                Handler(Looper.getMainLooper()).post {
                    // A fetch that a newer load or a detach has replaced is dropped, so it neither
                    // renders nor fires win URLs.
                    if (prebidBannerAdUnit != bannerAdUnit) return@post
                    // Missing keywords count as an empty map, which makes bidAvailable false and
                    // sends the result down Path B.
                    val targeting = bidInfo.targetingKeywords ?: emptyMap()
                    lastPrebidFetchResult = bidInfo.resultCode.name
                    lastPrebidTargeting = targeting
                    val hbPb = targeting["hb_pb"] ?: ""
                    val hbBidder = targeting["hb_bidder"] ?: ""
                    val hbCacheId = targeting["hb_cache_id"] ?: ""
                    // A bid counts as present only when hb_pb is non-empty. Rendering also needs
                    // non-empty markup.
                    val bidAvailable = hbPb.isNotEmpty()
                    val admAvailable = lastPrebidAdm

                    // Logs fetch details only in debuggable builds, based on the application's
                    // FLAG_DEBUGGABLE bit.
                    val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    if (isDebug) {
                        Log.d("PrebidDebug", "fetchDemand result=${bidInfo.resultCode} bidAvailable=$bidAvailable hb_pb=$hbPb hb_bidder=$hbBidder")
                    }

                    // Count failed fetches; reset on success or no bids
                    if (bidInfo.resultCode != ResultCode.SUCCESS && bidInfo.resultCode != ResultCode.NO_BIDS) {
                        // Only errors count toward the limit. A NO_BIDS response is a normal
                        // answer and clears the streak just as SUCCESS does.
                        prebidRetryFailures++
                    } else {
                        prebidRetryFailures = 0
                    }

                    if (bidAvailable && admAvailable != null && admAvailable.isNotEmpty()) {
                        // ─── Path A: Prebid won with adm — render inline, no GAM brochure ───
                        Log.d("PrebidDebug", "Prebid bid available with adm (${admAvailable.length} chars) — rendering directly")
                        // Replaces the GAM view with the bid's markup, so GAM is never asked for
                        // this slot on this load.
                        renderPrebidCreative(admAvailable)
                        // Fire nurl and win/imp events manually
                        firePrebidWinUrls(lastPrebidNurl, lastPrebidEvents)
                        // The price bucket string becomes the reported CPM, for example "1.50"
                        // gives 1.5. A non-numeric value gives 0.0.
                        val winCpm = hbPb.toDoubleOrNull() ?: 0.0
                        val data = mutableMapOf<String, Any>(
                            "stage" to "gam-loaded",
                            "path" to lastAdPath,
                            "adNetwork" to "prebid",
                            "adSourceName" to "Prebid",
                            "creativeId" to "",
                            "lineItemId" to "",
                            "configId" to (this@JalnotroAdManagerView.prebidConfigId ?: ""),
                            "adUnitId" to (this@JalnotroAdManagerView.adUnitID ?: ""),
                            "prebidWon" to true,
                            "bidCpm" to winCpm,
                            "bidder" to hbBidder,
                            "cacheId" to hbCacheId,
                            "adWidth" to adSize.width,
                            "adHeight" to adSize.height,
                            "latencyMs" to 0,
                            "targetingKeys" to targeting.entries.joinToString(",") { "${it.key}=${it.value}" },
                            "allBidsCount" to 1,
                            "reason" to "prebid won — adm rendered directly",
                        )
                        // Common fields are added after the path-specific map so they reflect the
                        // targeting just stored in lastPrebidTargeting.
                        appendCommonDebugFields(data)
                        // GAM-only fields are blank here because no GAM response exists on this
                        // path. The loaded size is the requested size.
                        data["gamResponseExtras"] = ""
                        data["gamAdapters"] = ""
                        data["gamLoadedSize"] = "${adSize.width}x${adSize.height}"
                        onAdInfo(data)
                    } else {
                        // ─── Path B: No bid (or no adm) — fall back to GAM ───
                        Log.d("PrebidDebug", "No Prebid adm available — falling back to GAM")

                        // Fire prebid-fetch debug event before GAM loads
                        val fetchKeys = targeting.entries.joinToString(", ") { "${it.key}=${it.value}" }
                        // This event reports the fetch outcome. The GAM result arrives later as a
                        // separate gam-loaded or gam-failed event from the ad listener.
                        val fetchData = mutableMapOf<String, Any>(
                            "stage" to "prebid-fetch",
                            "path" to lastAdPath,
                            "adNetwork" to "",
                            "adSourceName" to "",
                            "creativeId" to "",
                            "lineItemId" to "",
                            "configId" to (this@JalnotroAdManagerView.prebidConfigId ?: ""),
                            "adUnitId" to (this@JalnotroAdManagerView.adUnitID ?: ""),
                            "prebidWon" to false,
                            "bidCpm" to 0,
                            "bidder" to hbBidder,
                            "cacheId" to hbCacheId,
                            "adWidth" to 0,
                            "adHeight" to 0,
                            "latencyMs" to 0,
                            "targetingKeys" to fetchKeys,
                            "allBidsCount" to if (bidAvailable) 1 else 0,
                            "reason" to "fetchDemand result=${bidInfo.resultCode}, no adm",
                        )
                        appendCommonDebugFields(fetchData)
                        onAdInfo(fetchData)

                        // Puts the ad view back as the first child if it has been detached, so it
                        // sits before any Prebid WebView.
                        if (adView.parent == null) {
                            addView(adView, 0)
                        }
                        // The view may have been hidden by an earlier Prebid render or a failed
                        // GAM load.
                        adView.visibility = View.VISIBLE

                        // Prebid targeting keywords are not added to this request. Only
                        // customTargeting entries are sent.
                        val request = AdManagerAdRequest.Builder()
                        customTargeting?.forEach { (key, value) ->
                            request.addCustomTargeting(key, value)
                        }
                        adView.loadAd(request.build())
                    }
                }
            }
        })
    }

    // Load GAM-only banner (no Prebid)
    private fun loadGAMOnly() {
        // Destroys any Prebid unit and creative left from a previous Prebid-path load before
        // requesting from GAM.
        cleanupPrebidAdUnit()

        // Reset debug fields for GAM-only loads
        lastPrebidFetchResult = null
        // Clearing these makes appendCommonDebugFields report no Prebid data for GAM-only events.
        lastPrebidTargeting = emptyMap()
        lastPrebidAdm = null
        lastPrebidNurl = null
        lastPrebidEvents = null

        // Ensure AdManagerAdView is visible (may have been hidden by a previous Prebid render)
        adView.visibility = View.VISIBLE

        // Each customTargeting pair is added as a custom targeting key. A null map sends a request
        // without custom targeting.
        val request = AdManagerAdRequest.Builder()
        customTargeting?.forEach { (key, value) ->
            request.addCustomTargeting(key, value)
        }
        adView.loadAd(request.build())
    }

    // Start ad refresh timer
    private fun startAdRefreshTimer() {
        // Does nothing without an interval or while hidden. Otherwise any running timer is
        // replaced, so two timers never run together.
        adRefreshInterval?.let { interval ->
            if (isViewVisible) {
                stopAdRefreshTimer()
                adRefreshTimer = Timer()
                // For example, an interval of 30000 ms fires first after 30 s and then every 30 s.
                adRefreshTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Timer ticks run on the Timer's own thread. Loading is posted to the main
                        // looper and visibility is checked again there, because it may have
                        // changed since the tick.
                        Handler(Looper.getMainLooper()).post {
                            if (isViewVisible) {
                                loadBanner()
                            }
                        }
                    }
                }, interval, interval)
            }
        }
    }

    // Stop ad refresh timer
    private fun stopAdRefreshTimer() {
        // Cancelling drops the timer thread's scheduled tasks. A tick already posted to the main
        // looper still checks isViewVisible.
        adRefreshTimer?.cancel()
        adRefreshTimer = null
    }

    // Initial load delay in milliseconds
    private var initialLoadDelay: Long = 0L

    // Set the ad refresh time in seconds
    fun setRefreshTime(time: Double) {
        // The value is in seconds, so 45.0 becomes 45000 ms. Zero or a negative value turns
        // refresh off.
        if (time > 0) {
            adRefreshInterval = (time * 1000).toLong()
            startAdRefreshTimer()
        } else {
            adRefreshInterval = null
            stopAdRefreshTimer()
        }
    }

    // Set the initial load delay in seconds
    fun setInitialLoadDelay(delay: Double) {
        // The value is in seconds, so 1.5 becomes 1500 ms. The setter reschedules the pending load
        // so the new delay takes effect.
        initialLoadDelay = (delay * 1000).toLong()
        scheduleAdLoad()
    }

    // Handle events from EventManager
    override fun onEvent(event: String) {
        // Only "reloadAds" is handled, and other event names are ignored. Clearing the failure
        // counter lets a manual reload try Prebid again after the limit was reached.
        when (event) {
            "reloadAds" -> {
                Handler(Looper.getMainLooper()).post {
                    prebidRetryFailures = 0
                    loadBanner()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching marks the view visible, resumes the ad view, restarts refresh if an interval
        // is set and subscribes to EventManager.
        isViewVisible = true
        adView.resume()
        if (adRefreshInterval != null) {
            startAdRefreshTimer()
        }
        EventManager.registerObserver(this)
        // Called directly rather than through scheduleAdLoad, so this load is neither debounced
        // nor delayed.
        loadBanner()
    }

    // Handle the view being detached from the window
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleaning up the Prebid unit on detach makes any fetch still in flight discard its result
        // instead of rendering or firing win URLs.
        isViewVisible = false
        adView.pause()
        cleanupPrebidAdUnit()
        stopAdRefreshTimer()
        EventManager.unregisterObserver(this)
    }

    // Handle the view's visibility changes
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Visibility changes other than VISIBLE, INVISIBLE or GONE fall through without effect.
        when (visibility) {
            View.VISIBLE -> {
                isViewVisible = true
                adView.resume()
                if (adRefreshInterval != null) {
                    startAdRefreshTimer()
                }
            }
            // Hiding pauses work but keeps any rendered creative and current Prebid unit, so the
            // slot shows the same ad when it becomes visible again.
            View.INVISIBLE, View.GONE -> {
                isViewVisible = false
                adView.pause()
                prebidBannerAdUnit?.stopAutoRefresh()
                stopAdRefreshTimer()
            }
        }
    }

    /**
     * Add the common rendering-layer fields to every onAdInfo event.
     * These fields describe what Prebid did (or didn't) do in the current load,
     * regardless of which stage fired the callback.
     */
    private fun appendCommonDebugFields(data: MutableMap<String, Any>) {
        // Reads only the stored targeting, not the caller's map. For example, targeting
        // {hb_pb=1.50, hb_bidder=b} gives keys "hb_bidder,hb_pb", count 2, bid available true and
        // an empty channel.
        val targeting = lastPrebidTargeting
        val hbPb = targeting["hb_pb"] ?: ""
        data["prebidSdkStatus"] = PrebidAuctionManager.sdkStatus
        data["prebidFetchResult"] = lastPrebidFetchResult ?: ""
        data["prebidTargetingKeys"] = targeting.keys.sorted().joinToString(",")
        data["prebidTargetingCount"] = targeting.size
        data["prebidTargetingDump"] = targeting.entries.sortedBy { it.key }.joinToString(", ") { "${it.key}=${it.value}" }
        data["prebidBidAvailable"] = hbPb.isNotEmpty()
        data["prebidHbPb"] = hbPb
        data["prebidHbBidder"] = targeting["hb_bidder"] ?: ""
        data["prebidHbChannel"] = targeting["hb_channel"] ?: ""
    }

    /**
     * Fire the Prebid win event, the nurl and the imp event of the rendered bid.
     */
    private fun firePrebidWinUrls(nurl: String?, events: Map<String, String>?) {
        // Each URL is fired only when present. The three requests run independently on the pool,
        // so they may finish in any order.
        val winUrl = events?.get("ext.prebid.events.win")                      // GET
        val impUrl = events?.get("ext.prebid.events.imp")                      // GET (impression)
        if (winUrl != null) fireTrackingUrl(winUrl, "win event")
        if (nurl != null) fireTrackingUrl(nurl, "nurl")
        if (impUrl != null) fireTrackingUrl(impUrl, "imp event")
    }

    // Thread pool for fire-and-forget tracking GETs
    private val trackingExecutor: ExecutorService = Executors.newCachedThreadPool()

    private fun fireTrackingUrl(url: String, label: String) {
        trackingExecutor.execute {
            try {
                // A malformed URL or a network error is caught below and only logged.
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.instanceFollowRedirects = true
                // Reading the response code is what sends the request. The body is never read, and
                // the connection is closed right after.
                val code = conn.responseCode
                conn.disconnect()
                Log.d("PrebidDebug", "Fired $label (HTTP $code): $url")
            } catch (e: Exception) {
                Log.w("PrebidDebug", "Failed to fire $label: ${e.message}")
            }
        }
    }

    // Render a Prebid creative AdM inline in a WebView, replacing the AdManagerAdView.
    // The webview intercepts any ad clicks to open in external browser.
    private fun renderPrebidCreative(adm: String) {
        // Only one creative WebView exists at a time. The previous one is removed and destroyed
        // before the new one is built.
        prebidWebView?.let { existing ->
            removeView(existing)
            existing.destroy()
        }

        // Hide the GAM ad view completely — we render Prebid's creative instead
        adView.visibility = GONE

        // The HTML is sized in CSS pixels from the ad view's size in dp, falling back to 320x50
        // when the view has no size.
        val admWidth = adView.adSize?.width ?: 320
        val html = """
            <!DOCTYPE html>
            <html>
            <head>
            <meta name="viewport" content="width=$admWidth, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
            <meta http-equiv="Content-Security-Policy" content="default-src 'self' 'unsafe-inline' 'unsafe-eval' https: data: blob:; frame-src https:;">
            <style>
            * { margin: 0; padding: 0; }
            html, body { width: ${admWidth}px; height: ${adView.adSize?.height ?: 50}px; overflow: hidden; }
            body { display: flex; align-items: center; justify-content: center; }
            img { max-width: 100%; max-height: 100%; }
            </style>
            </head>
            <body>$adm</body>
            </html>
        """.trimIndent()

        // Configure WebView to open ad clicks in external browser
        val webView = WebView(context).apply {
            // JavaScript and DOM storage are enabled for the creative markup. Third-party cookies
            // are refused for this WebView.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, false)
            setBackgroundColor(Color.TRANSPARENT)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            // Returning true for ACTION_MOVE consumes drags. Down and up events reach the WebView,
            // so taps still work.
            setOnTouchListener { _, event ->
                // Consume all move events during scroll — prevents the webView from scrolling.
                // Taps (ACTION_UP) are left unconsumed so they still open the ad.
                event.action == MotionEvent.ACTION_MOVE
            }
            webViewClient = object : WebViewClient() {
                // Returning true for every request keeps all navigation out of this WebView. The
                // URL is handed to an external ACTION_VIEW activity instead.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    request?.url?.let { url ->
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, url).apply {
                                // NEW_TASK is set because the view's context may not be an
                                // Activity.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            this@apply.context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Log.w("JalnotroAd", "No activity to handle URL: $url")
                        }
                    }
                    return true
                }
            }
            // A null base URL loads the markup with no origin, so relative URLs in the creative do
            // not resolve against any site.
            loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
        prebidWebView = webView

        // Add the WebView on the next frame, sized to the ad
        val adW = adView.adSize?.getWidthInPixels(context) ?: width
        val adH = adView.adSize?.getHeightInPixels(context) ?: height

        // Adding on the next loop turn lets the hidden ad view's layout settle first. The guard
        // skips the add if a newer render or a cleanup replaced this WebView meanwhile.
        post {
            // Guard: if prebidWebView was replaced while posted, bail
            if (prebidWebView != webView) return@post
            addView(webView, LinearLayout.LayoutParams(adW, adH))
            webView.measure(
                MeasureSpec.makeMeasureSpec(adW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(adH, MeasureSpec.EXACTLY)
            )
            // The WebView is laid out at the container's top-left corner at the ad's exact pixel
            // size.
            webView.layout(0, 0, adW, adH)
        }
    }

    // Setup the ad load listener
    private fun setUpListener() {
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Success clears the back-off counter, so a later failure starts again from a 2 s
                // delay.
                adLoadRetryCount = 0
                adView.visibility = View.VISIBLE
                val adWidth = adView.adSize?.getWidthInPixels(context) ?: 0
                val adHeight = adView.adSize?.getHeightInPixels(context) ?: 0
                val left = adView.left
                val top = adView.top
                // Measures and lays out the ad view at the loaded creative's pixel size, keeping
                // its current top-left position.
                adView.measure(
                    MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY)
                )
                adView.layout(left, top, left + adWidth, top + adHeight)

                // ── Extract rich ad info from ResponseInfo ────────────────
                val responseInfo = adView.getResponseInfo()
                // The adapter that served the ad supplies network class, source name and latency.
                // Without one, these become "unknown", empty and 0.
                val adapterInfo = responseInfo?.loadedAdapterResponseInfo
                val creativeId = responseInfo?.responseExtras?.get("creative_id")?.toString() ?: ""
                val lineItemId = responseInfo?.responseExtras?.get("line_item_id")?.toString() ?: ""
                val adSourceName: String = adapterInfo?.adSourceName ?: ""
                val adapterClassName: String = adapterInfo?.adapterClassName ?: "unknown"
                val latencyMs: Long = adapterInfo?.latencyMillis ?: 0L

                // ── GAM response debug ──
                //   - gamResponseExtras: all key=value pairs in ResponseExtras (unfiltered)
                //   - gamAdapters: ALL adapter attempts with their adSourceName
                //   - gamLoadedSize: the ad size that actually rendered
                val loadedAdW = adView.adSize?.width ?: 0
                val loadedAdH = adView.adSize?.height ?: 0
                val gamLoadedSize = "${loadedAdW}x${loadedAdH}"
                // Extras are listed in sorted key order as key=value pairs, so the debug string is
                // stable between loads.
                val gamResponseExtras: String = responseInfo?.responseExtras
                    ?.let { extras ->
                        extras.keySet().sorted().joinToString(", ") { key ->
                            val value = extras.get(key)
                            "$key=$value"
                        }
                    } ?: ""
                // Every adapter that was tried is listed, separated by " | ", not just the one
                // that filled.
                val gamAdapters: String = responseInfo?.adapterResponses
                    ?.joinToString(" | ") { resp ->
                        "${resp.adapterClassName}: ${resp.adSourceName ?: ""}"
                    } ?: ""

                // This event covers both GAM-only loads and Path B fallbacks, which the "path"
                // value tells apart. "reason" is empty after a fallback.
                val data = mutableMapOf<String, Any>(
                    "stage" to "gam-loaded",
                    "path" to lastAdPath,
                    "adNetwork" to adapterClassName,
                    "adSourceName" to adSourceName,
                    "creativeId" to creativeId,
                    "lineItemId" to lineItemId,
                    "configId" to (prebidConfigId ?: ""),
                    "adUnitId" to (adUnitID ?: ""),
                    "prebidWon" to false,
                    "bidCpm" to 0,
                    "bidder" to "",
                    "cacheId" to "",
                    "adWidth" to loadedAdW,
                    "adHeight" to loadedAdH,
                    "latencyMs" to latencyMs,
                    "targetingKeys" to "",
                    "allBidsCount" to 0,
                    "reason" to (lastGamOnlyReason ?: ""),
                )
                appendCommonDebugFields(data)
                data["gamResponseExtras"] = gamResponseExtras
                data["gamAdapters"] = gamAdapters
                data["gamLoadedSize"] = gamLoadedSize
                onAdInfo(data)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // The empty slot is hidden, an event with the error message is sent and a delayed
                // retry is scheduled.
                adView.visibility = View.GONE
                val data = mutableMapOf<String, Any>(
                    "stage" to "gam-failed",
                    "path" to lastAdPath,
                    "adNetwork" to "none",
                    "adSourceName" to "",
                    "creativeId" to "",
                    "lineItemId" to "",
                    "configId" to (prebidConfigId ?: ""),
                    "adUnitId" to (adUnitID ?: ""),
                    "prebidWon" to false,
                    "bidCpm" to 0,
                    "bidder" to "",
                    "cacheId" to "",
                    "adWidth" to 0,
                    "adHeight" to 0,
                    "latencyMs" to 0,
                    "targetingKeys" to "",
                    "allBidsCount" to 0,
                    "reason" to (lastGamOnlyReason ?: ""),
                    "error" to "GAM failed: ${adError.message}",
                )
                appendCommonDebugFields(data)
                onAdInfo(data)
                retryLoadBannerAd()
            }

            override fun onAdOpened() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
        }
    }

    // Retry loading the ad
    private fun retryLoadBannerAd() {
        // The delay doubles with each attempt: 2000 ms, then 4000 ms, then 8000 ms. After the
        // third retry no more are scheduled until a successful load resets the count.
        if (adLoadRetryCount < maxAdLoadRetryCount) {
            adLoadRetryCount += 1
            val delayMillis = (2.0.pow(adLoadRetryCount.toDouble()) * 1000).toLong()
            Handler(Looper.getMainLooper()).postDelayed({
                // A retry goes through loadBanner again, so it may take the Prebid path rather
                // than retrying GAM directly.
                loadBanner()
            }, delayMillis)
        }
    }
}
