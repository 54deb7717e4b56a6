/*
 * Serves GET dictionaries as JSON: the optional profileCode query parameter is logged, wrapped in
 * a GetDictionaryQuery and passed to the dictionary facade. The facade's result is then mapped
 * into a GetDictionariesResponse.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

import mu.KLogger
import mu.KotlinLogging
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.dictionary.DictionaryFacade
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery

@RestController
@RequestMapping("dictionaries")
class DictionaryController(
    private val dictionaryFacade: DictionaryFacade
) : DictionaryRestApi {

    @GetMapping(produces = ["application/json"])
    override fun getDictionaries(@RequestParam(required = false) profileCode: String?): GetDictionariesResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetDictionaryQuery(profileCode)
        val dictionaries = dictionaryFacade.getDictionaries(query)
        return GetDictionariesResponse.from(dictionaries)
    }

    private companion object {
        /**
         * One logger is shared by all instances; KotlinLogging.logger {} names it after the
         * enclosing class.
         */
        val logger: KLogger = KotlinLogging.logger {}
    }
}
