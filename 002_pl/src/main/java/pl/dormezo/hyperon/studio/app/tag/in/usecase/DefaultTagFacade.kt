/*
 * Routes each tag operation to its own use case and returns that use case's result unchanged. The
 * facade keeps no state and adds no checks or exception handling of its own. The create, delete,
 * export and both read use cases each run an authorization check before they call their outbound
 * port. Callers that go through this facade therefore get those access rules, and any exception
 * from a use case reaches them as it is.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.CreateTagResult
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagResult
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListResult
import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsQuery
import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsResult
import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListQuery
import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListResult
import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListResult
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsCommand
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsResult
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagResult

/**
 * Default implementation of the TagFacade interface.
 */
class DefaultTagFacade(
    private val getTagListUseCase: GetTagListUseCase,
    private val getAvailableTagsUseCase: GetAvailableTagsUseCase,
    private val createTagUseCase: CreateTagUseCase,
    private val updateTagUseCase: UpdateTagUseCase,
    private val exportTagListUseCase: ExportTagListUseCase,
    private val deleteTagUseCase: DeleteTagUseCase,
    private val importTagListUseCase: ImportTagListUseCase,
    private val setTagsUseCase: SetTagsUseCase,
) : TagFacade {

    /**
     * The query is passed on, but the use case never reads it; it loads the whole list from its
     * port.
     */
    override fun getTagList(input: GetTagListQuery): GetTagListResult =
        getTagListUseCase.handle(input)

    /**
     * The query's contents are not read here either; the result wraps whatever the port returns.
     */
    override fun getAvailableTags(input: GetAvailableTagsQuery): GetAvailableTagsResult =
        getAvailableTagsUseCase.handle(input)

    /**
     * The result is always the fixed success constant, and any exception from the access check or
     * the port passes through here.
     */
    override fun createTag(input: CreateTagCommand): CreateTagResult =
        createTagUseCase.handle(input)

    override fun updateTag(input: UpdateTagCommand): UpdateTagResult =
        updateTagUseCase.handle(input)

    /**
     * The command is not read; the export result comes straight from the port.
     */
    override fun exportTagList(input: ExportTagListCommand): ExportTagListResult =
        exportTagListUseCase.handle(input)

    /**
     * Works like create: the result is a fixed success, and exceptions pass straight through.
     */
    override fun deleteTag(command: DeleteTagCommand): DeleteTagResult =
        deleteTagUseCase.handle(command)

    override fun importTagList(command: ImportTagListCommand): ImportTagListResult =
        importTagListUseCase.handle(command)

    override fun setTags(command: SetTagsCommand): SetTagsResult =
        setTagsUseCase.handle(command)
}
