package pl.dormezo.mpp.mp.api.dto.worksession;

import java.util.Set;

/**
 * The outcome of checking a work session against head: the elements changed meanwhile by other
 * sessions, and the domain elements that need a rebase.
 */
public record WorkSessionCohesionVerificationResult(Set<WorkSessionChangedElementDto> changedElements,
                                                    Set<WorkSessionChangedElementDto> toRebaseElements) {

    public boolean isCohesive() {
        return changedElements.isEmpty() && toRebaseElements.isEmpty();
    }
}
