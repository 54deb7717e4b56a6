/*
 * Contract for exporting parameters into a snapshot directory under a root path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

interface SnapshotExportParamService {
  Path process(Path rootPath);
}
