/*
 * Holds one region of a snapshot profile: its id, the versions to export and its schedule entries.
 * Both collections grow through add methods and are read back as read-only views in insertion
 * order. A visitor walks the versions in the order they were added.
 */
package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A region of a profile with its versions that are not archived and its version schedule.
 * Regions are equal by code.
 */
public class RegionModel {

    private final Integer id;
    private final String code;
    /**
     * Versions compare by number, so a version whose number is already present is dropped.
     */
    private final Set<RegionVersionModel> regionVersions = new LinkedHashSet<>();
    /**
     * A list, so duplicate schedule entries are kept. addSchedules appends, so calling it twice
     * adds the entries again instead of replacing them.
     */
    private final List<RegionScheduleModel> schedules = new ArrayList<>();

    public RegionModel(Integer id, String code) {
        this.id = id;
        this.code = code;
    }

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void addRegionVersion(RegionVersionModel regionVersion) {
        regionVersions.add(regionVersion);
    }

    public Set<RegionVersionModel> getRegionVersions() {
        return Collections.unmodifiableSet(regionVersions);
    }

    public void addSchedules(List<RegionScheduleModel> schedules) {
        this.schedules.addAll(schedules);
    }

    public List<RegionScheduleModel> getSchedules() {
        return Collections.unmodifiableList(schedules);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(code, ((RegionModel) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return "RegionModel{id=" + id + ", code='" + code + "', regionVersions=" + regionVersions + '}';
    }
}
