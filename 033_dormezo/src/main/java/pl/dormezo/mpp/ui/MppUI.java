package pl.dormezo.mpp.ui;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Widgetset;
import com.vaadin.server.VaadinRequest;
import com.vaadin.spring.annotation.SpringUI;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.authorization.configparams.ConfigParamsPresenter;
import pl.dormezo.mpp.ui.authorization.profiles.DomainProfilesListPresenter;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter;
import pl.dormezo.mpp.ui.simulation.life.LifeSimulationPresenter;
import pl.dormezo.mpp.ui.test.BatchTesterPresenter;
import pl.dormezo.mpp.ui.test.designer.TestCaseDesignerPresenter;

/**
 * The UI root: one button per view, each shown by its presenter through the UI's event bus, in the
 * content area below. A URI fragment naming a view's path ("#!/configParams") opens that view.
 * Before the buttons, the user's domain profiles: the one chosen is the profile the views work in
 * (GuiStorage), and choosing one shows the view on screen anew, in that profile; the list is read
 * again when the bus says the profiles changed.
 * The views use the Vaadin 7 compatibility components, hence their widget set. The UI polls the
 * server, so what the batch tester's threads change (import, run) reaches the browser.
 */
@SpringUI
@Theme("valo")
@Widgetset("com.vaadin.v7.Vaadin7WidgetSet")
public class MppUI extends UI implements UIUtils.MainContentHolder {

    private static final long serialVersionUID = 1L;

    private static final Map<String, Class<? extends ShowablePresenter>> VIEWS = new LinkedHashMap<>();

    static {
        VIEWS.put("Sandbox types", SandboxTypesDefinitionPresenter.class);
        VIEWS.put("Life simulation", LifeSimulationPresenter.class);
        VIEWS.put("Batch tester", BatchTesterPresenter.class);
        VIEWS.put("Test case designer", TestCaseDesignerPresenter.class);
        VIEWS.put("Domain profiles", DomainProfilesListPresenter.class);
        VIEWS.put("Config params", ConfigParamsPresenter.class);
    }

    @Autowired
    private transient EventBus eventBus;
    @Autowired
    private transient GuiStorage guiStorage;
    @Autowired
    private transient DomainProfileService profileService;

    final ComboBox<String> profileChoice = new ComboBox<>();

    private final VerticalLayout content = new VerticalLayout();

    @Override
    protected void init(VaadinRequest request) {
        profileChoice.setPlaceholder("Domain profile");
        profileChoice.setEmptySelectionAllowed(false);
        profileChoice.addValueChangeListener(event -> {
            if (event.isUserOriginated()) {
                guiStorage.setCurrentProfileCode(event.getValue());
                showFragmentView();
            }
        });
        reloadProfiles();
        eventBus.addListener(event -> {
            if (event.getType() == pl.dormezo.mpp.ui.bus.event.Event.Type.RELOAD_DOMAIN_PROFILES) {
                reloadProfiles();
            }
        });
        HorizontalLayout buttons = new HorizontalLayout(profileChoice);
        VIEWS.forEach((caption, presenter) ->
                buttons.addComponent(new Button(caption, click -> show(presenter))));
        content.setSizeFull();
        content.setMargin(false);
        VerticalLayout root = new VerticalLayout(buttons, content);
        root.setSizeFull();
        root.setExpandRatio(content, 1);
        setContent(root);
        setPollInterval(1000);
        showFragmentView();
    }

    /**
     * Shows (anew) the view whose path the URI fragment names, if it names one.
     */
    private void showFragmentView() {
        String fragment = getPage().getUriFragment();
        VIEWS.values().stream()
                .filter(presenter -> fragment != null
                        && fragment.equals("!" + presenter.getAnnotation(Navigateable.class).value()))
                .findFirst()
                .ifPresent(this::show);
    }

    private void reloadProfiles() {
        profileChoice.setItems(profileService.getAllUserAllowedProfiles().stream().map(DomainProfileDto::getCode));
        profileChoice.setValue(guiStorage.getCurrentProfileCode());
    }

    private void show(Class<? extends ShowablePresenter> presenter) {
        // UI declares its own Event type, hence the full name of the bus's event.
        eventBus.fireEvent(pl.dormezo.mpp.ui.bus.event.Event.newShowEvent(presenter));
    }

    @Override
    public void setMainContent(Component component) {
        content.removeAllComponents();
        content.addComponent(component);
    }
}
