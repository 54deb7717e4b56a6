/*
 * Carries a nullable profile code; this class itself checks nothing.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

class GetDecisionTableDictionariesQuery(
    val profileCode: String?,
)
