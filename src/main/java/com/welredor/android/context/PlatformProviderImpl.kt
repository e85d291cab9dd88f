/*
 * Classifies the device once, at construction, as Fire TV, Android TV or plain Android. The Fire
 * TV signals are checked before the television UI mode.
 */
package com.welredor.android.context

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

internal class PlatformProviderImpl(val context: Context) : PlatformProvider {

    override val platform: Platform = run {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        when {
            // Order matters here. A device matching this branch is Fire TV even if its UI mode is
            // television. Either signal alone is enough.
            Build.MODEL.contains("AFT") || context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") ->
                Platform.FIRE_TV
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> Platform.ANDROID_TV
            else -> Platform.ANDROID
        }
    }
}
