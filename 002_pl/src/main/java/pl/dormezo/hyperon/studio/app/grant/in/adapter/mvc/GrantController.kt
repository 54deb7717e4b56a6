/*
 * REST endpoints under "grants" turn HTTP input into port commands or a query, hand them to
 * GrantFacade, and wrap the results in response types. Each handler logs the call through
 * RequestLogger first, then converts the input, delegates to the facade and maps the result, in
 * that order. Validation is declared on GrantRestApi rather than here, because Bean Validation
 * does not let an overriding method add its own parameter constraints.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.adapter.mvc

import mu.KotlinLogging

import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.grant.GrantFacade
import pl.dormezo.hyperon.studio.app.grant.dto.GetAllGrantsQuery
import pl.dormezo.hyperon.studio.app.grant.`in`.port.DeleteGrantCommand

@RestController
@RequestMapping("grants")
class GrantController(
    val grantFacade: GrantFacade
) : GrantRestApi {

    @PostMapping(
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun create(@RequestBody request: CreateGrantRequest): CreateGrantResponse {
        RequestLogger.logRequest(logger, request)
        val command = request.toCommand()
        val result = grantFacade.create(command)
        return CreateGrantResponse.from(result)
    }

    @GetMapping(
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun getAllGrants(): List<GetGrantResponse> {
        RequestLogger.logRequest(logger)
        val query = GetAllGrantsQuery()
        // Each Grant the facade returns becomes one GetGrantResponse, so an empty result gives an
        // empty JSON array.
        return grantFacade.getAllGrants(query).map(GetGrantResponse::from)
    }

    @DeleteMapping(
        value = ["{code}"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun delete(@PathVariable code: String): DeleteGrantResponse {
        RequestLogger.logRequest(logger, "code=${code}")
        // The path code is passed on unchanged, and its pattern and length are checked through the
        // interface declaration.
        val command = DeleteGrantCommand(code)
        val result = grantFacade.delete(command)
        return DeleteGrantResponse.from(result)
    }

    @PutMapping(
        value = ["{code}"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun update(
        @PathVariable code: String,
        @RequestBody request: UpdateGrantRequest
    ): UpdateGrantResponse {
        RequestLogger.logRequest(logger, "$request code=${code}")
        // The path segment becomes oldCode and the body code becomes the new code, so a PUT to
        // grants/A with body code B gives a command with oldCode A and code B.
        val command = request.toCommand(oldCode = code)

        val result = grantFacade.update(command)
        return UpdateGrantResponse.from(result)
    }

    private companion object{
        private val logger = KotlinLogging.logger {}
    }
}
