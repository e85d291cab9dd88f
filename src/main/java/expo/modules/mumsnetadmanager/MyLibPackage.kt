/*
 * Supplies one application lifecycle listener, which initializes the Google Mobile Ads and Prebid
 * SDKs when the app is created.
 */
package expo.modules.mumsnetadmanager

import android.content.Context
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

class MyLibPackage : Package {
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> {
        return listOf(
            MyLibApplicationLifecycleListener()
        )
    }
}
