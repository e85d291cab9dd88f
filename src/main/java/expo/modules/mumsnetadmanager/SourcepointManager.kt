/*
 * Wraps a consent library for one activity. It builds a GDPR campaign config, creates the library
 * lazily, and offers calls that show the first-run message or the privacy manager. Library
 * callbacks arrive in the inner client. The client attaches the consent view to the activity's
 * content root and removes it when the UI finishes. It also broadcasts a reload event once consent
 * is ready and passes finished consents (as JSON) or errors to the caller. After dispose, the show
 * methods and the stateful callbacks return early.
 */
package expo.modules.mumsnetadmanager

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.Gson
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import org.json.JSONObject

class SourcepointManager(
    private val activity: Activity,
    private val onSourcepointFinished: ((String) -> Unit)? = null,
    private val onSourcepointError: (Throwable) -> Unit
) {
    /**
     * The consent view currently attached to the content root, kept so dispose can detach it if
     * the UI never finished.
     */
    private var activeView: View? = null
    /**
     * Volatile so the flag set by dispose is visible to callbacks running on any thread.
     */
    @Volatile
    private var isDisposed = false

    /**
     * Builds the GDPR campaign with a location targeting parameter of EU.
     */
    private val cmpConfig: SpConfig = config {
        setAccountId(1896)
        setPropertyId(31473)
        setPropertyName("jalnotro.android")
        setMessLanguage(MessageLanguage.ENGLISH)
        +(CampaignType.GDPR to listOf("location" to "EU"))
    }

    /**
     * Created lazily on first access, so calling dispose before anything was shown still creates
     * the library before disposing it.
     */
    private val spConsentLib: SpConsentLib by spConsentLibLazy {
        setActivity(activity)
        setSpClient(LocalClient())
        setSpConfig(cmpConfig)
    }

    fun showInitialConsent() {
        if (isDisposed) return
        spConsentLib.loadMessage()
    }

    fun showConsentOnDemand() {
        if (isDisposed) return
        spConsentLib.loadPrivacyManager(PM_ID, PMTab.PURPOSES, CampaignType.GDPR)
    }

    /**
     * Dispose all Sourcepoint resources: removes the active consent view
     * and disposes the consent library.
     */
    fun dispose() {
        // Makes dispose idempotent: a second call neither removes views nor disposes the library
        // again.
        if (isDisposed) return
        isDisposed = true
        // Detaches a still-open view here, because onUIFinished returns early once disposed and
        // would not remove it.
        activeView?.let { view ->
            try {
                (view.parent as? android.view.ViewGroup)?.removeView(view)
            } catch (_: Exception) {}
            activeView = null
        }
        spConsentLib.dispose()
    }

    inner class LocalClient : SpClient {
        /**
         * Hands the action back unmodified; this client only logs it.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Log.d("SourcepointCMP", "onAction: ${consentAction.actionType}")
            return consentAction
        }

        override fun onConsentReady(consent: SPConsents) {
            if (isDisposed) return
            Log.d("SourcepointCMP", "onConsentReady")
            // Asks every registered observer to reload ads now that consent is available.
            EventManager.notifyObservers("reloadAds")
        }

        override fun onError(error: Throwable) {
            if (isDisposed) return
            Log.w("SourcepointCMP", "onError: ${error.localizedMessage}", error)
            onSourcepointError(error)
        }

        override fun onMessageReady(message: JSONObject) {}

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {}

        override fun onNoIntentActivitiesFound(url: String) {}

        override fun onSpFinished(sPConsents: SPConsents) {
            if (isDisposed) return
            Log.d("SourcepointCMP", "onSpFinished")
            // Serializes the whole consent object with Gson so it reaches the callback as one JSON
            // string.
            val jsonConsents = Gson().toJson(sPConsents)
            onSourcepointFinished?.invoke(jsonConsents)
        }

        override fun onUIFinished(view: View) {
            if (isDisposed) return
            Log.d("SourcepointCMP", "onUIFinished")
            // Any exception while detaching is ignored, and the reference is cleared either way.
            try {
                (view.parent as? android.view.ViewGroup)?.removeView(view)
            } catch (_: Exception) {}
            activeView = null
        }

        override fun onUIReady(view: View) {
            if (isDisposed) return
            Log.d("SourcepointCMP", "onUIReady")
            // The view is recorded before it is added so dispose can remove it; match-parent
            // params make it cover the whole content area.
            activeView = view
            activity.findViewById<android.view.ViewGroup>(android.R.id.content)
                .addView(view, android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                ))
        }
    }

    companion object {
        /**
         * Privacy manager id used by showConsentOnDemand.
         */
        private const val PM_ID = "816197"
    }
}
