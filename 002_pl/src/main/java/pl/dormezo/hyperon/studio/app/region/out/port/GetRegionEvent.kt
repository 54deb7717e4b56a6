/*
 * Carries the region and profile codes that identify one region for GetRegionPort, copied from a
 * GetRegionQuery.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.app.region.dto.GetRegionQuery

data class GetRegionEvent(val regionCode: String, val profileCode: String) {

  companion object {
    fun from(input: GetRegionQuery): GetRegionEvent {
      return GetRegionEvent(input.regionCode, input.profileCode)
    }
  }
}
