package pl.dormezo.mpp.util.ui;

import com.vaadin.server.FontAwesome;
import com.vaadin.ui.Button;
import com.vaadin.ui.themes.ValoTheme;

/**
 * Buttons of the redesigned mpp look.
 */
public final class RedesignedComponentsFactory {

    static final String MPP_BUTTON_STYLE = "mpp-button";
    static final String IN_TABLE_BUTTON_STYLE = "in-table-button";

    private RedesignedComponentsFactory() {
    }

    /**
     * A captioned button of dialogs and forms.
     */
    public static Button mppButton(String caption) {
        Button button = new Button(caption);
        button.addStyleNames(MPP_BUTTON_STYLE, ValoTheme.BUTTON_SMALL);
        return button;
    }

    /**
     * An icon-only button for a table cell; the caller sets its tooltip.
     */
    @SuppressWarnings("deprecation")
    public static Button inTableBtn(FontAwesome icon) {
        Button button = new Button();
        button.setIcon(icon);
        button.addStyleNames(IN_TABLE_BUTTON_STYLE, ValoTheme.BUTTON_BORDERLESS, ValoTheme.BUTTON_ICON_ONLY,
                ValoTheme.BUTTON_SMALL);
        return button;
    }
}
