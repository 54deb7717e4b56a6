/*
 * Holds one entry of an element's history: the work session's change to the element, its author,
 * status, time, operation and region version. Lombok generates the accessors. The eight-argument
 * constructor sets the core fields, and elementCode, message, rename and renameFrom are filled
 * afterwards through their setters.
 */
package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * One entry of an element's history: a change made by a work session.
 */
@Data
@NoArgsConstructor
public class WorkSessionElementHistoryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String author;

    private WorkSessionStatus status;

    private Date when;

    private MpOperation operation;

    private int elementId;

    private String regionAndVersionNumber;

    private Date publishDate;

    private String elementCode;

    private String message;

    private boolean rename;

    private String renameFrom;

    /**
     * Leaves elementCode, message and renameFrom null and rename false until a setter fills them.
     */
    public WorkSessionElementHistoryDto(int id, String author, WorkSessionStatus status, Date when, MpOperation operation,
                                        int elementId, String regionAndVersionNumber, Date publishDate) {
        this.id = id;
        this.author = author;
        this.status = status;
        this.when = when;
        this.operation = operation;
        this.elementId = elementId;
        this.regionAndVersionNumber = regionAndVersionNumber;
        this.publishDate = publishDate;
    }
}
