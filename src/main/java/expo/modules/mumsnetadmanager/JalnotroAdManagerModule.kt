/*
 * Registers an Expo native module that offers three things: an ad view whose props are copied onto
 * the view's properties, a diagnostics string combining the Prebid SDK status with stored IAB TCF
 * consent values, and an async call that shows a Sourcepoint consent message. Only one
 * SourcepointManager is held at a time. Each consent request disposes the previous one on the UI
 * thread before creating a new one. The promise is settled once, either by the finish callback or
 * by a 15-second timeout.
 */
package expo.modules.mumsnetadmanager

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.views.decorators.UseCSSProps

class JalnotroAdManagerModule : Module() {
  /**
   * Kept so the finish callback and the timeout can dispose the active manager; null when no
   * consent flow is running.
   */
  private var sourcepointManager: SourcepointManager? = null

  private fun disposeSourcepointManager() {
    sourcepointManager?.dispose()
    sourcepointManager = null
  }

  override fun definition() = ModuleDefinition {
    Name("JalnotroAdManager")

    View(JalnotroAdManagerView::class) {
      UseCSSProps()
      Events("onAdInfo")
      Prop("adUnitID") { view: JalnotroAdManagerView, adUnitID: String ->
        view.adUnitID = adUnitID
      }
      Prop("prebidConfigId") { view: JalnotroAdManagerView, prebidConfigId: String ->
        view.prebidConfigId = prebidConfigId
      }
      Prop("adSize") { view: JalnotroAdManagerView, adSize: String ->
        view.adSize = adSize
      }
      Prop("customTargeting") { view: JalnotroAdManagerView, customTargeting: Map<String, String> ->
        view.customTargeting = customTargeting
      }
      Prop("refreshTime") { view: JalnotroAdManagerView, time: Double ->
        view.refreshTime = time
      }
      Prop("initialLoadDelay") { view: JalnotroAdManagerView, delay: Double ->
        view.initialLoadDelay = delay
      }
    }

    // Accepted as a no-op on Android
    Function("setAttStatus") { _: String -> }

    Function("getPrebidStatus") {
      val status = PrebidAuctionManager.sdkStatus
      // Without a React context the preferences cannot be read, so the string reports GDPR as nil
      // and the TC string as absent.
      val ctx = appContext.reactContext ?: return@Function "$status | GDPR:nil | TCString:no"
      val prefs = ctx.getSharedPreferences(
        "${ctx.packageName}_preferences",
        android.content.Context.MODE_PRIVATE
      )

      // GDPR status is stored as an int, not a boolean
      val gdprStr = if (prefs.contains("IABTCF_gdprApplies")) {
        // The key was already checked with contains(), so the stored value is returned rather than
        // the -1 default.
        prefs.getInt("IABTCF_gdprApplies", -1).toString()
      } else {
        "nil"
      }

      val tcString = prefs.getString("IABTCF_TCString", null)
      // Only a preview is shown: a 100-character TC string becomes its first 20 characters
      // followed by "...".
      val tcStatus = if (!tcString.isNullOrEmpty()) "yes (${tcString.take(20)}...)" else "no"

      "$status | GDPR:$gdprStr | TCString:$tcStatus"
    }

    AsyncFunction("loadConsentMessage") { state: String, promise: Promise ->
      val activity = appContext.currentActivity ?: run {
        promise.reject("ACTIVITY_ERROR", "No current activity", null)
        return@AsyncFunction
      }
      activity.runOnUiThread {
        // Dispose any existing SourcepointManager before creating a new one
        disposeSourcepointManager()

        // Shared by the finish callback and the timeout so the promise resolves exactly once;
        // whichever flips it first wins.
        val resolved = java.util.concurrent.atomic.AtomicBoolean(false)

        sourcepointManager = SourcepointManager(
          activity = activity,
          onSourcepointFinished = { consentsJson ->
            android.util.Log.d("SourcepointCMP", "onSpFinished, settled=${resolved.get()}")
            if (resolved.compareAndSet(false, true)) {
              promise.resolve(consentsJson)
            }
            disposeSourcepointManager()
          },
          onSourcepointError = { error ->
            // Non-fatal — onSpFinished is the source of truth
            android.util.Log.w("SourcepointCMP", "onError (non-fatal): ${error.localizedMessage}", error)
          }
        )

        // Any state other than "initMessage" opens the on-demand consent UI.
        if (state == "initMessage") {
          sourcepointManager?.showInitialConsent()
        } else {
          sourcepointManager?.showConsentOnDemand()
        }

        // Safety timeout — if onSpFinished never fires within 15s, resolve null
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
          // If onSourcepointFinished already resolved, the flag is true and this branch does
          // nothing.
          if (resolved.compareAndSet(false, true)) {
            android.util.Log.w("SourcepointCMP", "Timeout: onSpFinished never fired, resolving with null")
            promise.resolve(null)
            disposeSourcepointManager()
          }
        }, 15_000)
      }
    }
  }
}
