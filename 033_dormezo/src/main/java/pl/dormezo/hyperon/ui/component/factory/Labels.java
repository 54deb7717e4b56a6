package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.themes.ValoTheme;

import org.apache.commons.lang3.StringEscapeUtils;

import pl.dormezo.hyperon.ui.component.icon.Icon;

/**
 * Labels of the common look.
 */
public final class Labels {

    private Labels() {
    }

    /**
     * The title of a section of a view.
     */
    public static Label boldSectionLabel(String caption) {
        Label label = new Label(caption);
        label.addStyleNames(ValoTheme.LABEL_BOLD, ValoTheme.LABEL_H4, ValoTheme.LABEL_NO_MARGIN);
        label.setSizeUndefined();
        return label;
    }

    /**
     * The icon followed by the text. The text is escaped, since the label renders HTML for the
     * icon.
     */
    public static Label labelWithIcon(Icon icon, String text) {
        String escaped = text == null ? "" : StringEscapeUtils.escapeHtml4(text);
        return new Label(icon.getHtml() + " " + escaped, ContentMode.HTML);
    }
}
