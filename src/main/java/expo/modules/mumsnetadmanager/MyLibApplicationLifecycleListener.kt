package expo.modules.mumsnetadmanager

import android.app.Application
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import expo.modules.core.interfaces.ApplicationLifecycleListener
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus

/**
 * Runs once at Application creation, registered through MyLibPackage.
 */
class MyLibApplicationLifecycleListener : ApplicationLifecycleListener {
    override fun onCreate(application: Application) {
        // Set test device IDs for AdMob (debug builds only)
        val isDebug = application.applicationInfo.flags and
            android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (isDebug) {
            val testDeviceIds = listOf(
                "emulator-5554",
                "B3EEABB8EE11C2BE770B684D95219ECB",
                "1801bb30-336b-4d03-88f3-4ca6c99b59e9",
                "8d6c8d9-1da6-455f-a91c-ded7439af683"
            )
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
            // Set before MobileAds.initialize so the configuration is in place from the start.
            MobileAds.setRequestConfiguration(requestConfiguration)
        }

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(application) {
            Log.d("JalnotroAdManagerView", "Google Mobile Ads SDK initialized.")
        }

        // Initialize Prebid SDK
        // Set the account ID
        PrebidMobile.setPrebidServerAccountId("PREBID_ACCOUNT_ID")

        // Set the host URL
        PrebidMobile.setPrebidServerHost(Host.createCustomHost("https://a.bids.ws/openrtb2/auction"))

        // Set the auction timeout
        PrebidMobile.setTimeoutMillis(3000)

        // Enable PBS debug logs in debug mode
        if (isDebug) {
            // Enabled only in debuggable builds.
            PrebidMobile.setPbsDebug(true)
        }

        // Include winner and bidder targeting keys
        PrebidMobile.setIncludeWinnersFlag(true)
        // Asks for per-bidder targeting keys in addition to the winner keys.
        PrebidMobile.setIncludeBidderKeysFlag(true)

        // Set store URL in TargetingParams
        TargetingParams.setStoreUrl("https://play.google.com/store/apps/details?id=com.jalnotro.talk")

        // Initialize the SDK — bid requests are gated on readiness
        PrebidAuctionManager.markSDKInitializing()
        // Status reads "initializing..." until this callback runs. Until then sdkReady stays false
        // and every auction is skipped.
        PrebidMobile.initializeSdk(application) { status ->
            when (status) {
                InitializationStatus.SUCCEEDED -> {
                    Log.d("PrebidInit", "Prebid SDK initialized successfully")
                    PrebidAuctionManager.markSDKReady()
                }
                InitializationStatus.SERVER_STATUS_WARNING -> {
                    Log.w("PrebidInit", "Prebid SDK initialized with server status warning")
                    // A server status warning still counts as ready.
                    PrebidAuctionManager.markSDKReady() // Still usable
                }
                else -> {
                    Log.e("PrebidInit", "Prebid SDK initialization failed: $status")
                    // sdkReady stays false, so tryAcquire keeps refusing auctions.
                    PrebidAuctionManager.markSDKFailed(status.toString())
                }
            }
        }
    }
}
