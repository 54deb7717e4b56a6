/*
 * Shared presenter base for the domain profile screens. showView stores the profile being shown
 * and records its code at that moment. The helper checks compare against that starting code, so
 * showView must run before any of them.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.common.security.UserUtils;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

public abstract class AbstractDomainProfilePresenter implements ShowablePresenter {
    @Autowired
    EventBus eventBus;
    @Autowired
    UserUtils userUtils;
    @Autowired
    DomainProfileService profileService;
    @Autowired
    GuiStorage guiStorage;

    String startingDomainProfileCode;
    DomainProfileDto bean;

    @Override
    public void showView(ShowEventParameters parameters) {
        // A null "other" parameter means a new profile is being shown, so an empty DTO is used in
        // its place. profileIsNew then depends on that DTO's code being null.
        bean = (DomainProfileDto) ObjectUtils.defaultIfNull(parameters.getOther(), new DomainProfileDto());
        startingDomainProfileCode = bean.getCode();
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }


    boolean currentlyPreferredProfileIsBeingEdited() {
        // Objects.equals treats two null codes as equal, so a new profile counts as being edited
        // when no current profile code is set.
        return Objects.equals(guiStorage.getCurrentProfileCode(), startingDomainProfileCode);
    }

    boolean profileCodeWasChanged(DomainProfileDto bean) {
        // The bean's code must not be null here, because equals is called on it.
        return !bean.getCode().equals(startingDomainProfileCode);
    }

    void setCurrentProfileToFirstInTheList() {
        userUtils.updateCurrentUserPreferredProfile("");
    }

    boolean profileIsNew() {
        return startingDomainProfileCode == null;
    }
}
