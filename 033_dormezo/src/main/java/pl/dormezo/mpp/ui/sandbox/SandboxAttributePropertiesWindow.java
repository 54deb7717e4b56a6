/*
 * Edits the free-form properties of one attribute in a modal window. The constructor loads the
 * attribute through the presenter and shows one text field per property. Save collects the
 * non-blank values back into the attribute before the presenter stores it. The field map keys each
 * field by its property name and keeps the order in which the fields are shown, which is also the
 * order of the saved map.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * The properties of an attribute of a simple data type (those its data type defines, such as a
 * format or a precision), read from the stored attribute and saved back with it. An emptied value
 * removes the property.
 */
class SandboxAttributePropertiesWindow extends Window {

    private static final long serialVersionUID = 1L;

    private final transient SandboxTypesDefinitionPresenter presenter;
    private final SandboxAttributeDto attribute;
    private final Map<String, TextField> fields = new LinkedHashMap<>();

    SandboxAttributePropertiesWindow(Integer attributeId, SandboxTypesDefinitionPresenter presenter) {
        this.presenter = presenter;
        // The window works on the attribute object as the presenter returns it, and save writes
        // the new properties into that same object.
        this.attribute = presenter.getAttribute(attributeId);
        setCaption(Messages.message("sandbox.model.attribute.properties", attribute.getName()));
        setModal(true);
        setWidth("450px");

        FormLayout form = new FormLayout();
        // Each property name of the data type goes in first with no value, then the stored
        // properties overwrite those values. A stored name the data type does not define still
        // gets a field, after the defined ones. For example, defined names format and precision
        // with stored precision=2 and scale=1 give the fields format (empty), precision (2) and
        // scale (1).
        Map<String, String> properties = new LinkedHashMap<>();
        for (String property : attribute.getDataType().getPropertyNames()) {
            properties.put(property, null);
        }
        properties.putAll(attribute.getProperties());
        for (Map.Entry<String, String> property : properties.entrySet()) {
            // A property without a value shows as an empty field.
            TextField field = new TextField(property.getKey(), StringUtils.defaultString(property.getValue()));
            field.setWidth(100, Unit.PERCENTAGE);
            fields.put(property.getKey(), field);
            form.addComponent(field);
        }

        Button save = new Button(Messages.message("common.save"), event -> save());
        save.addStyleName(ValoTheme.BUTTON_PRIMARY);
        Button cancel = new Button(Messages.message("common.cancel"), event -> close());
        setContent(new VerticalLayout(form, new HorizontalLayout(cancel, save)));
    }

    void open() {
        UI.getCurrent().addWindow(this);
    }

    private void save() {
        Map<String, String> properties = new LinkedHashMap<>();
        // Blank fields are left out, so emptying a field removes the property; kept values are
        // trimmed, so " 2 " is saved as "2".
        fields.forEach((name, field) -> {
            if (StringUtils.isNotBlank(field.getValue())) {
                properties.put(name, field.getValue().trim());
            }
        });
        attribute.setProperties(properties);
        // Not caught here: if the presenter's save throws, close is skipped and the window stays
        // open.
        presenter.saveAttributeProperties(attribute);
        close();
    }
}
