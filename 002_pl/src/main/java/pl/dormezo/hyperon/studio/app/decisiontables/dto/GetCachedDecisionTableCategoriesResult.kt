/*
 * Pairs a write-access and a read-access set of category strings; as a data class, it compares by
 * value.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class GetCachedDecisionTableCategoriesResult(
        val writeAccessControlCategories: Set<String>,
        val readAccessControlCategories: Set<String>,
) {

    companion object {
        val EMPTY: GetCachedDecisionTableCategoriesResult = GetCachedDecisionTableCategoriesResult(setOf(), setOf())
    }

}
