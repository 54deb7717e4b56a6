/*
 * Outbound port that turns a count event into a table count.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface CountDecisionTablesPort {

    fun handle(event: CountDecisionTablesEvent): Int
}
