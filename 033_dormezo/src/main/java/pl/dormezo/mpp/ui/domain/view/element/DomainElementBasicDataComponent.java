/*
 * Shows the basic data of one domain element as a six-column grid of caption and value pairs, plus
 * an edit button when the component was made editable. The button hands this component to a
 * BasicDataWriteModeComponent form. Read mode always clears the layout and rebuilds it from the
 * dto held since construction. The write-mode form's cancel comes back through cancelClicked,
 * which rebuilds read mode from that same dto.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * The basic data section of a domain element: read mode (its code, name, type, id, region and
 * session, with an edit button when editing is allowed) and write mode (the
 * BasicDataWriteModeComponent form, whose cancel comes back here).
 */
public class DomainElementBasicDataComponent extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    private final transient DomainElementPresenter presenter;
    private final DomainElementDto dto;
    private final String parentPath;
    /**
     * Fixed at construction: read mode shows the edit button only when this is true.
     */
    private final boolean editable;

    public DomainElementBasicDataComponent(DomainElementPresenter presenter, DomainElementDto dto, String parentPath,
                                           boolean editable) {
        this.presenter = presenter;
        this.dto = dto;
        this.parentPath = parentPath;
        this.editable = editable;
        setWidth(100, Sizeable.Unit.PERCENTAGE);
        setSpacing(true);
        showReadMode();
    }

    void clearLayout() {
        removeAllComponents();
    }

    /**
     * The write mode's cancel: back to the unchanged data.
     */
    void cancelClicked() {
        // Rebuilds read mode from the dto held here, not from stored data.
        showReadMode();
    }

    private void showReadMode() {
        // Clearing first keeps the modes from stacking in this one layout, since read mode is
        // rebuilt from scratch each time it is shown.
        clearLayout();
        // Six columns hold three caption and value pairs per row, so the six values fill two rows:
        // code, type and name on the first, and id, region and session on the second.
        GridLayout layout = new GridLayout(6, 2);
        layout.setSpacing(true);
        layout.setWidth(100, Sizeable.Unit.PERCENTAGE);
        // Only the last column, which holds the third value of each row, takes the leftover width.
        layout.setColumnExpandRatio(5, 1.0f);
        addValue(layout, "dov.baseSection.code", dto.getCode());
        addValue(layout, "dov.baseSection.type", dto.getCollectionTypeCode());
        addValue(layout, "dov.baseSection.name", dto.getName());
        // The id is turned into text here, and a null id shows as an empty value.
        addValue(layout, "dov.baseSection.id", dto.getId() == null ? "" : dto.getId().toString());
        addValue(layout, "dov.baseSection.region", dto.getRegionNumber());
        addValue(layout, "dov.baseSection.session", dto.getInSession());
        addComponents(layout);
        if (editable) {
            Button edit = new Button(Messages.message("common.edit"), event -> showWriteMode());
            addComponent(edit);
            setComponentAlignment(edit, Alignment.MIDDLE_RIGHT);
        }
    }

    /**
     * The form is given this component, which is how its cancel returns here through
     * cancelClicked.
     */
    private void showWriteMode() {
        new BasicDataWriteModeComponent(presenter, this, dto, parentPath).initLayout();
    }

    /**
     * Adds a caption from the message key and its bold value as two adjacent cells; a null value
     * becomes an empty label through defaultString.
     */
    private static void addValue(GridLayout layout, String messageKey, String value) {
        Label label = new Label(Messages.message(messageKey));
        label.setSizeUndefined();
        Label data = new Label(StringUtils.defaultString(value));
        data.addStyleName("boldLabel");
        layout.addComponents(label, data);
        layout.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(data, Alignment.MIDDLE_LEFT);
    }
}
