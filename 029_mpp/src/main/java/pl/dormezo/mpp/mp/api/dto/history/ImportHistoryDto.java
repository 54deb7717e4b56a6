/*
 * Records one past import as a Lombok-generated serializable bean; the all-arguments constructor
 * takes the six fields in their declared order.
 */
package pl.dormezo.mpp.mp.api.dto.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * A past snapshot import with the results of its element jobs.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImportHistoryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    private boolean autoCommit;

    private Date importDate;

    private String username;

    private GeneralImportStatus status;

    /**
     * Transient, so Java serialization drops the job results; a deserialized copy has null here,
     * not an empty list, because field initializers do not run then.
     */
    private transient List<ImportJobResult<? extends ImportResult>> importJobResults = new ArrayList<>();
}
