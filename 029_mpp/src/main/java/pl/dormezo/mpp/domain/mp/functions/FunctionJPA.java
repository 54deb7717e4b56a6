package pl.dormezo.mpp.domain.mp.functions;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.region.RegionVersion;

/**
 * A function as the engine reads it. head is 1 for the published copy; a work session's copy has
 * head 0 and the session's id; archive is 1 for a copy replaced or removed. A function without
 * region version is global. Its entity name avoids the query language's FUNCTION keyword.
 */
@Entity(name = "FunctionDef")
@Table(name = "function")
@Getter
@Setter
public class FunctionJPA extends Identifiable {

    @Column(nullable = false)
    private String name;

    @Column(length = LONG_FIELD_LENGTH)
    private String description;

    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "implementation_id")
    private FunctionImplJPA functionImpl;

    private String logLevel;

    private String digest;

    private Date lastUpdate;

    private String lastUpdateBy;

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    private int head;

    private Integer workSessionId;

    private int archive;

    @Override
    public String toString() {
        return "Function[id=" + id + ", name=" + name + ", head=" + head + ", session=" + workSessionId + "]";
    }
}
