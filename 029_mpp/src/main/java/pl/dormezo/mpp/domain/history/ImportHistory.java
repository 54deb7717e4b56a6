package pl.dormezo.mpp.domain.history;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * One snapshot import: the file, who ran it and when, whether its work session was published at
 * once (autoCommit), and its overall status and message.
 */
@Entity
@Getter
@Setter
public class ImportHistory extends Identifiable {

    private String fileName;

    private boolean autoCommit;

    private Date importDate;

    private String username;

    @Enumerated(EnumType.STRING)
    private GeneralImportStatus status;

    @Column(length = LONG_FIELD_LENGTH)
    private String message;

    @OneToMany(mappedBy = "importHistory")
    @OrderBy("id")
    private List<ImportHistoryElement> elements = new ArrayList<>();
}
