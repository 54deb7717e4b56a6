package pl.dormezo.mpp.domain.mp;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.region.RegionVersion;

/**
 * A parameter (decision table) as the engine reads it. head is 1 for the published copy; a work
 * session's copy has head 0 and the session's id; archive is 1 for a copy replaced or removed. A
 * parameter without region version is global.
 */
@Entity(name = "Parameter")
@Getter
@Setter
public class ParameterJPA extends Identifiable {

    @Column(nullable = false)
    private String name;

    @Column(length = LONG_FIELD_LENGTH)
    private String description;

    private String label;

    private boolean cacheable = true;

    private boolean nullable = true;

    private String sort;

    private Date lastUpdate;

    private String lastUpdateBy;

    private boolean slave;

    /**
     * A dictionary parameter defines a user type: its rows list the type's values.
     */
    private boolean dictionary;

    private String masterName;

    @Column(name = "distinct_flag")
    private boolean distinctFlag;

    @Column(name = "match_required")
    private boolean matchRequired;

    @Column(name = "external_source")
    private boolean externalSource;

    @Column(name = "external_inmem_query", length = LONG_FIELD_LENGTH)
    private String externalInmemQuery;

    @Column(name = "external_nonmem_query", length = LONG_FIELD_LENGTH)
    private String externalNonmemQuery;

    @Column(name = "external_datasource")
    private String externalDatasource;

    @Column(name = "auto_refresh")
    private boolean autoRefresh;

    @Column(name = "auto_refresh_period")
    private String autoRefreshPeriod;

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    private int head;

    private Integer workSessionId;

    private int archive;

    @Override
    public String toString() {
        return "Parameter[id=" + id + ", name=" + name + ", head=" + head + ", session=" + workSessionId + "]";
    }
}
