/*
 * Outbound port resolving a GetRegionEvent to one Region, through a non-nullable return type.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.domain.region.Region

interface GetRegionPort {
  fun handle(event: GetRegionEvent): Region
}
