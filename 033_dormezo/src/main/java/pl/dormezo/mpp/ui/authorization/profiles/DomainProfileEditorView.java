/*
 * Edit form for a domain profile, with a code field that turns input to upper case and a
 * multi-line description, both bound to the base binder. Save validates the form and then writes
 * the fields into a fresh DTO that carries the original used flag. That copy goes to
 * DomainProfileEditorPresenter.save, and only on success are the fields written into the displayed
 * bean and the profile combo box reloaded. Cancel is left entirely to the presenter.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ValueChangeMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.TrimTextField;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;

public class DomainProfileEditorView extends AbstractDomainProfileView {
    private static final Logger log = LoggerFactory.getLogger(DomainProfileEditorView.class);

    private static final long serialVersionUID = -2082046766430466691L;

    private static final int EDIT_FIELDS_WIDTH = 200;

    private transient DomainProfileEditorPresenter presenter;

    private TextField codeField;
    private TextArea descriptionField;
    private FormLayout form;

    DomainProfileEditorView(DomainProfileEditorPresenter presenter, DomainProfileDto bean) {
        super(bean);

        this.presenter = presenter;

        initComponents();
        // readBean fills the fields from the bean without binding them to it. Edits reach the bean
        // only through an explicit write.
        binder.readBean(bean);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initEditForm();
        addComponent(mainLayout);
    }

    @Override
    protected void createButtons() {
        addSaveProfileButton();
        addCancelButton();
        buildButtons();
    }

    private void addCancelButton() {
        Button cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> presenter.cancel());
        cancelButton.setDescription(Messages.message("common.cancel.tooltip"));
        cancelButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        addButton(cancelButton);
    }

    private void initEditForm() {
        form = new FormLayout();
        addCodeField();
        addDescriptionField();
        form.addComponent(codeField);
        form.addComponent(descriptionField);
        // This call relies on addDescriptionField having already added the form to mainLayout.
        mainLayout.setExpandRatio(form, 1f);
    }

    private void addSaveProfileButton() {
        Button saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> save());
        saveButton.setDescription(Messages.message("settings.profiles.tooltips.save"));
        saveButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        addButton(saveButton);
    }

    private void save() {
        if (binder.isValid()) {
            // Save a copy first; the displayed bean is only updated once saving succeeded
            DomainProfileDto newBean = createNewBeanForSaving();
            if (presenter.save(newBean)) {
                writeToProperBean();
            }
        } else {
            Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
        }
    }

    private DomainProfileDto createNewBeanForSaving() {
        DomainProfileDto newBean = new DomainProfileDto();
        binder.writeBeanIfValid(newBean);
        // The used flag has no bound field, so it is copied from the shown bean. Otherwise the
        // saved copy would carry the new DTO's default value.
        newBean.setUsed(bean.isUsed());
        return newBean;
    }

    private void writeToProperBean() {
        // The displayed bean changes only after the presenter reports success. A failed save keeps
        // the values the view was opened with.
        binder.writeBeanIfValid(bean);
        presenter.refreshProfileComboBox();
    }

    private void addCodeField() {
        codeField = new TrimTextField(Messages.message("settings.profiles.properties.code"));
        codeField.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        codeField.setValueChangeMode(ValueChangeMode.EAGER);
        // With EAGER mode this runs on each keystroke. Example: typing "ab" becomes "AB". Setting
        // the value again fires the listener once more, but upper-casing text that is already
        // upper case changes nothing.
        codeField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> event.getSource().setValue(event.getValue().toUpperCase()));
        binder.bind(codeField, "code");
    }

    private void addDescriptionField() {
        descriptionField = new TextArea(Messages.message("settings.profiles.properties.description"));
        descriptionField.setWidth(EDIT_FIELDS_WIDTH, Sizeable.Unit.PIXELS);
        descriptionField.setRows(4);
        binder.bind(descriptionField, "description");
        // The form is added to the main layout here, before initEditForm sets its expand ratio,
        // because Vaadin accepts an expand ratio only for a component that is already in the
        // layout.
        mainLayout.addComponent(form);
    }


}
