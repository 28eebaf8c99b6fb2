/*
 * Holds the analytics tracking id as a compile-time constant.
 */
package jp.co.brimeren.MangaLife.Giga.config

object AppConfig {

    const val TRACKING_ID = "UA-XXXXXXXX-X"

}
