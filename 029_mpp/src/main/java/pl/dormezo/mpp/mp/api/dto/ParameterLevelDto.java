package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A level (column) of a parameter's matrix: its code, label, data type and position.
 */
@Data
@NoArgsConstructor
public class ParameterLevelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String label;

    private String type;

    private int index;

    /** A temporary id of a level not saved yet (0 for a saved one), unique while the process runs. */
    private int tmpId;

    private static final AtomicInteger TMP_IDS = new AtomicInteger();

    /** Marks the level as a new one: it loses its id and gets a new temporary id. */
    public void setNewTmpId() {
        this.id = null;
        this.tmpId = TMP_IDS.incrementAndGet();
    }
}
