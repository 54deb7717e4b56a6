package pl.dormezo.hyperon.studio.domain.dictionary

import java.util.Locale

/**
 * The languages a locale-aware sort may use: the ISO 639 codes that a Locale is built from.
 */
object SortingLang {
    val ALL: List<String> = Locale.getISOLanguages().toList()
}
