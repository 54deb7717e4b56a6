/*
 * Edits a sandbox type in a modal form. A Binder reads the type into the name, GMO table name and
 * description fields, and save writes them back into the same type object before the presenter
 * stores it. If the form is invalid or the presenter reports failure, the three properties are
 * restored, so the caller's object is unchanged and the window stays open for another try. A
 * successful save closes the window.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.data.Binder;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;
import com.vaadin.ui.themes.ValoTheme;

import pl.dormezo.hyperon.ui.component.v8.TrimTextField;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * Defines a new sandbox type or changes one: its name, the GMO table it is kept in and its
 * description. The edited type changes only when it was saved.
 */
class SandboxTypeWindow extends Window {

    private static final long serialVersionUID = 1L;

    private final transient SandboxTypesDefinitionPresenter presenter;
    private final SandboxTypeDto type;
    private final Binder<SandboxTypeDto> binder = new Binder<>(SandboxTypeDto.class);

    SandboxTypeWindow(SandboxTypesDefinitionPresenter presenter, SandboxTypeDto type) {
        // A new type has no name to show yet, so it gets a fixed caption; an existing one is
        // captioned with its name as it was on opening.
        super(type.isNew() ? Messages.message("sandbox.model.label.type.new") : type.getName());
        this.presenter = presenter;
        this.type = type;
        setModal(true);
        setResizable(false);
        setWidth("500px");

        TextField name = new TrimTextField(Messages.message("common.column.name"));
        name.setWidth(100, Unit.PERCENTAGE);
        // Only the name is required; while it is empty, writeBeanIfValid writes nothing and
        // returns false.
        binder.forField(name).asRequired(Messages.validationMessage("common.required"))
                .bind(SandboxTypeDto::getName, SandboxTypeDto::setName);
        TextField gmoTableName = new TrimTextField(Messages.message("sandbox.model.column.gmoTableName"));
        gmoTableName.setWidth(100, Unit.PERCENTAGE);
        // The "" null representation shows a null table name as an empty field and writes an empty
        // field back as null.
        binder.forField(gmoTableName).withNullRepresentation("")
                .bind(SandboxTypeDto::getGmoTableName, SandboxTypeDto::setGmoTableName);
        TextArea description = new TextArea(Messages.message("common.column.description"));
        description.setWidth(100, Unit.PERCENTAGE);
        description.setRows(3);
        binder.forField(description).withNullRepresentation("")
                .bind(SandboxTypeDto::getDescription, SandboxTypeDto::setDescription);
        // readBean copies the values into the fields without binding the type, so editing changes
        // nothing until save writes them.
        binder.readBean(type);

        Button save = new Button(Messages.message("common.save"), event -> save());
        save.addStyleName(ValoTheme.BUTTON_PRIMARY);
        Button cancel = new Button(Messages.message("common.cancel"), event -> close());

        setContent(new VerticalLayout(new FormLayout(name, gmoTableName, description), new HorizontalLayout(cancel, save)));
    }

    void open() {
        UI.getCurrent().addWindow(this);
    }

    private void save() {
        // The old values are saved first because writeBeanIfValid changes the type in place.
        String name = type.getName();
        String gmoTableName = type.getGmoTableName();
        String description = type.getDescription();
        boolean saved = false;
        try {
            // The presenter is asked only when the form is valid; it can still refuse a blank name
            // or fail to store the type, and it then returns false.
            saved = binder.writeBeanIfValid(type) && presenter.saveType(type);
        } finally {
            // This also runs when saveType throws, so an exception leaves the type as it was
            // before it propagates.
            if (!saved) {
                type.setName(name);
                type.setGmoTableName(gmoTableName);
                type.setDescription(description);
            }
        }
        // Closing only after a save that returned true keeps the window open, with the user's
        // input, after a refusal.
        if (saved) {
            close();
        }
    }
}
