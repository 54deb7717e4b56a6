/*
 * Copies the version number and valid-from date of a schedule entry into a new schedule model; the
 * class cannot be instantiated.
 */
package pl.dormezo.mpp.snapshot.model;

import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;

/**
 * Builds schedule models from schedule entries.
 */
public final class RegionScheduleModelFactory {

    private RegionScheduleModelFactory() {
    }

    public static RegionScheduleModel create(RegionVersionScheduleDto schedule) {
        return new RegionScheduleModel(schedule.getVersionNumber(), schedule.getValidFrom());
    }
}
