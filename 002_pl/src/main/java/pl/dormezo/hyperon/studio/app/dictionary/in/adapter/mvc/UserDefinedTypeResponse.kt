/*
 * Pairs a user-defined type code with the set of values copied from its result.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

data class UserDefinedTypeResponse(
    val code:String,

    val values:Set<String>
)
