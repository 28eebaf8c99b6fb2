/*
 * Typed custom dimensions and metrics for analytics events, each with a fixed slot index and its
 * value as a string. GoogleAnalyticsManager checks the subtype to choose between a dimension and a
 * metric.
 */
package jp.co.brimeren.MangaLife.Giga.manager.analytics

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo

sealed class AnalyticsParam(val index: Int, val value: String) {

    sealed class DimensionParam(index: Int, value: String) : AnalyticsParam(index, value) {
        class Book(value: String) : DimensionParam(1, value)
        class Document(value: String) : DimensionParam(2, value)
        /**
         * The orientation is read once, at construction: ORIENTATION_LANDSCAPE gives "horizontal",
         * and any other value gives "vertical".
         */
        class Orientation(resources: Resources) : DimensionParam(3, when (resources.configuration.orientation) {
            ORIENTATION_LANDSCAPE -> "horizontal"
            else -> "vertical"
        })
        class Subscriber(value: String) : DimensionParam(4, value)
        class Episode(info: GigaPageInfo) : DimensionParam(6, info.title)
    }

    /**
     * The Float is stored as its toString form, so 1.0f becomes "1.0", and GoogleAnalyticsManager
     * parses it back with toFloat when sending.
     */
    sealed class MetricParam private constructor(index: Int, value: Float) : AnalyticsParam(index, value.toString()) {
        class Subscription(value: Float) : MetricParam(1, value)
    }

}
