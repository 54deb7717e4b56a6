/*
 * Returns a list of work session elements together with a total count held as a Long.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

class GetWorkSessionElementsResult(
        val total: Long,
        val elements: List<WorkSessionElement>
)
