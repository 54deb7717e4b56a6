/*
 * Pairs write-access and read-access sets of tag strings, compared by value.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class GetCachedFunctionCategoriesResult(
        val writeAccessControlTags: Set<String>,
        val readAccessControlTags: Set<String>,
)
