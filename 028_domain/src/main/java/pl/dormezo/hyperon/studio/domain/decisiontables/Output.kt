/*
 * Groups output levels with sorts, and each sort points at its output level by code.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class Output(
    val levels: List<OutputLevel>,
    val sorts: List<Sort>,
)
