/*
 * Exposes Google Mobile Ads custom native ads to an Expo JavaScript app and registers a native ad
 * view whose settings arrive as props. loadNativeAd builds an AdLoader, requests one ad, stores
 * the loaded ad under a fresh random id and resolves the promise with that id plus the ad's assets
 * as text or base64 PNG. The ad stays in the shared customNativeAds map so that later
 * recordImpression, performClick and releaseAd calls can find it by that id. JavaScript must call
 * releaseAd for each id it receives, because nothing else removes or destroys a stored ad.
 */
package expo.modules.mumsnetadmanager

import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class JalnotroNativeAdModule : Module() {
    /**
     * Each loadNativeAd call overwrites this, so only the most recent loader is held here.
     */
    private var adLoader: AdLoader? = null
    /**
     * Owns the ads handed out to JavaScript, keyed by adId. The load callback writes it on the
     * main thread while JavaScript reads and removes on its own, so the map is concurrent.
     */
    val customNativeAds: MutableMap<String, NativeCustomFormatAd> = ConcurrentHashMap()
    
    override fun definition() = ModuleDefinition {
        Name("JalnotroNativeAd")

        // Register the view
        View(JalnotroNativeAdView::class) {
            Events("onAdLoaded")

            Prop("adUnitID") { view: JalnotroNativeAdView, adUnitID: String ->
                view.adUnitID = adUnitID
            }

            Prop("prebidConfigId") { view: JalnotroNativeAdView, prebidConfigId: String ->
                view.prebidConfigId = prebidConfigId
            }

            // Numbers from JavaScript arrive as Double, so the prop keeps that type.
            Prop("refreshTime") { view: JalnotroNativeAdView, refreshTime: Double ->
                view.refreshTime = refreshTime
            }

            Prop("customTargeting") { view: JalnotroNativeAdView, customTargeting: Map<String, String> ->
                view.customTargeting = customTargeting
            }

            Prop("theme") { view: JalnotroNativeAdView, theme: String ->
                view.theme = theme
            }
        }
        
        // Add native ad loading functionality
        AsyncFunction("loadNativeAd") { adUnitId: String, promise: Promise ->
            val context = appContext.reactContext
            // Without a React context no loader can be built, so the promise is rejected at once
            // and no request is made.
            if (context == null) {
                promise.reject("CONTEXT_ERROR", "React context is null", null)
                return@AsyncFunction
            }

            // Only ads of the custom format named in forCustomFormatAd reach the loaded listener.
            adLoader = AdLoader.Builder(context, adUnitId)
                .forCustomFormatAd("12270543", object : NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
                    override fun onCustomFormatAdLoaded(customNativeAd: NativeCustomFormatAd) {
                        // A random UUID gives every loaded ad its own key, which JavaScript passes
                        // back to the other functions.
                        val adId = UUID.randomUUID().toString()
                        customNativeAds[adId] = customNativeAd

                        val adData = mutableMapOf<String, Any>(
                            "adId" to adId
                        )
                        
                        (customNativeAd.availableAssetNames ?: emptyList()).forEach { assetName: String ->
                            val assetText = customNativeAd.getText(assetName)
                            // Text wins: an asset is checked as an image only when it has no text.
                            if (assetText != null) {
                                adData[assetName] = assetText.toString()
                            } else {
                                // Handle images/assets differently
                                val image = customNativeAd.getImage(assetName)
                                if (image != null) {
                                    // For images, convert to a base64 PNG string
                                    val drawable = image.drawable
                                    val bitmap = drawable?.toBitmap()
                                    // An asset with neither text nor a usable bitmap is left out
                                    // of the resolved map.
                                    if (bitmap != null) {
                                        val outputStream = ByteArrayOutputStream()
                                        // PNG is lossless, so the quality argument of 100 has no
                                        // effect on the output.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                                        // Base64.DEFAULT inserts line breaks into long output, so
                                        // the string may contain newlines.
                                        val base64Image = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
                                        adData[assetName] = base64Image
                                    }
                                }
                            }
                        }
                        // The map becomes a JavaScript object whose keys are adId plus each asset
                        // name that held a value.
                        promise.resolve(adData)
                    }
                },
                object : NativeCustomFormatAd.OnCustomClickListener {
                    // Click callbacks are received but do nothing.
                    override fun onCustomClick(customNativeAd: NativeCustomFormatAd, callbackName: String) {
                        // Handle click if needed
                    }
                })
                // A load that fails (no fill, network error) rejects the promise, so the caller does
                // not wait forever.
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // The failure's message goes to JavaScript with a fixed error code, and no
                        // ad is stored.
                        promise.reject("AD_LOAD_ERROR", adError.message, null)
                    }
                })
                .build()
            
            // The request carries no targeting, and the result arrives later through one of the
            // listeners above.
            adLoader?.loadAd(AdRequest.Builder().build())
        }

        // Add impression tracking
        Function("recordImpression") { adId: String ->
            customNativeAds[adId]?.recordImpression() ?: run {
                // An unknown or already released id is only logged; JavaScript gets no error.
                Log.d("JalnotroNativeAd", "Ad not found for id: $adId")
            }
        }

        // Add click handling
        Function("performClick") { adId: String, assetName: String ->
            customNativeAds[adId]?.performClick(assetName) ?: run {
                // As with impressions, a missing id is logged instead of failing the call.
                Log.d("JalnotroNativeAd", "Ad not found for id: $adId")
            }
        }

        // Add cleanup method
        Function("releaseAd") { adId: String ->
            customNativeAds.remove(adId)?.let { ad: NativeCustomFormatAd ->
                ad.destroy()
                // The ad is removed from the map before it is destroyed, so any later call with
                // this id finds nothing.
                Log.d("JalnotroNativeAd", "Ad released for id: $adId")
            } ?: Log.d("JalnotroNativeAd", "No ad found to release for id: $adId")
        }
    }
}
