/*
 * Gives each icon role of the GUI a Vaadin icon as a shared Resource constant, so that views set
 * button and menu icons through these names.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Resource;

/**
 * Icons of the mpp GUI.
 */
public final class UITheme {

    public static final Resource ICON_ADD = VaadinIcons.PLUS;
    public static final Resource ICON_UNDO = VaadinIcons.ARROW_BACKWARD;
    public static final Resource ICON_PAGE_SAVE = VaadinIcons.DISC;
    public static final Resource ICON_TABLE = VaadinIcons.TABLE;
    public static final Resource ICON_CHART_LINE = VaadinIcons.CHART_LINE;
    public static final Resource ICON_FOLDER_PAGE = VaadinIcons.FOLDER_OPEN;
    public static final Resource ICON_DELETE = VaadinIcons.TRASH;
    public static final Resource ICON_MAGNIFIER = VaadinIcons.SEARCH;

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private UITheme() {
    }
}
