/*
 * Contract for exporting functions into a snapshot directory under a root path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

interface SnapshotExportFunctionService {
  Path process(Path rootPath);
}
