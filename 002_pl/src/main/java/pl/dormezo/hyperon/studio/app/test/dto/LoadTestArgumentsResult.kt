/*
 * Groups arguments per domain element; lookups use Element's equals and hashCode, so equal
 * elements share one entry.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element

data class LoadTestArgumentsResult(
    val arguments: Map<Element, List<Argument>>
)
