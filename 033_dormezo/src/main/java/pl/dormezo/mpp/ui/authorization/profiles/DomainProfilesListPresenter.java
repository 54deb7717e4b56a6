package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The list of domain profiles, from which a profile's details or a new profile's editor open.
 */
@SpringComponent
@UIScope
@Navigateable(DomainProfilesListPresenter.PRESENTER_PATH)
@Secured("SYSTEM_CONFIG_ACCESS")
public class DomainProfilesListPresenter implements ShowablePresenter {

    static final String PRESENTER_PATH = "/profiles";

    @Autowired
    private DomainProfileService profileService;
    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        UIUtils.setMainContent(new DomainProfilesListView(this, getProfiles()));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Every profile with its details (whether it is used).
     */
    List<DomainProfileDto> getProfiles() {
        return profileService.getAllWithDetails();
    }

    void showDetails(DomainProfileDto profile) {
        eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, profile));
    }

    void newProfile() {
        // No payload: the editor starts from an empty profile, which it treats as new.
        eventBus.fireEvent(Event.newShowEvent(DomainProfileEditorPresenter.class));
    }
}
