/*
 * Exports every head function into the snapshot's function directory and returns that directory,
 * or null when there are no functions. Functions are grouped by region version: all global
 * functions share one key, and the rest are keyed by profile code, region code and region version
 * number. Profile functions are written by visiting each profile model with a relative path
 * strategy and a callback that holds the whole grouped map. Global functions are written one file
 * each under a "global" directory. The whole export runs in one transaction.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.function.FunctionService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.FunctionDtoAdapter;
import pl.dormezo.mpp.snapshot.model.FunctionModelFactory;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.visitor.FunctionProfilePathCallback;
import pl.dormezo.mpp.snapshot.model.visitor.ProfilePathCreationVisitor;
import pl.dormezo.mpp.snapshot.model.visitor.ProfileVisitor;
import pl.dormezo.mpp.snapshot.model.visitor.RelativeProfilePathCreationStrategy;

@Service
class SnapshotExportFunctionServiceImpl implements SnapshotExportFunctionService {
  private static final Logger log = LoggerFactory.getLogger(SnapshotExportFunctionServiceImpl.class);
  private final FunctionService functionService;
  private final SnapshotProfileModelService snapshotModelService;

  @Autowired
  SnapshotExportFunctionServiceImpl(FunctionService functionService, SnapshotProfileModelService snapshotModelService) {
    this.functionService = functionService;
    this.snapshotModelService = snapshotModelService;
  }

  @Override
  @Transactional
  public Path process(Path rootPath) {
    Collection<FunctionDto> functions = functionService.getAllHeads(true);
    if (CollectionUtils.isEmpty(functions)) {
      // No function directory is produced in this case, so callers must handle a null path.
      return null;
    }

    // An ArrayListMultimap keeps duplicates and insertion order within each key.
    Multimap<RegionVersionKey, FunctionDtoAdapter> groupedFunctions = groupByRegionVersion(functions);
    try {
      Path functionsPath = PathUtils.createPath(rootPath, SnapshotElement.FUNCTION.getRootDirectory());
      createProfileFunctions(functionsPath, groupedFunctions);
      // Guava's get returns an empty collection for an absent key, which createGlobalFunctions
      // treats as nothing to write.
      createGlobalFunctions(functionsPath, groupedFunctions.get(RegionVersionKey.GLOBAL));
      return functionsPath;
    } catch (IOException e) {
      log.error("Error exporting function snapshot", e);
      throw new RuntimeException("Error exporting function snapshot", e);
    }
  }

  private Multimap<RegionVersionKey, FunctionDtoAdapter> groupByRegionVersion(Collection<FunctionDto> functions) {
    Multimap<RegionVersionKey, FunctionDtoAdapter> result = ArrayListMultimap.create();

    for (FunctionDto function : functions) {
      result.put(getRegionVersionKey(function), new FunctionDtoAdapter(function));
    }

    return result;
  }

  private RegionVersionKey getRegionVersionKey(FunctionDto function) {
    // Global functions ignore profile and region fields and all land under one key.
    if (function.isGlobalFunction()) {
      return RegionVersionKey.GLOBAL;
    }

    return new RegionVersionKey(function.getProfileCode(), function.getRegionCode(), function.getRegionVersionNumber());
  }

  private void createProfileFunctions(Path functionsPath, Multimap<RegionVersionKey, FunctionDtoAdapter> functions)
      throws IOException {
    // Passes false for the flag that the profile export takes from its context setting.
    Set<ProfileModel> profiles = snapshotModelService.getSnapshotProfileModel(false);
    // With no profiles, the grouped profile functions are not written and no profiles directory is
    // created.
    if (CollectionUtils.isEmpty(profiles)) {
      return;
    }

    ProfileVisitor visitor = new ProfilePathCreationVisitor(PathUtils.createPath(functionsPath, "profiles"),
        new RelativeProfilePathCreationStrategy(), new FunctionProfilePathCallback(functions));

    for (ProfileModel profile : profiles) {
      profile.accept(visitor);
    }
  }

  private void createGlobalFunctions(Path functionsPath, Collection<FunctionDtoAdapter> functions) throws IOException {
    if (CollectionUtils.isEmpty(functions)) {
      return;
    }

    Path globalFunctionPath = PathUtils.createPath(functionsPath, "global");
    FunctionBodyWriter writer = new FunctionBodyWriter();
    for (FunctionDtoAdapter function : functions) {
      // Each adapter derives its own file path under the global directory, and the file's content
      // is built from the function model.
      writer.write(PathUtils.createFile(function.getPath(globalFunctionPath)),
          FunctionModelFactory.create(function.getFunction()));
    }
  }
}
