/*
 * Reads user-defined types from the dictionary service wrapper and converts them into the domain
 * UserDefinedTypes aggregate.
 */
package pl.dormezo.hyperon.studio.adapter.dictionary

import pl.dormezo.hyperon.studio.adapter.core.dictionary.DictionaryServiceWrapper
import pl.dormezo.hyperon.studio.app.dictionary.out.GetUserDefinedTypePort
import pl.dormezo.hyperon.studio.domain.dictionary.UserDefinedType
import pl.dormezo.hyperon.studio.domain.dictionary.UserDefinedTypes

internal class GetUserDefinedTypeAdapter(
    private val dictionaryServiceWrapper: DictionaryServiceWrapper
) : GetUserDefinedTypePort {
    override fun handle(): UserDefinedTypes {
        // Each wrapper result keeps only its code and values, and the whole mapped list, in
        // wrapper order, goes into one UserDefinedTypes.
        return dictionaryServiceWrapper.findUserDefinedTypes()
            .map {
                UserDefinedType(it.code, it.values)
            }
            .let(::UserDefinedTypes)
    }
}
