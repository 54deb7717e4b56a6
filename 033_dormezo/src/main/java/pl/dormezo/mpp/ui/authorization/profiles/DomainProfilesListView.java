/*
 * Builds a one-shot view: the presenter creates a new instance on every show with a freshly
 * fetched list, so nothing here refreshes the grid in place. Buttons and row clicks only call back
 * into the presenter, which turns them into show events on the event bus.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.Serializable;
import java.util.List;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;

/**
 * Grid of the domain profiles; a click on a row opens its details.
 */
class DomainProfilesListView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Transient so the presenter bean stays out of the view's serialized state.
     */
    private final transient DomainProfilesListPresenter presenter;

    DomainProfilesListView(DomainProfilesListPresenter presenter, List<DomainProfileDto> profiles) {
        super(Messages.message("settings.profiles.title"));
        this.presenter = presenter;
        setSizeFull();

        // Opens the editor with no payload, which it treats as a new profile.
        Button addButton = PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> this.presenter.newProfile(),
                Messages.message("settings.profiles.newProfile"));
        // Only the add button is restricted; row clicks to details stay open to every user who can
        // see the list.
        addButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        addButton(addButton);
        buildButtons();

        Grid<DomainProfileDto> grid = Grids.nestedHyperonGrid();
        grid.setSizeFull();
        // The code column is fixed at 250 and the used column at 120; the description column's
        // expand ratio of 1 gives it all the remaining width.
        grid.addColumn((ValueProvider<DomainProfileDto, String> & Serializable) DomainProfileDto::getCode)
                .setCaption(Messages.message("settings.profiles.properties.code").toUpperCase()).setWidth(250);
        grid.addColumn((ValueProvider<DomainProfileDto, String> & Serializable) DomainProfileDto::getDescription)
                .setCaption(Messages.message("settings.profiles.properties.description").toUpperCase()).setExpandRatio(1);
        grid.addColumn((ValueProvider<DomainProfileDto, Boolean> & Serializable) DomainProfileDto::isUsed,
                new BooleanToYesNoStringValueProvider())
                .setCaption(Messages.message("settings.profiles.properties.used").toUpperCase()).setWidth(120);
        // The list given at construction is the grid's whole content.
        grid.setItems(profiles);
        // The clicked row's profile is handed to the presenter, which fires a show event for the
        // details presenter with that profile as payload.
        grid.addItemClickListener((ItemClickListener<DomainProfileDto> & Serializable) event -> this.presenter.showDetails(event.getItem()));
        addComponent(grid);
    }
}
