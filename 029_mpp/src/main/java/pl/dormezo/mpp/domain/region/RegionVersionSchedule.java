package pl.dormezo.mpp.domain.region;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * From validFrom on, the scheduled version is the region's effective version.
 */
@Entity
@Getter
@Setter
public class RegionVersionSchedule extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    private Date validFrom;
}
