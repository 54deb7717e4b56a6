/*
 * Contract for exporting profiles, with a context flag set before processing.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

interface SnapshotExportProfileService {
  void withContext(boolean context);

  Path process(Path rootPath);
}
