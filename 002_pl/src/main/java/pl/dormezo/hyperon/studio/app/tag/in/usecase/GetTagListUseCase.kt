package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListQuery
import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListResult
import pl.dormezo.hyperon.studio.app.tag.out.port.GetTagListPort

/**
 * Use case for retrieving a list of tags.
 */
class GetTagListUseCase(
    private val getTagListPort: GetTagListPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetTagListQuery, GetTagListResult> {

    /**
     * The query object is ignored. The port's list goes through GetTagListResult.from, so no
     * filtering or paging happens in this class.
     */
    override fun handle(input: GetTagListQuery): GetTagListResult {
        // Check if user has access to view tags
        authorizationFacade.checkGetTagsAccess()

        // Call the port to get the tag list
        val list = getTagListPort.handle()

        // Return the result
        return GetTagListResult.from(list)
    }
}
