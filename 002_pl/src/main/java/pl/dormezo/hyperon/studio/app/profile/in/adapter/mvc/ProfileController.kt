/*
 * Serves the REST endpoints under the profiles path for listing, deleting, creating and updating
 * profiles. Each handler logs the request through RequestLogger and builds a facade query or
 * command from the path code or the JSON body. It then calls ProfileFacade and maps the result
 * with the matching response type's from function. Besides the injected facade, the only thing the
 * handlers share is the companion's logger.
 */
package pl.dormezo.hyperon.studio.app.profile.`in`.adapter.mvc

import mu.KLogger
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
import pl.dormezo.hyperon.studio.app.profile.ProfileFacade
import pl.dormezo.hyperon.studio.app.profile.dto.DeleteProfileCommand
import pl.dormezo.hyperon.studio.app.profile.dto.GetProfilesQuery

@RestController
@RequestMapping("profiles")
class ProfileController(private val profileFacade: ProfileFacade) : ProfileRestApi {

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getProfiles(): GetProfilesResponse {
        RequestLogger.logRequest(logger)
        // The listing query is built with no arguments, so this endpoint takes no filter or paging
        // input.
        val query = GetProfilesQuery()
        return profileFacade.getProfiles(query)
            .let { GetProfilesResponse.from(it) }
    }

    @DeleteMapping(value = ["{code}"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteProfile(@PathVariable code: String): DeleteProfilesResponse {
        // Delete has no request body, so only the path code is logged.
        RequestLogger.logRequest(logger, "profileCode=$code")
        val command = DeleteProfileCommand(profileCode = code)
        return profileFacade.deleteProfile(command)
            .let { DeleteProfilesResponse.from(it) }
    }

    @PostMapping(consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun create(@RequestBody request: CreateProfileRequest): CreateProfileResponse {
        RequestLogger.logRequest(logger, request)
        // The request body maps itself to a create command, and any field conversion lives in the
        // request type.
        val command = request.toCommand()
        return profileFacade.create(command)
            .let { CreateProfileResponse.from(it) }
    }

    @PutMapping(
        value = ["{code}"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun update(
        @PathVariable code: String,
        @RequestBody request: UpdateProfileRequest
    ): UpdateProfileResponse {
        // The path code and the body are logged together, so one log line shows which profile the
        // update targets.
        RequestLogger.logRequest(logger, "profileCode=$code $request")
        // The profile code comes from the URL path and is passed into toCommand, which pairs it
        // with the body's fields to identify the profile being updated.
        val command = request.toCommand(code)
        return profileFacade.update(command)
            .let { UpdateProfileResponse.from(it) }
    }

    private companion object {
        /**
         * One logger serves all four handlers and is handed to RequestLogger, so request lines are
         * logged under this controller's logger.
         */
        private val logger: KLogger = KotlinLogging.logger {}
    }
}
