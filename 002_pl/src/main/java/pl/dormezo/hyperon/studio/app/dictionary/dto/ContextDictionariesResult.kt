/*
 * Without an argument, types holds Type.ALL.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

import pl.dormezo.hyperon.studio.domain.dictionary.Type

class ContextDictionariesResult(
    val types: List<String> = Type.ALL,
)
