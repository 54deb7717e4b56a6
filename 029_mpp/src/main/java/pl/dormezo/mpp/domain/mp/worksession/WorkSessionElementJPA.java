package pl.dormezo.mpp.domain.mp.worksession;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

/**
 * One change of a work session: the session copy (elementId) of a parameter, function or domain
 * object, the head element it was based on (baseElementId) and the operation. Elements changed
 * together (a rename: delete and create) share a groupId.
 */
@Entity(name = "WorkSessionElement")
@Getter
@Setter
public class WorkSessionElementJPA extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    private WorkSessionJPA workSession;

    @Enumerated(EnumType.STRING)
    private MpElementType type;

    @Enumerated(EnumType.STRING)
    private MpOperation operation;

    private int elementId;

    private Integer baseElementId;

    private String code;

    private Integer groupId;

    private Date operationDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    @Override
    public String toString() {
        return "WorkSessionElement[id=" + id + ", type=" + type + ", operation=" + operation + ", code=" + code
                + ", elementId=" + elementId + "]";
    }
}
