/*
 * Outbound port that turns a GetRegionListEvent into a list of Region objects.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.domain.region.Region

interface GetRegionListPort {
  fun handle(event: GetRegionListEvent): List<Region>
}
