package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.ui.Button;

/**
 * Captioned buttons used inside a view (not in its panel header).
 */
public final class CommonButtons {

    private CommonButtons() {
    }

    public static Button createAddButton(String caption, Button.ClickListener listener) {
        return Buttons.captionButton(caption, VaadinIcons.PLUS, listener);
    }
}
