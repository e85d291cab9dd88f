/*
 * When the app is created, this listener turns on full SDK logging, registers app info carrying a
 * store URL, and then starts SDK initialization with a publisher ID and a one-entry list.
 * Initialization runs through a callback listener, and its outcome is only logged, so nothing else
 * in the app waits on it or learns of a failure.
 */
package expo.modules.mumsnetopenwrapper

import android.app.Application
import android.util.Log
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.OpenWrapSDKConfig
import com.pubmatic.sdk.common.OpenWrapSDKInitializer
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import expo.modules.core.interfaces.ApplicationLifecycleListener
import java.net.MalformedURLException
import java.net.URL

/**
 * Initialises the PubMatic OpenWrap SDK when the application is created.
 */
class JalnotroOpenWrapperLifecycleListener : ApplicationLifecycleListener {

    override fun onCreate(application: Application) {
        OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.All)
        Log.d("JalnotroOpenWrapper", "PubMatic OpenWrap SDK log level set to ALL")

        val appInfo = POBApplicationInfo().apply {
            try {
                // If the URL constructor throws, storeURL stays unset and the app info is still
                // registered below without it.
                storeURL = URL("https://play.google.com/store/apps/details?id=com.example.app")
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
        OpenWrapSDK.setApplicationInfo(appInfo)

        val config = OpenWrapSDKConfig.Builder("YOUR_PUBLISHER_ID", listOf(1165)).build()
        // The application context is passed rather than the Application itself.
        OpenWrapSDK.initialize(
            application.applicationContext,
            config,
            object : OpenWrapSDKInitializer.Listener {
                override fun onSuccess() {
                    Log.d("JalnotroOpenWrapper", "OpenWrap SDK initialized successfully")
                }
                override fun onFailure(error: POBError) {
                    Log.e("JalnotroOpenWrapper", "OpenWrap SDK init failed: ${error.errorCode} ${error.errorMessage}")
                }
            }
        )
    }
}
