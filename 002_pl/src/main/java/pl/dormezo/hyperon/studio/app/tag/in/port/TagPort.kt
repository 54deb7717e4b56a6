/*
 * Declares the inbound tag operations as one method per action. Each method takes a single query
 * or command object and returns a result type of its own, so no operation shares input or output
 * types with another. Reads take queries, while changes, import and export take commands.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.port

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

interface TagPort {
    /**
     * Returns the full tag list as a result type that is separate from the available-tags result.
     */
    fun getTagList(input: GetTagListQuery): GetTagListResult
    fun getAvailableTags(input: GetAvailableTagsQuery): GetAvailableTagsResult
    fun createTag(input: CreateTagCommand): CreateTagResult
    /**
     * The command carries both the old and the new name, so a rename and the other field changes
     * go through one call.
     */
    fun updateTag(input: UpdateTagCommand): UpdateTagResult
    fun exportTagList(input: ExportTagListCommand): ExportTagListResult
    fun deleteTag(command: DeleteTagCommand): DeleteTagResult
    fun importTagList(command: ImportTagListCommand): ImportTagListResult
    /**
     * Assigns tags through its own command, apart from creating or editing tag definitions.
     */
    fun setTags(command: SetTagsCommand): SetTagsResult
}
