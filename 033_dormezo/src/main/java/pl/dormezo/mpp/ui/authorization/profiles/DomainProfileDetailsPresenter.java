package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.annotation.Secured;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.exception.UsedDomainProfileException;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;

/**
 * Details of one domain profile, with the way to its editor and its removal.
 */
@SpringComponent
@UIScope
@Navigateable(DomainProfileDetailsPresenter.PRESENTER_PATH)
@Secured("SYSTEM_CONFIG_ACCESS")
public class DomainProfileDetailsPresenter extends AbstractDomainProfilePresenter {

    private static final Logger log = LoggerFactory.getLogger(DomainProfileDetailsPresenter.class);

    static final String PRESENTER_PATH = "/profiles/profileDetails";

    @Override
    public void showView(ShowEventParameters parameters) {
        super.showView(parameters);
        UIUtils.setMainContent(new DomainProfileDetailsView(this, bean));
    }

    void editProfile(DomainProfileDto profile) {
        eventBus.fireEvent(Event.newShowEvent(DomainProfileEditorPresenter.class, profile));
    }

    /**
     * Removes the shown profile, unless it is in use. A user whose preferred profile it was falls
     * back to the first profile of the list; then the list is shown and the profile choice reloaded.
     */
    void remove() {
        boolean preferredRemoved = currentlyPreferredProfileIsBeingEdited();
        try {
            profileService.deleteProfileIfNotUsedOrThrow(bean.getCode());
        } catch (UsedDomainProfileException ex) {
            log.warn("Cannot remove profile:{}, since it is used in the system", bean.getCode());
            Notification.show(Messages.message("settings.profiles.cantRemoveUsedProfile"), Notification.Type.ERROR_MESSAGE);
            return;
        }
        if (preferredRemoved) {
            setCurrentProfileToFirstInTheList();
            guiStorage.setCurrentProfileCode(null);
        }
        eventBus.fireEvent(Event.newShowEvent(DomainProfilesListPresenter.class));
        eventBus.fireEvent(Event.newReloadDomainProfilesEvent());
        Notification.show(Messages.message("settings.profiles.removeSuccess", bean.getCode()), Notification.Type.HUMANIZED_MESSAGE);
    }
}
