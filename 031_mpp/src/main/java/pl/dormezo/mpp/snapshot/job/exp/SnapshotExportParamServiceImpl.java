/*
 * Exports every head parameter into the snapshot's parameter directory and returns that directory,
 * or null when there are no parameters. Parameters are grouped by region version: global ones
 * share one key, and the others are keyed by profile code, region code and region version number.
 * Profile parameters are written by visiting each profile model with a relative path strategy and
 * a callback that receives the injected writer and the grouped map. Global parameters go to a
 * "global" directory through the same writer. Unlike the function export, this method carries no
 * transaction annotation.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.parameter.ParamService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.ParameterDtoAdapter;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.visitor.ParamProfilePathCallback;
import pl.dormezo.mpp.snapshot.model.visitor.ProfilePathCreationVisitor;
import pl.dormezo.mpp.snapshot.model.visitor.ProfileVisitor;
import pl.dormezo.mpp.snapshot.model.visitor.RelativeProfilePathCreationStrategy;

@Service
class SnapshotExportParamServiceImpl implements SnapshotExportParamService {

  private static final Logger log = LoggerFactory.getLogger(SnapshotExportParamServiceImpl.class);
  /**
   * Directory names under the parameter root for profile-bound parameters and for global ones.
   */
  static final String PROFILES = "profiles";
  static final String GLOBAL = "global";
  private final ParamService paramService;
  private final SnapshotProfileModelService snapshotModelService;
  private final ParamWriter paramWriter;

  @Autowired
  SnapshotExportParamServiceImpl(ParamService paramService, SnapshotProfileModelService snapshotModelService,
      ParamWriter paramWriter) {
    this.paramService = paramService;
    this.snapshotModelService = snapshotModelService;
    this.paramWriter = paramWriter;
  }

  @Override
  public Path process(Path rootPath) {
    Collection<ParameterDto> parameters = paramService.getAllHeads(true);
    if (CollectionUtils.isEmpty(parameters)) {
      // No parameter directory is produced, so callers must handle a null path.
      return null;
    }

    Multimap<RegionVersionKey, ParameterDtoAdapter> groupedParams = groupByRegionVersion(parameters);
    try {
      Path paramsPath = PathUtils.createPath(rootPath, SnapshotElement.PARAM.getRootDirectory());
      createProfileParams(paramsPath, groupedParams);
      // An absent global key yields an empty collection, not null, so createGlobalParams returns
      // without creating the global directory.
      createGlobalParams(paramsPath, groupedParams.get(RegionVersionKey.GLOBAL));
      return paramsPath;
    } catch (IOException e) {
      log.error("Error exporting param snapshot", e);
      throw new RuntimeException("Error exporting param snapshot", e);
    }
  }

  private Multimap<RegionVersionKey, ParameterDtoAdapter> groupByRegionVersion(Collection<ParameterDto> params) {
    // Duplicate keys are kept as lists, so every parameter of one region version reaches the
    // callback.
    Multimap<RegionVersionKey, ParameterDtoAdapter> result = ArrayListMultimap.create();

    for (ParameterDto param : params) {
      result.put(getRegionVersionKey(param), new ParameterDtoAdapter(param));
    }

    return result;
  }

  private RegionVersionKey getRegionVersionKey(ParameterDto param) {
    // Global parameters ignore profile and region fields.
    if (param.isGlobalParameter()) {
      return RegionVersionKey.GLOBAL;
    }

    return new RegionVersionKey(param.getProfileCode(), param.getRegionCode(), param.getRegionVersionNumber());
  }

  private void createProfileParams(Path paramsPath, Multimap<RegionVersionKey, ParameterDtoAdapter> params)
      throws IOException {
    // Passes false for the flag that the profile export takes from its context setting, and
    // returns early when there are no profiles.
    Set<ProfileModel> profiles = snapshotModelService.getSnapshotProfileModel(false);
    if (CollectionUtils.isEmpty(profiles)) {
      return;
    }

    ProfileVisitor visitor = new ProfilePathCreationVisitor(PathUtils.createPath(paramsPath, PROFILES),
        new RelativeProfilePathCreationStrategy(), new ParamProfilePathCallback(paramWriter, params));

    for (ProfileModel profile : profiles) {
      profile.accept(visitor);
    }
  }

  private void createGlobalParams(Path paramsPath, Collection<ParameterDtoAdapter> params) throws IOException {
    if (CollectionUtils.isEmpty(params)) {
      return;
    }

    Path globalFunctionPath = PathUtils.createPath(paramsPath, GLOBAL);
    for (ParameterDtoAdapter param : params) {
      // The writer receives the directory and decides each parameter's own file name.
      paramWriter.write(globalFunctionPath, param);
    }
  }

}
