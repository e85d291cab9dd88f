/*
 * Ties each of three ad placements to its fixed ad unit id.
 */
package com.jalnotro.talk.control

enum class AdType(val adUnitId: String) {
    MAIN_PAGE("/00000000/YOUR_MAIN_PAGE_AD_UNIT"),
    TOPIC("/00000000/YOUR_TOPIC_AD_UNIT"),
    THREAD("/00000000/YOUR_THREAD_AD_UNIT")
}
