package expo.modules.mumsnetadmanager

import android.util.Log
import org.json.JSONObject
import org.prebid.mobile.BannerAdUnit

/**
 * A BannerAdUnit subclass that captures the winning bid's `adm` field from the
 * Prebid auction response.
 */
class AdmCapturingBannerAdUnit(
    configId: String,
    width: Int,
    height: Int
) : BannerAdUnit(configId, width, height) {

    /** The most recently captured adm (ad markup) HTML string. */
    var lastAdm: String? = null
        /**
         * Written only by captureAdm.
         */
        private set

    /** The most recently captured nurl (win notice URL). */
    var lastNurl: String? = null
        private set

    /** The most recently captured events from the bid (impression/loss tracking URLs). */
    var lastEvents: Map<String, String>? = null
        private set

    /**
     * Reads the adm, nurl and events of the first bid with ad markup from the last
     * bid response, falling back to the winning bid JSON.
     */
    fun captureAdm() {
        // nurl and events are reset on every call, but lastAdm is only overwritten when new markup
        // is found, so it can still hold markup from an earlier response.
        lastNurl = null
        lastEvents = null

        // With no bid response, only the two resets above take effect.
        val br = bidResponse ?: return

        // Try seatbids first
        val seatbids = br.seatbids
        if (seatbids != null) {
            for (seatbid in seatbids) {
                // A seatbid without bids is skipped rather than ending the search.
                val bids = seatbid.bids ?: continue
                for (bid in bids) {
                    val adm = bid.adm
                    // An empty adm counts as absent. The first bid with markup wins, in seatbid
                    // order then bid order.
                    if (!adm.isNullOrEmpty()) {
                        Log.d("PrebidDebug", "captureAdm: found adm from seatbid (${adm.length} chars)")
                        lastAdm = adm
                        lastNurl = bid.nurl
                        lastEvents = bid.events
                        Log.d("PrebidDebug", "captureAdm: nurl=${lastNurl != null} events=${lastEvents?.size ?: 0}")
                        return
                    }
                }
            }
        }

        // Fallback: parse winningBidJson
        val winningBidJson = br.winningBidJson
        // The fallback runs only when no seatbid had markup. It sets adm and nurl but leaves
        // events null.
        if (!winningBidJson.isNullOrEmpty()) {
            try {
                val json = JSONObject(winningBidJson)
                val adm = json.optString("adm", "")
                if (adm.isNotEmpty()) {
                    Log.d("PrebidDebug", "captureAdm: found adm from winningBidJson (${adm.length} chars)")
                    lastAdm = adm
                    // With a null fallback, a missing "nurl" key gives null rather than a string.
                    lastNurl = json.optString("nurl", null)
                    return
                }
            } catch (_: Exception) {}
        }

        Log.d("PrebidDebug", "captureAdm: no adm found (seatbids=${seatbids?.size}, winningBidJson=${winningBidJson?.length ?: 0} chars)")
    }
}
