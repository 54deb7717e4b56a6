package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsQuery
import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsResult
import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort

/**
 * Use case for retrieving all available tags.
 */
class GetAvailableTagsUseCase(
    private val getAvailableTagsPort: GetAvailableTagsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetAvailableTagsQuery, GetAvailableTagsResult> {

    /**
     * The query is not read and the port is called with no arguments. Whatever tags it returns are
     * wrapped unfiltered for any caller that passes the access check.
     */
    override fun handle(input: GetAvailableTagsQuery): GetAvailableTagsResult {
        // Check if user has access to view tags
        authorizationFacade.checkGetAvailableTagsAccess()

        // Call the port to get all available tags
        val tags = getAvailableTagsPort.handle()

        // Return the result
        return GetAvailableTagsResult(tags)
    }
}
