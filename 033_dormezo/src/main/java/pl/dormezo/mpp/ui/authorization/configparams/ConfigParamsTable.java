/*
 * Shows configuration parameters from the presenter in a sortable table. The table is either
 * read-only or editable, and editable mode adds inline fields for area, code and value plus a
 * delete button per row. Fields made by the inner factory add themselves to tableFields on attach
 * and remove themselves on detach, so styling and validation only reach fields that are currently
 * attached. The first edit, addition or removal runs executeOnFirstChange once. save() styles and
 * validates the fields, rejects duplicate beans, asks for confirmation, then hands every bean to
 * the presenter and runs switchBackToReadOnly; one of the init methods must run before newParam,
 * refresh or save, because those methods use the container it creates.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.vaadin.server.ClientConnector;
import com.vaadin.server.FontAwesome;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.DefaultItemSorter;
import com.vaadin.v7.data.validator.BeanValidator;
import com.vaadin.v7.event.FieldEvents;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractTextField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.sandbox.form.TableFieldFactory;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.TableUtil;

public class ConfigParamsTable extends Table {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigParamsTable.class);
    private static final long serialVersionUID = 2804175541615714344L;
    private final transient ConfigParamsPresenter presenter;
    /**
     * Sort keys applied after each load: area first, then code, then value.
     */
    private static final String[] DEFAULT_SORTING = new String[]{"area", "paramCode", "paramValue"};
    /**
     * Created in initCommon and null until an init method has run.
     */
    private BeanContainer<Object, ConfigParamsDto> container;

    private static final String COLUMN_DELETE = "delete";
    /**
     * Maps each item id to the editable fields currently attached for that row; a row holds one
     * field per editable column, so several values share one key.
     */
    private transient Multimap<Object, Field<?>> tableFields = ArrayListMultimap.create();
    /**
     * Run after a confirmed save and set only by initEditable, so it is null in read-only mode.
     */
    private transient Runnable switchBackToReadOnly;
    /**
     * Stays null in read-only mode, which notifyAboutFirstChange checks before calling it.
     */
    private transient Runnable executeOnFirstChange;
    /**
     * Latches after the first change so executeOnFirstChange runs at most once per table instance.
     */
    private boolean notifiedAboutChangeAlready = false;

    ConfigParamsTable(ConfigParamsPresenter presenter) {
        this.presenter = presenter;
    }

    void initReadOnly() {
        setReadOnly(true);
        initCommon();
    }

    /**
     * Stores the callbacks used by notifyAboutFirstChange and save, builds the table, and marks
     * only area, code and value as editable, leaving the dates and the modifier as plain text.
     */
    void initEditable(Runnable executeOnFirstChange, Runnable switchBackToReadOnly) {
        this.executeOnFirstChange = executeOnFirstChange;
        this.switchBackToReadOnly = switchBackToReadOnly;
        setReadOnly(false);
        initCommon();
        UIToolKit.wrapTable(this).withEditableColumns("area", "paramCode", "paramValue");
        addRemoveColumn();
    }

    void newParam() {
        // Rows may only be added in editable mode.
        if (isReadOnly()) {
            throw new IllegalStateException("Adding parameter not allowed in read-only mode");
        }
        ConfigParamsDto added = new ConfigParamsDto();

        // The new row is stamped with the current time and user; its area, code and value are left
        // for the user to fill in.
        added.setCreatedDate(new Date());
        added.setModifiedBy(LoginHelper.getCurrentUserName());

        // A random UUID string becomes the item id, so every added row gets a distinct key both in
        // the container and in tableFields.
        container.addItem(UUID.randomUUID().toString(), added);
        notifyAboutFirstChange();
    }

    private void initCommon() {
        // Each init installs a new field factory, and its constructor clears tableFields, so
        // fields tracked by an earlier setup are dropped.
        setTableFieldFactory(new ConfigParamsFieldsFactory());

        setSortEnabled(true);
        UIToolKit.wrapTable(this);
        setColumnHeader("area", "area".toUpperCase());
        setColumnHeader("paramCode", Messages.message("common.column.code").toUpperCase());
        setColumnHeader("paramValue", Messages.message("common.column.value").toUpperCase());
        setColumnHeader("createdDate", Messages.message("common.column.created").toUpperCase());
        setColumnHeader("modifiedBy", Messages.message("common.modifiedBy").toUpperCase());
        setColumnHeader("modifiedDate", Messages.message("common.modifiedDate").toUpperCase());

        // Beans are keyed by their id property, and the shared item sorter ignores case when it
        // compares string properties.
        container = new BeanContainer<>(ConfigParamsDto.class);
        container.setBeanIdProperty("id");
        container.setItemSorter(new DefaultItemSorter(TableUtil.IGNORE_CASE_IF_STRING_ORDER));

        container.addAll(presenter.getAllConfigParams());

        setContainerDataSource(container);
        // Only these six columns are shown; expand ratios 20, 30 and 40 split spare width among
        // area, code and value in a 2:3:4 ratio.
        setVisibleColumns("area", "paramCode", "paramValue", "createdDate", "modifiedBy", "modifiedDate");
        setColumnExpandRatio("area", 20);
        setColumnExpandRatio("paramCode", 30);
        setColumnExpandRatio("paramValue", 40);

        // The direction array is empty, so no sort key gets an explicit direction and each falls
        // back to the sorter's default.
        boolean[] orderAscending = new boolean[0];
        // should have stable and pre-defined ordering
        sort(DEFAULT_SORTING, orderAscending);
    }

    private void addRemoveColumn() {
        // Each row gets a generated button cell that deletes the row after confirmation.
        addGeneratedColumn(COLUMN_DELETE, new DeleteColumnGenerator());
        setColumnAlignment(COLUMN_DELETE, Align.CENTER);
    }

    /**
     * Reloads rows from the presenter, discarding unsaved edits and added rows, and forgets
     * tracked fields so validation does not touch fields of removed rows.
     */
    public void refresh() {
        container.removeAllItems();
        tableFields.clear();

        container.addAll(presenter.getAllConfigParams());
        // should have stable and pre-defined ordering
        boolean[] orderAscending = new boolean[0];
        sort(DEFAULT_SORTING, orderAscending);

    }

    /**
     * Order matters: styling runs first so every invalid field is marked, then validateFields
     * throws on the first invalid field, then the duplicate check runs. The confirmation dialog
     * opens only when all three pass.
     */
    public void save() {
        try {
            changeFieldStyle();
            validateFields();
            validateDuplicates();

            DialogBox.openConfirm(Messages.message("common.confirmSave"), Messages.message("common.confirmSave.message"),
                    result -> {
                        // Only a confirmed dialog saves; on cancel the table stays editable and
                        // keeps its changes.
                        if (result) {
                            presenter.save(getAllBeans());
                            Notification.show(Messages.message("common.save.success"));
                            switchBackToReadOnly.run();
                        }
                    });
        } catch (Validator.InvalidValueException e) {
            // InvalidValueException is a RuntimeException, so this narrower handler must come
            // before the general one; it covers both field errors and the duplicate error.
            LOGGER.error("", e);
            Notification.show(Messages.validationMessage("validationError"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        } catch (RuntimeException e) {
            LOGGER.error("error saving config params", e);
            Notification.show(Messages.message("common.saveError"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Validates each attached field of every row; the first failure throws and ends both loops.
     */
    private void validateFields() {
        for (Object id : container.getItemIds()) {
            for (Field<?> f : tableFields.get(id)) {
                f.validate();
            }
        }
    }

    /**
     * Shows validation on every attached field and resets its style, adding invalidValue only when
     * the field fails its validators, so marks left by an earlier attempt are cleared.
     */
    private void changeFieldStyle() {
        for (Object id : container.getItemIds()) {
            for (Field<?> f : tableFields.get(id)) {
                ((AbstractField<?>) f).setValidationVisible(true);
                f.setStyleName("");
                if (!f.isValid()) {
                    f.addStyleName("invalidValue");
                }
            }
        }
    }

    /**
     * Lists.transform returns a lazy view, so each access fetches the bean from the container in
     * item order instead of copying the beans.
     */
    private List<ConfigParamsDto> getAllBeans() {
        return Lists.transform(container.getItemIds(),
                itemId -> container.getItem(itemId).getBean()
        );
    }

    /**
     * Duplicates are highlighted first and then reported as a validation error, which stops save
     * before the dialog opens.
     */
    private void validateDuplicates() {
        Map<ConfigParamsDto, List<ConfigParamsDto>> duplicates = new NoDuplicatesValidator(getAllBeans()).getDuplicates();
        markDuplicatesRed(duplicates);

        if (!duplicates.isEmpty()) {
            throw new Validator.InvalidValueException(Messages.message("common.duplicatesExist"));
        }
    }

    /**
     * A row counts as a duplicate when its bean is a key of the duplicates map; all attached
     * fields of such a row are marked.
     */
    private void markDuplicatesRed(Map<ConfigParamsDto, List<ConfigParamsDto>> duplicates) {
        for (Object id : container.getItemIds()) {
            ConfigParamsDto beanForId = container.getItem(id).getBean();
            if (duplicates.containsKey(beanForId)) {
                for (Field<?> f : tableFields.get(id)) {
                    f.addStyleName("invalidValue");
                }
            }
        }
    }

    /**
     * Builds one remove button per row; itemId is captured so a click removes exactly that row.
     */
    private final class DeleteColumnGenerator implements ColumnGenerator {
        private static final long serialVersionUID = 8332271608683523649L;

        @Override
        public Object generateCell(Table components, Object itemId, Object propertyId) {
            Button remove = RedesignedComponentsFactory.inTableBtn(FontAwesome.REMOVE);
            remove.setDescription(Messages.message("common.remove"));
            remove.addClickListener(new Button.ClickListener() {
                private static final long serialVersionUID = -7766172278987375887L;

                @Override
                public void buttonClick(Button.ClickEvent clickEvent) {
                    // The bean is read at click time, so the confirmation message shows its
                    // current info.
                    ConfigParamsDto bean = container.getItem(itemId).getBean();
                    DialogBox.openConfirm(Messages.message("common.confirmDelete"),
                            Messages.message("settings.configParams.confirmDelete", bean.getInfo()),
                            (DialogBox.MessageBoxResultHandler) result -> {
                                if (result) {
                                    // Removing the row also drops its tracked fields and counts as
                                    // the first change if none has happened yet.
                                    container.removeItem(itemId);
                                    tableFields.removeAll(itemId);
                                    notifyAboutFirstChange();
                                }
                            });

                }
            });

            return remove;
        }
    }

    private class ConfigParamsFieldsFactory extends TableFieldFactory {
        private static final long serialVersionUID = 2514062514123430564L;

        /**
         * Shared by every field the factory creates. On a field's first text change it notifies,
         * removes itself from that field and switches the field back to lazy text events, so later
         * typing is no longer reported eagerly.
         */
        private Component.Listener executesOnFirstFieldChange = new Component.Listener() {
            private static final long serialVersionUID = 4452803772801246493L;

            public void componentEvent(Event event) {
                if (event instanceof FieldEvents.TextChangeEvent) {
                    notifyAboutFirstChange();
                    // only the first text change is of interest, afterwards stop listening and go back to lazy mode
                    ((Component) event.getSource()).removeListener(this);
                    if (event.getSource() instanceof AbstractTextField) {
                        ((AbstractTextField) event.getSource()).setTextChangeEventMode(AbstractTextField.TextChangeEventMode.LAZY);
                    }
                }

            }
        };

        /**
         * A fresh factory means any previously tracked fields belong to an old setup, so the map
         * is emptied.
         */
        ConfigParamsFieldsFactory() {
            tableFields.clear();
        }

        @Override
        public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
            // Returning null for non-editable columns, such as the dates, leaves them shown as
            // plain values.
            if (!isCellEditable((Table) uiContext, (String) propertyId)) {
                return null;
            } else {

                final Field<?> ret = super.createField(container, itemId, propertyId, uiContext);
                // Each field validates against the bean constraints of its own property; errors
                // stay hidden until save makes them visible.
                ret.addValidator(new BeanValidator(ConfigParamsDto.class, (String) propertyId));
                ((AbstractField<?>) ret).setValidationVisible(false);
                ((AbstractField<?>) ret).setImmediate(true);
                //try to notify about change using immediate flag
                ret.addListener(executesOnFirstFieldChange);

                // Eager mode reports the very first keystroke, so a change is flagged before the
                // field loses focus.
                if (ret instanceof AbstractTextField) {
                    ((AbstractTextField) ret).setTextChangeEventMode(AbstractTextField.TextChangeEventMode.EAGER);
                }

                // Attaching adds the field under its row and detaching removes it, so tableFields
                // holds only fields present in the UI.
                ret.addAttachListener(new ClientConnector.AttachListener() {
                    private static final long serialVersionUID = -7829424244734676150L;

                    public void attach(AttachEvent event) {
                        tableFields.put(itemId, (Field<?>) event.getSource());
                    }
                });
                ret.addDetachListener(new ClientConnector.DetachListener() {
                    private static final long serialVersionUID = 1079914013763505143L;

                    public void detach(DetachEvent event) {
                        tableFields.remove(itemId, event.getSource());
                    }
                });

                return ret;
            }
        }

        @SuppressWarnings("squid:S1226")
        private boolean isCellEditable(Table table, String columnId) {
            return super.isEditableColumn(table, columnId);
        }
    }

    /**
     * Runs the callback at most once and only in editable mode, where it is non-null.
     */
    private void notifyAboutFirstChange() {
        if (executeOnFirstChange != null && !notifiedAboutChangeAlready) {
            notifiedAboutChangeAlready = true;
            executeOnFirstChange.run();
        }
    }
}
