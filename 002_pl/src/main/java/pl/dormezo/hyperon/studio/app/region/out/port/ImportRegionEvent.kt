/*
 * Carries regions to import, grouped into lists under String keys, for ImportRegionPort.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

import pl.dormezo.hyperon.studio.domain.region.Region

data class ImportRegionEvent(val regions: Map<String, List<Region>>)
