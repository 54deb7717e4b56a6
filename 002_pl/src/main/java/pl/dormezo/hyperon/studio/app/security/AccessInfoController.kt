/*
 * Exposes a POST JSON endpoint that is active only under the listed Spring profiles. It turns a
 * GetAccessInfoRequest into a query for SecurityFacade and returns the use-case grants and tags
 * from the result. The Swagger description comes from AccessInfoRestApi.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Profile
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.security.usecase.SecurityFacade

@RestController
@Profile("prod", "test & secured")
class AccessInfoController(private val securityFacade: SecurityFacade) : AccessInfoRestApi {

    @PostMapping(value = ["/access-info"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getAccessInfo(@RequestBody request: GetAccessInfoRequest): GetAccessInfoResponse {
        val query = request.toQuery()
        val result = securityFacade.getAccessInfo(query)
        return GetAccessInfoResponse(result.usecases, result.tags)
    }

}
