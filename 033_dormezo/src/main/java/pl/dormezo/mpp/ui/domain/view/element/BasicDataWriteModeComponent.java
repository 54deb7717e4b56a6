/*
 * Builds the write-mode form for a domain element's basic data: code and name are bound through a
 * buffered BeanFieldGroup, while type, id, region and session are shown as labels. The constructor
 * only creates the save and cancel buttons, and initLayout must run next because it creates the
 * binder and codeField that saving uses. Save asks for confirmation when the code changed on an
 * element the presenter reports as referenced, then commits. During the commit the handler
 * validates the bean and checks that the code is unique, and any failure marks the code field and
 * aborts before presenter.save.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.TextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainElementValidator;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.util.ui.BinderUtils;

public class BasicDataWriteModeComponent {

    private static final Logger LOGGER = LoggerFactory.getLogger(BasicDataWriteModeComponent.class);

    private DomainElementPresenter presenter;
    private DomainElementBasicDataComponent mainComponent;
    private DomainElementDto dto;
    private String parentPath;
    private Button cancel;
    private Button save;
    private BeanFieldGroup<DomainElementDto> binder;
    private TextField codeField;

    public BasicDataWriteModeComponent(DomainElementPresenter presenter, DomainElementBasicDataComponent mainComponent,
                                       DomainElementDto dto, String parentPath) {
        this.presenter = presenter;
        this.mainComponent = mainComponent;
        this.dto = dto;
        this.parentPath = parentPath;

        initButtons();
    }

    private void initButtons() {
        createCancelButton();
        createSaveButton();
    }

    /**
     * Clears whatever the main component showed, then binds the same dto instance, so a successful
     * commit writes into the dto that presenter.save later receives.
     */
    void initLayout() {
        mainComponent.clearLayout();

        binder = new BeanFieldGroup<>(DomainElementDto.class);
        binder.setItemDataSource(dto);
        binder.addCommitHandler(new BasicDataCommitHandler());

        // Six columns hold three caption/value pairs per row: code, type and name on the first
        // row; id, region and session on the second; save and cancel on the third. Column 5,
        // holding the name field, takes all spare width.
        GridLayout layout = new GridLayout(6, 3);
        layout.setSpacing(true);
        layout.setSizeFull();
        layout.setColumnExpandRatio(5, 1.0f);

        firstRow(layout);
        secondRow(layout);
        layout.addComponents(save, cancel);

        mainComponent.addComponents(layout);

        // Buffered mode keeps edits in the fields until commit, and validation markers stay hidden
        // until save is pressed.
        binder.setBuffered(true);
        BinderUtils.setValidationVisible(false, binder);
    }

    private void secondRow(GridLayout layout) {
        // The id must be non-null because it is unboxed for display; the width -1 for session
        // means no fixed width.
        addLabels("dov.baseSection.id", Integer.toString(dto.getId().intValue()), 150, layout);
        addLabels("dov.baseSection.region", dto.getRegionNumber(), 180, layout);
        addLabels("dov.baseSection.session", dto.getInSession(), -1, layout);
    }

    private void firstRow(GridLayout layout) {

        codeField = BinderUtils.createTextField(binder, "code");
        codeField.setWidth(150, Sizeable.Unit.PIXELS);
        // The code field is enabled only when dto.isHead() is true; name is always enabled.
        addRow(codeField, "dov.baseSection.code", dto.isHead(), layout);

        addLabels("dov.baseSection.type", dto.getCollectionTypeCode(), 180, layout);

        TextField name = BinderUtils.createTextField(binder, "name");
        addRow(name, "dov.baseSection.name", true, layout);
        name.setSizeFull();
    }

    /**
     * Adds a caption and a bold value label in two consecutive cells; a width of zero or less
     * leaves the value label's width unset.
     */
    private void addLabels(String messagePropertyId, String value, int width, GridLayout layout) {
        Label label = new Label(Messages.message(messagePropertyId));
        label.setSizeUndefined();

        Label data = new Label(value);
        data.addStyleName("boldLabel");

        layout.addComponents(label, data);
        if (width > 0) {
            data.setWidth(width, Sizeable.Unit.PIXELS);
        }

        layout.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(data, Alignment.MIDDLE_LEFT);
    }

    /**
     * Null values show as empty text, and the enable flag decides whether the user can edit the
     * field.
     */
    private void addRow(TextField data, String messagePropertyId, boolean enable, GridLayout layout) {
        Label label = new Label(Messages.message(messagePropertyId));
        label.setSizeUndefined();

        data.setNullRepresentation("");
        data.setEnabled(enable);

        layout.addComponents(label, data);
        layout.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(data, Alignment.MIDDLE_LEFT);
    }

    private Button createCancelButton() {
        cancel = new Button(Messages.message("common.cancel"));
        cancel.setDescription(cancel.getCaption());
        cancel.setIcon(UITheme.ICON_UNDO);

        cancel.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = -4041112599957309184L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                LOGGER.debug("btn cancel pressed");
                // Nothing is committed here, so the buffered edits never reach dto.
                mainComponent.cancelClicked();
            }
        });

        return cancel;
    }

    private Button createSaveButton() {
        save = new Button(Messages.message("common.save"));
        save.setDescription(save.getCaption());
        save.setIcon(UITheme.ICON_PAGE_SAVE);
        save.addClickListener(new SaveListener());
        return save;
    }

    /**
     * Makes validation markers visible, commits buffered values into dto and saves only if the
     * commit succeeds. Any CommitException, including those thrown by BasicDataCommitHandler, ends
     * in a validation notification instead.
     */
    private void saveClicked() {
        LOGGER.debug("btn save pressed");
        try {
            BinderUtils.setValidationVisible(true, binder);
            binder.commit();
            presenter.save(dto);
        } catch (FieldGroup.CommitException e) {
            LOGGER.error("saving errors", e);
            BinderUtils.showValidationErrorNotification();
        }
    }

    private final class SaveListener implements Button.ClickListener {
        private static final long serialVersionUID = -6851338436105260042L;

        @Override
        public void buttonClick(Button.ClickEvent event) {

            // The presenter is asked about references only when the code changed, since &&
            // short-circuits; an unchanged code saves without confirmation.
            if (isCodeChange() && presenter.isElementInReference(dto.getId())) {
                DialogBox.openConfirm(Messages.message("domain.view.collection.codeInReference.title"),
                        Messages.message("domain.view.collection.codeInReference.message"),
                        new DialogBox.MessageBoxResultHandler() {
                            @Override
                            public void handleResult(boolean result) {
                                if (result) {
                                    saveClicked();
                                }
                            }
                        });
            } else {
                saveClicked();
            }
        }

        private boolean isCodeChange() {
            // Compares the code still held in dto with the uncommitted value in the field;
            // dto.getCode() must be non-null.
            return !dto.getCode().equals(binder.getField("code").getValue());
        }
    }

    private final class BasicDataCommitHandler implements FieldGroup.CommitHandler {
        private static final long serialVersionUID = 9195264637062235479L;

        @Override
        public void preCommit(FieldGroup.CommitEvent commitEvent) throws FieldGroup.CommitException {
            // don't do anything here
        }

        @Override
        public void postCommit(FieldGroup.CommitEvent commitEvent) throws FieldGroup.CommitException {
            LOGGER.info(commitEvent.toString());
            // The committed bean is read back from the event's binder, which is this class's
            // BeanFieldGroup.
            DomainElementDto newDto
                    = ((BeanFieldGroup<DomainElementDto>) commitEvent.getFieldBinder()).getItemDataSource().getBean();

            BindException errors = new BindException(newDto, "data");

            DomainElementValidator validator = new DomainElementValidator();
            validator.validate(newDto, errors);

            // Only the first field error is used: its message is set on the code field and thrown,
            // whichever field it belongs to.
            if (errors.hasErrors()) {
                for (FieldError error : errors.getFieldErrors()) {
                    codeField.setComponentError(new UserError(error.getDefaultMessage()));
                    throw new FieldGroup.CommitException(error.getDefaultMessage());

                }
            }
            // Runs only after the validator passes; a code that is not unique aborts the commit
            // with the duplicated-code message.
            if (!isValid(newDto)) {
                throw new FieldGroup.CommitException(Messages.message("common.duplicatedCode"));
            }
        }

        private boolean isValid(DomainElementDto data) {

            // The presenter decides uniqueness from the bean, the parent path given at
            // construction and the bean's collection code; on failure the code field shows the
            // same message that is thrown.
            boolean uniqueCode = presenter.isUniqueCodeInCollection(data, parentPath, data.getCollectionCode());
            if (uniqueCode) {
                return true;
            } else {
                codeField.setComponentError(new UserError(Messages.message("common.duplicatedCode")));
                return false;
            }
        }
    }
}
