/*
 * Makes the tags of a function or parameter match a desired set. It removes current categories
 * that are not in the set, then adds set members that are not yet present, and reports whether
 * anything changed.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.Parameterisable
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto

object TagSetter {

    fun setTags(function: FunctionDto, tagDtos: Set<TagDto>): Boolean {
        val tagsToRemove = getTagsToRemove(function, tagDtos)
        function.removeCategories(tagsToRemove)

        val tagsToAdd = getTagsToAdd(function, tagDtos)
        function.addCategories(tagsToAdd)

        // Returns true if at least one tag was removed or added; e.g. current {A,B} and desired
        // {B,C} removes A, adds C and returns true.
        return !tagsToRemove.isNullOrEmpty() || !tagsToAdd.isNullOrEmpty()
    }

    fun setTags(parameter: ParameterDto, tagDtos: Set<TagDto>): Boolean {
        val tagsToRemove = getTagsToRemove(parameter, tagDtos)
        parameter.removeTags(tagsToRemove)

        val tagsToAdd = getTagsToAdd(parameter, tagDtos)
        parameter.addCategories(tagsToAdd)

        return !tagsToRemove.isNullOrEmpty() || !tagsToAdd.isNullOrEmpty()
    }

    /**
     * Both diffs compare by TagDto equality, so matching follows whatever equals TagDto defines.
     */
    private fun getTagsToRemove(parameterisable: Parameterisable, tags: Set<TagDto>): Set<TagDto> {
        val currentTagNames = parameterisable.categories
        return currentTagNames.filterNot { tags.contains(it) }.toSet()
    }

    private fun getTagsToAdd(parameterisable: Parameterisable, tags: Set<TagDto>): Set<TagDto> {
        val currentTagNames = parameterisable.categories
        return tags.filterNot { currentTagNames.contains(it) }.toSet()
    }

}
