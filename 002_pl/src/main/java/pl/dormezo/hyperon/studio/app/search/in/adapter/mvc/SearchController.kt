/*
 * Serves POST requests under "search". The JSON body and the optional profileCode query parameter
 * are logged, then turned into a SearchQuery. The query is run through the facade, and the result
 * is mapped to a SearchResponse.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.adapter.mvc

import mu.KotlinLogging

import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.search.SearchFacade

@RestController
@RequestMapping("search")
internal class SearchController(private val searchFacade: SearchFacade) : SearchRestApi {

    private companion object {
        private val logger = KotlinLogging.logger { }
    }

    @PostMapping(produces = [APPLICATION_JSON_VALUE])
    override fun search(@RequestBody request: SearchRequest, @RequestParam profileCode: String?): SearchResponse {
        RequestLogger.logRequest(logger, request)
        val query = request.toQuery(profileCode)
        return searchFacade.search(query).let(SearchResponse::from)
    }

}
