/*
 * Outbound port that loads arguments for an event and groups them by Element in the returned map.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element

interface LoadTestArgumentsPort {
    fun handle(event: LoadTestArgumentsEvent): Map<Element, List<Argument>>
}
