/*
 * Exposes the user-version endpoints under user-versions: list versions, switch the viewed version
 * for a region, and restore the system version. Each handler logs the request first. It then
 * builds a query or command from the profileCode parameter, and from the body where there is one.
 * It passes that to UserVersionsFacade and maps the returned result into a response DTO.
 * Validation of the inputs comes from the annotations declared on the implemented
 * UserVersionsDocumentation interface.
 */
package pl.dormezo.hyperon.studio.app.userversion.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger.logRequest
import pl.dormezo.hyperon.studio.app.userversion.dto.ChangeUserVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.dto.GetUserVersionsQuery
import pl.dormezo.hyperon.studio.app.userversion.dto.RestoreSystemVersionCommand
import pl.dormezo.hyperon.studio.app.userversion.usecase.UserVersionsFacade

@RestController
@RequestMapping(path = ["user-versions"])
class UserVersionsController(
    private val userVersionsFacade: UserVersionsFacade
) : UserVersionsDocumentation {

    private companion object {
        private val logger = KotlinLogging.logger {};
    }

    @GetMapping(produces = [APPLICATION_JSON_VALUE])
    override fun getUserVersions(@RequestParam profileCode: String): List<GetUserVersionsResponse> {
        logRequest(logger, "profileCode=$profileCode")

        val query = GetUserVersionsQuery(profileCode)
        // Each facade result carries its own regionCode, so the returned list has one response
        // entry per result, in the facade's order.
        return userVersionsFacade.getAll(query)
            .map { GetUserVersionsResponse.from(it) }
    }

    @PostMapping(path = ["view"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun changeVersion(
        @RequestParam profileCode: String,
        @RequestBody request: ChangeUserVersionRequest
    ): ChangeUserVersionResponse {
        // The whole request data class is logged through its toString, so both regionCode and
        // number appear next to the profile.
        logRequest(logger, "$request profileCode=$profileCode")

        // The order differs from the request: number comes first, then regionCode, then
        // profileCode.
        val command = ChangeUserVersionCommand(request.number, request.regionCode, profileCode)

        return ChangeUserVersionResponse.from(userVersionsFacade.changeUserVersion(command))
    }

    /**
     * Consumes no request body, so the profile to restore comes only from the query parameter.
     */
    @PostMapping(path = ["restore"], produces = [APPLICATION_JSON_VALUE])
    override fun restoreSystemVersion(@RequestParam profileCode: String): RestoreSystemVersionResponse {
        logRequest(logger, "profileCode=$profileCode")

        val command = RestoreSystemVersionCommand(profileCode)
        return RestoreSystemVersionResponse.from(userVersionsFacade.restoreSystemVersion(command))
    }
}
