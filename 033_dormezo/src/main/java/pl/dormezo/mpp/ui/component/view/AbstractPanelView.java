package pl.dormezo.mpp.ui.component.view;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * A view with a header row (its title on the left, its buttons on the right) above its content.
 * Subclasses add buttons with addButton, then lay them out once with buildButtons, and add their
 * content with addComponent; content of relative height takes the height left under the header.
 */
public abstract class AbstractPanelView extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    private final HorizontalLayout header;
    private final HorizontalLayout buttonsLayout;
    private final Label titleLabel;
    private final List<Button> buttons = new ArrayList<>();

    protected AbstractPanelView(String title) {
        setMargin(true);
        setSpacing(true);

        titleLabel = new Label(title);
        titleLabel.addStyleNames(ValoTheme.LABEL_H3, ValoTheme.LABEL_NO_MARGIN);
        titleLabel.setSizeUndefined();

        buttonsLayout = new HorizontalLayout();
        buttonsLayout.setSpacing(true);
        buttonsLayout.setMargin(false);

        header = new HorizontalLayout(titleLabel, buttonsLayout);
        header.setWidth(100, Unit.PERCENTAGE);
        header.setComponentAlignment(titleLabel, Alignment.MIDDLE_LEFT);
        header.setComponentAlignment(buttonsLayout, Alignment.MIDDLE_RIGHT);
        super.addComponent(header);
    }

    public String getTitle() {
        return titleLabel.getValue();
    }

    /**
     * Queues the button for the header; it appears on the next buildButtons.
     */
    protected void addButton(Button button) {
        buttons.add(button);
    }

    /**
     * Lays the queued buttons out in the header, in the order they were added.
     */
    protected void buildButtons() {
        buttonsLayout.removeAllComponents();
        for (Button button : buttons) {
            buttonsLayout.addComponent(button);
            buttonsLayout.setComponentAlignment(button, Alignment.MIDDLE_RIGHT);
        }
    }

    @Override
    public void addComponent(Component component) {
        super.addComponent(component);
        if (component.getHeightUnits() == Unit.PERCENTAGE && component.getHeight() > 0) {
            setExpandRatio(component, 1f);
        }
    }
}
