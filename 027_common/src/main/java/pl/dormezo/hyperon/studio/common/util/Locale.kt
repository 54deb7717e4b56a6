/*
 * Defines the two locales offered as serviced languages, Polish first.
 */
package pl.dormezo.hyperon.studio.common.util

import java.util.Locale

val POLISH: Locale = Locale("pl", "PL")
val ENGLISH: Locale = Locale("en", "EN")

val SERVICED_LANGUAGES: List<Locale> = listOf(POLISH, ENGLISH)
