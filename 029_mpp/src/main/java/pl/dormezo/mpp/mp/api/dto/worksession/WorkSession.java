package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * A work session as shown to its callers, with its elements.
 */
@Data
@NoArgsConstructor
public class WorkSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;

    private String userName;

    private String description;

    private WorkSessionStatus status;

    private Date startDate;

    private Date endDate;

    private Date lastUpdate;

    private boolean remote;

    private List<WorkSessionElement> elements = new ArrayList<>();

    /**
     * The session's element of the type with the element id, or null.
     */
    public WorkSessionElement findElement(MpElementType type, int elementId) {
        return elements.stream()
                .filter(e -> e.getElementType() == type && e.getElementId() == elementId)
                .findFirst()
                .orElse(null);
    }

    /**
     * The session's elements of the type with the code; with an operation given, only those.
     */
    public List<WorkSessionElement> findElements(MpElementType type, MpOperation operation, String code) {
        return elements.stream()
                .filter(e -> e.getElementType() == type && (operation == null || e.getOperation() == operation)
                        && Objects.equals(e.getElementCode(), code))
                .collect(Collectors.toList());
    }

    public boolean isOpen() {
        return status == WorkSessionStatus.OPEN;
    }
}
