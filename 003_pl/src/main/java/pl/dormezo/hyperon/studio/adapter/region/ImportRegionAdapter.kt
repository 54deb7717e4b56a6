package pl.dormezo.hyperon.studio.adapter.region

import pl.dormezo.hyperon.studio.adapter.core.region.MassRegionImportServiceWrapper
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionPort

/**
 * Stores the regions read from the import file, grouped by profile code.
 */
internal class ImportRegionAdapter(
        private val massRegionImportServiceWrapper: MassRegionImportServiceWrapper
) : ImportRegionPort {

    override fun handle(event: ImportRegionEvent) =
            massRegionImportServiceWrapper.importRegions(event.regions)
}
