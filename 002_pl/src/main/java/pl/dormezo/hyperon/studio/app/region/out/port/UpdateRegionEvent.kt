/*
 * Identifies a region by region and profile code and carries its new, nullable description for
 * UpdateRegionPort.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

class UpdateRegionEvent(val regionCode: String, val profileCode: String,
                        val updateRegion: UpdateRegion) {
  class UpdateRegion(val description: String?)
}
