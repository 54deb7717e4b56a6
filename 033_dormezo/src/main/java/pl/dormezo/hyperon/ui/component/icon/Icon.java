package pl.dormezo.hyperon.ui.component.icon;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Resource;

/**
 * The icons the views show, mapped onto the font icons of the theme.
 */
public enum Icon {

    STAR(VaadinIcons.STAR),
    SETTINGS(VaadinIcons.COG);

    private final VaadinIcons fontIcon;

    Icon(VaadinIcons fontIcon) {
        this.fontIcon = fontIcon;
    }

    public Resource getResource() {
        return fontIcon;
    }

    /**
     * The icon as HTML markup, for labels in HTML content mode.
     */
    public String getHtml() {
        return fontIcon.getHtml();
    }
}
