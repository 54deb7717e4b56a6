/*
 * A borderless question-mark icon button that carries the given HTML help text as its tooltip.
 * When clicked, it shows the same text in a 400px non-modal window titled with the caption of the
 * field passed in.
 */
package pl.dormezo.mpp.util.ui.button;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import org.apache.commons.lang3.StringUtils;

/**
 * A small "?" button beside a field: the help text is its tooltip, and a click shows it in a
 * window captioned with the field's caption.
 */
public class ContextHelpButton extends Button {

    private static final long serialVersionUID = 1L;

    private final Component field;
    private final String helpText;

    public ContextHelpButton(Component field, String helpText) {
        this.field = field;
        this.helpText = helpText;
        setIcon(VaadinIcons.QUESTION_CIRCLE);
        addStyleNames(ValoTheme.BUTTON_BORDERLESS, ValoTheme.BUTTON_ICON_ONLY, ValoTheme.BUTTON_SMALL);
        setDescription(helpText, ContentMode.HTML);
        addClickListener(event -> showHelp());
    }

    private void showHelp() {
        // The field may have no caption; defaultString turns a null caption into an empty window
        // title.
        Window window = new Window(StringUtils.defaultString(field.getCaption()));
        Label text = new Label(helpText, ContentMode.HTML);
        text.setWidth(100, Unit.PERCENTAGE);
        window.setContent(text);
        window.setWidth("400px");
        window.setWindowMode(WindowMode.NORMAL);
        // Non-modal, so the user can keep working in the form while the help is open; each click
        // opens one more window.
        window.setModal(false);
        UI.getCurrent().addWindow(window);
    }
}
