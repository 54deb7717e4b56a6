/*
 * Declares processing from a given path and returning a resulting path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

interface SnapshotDomainExportService {

	Path process(Path path);

}
