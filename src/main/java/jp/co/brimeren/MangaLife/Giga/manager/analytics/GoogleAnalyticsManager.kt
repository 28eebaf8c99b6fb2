/*
 * Builds Google Analytics event hits and sends them through the injected Tracker. Category,
 * action, label and value are set first, then each AnalyticsParam is applied as a custom dimension
 * or metric before the hit is built and sent.
 */
package jp.co.brimeren.MangaLife.Giga.manager.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleAnalyticsManager @Inject constructor(
        private val tracker: Tracker
) {

    fun sendEvent(category: String, action: String, label: String, value: Long = 1L, vararg params: AnalyticsParam) {
        val builder = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
        // The params must be applied before build(), because only what is on the builder at that
        // point goes into the sent hit.
        setCustomDimension(builder, *params).build().let(tracker::send)
    }

    private fun <T : HitBuilders.HitBuilder<*>> setCustomDimension(builder: T, vararg params: AnalyticsParam): T {
        params.forEach {
            // Dimension and metric indexes are set by separate calls, so Book (dimension 1) and
            // Subscription (metric 1) do not share a slot.
            when (it) {
                is AnalyticsParam.DimensionParam -> builder.setCustomDimension(it.index, it.value)
                is AnalyticsParam.MetricParam -> builder.setCustomMetric(it.index, it.value.toFloat())
            }
        }
        return builder
    }

}
