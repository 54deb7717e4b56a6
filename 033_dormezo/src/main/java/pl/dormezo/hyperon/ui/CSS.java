package pl.dormezo.hyperon.ui;

import com.vaadin.ui.themes.ValoTheme;

/**
 * Style names of the theme, so views do not repeat the literals.
 */
public enum CSS {

    BOLD(ValoTheme.LABEL_BOLD);

    private final String style;

    CSS(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }
}
