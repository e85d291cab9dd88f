/*
 * Hosts a PubMatic OpenWrap banner, backed by a Google Ad Manager event handler, inside an Expo
 * native view, and builds it lazily once JavaScript has supplied the three required props. Each
 * setter for openWrapAdUnitID, gamAdUnitID and adType calls trySetupIfReady. When no banner exists
 * yet and all three are present, it creates the handler and the POBBannerView, adds the banner as
 * the only child and loads the first ad. customTargeting is shared state: it is applied to the
 * banner's impression on every load and, when set after the banner exists, also triggers a
 * refresh. The banner stays GONE until an ad arrives, after which both onAdReceived and onLayout
 * give it an explicit size and center it.
 */
package expo.modules.mumsnetopenwrapper

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView
import java.util.LinkedHashMap

class JalnotroOpenWrapperView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
    private val TAG = "JalnotroOpenWrapperView"
    private lateinit var eventHandler: DFPBannerEventHandler
    private var bannerView: POBBannerView? = null
    /**
     * Passed to the DFP handler as a second size next to the main one, for both BANNER and MPU.
     */
    private val trackingSize = AdSize(1, 1)

    // PubMatic-specific
    private val publisherID = "YOUR_PUBLISHER_ID"
    private val profileID = 17748

    /**
     * Any of the three required props may be the last one to arrive, so each setter retries setup
     * and the order in which they arrive does not matter.
     */
    var openWrapAdUnitID: String? = null
        set(value) {
            field = value
            Log.d(TAG, "JS prop openWrapAdUnitID set → $value")
            trySetupIfReady()
        }

    var gamAdUnitID: String? = null
        set(value) {
            field = value
            Log.d(TAG, "JS prop gamAdUnitID set → $value")
            trySetupIfReady()
        }

    /** Expect "BANNER" or "MPU" from JS. */
    var adType: String? = null
        set(value) {
            field = value
            Log.d(TAG, "JS prop adType set → $value")
            trySetupIfReady()
        }

    /**
     * Custom targeting props. Flatten each key-value pair into
     * a List<String> so PubMatic’s [setCustomParam] can accept it.
     */
    var customTargeting: Map<String, String> = emptyMap()
        set(value) {
            field = value
            Log.d(TAG, "JS prop customTargeting set → $value")

            // Before the banner exists, only the field is stored, and loadBannerAd reads it for
            // the first request.
            bannerView?.let { view ->
                // Build a Map<String, List<String>> from our flat Map<String, String>
                val targetingMapList: MutableMap<String, List<String>> = LinkedHashMap(value.size)
                for ((key, stringValue) in value) {
                    targetingMapList[key] = listOf(stringValue)
                }
                // If impression is null, the targeting is not applied, but the refresh below still
                // runs.
                view.impression?.setCustomParam(targetingMapList)
                Log.d(TAG, "Applying custom targeting → $targetingMapList")

                // Immediately attempt to force an ad refresh with the new targeting
                val shouldRefresh = view.forceRefresh()
                if (!shouldRefresh) {
                    view.loadAd()
                    Log.d(TAG, "forceRefresh() returned false → calling loadAd()")
                } else {
                    Log.d(TAG, "forceRefresh() returned true → ad will auto‐refresh")
                }
            }
        }

    /**
     * Returns quietly until all three props are non-null. Once a banner exists, every later call
     * does nothing, so changing the ad unit IDs or adType afterwards does not rebuild it.
     */
    private fun trySetupIfReady() {
        Log.d(TAG, "trySetupIfReady() called → bannerExists=${bannerView != null}, OW=$openWrapAdUnitID, GAM=$gamAdUnitID, type=$adType")
        if (bannerView != null) {
            Log.d(TAG, "→ bannerView already exists, skipping creation")
            return
        }
        val owUnit = openWrapAdUnitID ?: run { Log.d(TAG, "→ openWrapAdUnitID is still null, returning"); return }
        val gamUnit = gamAdUnitID ?: run { Log.d(TAG, "→ gamAdUnitID is still null, returning"); return }
        // adType is upper-cased before comparison, so "mpu" is accepted as "MPU".
        val typeStr = adType?.uppercase() ?: run { Log.d(TAG, "→ adType is still null, returning"); return }

        // An invalid type leaves bannerView null, so a later valid adType starts setup again.
        if (typeStr != "BANNER" && typeStr != "MPU") {
            Log.e(TAG, "→ invalid adType: $typeStr (must be BANNER or MPU)")
            return
        }
        Log.d(TAG, "→ All props present. Creating banner (type=$typeStr) ...")

        // 1) Choose sizes
        val sizesArray = if (typeStr == "MPU") {
            arrayOf(AdSize.MEDIUM_RECTANGLE, trackingSize)
                .apply { Log.d(TAG, "→ Using MPU sizes: ${joinToString()}") }
        } else {
            arrayOf(AdSize.BANNER, trackingSize)
                .apply { Log.d(TAG, "→ Using BANNER sizes: ${joinToString()}") }
        }

        // 2) Create DFP handler
        eventHandler = try {
            DFPBannerEventHandler(context, gamUnit, *sizesArray).also {
                Log.d(TAG, "→ DFPBannerEventHandler created for GAM ad unit $gamUnit, sizes=${sizesArray.joinToString()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to create DFPBannerEventHandler: ${e.message}", e)
            return
        }

        // 3) Create POBBannerView
        bannerView = POBBannerView(context).apply {
            init(publisherID, profileID, owUnit, eventHandler)
            Log.d(TAG, "→ POBBannerView.init(publisherID=$publisherID, profileID=$profileID, owUnit=$owUnit) called")
            setListener(object : POBBannerView.POBBannerViewListener() {
                override fun onAdReceived(adView: POBBannerView) {
                    Log.d(TAG, "onAdReceived() callback triggered. creativeSize=${adView.creativeSize}")
                    // Makes the banner visible and sizes it at once, instead of waiting for the
                    // next onLayout pass.
                    adView.visibility = VISIBLE
                    forceMeasureAndLayout(adView)
                    Log.d(TAG, "→ forced measure+layout in onAdReceived() for adType=$adType")
                }
                override fun onAdFailed(adView: POBBannerView, error: POBError) {
                    Log.e(TAG, "onAdFailed() callback fired → ${error.errorCode} : ${error.errorMessage}")
                }
                override fun onAdClicked(adView: POBBannerView) {
                    Log.d(TAG, "onAdClicked() callback fired")
                }
                override fun onAdOpened(adView: POBBannerView) {
                    Log.d(TAG, "onAdOpened() callback fired")
                }
                override fun onAdClosed(adView: POBBannerView) {
                    Log.d(TAG, "onAdClosed() callback fired")
                }
                override fun onAppLeaving(adView: POBBannerView) {
                    Log.d(TAG, "onAppLeaving() callback fired")
                }
                override fun onAdImpression(adView: POBBannerView) {
                    Log.d(TAG, "onAdImpression() callback fired")
                }
            })
            visibility = GONE // Keep hidden until first ad arrives
            Log.d(TAG, "→ POBBannerView listener set; initial visibility=GONE")
        }

        // 4) Attach as single centered child.
        removeAllViews()
        addView(
          bannerView!!,
          FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
          ).apply {
            gravity = Gravity.CENTER
          }
        )
        Log.d(TAG, "→ bannerView added to layout as WRAP_CONTENT (centered)")

        // 5) Immediately call loadBannerAd()
        loadBannerAd()
    }

    /**
     * Public entry point that logs an error and does nothing if setup has not yet created the
     * banner. It clears the banner's own child views and rebuilds the targeting the same way the
     * customTargeting setter does before requesting an ad.
     */
    fun loadBannerAd() {
        bannerView?.let { b ->
            b.removeAllViews()

            // Build Map<String, List<String>> from flat Map<String, String>
            val targetingMapList: MutableMap<String, List<String>> = LinkedHashMap(customTargeting.size)
            for ((key, stringValue) in customTargeting) {
                targetingMapList[key] = listOf(stringValue)
            }
            b.impression?.setCustomParam(targetingMapList)
            Log.d(TAG, "loadBannerAd() called → targeting=$targetingMapList")

            b.loadAd()
            Log.d(TAG, "→ b.loadAd() dispatched")
        } ?: run {
            Log.e(TAG, "loadBannerAd() called but bannerView is null, skipping")
        }
    }

    /**
     * Force-measure + center‐layout `banner` so it shows at its creative size once an ad arrives.
     */
    private fun forceMeasureAndLayout(banner: POBBannerView) {
        val density = resources.displayMetrics.density

        // Start with defaults, then override with real creativeSize if available
        val (defaultWidthDp, defaultHeightDp) = defaultSizeDp()
        var widthDp = defaultWidthDp
        var heightDp = defaultHeightDp

        // The creative size is used only if both dimensions are positive. Otherwise the type
        // default applies, so an MPU at density 2.0 becomes 600×500 px.
        banner.creativeSize?.takeIf { it.adWidth > 0 && it.adHeight > 0 }?.let {
            widthDp = it.adWidth.toFloat()
            heightDp = it.adHeight.toFloat()
        }

        val widthPx = (widthDp * density).toInt()
        val heightPx = (heightDp * density).toInt()

        val containerWidth = width
        val containerHeight = height
        // Before this container has been laid out, its width and height are 0 and the method
        // returns without sizing. onLayout then handles the later pass.
        if (containerWidth == 0 || containerHeight == 0) return

        // For example, a 1080 px wide container with a 640 px banner gives x = 220. A banner wider
        // than the container gets a negative offset and overflows both edges equally.
        val centerX = (containerWidth - widthPx) / 2
        val centerY = (containerHeight - heightPx) / 2

        banner.measure(
            MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY)
        )
        banner.layout(centerX, centerY, centerX + widthPx, centerY + heightPx)
        Log.d(TAG, "forceMeasureAndLayout(): forced size → $widthPx×${heightPx}px, positioned at ($centerX,$centerY)")
    }

    /** Override onLayout to re-center & force‐measure whenever this view re‐layouts. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        bannerView?.let { b ->
            val density = resources.displayMetrics.density

            // Start with defaults, then override with real creativeSize if available
            val (defaultWidthDp, defaultHeightDp) = defaultSizeDp()
            var widthDp = defaultWidthDp
            var heightDp = defaultHeightDp

            b.creativeSize?.takeIf { it.adWidth > 0 && it.adHeight > 0 }?.let {
                widthDp = it.adWidth.toFloat()
                heightDp = it.adHeight.toFloat()
            }

            val widthPx = (widthDp * density).toInt()
            val heightPx = (heightDp * density).toInt()

            val containerWidth = right - left
            val containerHeight = bottom - top
            // This return leaves onLayout entirely, so a zero-sized pass keeps the bounds that
            // super.onLayout gave the banner.
            if (containerWidth == 0 || containerHeight == 0) return

            val centerX = (containerWidth - widthPx) / 2
            val centerY = (containerHeight - heightPx) / 2

            b.measure(
                MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY)
            )
            b.layout(centerX, centerY, centerX + widthPx, centerY + heightPx)
            Log.d(TAG, "onLayout(): forced size → $widthPx×$heightPx px, positioned at ($centerX,$centerY)")
        }
    }

    /**
     * Returns Pair(widthDp, heightDp) based on adType:
     * - MPU  → 300×250 dp
     * - other → 320×50 dp
     */
    private fun defaultSizeDp(): Pair<Float, Float> {
        val typeStr = adType?.uppercase()
        return if (typeStr == "MPU") {
            Pair(300f, 250f)
        } else {
            Pair(320f, 50f)
        }
    }
}
