/*
 * Passes analytics events unchanged to the injected GoogleAnalyticsManager, so callers have one
 * shared entry point.
 */
package jp.co.brimeren.MangaLife.Giga.manager.analytics

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsManager @Inject constructor(
        private val gaManager: GoogleAnalyticsManager
) {

    /**
     * From Kotlin, leaving out value sends 1, and any params become custom dimensions or metrics
     * on the same hit.
     */
    @JvmOverloads
    fun sendEvent(category: String, action: String, label: String, value: Long = 1L, vararg params: AnalyticsParam) {
        gaManager.sendEvent(category, action, label, value, *params)
    }

}
