/*
 * Gathers the tag operations into one interface that redeclares eight TagPort methods with the
 * same signatures. These cover reading the tag list and the available tags, creating, updating and
 * deleting a tag, exporting and importing the tag list, and setting tags on elements. Each
 * operation takes one query or command object and returns a matching result type, the same pairs
 * the use cases in this package handle, such as ImportTagListCommand and SetTagsCommand.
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
import pl.dormezo.hyperon.studio.app.tag.`in`.port.TagPort

interface TagFacade : TagPort {
    override fun getTagList(input: GetTagListQuery): GetTagListResult

    override fun getAvailableTags(input: GetAvailableTagsQuery): GetAvailableTagsResult

    override fun createTag(input: CreateTagCommand): CreateTagResult

    override fun updateTag(input: UpdateTagCommand): UpdateTagResult

    override fun exportTagList(input: ExportTagListCommand): ExportTagListResult

    override fun deleteTag(command: DeleteTagCommand): DeleteTagResult

    override fun importTagList(command: ImportTagListCommand): ImportTagListResult

    override fun setTags(command: SetTagsCommand): SetTagsResult
}
