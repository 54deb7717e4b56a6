package pl.dormezo.mpp.mp.service.worksession;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto;

/**
 * Publishes whatever changed meanwhile: it asks for no details and always lets the process run.
 */
public class ForceProcessChangedElementController implements ChangedElementController {

    private ProcessHandler handler;

    @Override
    public void setHandler(ProcessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void makeDecisionIfShouldBeProcess(Collection<WorkSessionChangedElementDto> changedElements,
                                              Collection<WorkSessionChangedElementDto> toRebaseElements) {
        handler.handleProcess(true);
    }

    @Override
    public boolean needDetails() {
        return false;
    }

    @Override
    public void refresh() {
        // nothing is shown, so nothing to refresh
    }
}
