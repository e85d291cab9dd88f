package com.jalnotro.talk

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

/**
 * Hosts the React Native root component "main", wrapped by Expo's delegate and splash screen.
 */
class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registers the splash screen before super.onCreate so it is attached before React starts
    // drawing.
    SplashScreenManager.registerOnActivity(this)
    // Passing null instead of savedInstanceState means no saved state is restored; the activity
    // always starts fresh.
    super.onCreate(null)
  }
  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flag, fabricEnabled.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(this, true, 
      object : DefaultReactActivityDelegate(
          this,
          mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled
      ) {})

  @Suppress("DEPRECATION")
  override fun invokeDefaultOnBackPressed() {
      // Applies to API 30 (R) and below.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
          // Up to API 30, move the task to the back instead of finishing the root activity.
          if (!moveTaskToBack(false)) {
              // moveTaskToBack returns false when it could not move the task, so normal back
              // handling runs instead.
              super.invokeDefaultOnBackPressed()
          }
          // Stops the default handling from also running after the task was moved back.
          return
      }
      // Newer versions use the default back handling.
      super.invokeDefaultOnBackPressed()
  }
}
