package pl.dormezo.mpp.snapshot.model;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of a region's version schedule: from when a version of the region is active.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegionScheduleModel {

    private String versionNumber;

    private Date validFrom;
}
