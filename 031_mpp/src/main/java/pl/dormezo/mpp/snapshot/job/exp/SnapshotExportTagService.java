/*
 * Contract for exporting tags into a snapshot directory under a root path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

interface SnapshotExportTagService {

  Path process(Path rootPath);

}
