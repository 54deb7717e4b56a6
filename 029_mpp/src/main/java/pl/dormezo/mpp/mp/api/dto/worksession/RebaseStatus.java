package pl.dormezo.mpp.mp.api.dto.worksession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The domain elements of a work session that head moved on from: those whose change can be based
 * on the current head (elementsToRebase) and those it cannot (elementsNotToRebase, with the reason).
 */
@Data
@NoArgsConstructor
public class RebaseStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sessionId;

    private List<Element> elementsToRebase = new ArrayList<>();

    private List<Element> elementsNotToRebase = new ArrayList<>();

    public RebaseStatus(int sessionId) {
        this.sessionId = sessionId;
    }

    /** True when every element that needs it can be rebased. */
    public boolean isRebasePossible() {
        return elementsNotToRebase == null || elementsNotToRebase.isEmpty();
    }

    /**
     * One session change of a domain element: its session copy (elementId), the operation the
     * session made, and, for one that can be rebased, the head it is to be based on now and the
     * operation it becomes. lastOperationDate and lastOperationUser tell who changed head last.
     */
    @Data
    @NoArgsConstructor
    public static class Element implements Serializable {

        private static final long serialVersionUID = 1L;

        private String code;

        private int elementId;

        private Integer baseElementId;

        private MpOperation operation;

        private MpOperation newOperation;

        private Integer newBaseElementId;

        private Date lastOperationDate;

        private String lastOperationUser;

        private String reasonWhyNotPossible;
    }
}
