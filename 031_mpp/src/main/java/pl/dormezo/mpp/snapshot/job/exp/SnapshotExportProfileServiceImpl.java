/*
 * Exports the profile structure into the snapshot's profile directory and returns it, or null when
 * there are no profiles. The context flag set through withContext selects which profile model is
 * loaded. Before anything is written, each region of every profile gets its schedules from the
 * region service. Each profile is then visited with a full path strategy and a full path callback.
 * The work runs in one transaction.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.ProfileModel;
import pl.dormezo.mpp.snapshot.model.RegionModel;
import pl.dormezo.mpp.snapshot.model.RegionScheduleModel;
import pl.dormezo.mpp.snapshot.model.RegionScheduleModelFactory;
import pl.dormezo.mpp.snapshot.model.visitor.FullProfilePathCallback;
import pl.dormezo.mpp.snapshot.model.visitor.FullProfilePathCreationStrategy;
import pl.dormezo.mpp.snapshot.model.visitor.ProfilePathCreationVisitor;
import pl.dormezo.mpp.snapshot.model.visitor.ProfileVisitor;

@Service
class SnapshotExportProfileServiceImpl implements SnapshotExportProfileService {

  private static final Logger log = LoggerFactory.getLogger(SnapshotExportProfileServiceImpl.class);
  private final SnapshotProfileModelService snapshotModelService;
  private final RegionService regionService;
  /**
   * Kept on the service instance, so a value set by one caller stays in effect for later calls
   * until it is changed. It defaults to false.
   */
  private boolean withContext;

  @Autowired
  SnapshotExportProfileServiceImpl(SnapshotProfileModelService snapshotModelService,
      RegionService regionService) {
    this.snapshotModelService = snapshotModelService;
    this.regionService = regionService;
  }

  @Override
  public void withContext(boolean context) {
    withContext = context;
  }

  @Override
  @Transactional
  public Path process(Path rootPath) {
    Set<ProfileModel> profiles = snapshotModelService.getSnapshotProfileModel(withContext);
    if (CollectionUtils.isEmpty(profiles)) {
      return null;
    }

    // Schedules are attached before the visitor runs, so the profile models are complete when they
    // are written.
    populateRegionSchedule(getRegions(profiles));

    try {
      Path profilesPath = PathUtils.createPath(rootPath, SnapshotElement.PROFILE.getRootDirectory());
      ProfileVisitor visitor = new ProfilePathCreationVisitor(profilesPath,
          new FullProfilePathCreationStrategy(), new FullProfilePathCallback());

      for (ProfileModel profile : profiles) {
        profile.accept(visitor);
      }

      return profilesPath;
    } catch (IOException e) {
      log.error("Error exporting profile snapshot", e);
      throw new RuntimeException("Error exporting profile snapshot", e);
    }
  }

  /**
   * The view is lazy and flattens the regions of all profiles. A region present in several
   * profiles is visited once per profile.
   */
  private Iterable<RegionModel> getRegions(Collection<ProfileModel> profiles) {
    return FluentIterable.from(profiles).transformAndConcat(new Function<ProfileModel, Set<RegionModel>>() {
      @Override
      public Set<RegionModel> apply(ProfileModel input) {
        return input.getRegions();
      }
    });
  }

  private void populateRegionSchedule(Iterable<RegionModel> regions) {
    for (RegionModel region : regions) {
      // Makes one schedule lookup per region.
      region.addSchedules(createSchedule(regionService.getRegionSchedule(region.getId())));
    }
  }

  private List<RegionScheduleModel> createSchedule(List<RegionVersionScheduleDto> scheduleDtos) {

    // Maps each schedule entry to a model, and toList returns an immutable list in the original
    // order.
    return FluentIterable.from(scheduleDtos)
        .transform(new Function<RegionVersionScheduleDto, RegionScheduleModel>() {
          @Override
          public RegionScheduleModel apply(RegionVersionScheduleDto input) {
            return RegionScheduleModelFactory.create(input);
          }
        }).toList();
  }

}
