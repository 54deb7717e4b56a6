package pl.dormezo.mpp.mp.service.worksession;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;

/**
 * Decides what happens to a publish when elements of the session were changed meanwhile in head
 * (changedElements) or domain elements need a rebase (toRebaseElements). The decision is passed to
 * the handler set beforehand.
 */
public interface ChangedElementController {

    void setHandler(ProcessHandler handler);

    void makeDecisionIfShouldBeProcess(Collection<WorkSessionChangedElementDto> changedElements,
                                       Collection<WorkSessionChangedElementDto> toRebaseElements);

    /**
     * False when the controller does not look at the conflicts, so they need not be collected.
     */
    boolean needDetails();

    /**
     * Called after a publish that needed no decision.
     */
    void refresh();
}
