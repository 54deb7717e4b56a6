/*
 * Returns every dictionary that DictionaryService finds as the set from findUserDefinedTypes, with
 * no filtering done here.
 */
package pl.dormezo.hyperon.studio.adapter.core.dictionary

import pl.dormezo.mpp.dictionary.Dictionary
import pl.dormezo.mpp.mp.service.DictionaryService

class DictionaryServiceWrapper(private val dictionaryService: DictionaryService) {

    fun findUserDefinedTypes(): Set<Dictionary> {
        return dictionaryService.findAllDictionaries()
    }
}
