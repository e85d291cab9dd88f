package expo.modules.mumsnetthermalstate

import android.content.Context
import android.os.Build
import android.os.PowerManager
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * JalnotroThermalState - Expo Modules API module.
 *
 * Exposes one synchronous function + one event to JS:
 *   - `getCurrentThermalState()` -> "normal" | "warm" | "critical"
 *     Reads the current state on demand.
 *   - `onThermalStateChange` event - fires when the OS pushes a new
 *     thermal status, with payload `{ state: "normal" | "warm" | "critical" }`.
 *
 * The listener registers with PowerManager.OnThermalStatusChangedListener on API 29+
 * (Android 10). On older API levels nothing is registered.
 */
class JalnotroThermalStateModule : Module() {

  private var thermalListener: PowerManager.OnThermalStatusChangedListener? = null

  override fun definition() = ModuleDefinition {
    Name("JalnotroThermalState")

    Events("onThermalStateChange")

    Function("getCurrentThermalState") {
      // The thermal status API exists only from API 29, so older devices must not reach these
      // calls.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val ctx = appContext.reactContext
        val pm = ctx?.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing context or PowerManager falls back to THERMAL_STATUS_NONE, which reports
        // "normal".
        mapThermalStatus(pm?.currentThermalStatus ?: PowerManager.THERMAL_STATUS_NONE)
      } else {
        // On API < 29 there is no thermal API, so report normal.
        "normal"
      }
    }

    OnCreate {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val ctx = appContext.reactContext
        val pm = ctx?.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val listener = PowerManager.OnThermalStatusChangedListener { status ->
          sendEvent("onThermalStateChange", mapOf("state" to mapThermalStatus(status)))
        }
        // Kept so OnDestroy can remove this same instance; otherwise it would keep sending events
        // after the module is destroyed.
        thermalListener = listener
        pm?.addThermalStatusListener(listener)
      }
    }

    OnDestroy {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Returns early when OnCreate registered nothing, so there is no listener instance to
        // remove.
        val listener = thermalListener ?: return@OnDestroy
        val ctx = appContext.reactContext
        val pm = ctx?.getSystemService(Context.POWER_SERVICE) as? PowerManager
        pm?.removeThermalStatusListener(listener)
      }
    }
  }

  /**
   * Map Android's 7-level PowerManager.THERMAL_STATUS_* to the 3-bucket JS
   * surface (normal / warm / critical).
   */
  private fun mapThermalStatus(status: Int): String {
    // Any status outside the seven known constants maps to "critical".
    return when (status) {
      PowerManager.THERMAL_STATUS_NONE -> "normal"
      PowerManager.THERMAL_STATUS_LIGHT -> "warm"
      PowerManager.THERMAL_STATUS_MODERATE -> "warm"
      PowerManager.THERMAL_STATUS_SEVERE -> "critical"
      PowerManager.THERMAL_STATUS_CRITICAL -> "critical"
      PowerManager.THERMAL_STATUS_EMERGENCY -> "critical"
      PowerManager.THERMAL_STATUS_SHUTDOWN -> "critical"
      else -> "critical"
    }
  }
}
