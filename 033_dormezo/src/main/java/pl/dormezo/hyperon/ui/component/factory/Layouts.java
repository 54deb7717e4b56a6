package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.VerticalLayout;

/**
 * Layouts of the common look.
 */
public final class Layouts {

    private Layouts() {
    }

    /**
     * A vertical layout without margin and spacing, as a cell content of a grid.
     */
    public static VerticalLayout verticalLayoutWithoutSpacing() {
        VerticalLayout layout = new VerticalLayout();
        layout.setMargin(false);
        layout.setSpacing(false);
        return layout;
    }
}
