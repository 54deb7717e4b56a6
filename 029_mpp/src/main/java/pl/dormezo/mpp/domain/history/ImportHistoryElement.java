package pl.dormezo.mpp.domain.history;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * A row of an import's history, for one kind of snapshot element (elementType). A JOB row holds the
 * job's counters, a RESULT row the outcome of one element (code, region version, action, status,
 * message), an UNPUBLISHED row the code of an element left in an unpublished work session.
 */
@Entity
@Getter
@Setter
public class ImportHistoryElement extends Identifiable {

    public enum Kind {
        JOB,
        RESULT,
        UNPUBLISHED
    }

    @ManyToOne(fetch = FetchType.LAZY)
    private ImportHistory importHistory;

    @Enumerated(EnumType.STRING)
    private SnapshotElement elementType;

    @Enumerated(EnumType.STRING)
    private Kind kind;

    private String code;

    private String profileCode;

    private String regionCode;

    private String version;

    private String action;

    @Enumerated(EnumType.STRING)
    private GeneralImportStatus status;

    @Column(length = LONG_FIELD_LENGTH)
    private String message;

    private Integer deletedCounter;

    private Integer skippedCounter;
}
