/*
 * Exposes two HTTP DELETE endpoints under cache/users that clear cached user data, either for
 * every user or for one login taken from the URL path. Each handler logs the request, builds a
 * command object, hands it to CacheUserFacade and maps the facade's result into a JSON response.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserCommand
import pl.dormezo.hyperon.studio.app.user.usecase.CacheUserFacade

@RestController
@RequestMapping("cache/users")
internal class CacheUserController(
    private val cacheUserFacade: CacheUserFacade
) : CacheUserRestApi {

    private companion object {
        private val logger = KotlinLogging.logger { }
    }

    /**
     * Handles DELETE cache/users/invalidate; the command is built without arguments, so no single
     * user is targeted.
     */
    @DeleteMapping(value = ["invalidate"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun invalidateAllCacheUsers(): InvalidateAllCacheUsersResponse {
        RequestLogger.logRequest(logger)
        val command = InvalidateAllCacheUsersCommand()
        val result = cacheUserFacade.invalidateAll(command)
        return InvalidateAllCacheUsersResponse.from(result)
    }

    @DeleteMapping(value = ["{userLogin}/invalidate"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun invalidateCacheUser(
        @PathVariable userLogin: String,
    ): InvalidateCacheUserResponse {
        // The login goes into the log line so a single-user invalidation can be traced; the
        // @NotBlank rule for it is declared on CacheUserRestApi.
        RequestLogger.logRequest(logger, "userLogin=$userLogin")
        val command = InvalidateCacheUserCommand(userLogin)
        val result = cacheUserFacade.invalidate(command)
        return InvalidateCacheUserResponse.from(result)
    }

}
