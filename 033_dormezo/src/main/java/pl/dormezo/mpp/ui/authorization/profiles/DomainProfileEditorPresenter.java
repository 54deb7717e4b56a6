/*
 * Presenter for the profile edit form. showView stores the bean and its starting code through the
 * base class and then shows DomainProfileEditorView. save passes the edited copy and the starting
 * code to the profile service, updates the user's preferred profile when the edited profile was
 * the current one and its code changed, and then returns to the details screen. It reports success
 * as a boolean, which the view uses to decide whether to copy the edits into its displayed bean.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.annotation.Secured;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.exception.DomainProfileExistsException;
import pl.dormezo.mpp.mp.service.domain.exception.UsedDomainProfileException;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;

@SpringComponent
@UIScope
@Navigateable(DomainProfileEditorPresenter.PRESENTER_PATH)
@Secured("SYSTEM_CONFIG_ACCESS")
public class DomainProfileEditorPresenter extends AbstractDomainProfilePresenter {
	private static final Logger log = LoggerFactory.getLogger(DomainProfileEditorPresenter.class);

	static final String PRESENTER_PATH = "/profiles/profileEdit";

	@Override
	public void showView(ShowEventParameters parameters) {
		super.showView(parameters);
		UIUtils.setMainContent(new DomainProfileEditorView(this, bean));
	}

	public boolean save(DomainProfileDto bean) {
		boolean isSavedSuccess = true;
		try {
			saveAndUpdate(bean);
			// These events fire only after saveAndUpdate returns, so an exception in it leaves the
			// user on the edit form.
			eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, bean));
			// The reload carries the current profile code, which the preferred-profile update in
			// saveAndUpdate may just have changed.
			eventBus.fireEvent(Event.newReloadDomainProfilesEvent(guiStorage.getCurrentProfileCode()));
			Notification.show(Messages.message("settings.profiles.saveSuccess"), Notification.Type.HUMANIZED_MESSAGE);
		} catch (UsedDomainProfileException ex) {
			log.warn("Cannot modify profile:{}, since it is used in the system", bean.getCode());
			Notification.show(Messages.message("settings.profiles.cantRenameUsedProfile"), Notification.Type.ERROR_MESSAGE);
			isSavedSuccess = false;
		} catch (DomainProfileExistsException ex) {
			log.warn("Domain profile already exists: {}", bean.getCode());
			Notification.show(Messages.message("settings.profiles.cantOverwriteProfile", bean.getCode()), Notification.Type.ERROR_MESSAGE);
			isSavedSuccess = false;
		}
		return isSavedSuccess;
	}

	void saveAndUpdate(DomainProfileDto bean) {
		// The starting code goes along with the bean. It is null for a new profile.
		profileService.save(bean, startingDomainProfileCode);
		updatePreferredProfileIfItsCodeChanged(bean);
	}

	private void updatePreferredProfileIfItsCodeChanged(DomainProfileDto bean) {
		// Example: the current profile is "A" and the edit renames it to "B", so the preferred
		// profile becomes "B". Renaming a profile that is not the current one leaves the
		// preference alone.
		if (currentlyPreferredProfileIsBeingEdited() && profileCodeWasChanged(bean)) {
			userUtils.updateCurrentUserPreferredProfile(bean.getCode());
		}
	}


	public void cancel() {
		// Cancelling a new profile returns to the list, because no saved profile exists to show
		// details for.
		if (profileIsNew()) {
			eventBus.fireEvent(Event.newShowEvent(DomainProfilesListPresenter.class));
		} else {
			eventBus.fireEvent(Event.newShowEvent(DomainProfileDetailsPresenter.class, bean));
		}
	}

	void refreshProfileComboBox() {
		eventBus.fireEvent(Event.newReloadDomainProfilesEvent(guiStorage.getCurrentProfileCode()));
	}

}
