package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.Grid;
import com.vaadin.ui.themes.ValoTheme;

/**
 * Grids of the common look.
 */
public final class Grids {

    private static final String NESTED_GRID_STYLE = "nested-hyperon-grid";

    private Grids() {
    }

    /**
     * A grid placed inside a panel view: single selection, no border of its own, compact rows tall
     * enough for the component columns (buttons, fields) the views put in their cells.
     */
    public static <T> Grid<T> nestedHyperonGrid() {
        Grid<T> grid = new Grid<>();
        grid.addStyleNames(NESTED_GRID_STYLE, ValoTheme.TABLE_BORDERLESS, ValoTheme.TABLE_COMPACT);
        grid.setSelectionMode(Grid.SelectionMode.SINGLE);
        grid.setBodyRowHeight(38);
        return grid;
    }
}
