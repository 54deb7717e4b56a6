/*
 * Creates Vaadin buttons that share the small style, in three looks: a frameless link with an
 * icon, a borderless icon with a tooltip, and a captioned button with an optional click listener.
 * The two package-level factories are the base that CommonButtons, GridButtons and PanelButtons
 * build on.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.Button;
import com.vaadin.ui.themes.ValoTheme;

import pl.dormezo.hyperon.ui.component.icon.Icon;

/**
 * Plain buttons of the common look.
 */
public final class Buttons {

    /**
     * Only static factories, so no instances.
     */
    private Buttons() {
    }

    /**
     * An icon without caption, drawn like a link (no frame).
     */
    public static Button linkButton(Icon icon) {
        Button button = new Button();
        button.setIcon(icon.getResource());
        button.addStyleNames(ValoTheme.BUTTON_LINK, ValoTheme.BUTTON_ICON_ONLY, ValoTheme.BUTTON_SMALL);
        return button;
    }

    static Button iconButton(com.vaadin.server.Resource icon, String description) {
        Button button = new Button();
        button.setIcon(icon);
        button.setDescription(description);
        // Icon-only buttons show no text, so the description tooltip is the only text the user
        // sees.
        button.addStyleNames(ValoTheme.BUTTON_BORDERLESS, ValoTheme.BUTTON_ICON_ONLY, ValoTheme.BUTTON_SMALL);
        return button;
    }

    static Button captionButton(String caption, com.vaadin.server.Resource icon, Button.ClickListener listener) {
        Button button = new Button(caption);
        button.setIcon(icon);
        button.addStyleName(ValoTheme.BUTTON_SMALL);
        // A null listener leaves the button with no click handler, as the export button needs,
        // since the caller attaches its own behaviour.
        if (listener != null) {
            button.addClickListener(listener);
        }
        return button;
    }
}
