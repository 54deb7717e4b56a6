/*
 * Outbound port that writes the whole set and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.configparam.out.port

interface SaveAllConfigParamsPort {
    fun handle(event: SaveAllConfigParamsEvent)
}
