/*
 * Forwards each core ServiceProvider call to the delegate bean, except for the current profile,
 * which comes from this UI's GuiStorage. As a UI-scoped bean, one instance exists per UI. The
 * import steps of that UI therefore see its profile choice and its event bus. changeProfile calls
 * the delegate first and only then writes GuiStorage, so an exception from the delegate leaves the
 * UI's choice as it was.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.bus.EventBus;

/**
 * The core service provider seen from one UI: the current profile is the one chosen in this UI
 * (GuiStorage), and changing it changes the UI's choice as well as the user's preference.
 */
@SpringComponent
@UIScope
public class GuiServiceProviderImpl implements GuiServiceProvider {

    /**
     * The core provider bean named serviceProviderImpl. Every method here except
     * getCurrentProfileCode, getGuiStorage and getEventBus goes to it.
     */
    private final ServiceProvider delegate;
    private final GuiStorage guiStorage;
    private final EventBus eventBus;

    @Autowired
    public GuiServiceProviderImpl(@Qualifier("serviceProviderImpl") ServiceProvider delegate, GuiStorage guiStorage,
                                  EventBus eventBus) {
        this.delegate = delegate;
        this.guiStorage = guiStorage;
        this.eventBus = eventBus;
    }

    @Override
    public GuiStorage getGuiStorage() {
        return guiStorage;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public DomainProfileService getDomainProfileService() {
        return delegate.getDomainProfileService();
    }

    @Override
    public RegionService getRegionService() {
        return delegate.getRegionService();
    }

    @Override
    public String getCurrentProfileCode() {
        // Read from GuiStorage rather than from the delegate, so steps that ask for the current
        // profile get the one chosen in this UI.
        return guiStorage.getCurrentProfileCode();
    }

    @Override
    public void changeProfile(String profileCode) {
        // The order matters: GuiStorage is updated only after the delegate has accepted the change
        // without throwing.
        delegate.changeProfile(profileCode);
        guiStorage.setCurrentProfileCode(profileCode);
    }

    @Override
    public boolean hasOpenWorkSession() {
        return delegate.hasOpenWorkSession();
    }

    @Override
    public void setUserVersion(String profileCode, String regionCode, String versionNumber) {
        delegate.setUserVersion(profileCode, regionCode, versionNumber);
    }

    @Override
    public MassImporter createImporter(PackSteps step, Path file, String profileCode, ImportResultHandler handler) {
        // The profile is passed by the caller here and is not taken from getCurrentProfileCode.
        return delegate.createImporter(step, file, profileCode, handler);
    }

    @Override
    public int deleteFunctions(String filter) {
        return delegate.deleteFunctions(filter);
    }

    @Override
    public int deleteParameters(String filter) {
        return delegate.deleteParameters(filter);
    }
}
