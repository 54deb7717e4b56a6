/*
 * Groups table codes with an optional profile code; since codes is a set, it holds no duplicates.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class ExportDecisionTableListEvent(
    val codes: Set<String>,
    val profileCode: String?,
) {

}
