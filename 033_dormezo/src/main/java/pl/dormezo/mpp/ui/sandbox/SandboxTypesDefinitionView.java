/*
 * Builds a two-level editor with a grid of sandbox types above a grid of the chosen type's
 * attributes, plus a toolbar for creating, importing and exporting types and their definitions.
 * Clicking a type asks the presenter for its attributes, and the presenter pushes data back
 * through the package-private methods such as showDefinedTypes, showDefinedAttributes,
 * attributeDefined and attributeModified. Attribute rows are edited inline: the single field
 * editedAttributeComponentsEntry marks which row is in edit mode, and each refreshAll of the
 * attributes grid rebuilds the cells as either editors bound to the DTO or plain labels. Editors
 * write straight into the DTO held in the grid's list, so cancel must restore or drop it. Exports
 * stream generated files through a downloader that sets the file name on each request.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.DataProviderListener;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.shared.Registration;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.IconGenerator;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.CommonButtons;
import pl.dormezo.hyperon.ui.component.factory.GridButtons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.TrimTextField;
import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxDataTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter.SandboxDataTypeDecorator;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter.SandboxGmoPersistDecorator;
import pl.dormezo.mpp.util.ui.grid.presentation.DatePresentationProvider;
import pl.dormezo.mpp.utils.FileName;

public class SandboxTypesDefinitionView extends AbstractPanelView {

  private static final Logger log = LoggerFactory.getLogger(SandboxTypesDefinitionView.class);
  private static final long serialVersionUID = -399212705135533443L;

  /**
   * Presenter that loads, saves and deletes; transient, so it is not written out with the
   * serialized view.
   */
  private transient SandboxTypesDefinitionPresenter presenter;

  private VerticalLayout mainLayout;

  private Grid<SandboxTypeDto> typesGrid = null;

  private Button newAttributeTypeButton;
  /**
   * Its ListDataProvider wraps a mutable list that the rest of the class edits in place before
   * calling refreshAll.
   */
  private Grid<SandboxAttributeDto> attributesGrid = null;

  /**
   * Null when no attribute row is being edited; otherwise names the one attribute whose cells
   * render as editors and keeps that row's two combo boxes. Only one row can be in edit mode,
   * because the edit button and the new-attribute action are offered only while this is null.
   */
  private transient EditedAttributeComponentsEntry editedAttributeComponentsEntry;

  /**
   * Only builds the components; data arrives later, once attach calls presenter.init.
   */
  SandboxTypesDefinitionView(SandboxTypesDefinitionPresenter presenter) {
    super(Messages.message("sandbox.model.title"));
    this.presenter = presenter;
    initComponents();
  }

  private void initComponents() {
    setSizeFull();

    mainLayout = new VerticalLayout();
    mainLayout.setSizeFull();

    // Toolbar buttons come first, then initTypesSection adds its header to mainLayout before the
    // split panel is added, so the header sits above both grids; reordering these calls would move
    // it.
    createButtons();

    initTypesSection();
    // The lower split holds the attributes header strip and grid, and becomes the second half of
    // the main split whose first half is the types grid.
    VerticalSplitPanel lowerPanel = new VerticalSplitPanel();
    initAttributesSection(lowerPanel);
    VerticalSplitPanel mainSplitPanel = new VerticalSplitPanel(typesGrid, lowerPanel);
    mainSplitPanel.setSizeFull();
    mainLayout.addComponent(mainSplitPanel);
    // Expand ratio 1 gives the split panel all the height left over after the header.
    mainLayout.setExpandRatio(mainSplitPanel, 1);

    addComponent(mainLayout);
  }

  private void initTypesSection() {
    HorizontalLayout labelAndButtons = new HorizontalLayout();
    Label sectionLabel = Labels.boldSectionLabel(Messages.message("sandbox.model.label.classes"));
    labelAndButtons.addComponent(sectionLabel);
    labelAndButtons.setComponentAlignment(sectionLabel, Alignment.MIDDLE_LEFT);
    labelAndButtons.setSizeFull();
    // A height of -1 leaves the header's height undefined, so it is only as tall as its label
    // instead of filling space.
    labelAndButtons.setHeight(-1, Sizeable.Unit.PIXELS);

    mainLayout.addComponent(labelAndButtons);
    typesGrid = Grids.nestedHyperonGrid();
    typesGrid.setSizeFull();
    typesGrid.setFooterVisible(false);
    typesGrid.setColumnReorderingAllowed(false);

    // Lambdas are cast to an intersection with Serializable so the grid stays serializable with
    // the session; the same pattern is used throughout the class.
    typesGrid
        .addComponentColumn((ValueProvider<SandboxTypeDto, VerticalLayout> & Serializable) this::getTypeName)
        .setCaption(Messages.message("common.column.name").toUpperCase()).setWidth(200);
    typesGrid.addColumn((ValueProvider<SandboxTypeDto, Date> & Serializable) SandboxTypeDto::getCreatedDate, new DatePresentationProvider())
        .setCaption(Messages.message("common.column.created").toUpperCase()).setWidth(180);
    typesGrid.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) SandboxTypeDto::getGmoTableName)
        .setCaption(Messages.message("sandbox.model.column.gmoTableName").toUpperCase()).setWidth(200);
    typesGrid.addColumn((ValueProvider<SandboxTypeDto, String> & Serializable) SandboxTypeDto::getDescription)
        .setCaption(Messages.message("common.column.description").toUpperCase()).setExpandRatio(1);
    typesGrid
        .addComponentColumn((ValueProvider<SandboxTypeDto, HorizontalLayout> & Serializable) this::buildActionButtons)
        .setCaption(Messages.message("common.action")).setWidth(100).setStyleGenerator((StyleGenerator<SandboxTypeDto> & Serializable) row -> "v-align-center").setSortable(false);

    // Clicking a type row loads that type's attributes through the presenter, by id.
    typesGrid.addItemClickListener((ItemClickListener<SandboxTypeDto> & Serializable) event -> presenter.showTypeAttributes(event.getItem().getId()));
  }

  /**
   * Builds the name cell, prefixing a star icon for context models. The layout gets its own click
   * listener doing the same as the grid's item click listener, so a click landing on the component
   * also loads the attributes.
   */
  private VerticalLayout getTypeName(SandboxTypeDto typeData) {
    VerticalLayout layout = Layouts.verticalLayoutWithoutSpacing();
    if (typeData.isContextModel()) {
      layout.addComponent(Labels.labelWithIcon(Icon.STAR, typeData.getName()));
    } else {
      Label label = new Label(typeData.getName());
      layout.addComponent(label);
    }

    layout.addLayoutClickListener((LayoutEvents.LayoutClickListener & Serializable) event -> presenter.showTypeAttributes(typeData.getId()));

    return layout;
  }

  /**
   * Edit opens the type window for this type; remove asks for confirmation and deletes only on a
   * positive answer. Both stay visible but disabled without parameter write and GUI edition
   * rights.
   */
  private HorizontalLayout buildActionButtons(SandboxTypeDto typeData) {
    HorizontalLayout container = new HorizontalLayout();

    Button editButton = GridButtons.createEditButton();
    editButton.addClickListener((Button.ClickListener & Serializable) event -> new SandboxTypeWindow(presenter, typeData).open());
    editButton.setEnabled(UserRoleChecker.hasParamWriteAndGuiEditionRights());
    container.addComponent(editButton);

    Button removeButton = GridButtons.createRemoveButton();
    removeButton.addClickListener((Button.ClickListener & Serializable) event -> ConfirmDialogBox.openConfirmSmallDialog(
        Messages.message("common.confirmDelete"), Messages.message("sandbox.model.typeDelete.popup.confirmationMessage"),
        result -> {
          if (result) {
            presenter.deleteDefinedType(typeData);
          }
        }));

    removeButton.setEnabled(UserRoleChecker.hasParamWriteAndGuiEditionRights());
    container.addComponent(removeButton);

    return container;
  }

  private void initAttributesSection(VerticalSplitPanel mainSplitLowerPanel) {
    // 40 px is the split position and both its min and max, and the panel is locked, so the header
    // strip above the attributes grid cannot be dragged; buildFirstSection gets the same value so
    // its height matches.
    int splitPosition = 40;
    mainSplitLowerPanel.setSplitPosition(splitPosition, Sizeable.Unit.PIXELS);
    mainSplitLowerPanel.setMaxSplitPosition(splitPosition, Sizeable.Unit.PIXELS);
    mainSplitLowerPanel.setMinSplitPosition(splitPosition, Sizeable.Unit.PIXELS);
    mainSplitLowerPanel.setStyleName("split-niewidzialny");
    mainSplitLowerPanel.setLocked(true);

    HorizontalLayout innerSplitPanellUpperPart = buildFirstSection(splitPosition);

    mainSplitLowerPanel.setFirstComponent(innerSplitPanellUpperPart);

    buildAttributesGrid();

    mainSplitLowerPanel.setSecondComponent(attributesGrid);
  }

  private void buildAttributesGrid() {
    attributesGrid = Grids.nestedHyperonGrid();
    attributesGrid.setSizeFull();
    attributesGrid.setSelectionMode(Grid.SelectionMode.SINGLE);
    attributesGrid.setFooterVisible(false);
    attributesGrid.setColumnReorderingAllowed(false);
    // getAttributesProvider casts back to ListDataProvider and cancelEditAttribute casts its items
    // to List, both relying on this being the provider; no other line in the class replaces it.
    attributesGrid.setDataProvider(new ListDataProvider<>(new ArrayList<>()));

    // Each value column is a component column, so a cell can switch between a label and an editor
    // on refresh; the style generators mark only the cells of the edited row.
    attributesGrid
        .addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable) this::createNameComponent)
        .setCaption(Messages.message("common.column.name").toUpperCase()).setStyleGenerator(((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCellStyle)).setWidth(200);
    attributesGrid
        .addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable) this::createTypeComponent)
        .setCaption(Messages.message("common.column.type").toUpperCase()).setStyleGenerator(((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCellStyle)).setWidth(150);
    attributesGrid.addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable)
        this::createMultiValueComponent)
        .setCaption(Messages.message("common.column.multivalue").toUpperCase()).setStyleGenerator((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCenterCellStyle).setWidth(110);
    attributesGrid.addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable)
        this::initGmoPersistentColumn)
        .setCaption(Messages.message("sandbox.model.column.gmoPersistent").toUpperCase()).setStyleGenerator((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCellStyle).setWidth(180);
    attributesGrid.addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable)
        this::createGmoNameComponent)
        .setCaption(Messages.message("sandbox.model.column.gmoColumnName").toUpperCase()).setStyleGenerator((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCellStyle).setWidth(200);
    attributesGrid
        .addComponentColumn((ValueProvider<SandboxAttributeDto, AbstractComponent> & Serializable) this::createDescriptionComponent)
        .setCaption(Messages.message("common.column.description").toUpperCase()).setStyleGenerator((StyleGenerator<SandboxAttributeDto> & Serializable) this::getAttributeCellStyle).setExpandRatio(1);
    attributesGrid
        .addComponentColumn((ValueProvider<SandboxAttributeDto, HorizontalLayout> & Serializable) this::createActionButtons).setStyleGenerator((StyleGenerator<SandboxAttributeDto> & Serializable) row -> "v-align-center")
        .setCaption(Messages.message("common.action")).setWidth(140);
  }

  /**
   * Gives the editable-child style to cells of the row in edit mode; other rows get null, meaning
   * no extra style.
   */
  private String getAttributeCellStyle(SandboxAttributeDto dto) {
    return isCurrentlyEditedAttribute(dto) ? "editable-child" : null;
  }

  /**
   * The multivalue cell of the edited row is centred instead, so its checkbox lines up.
   */
  private String getAttributeCenterCellStyle(SandboxAttributeDto dto) {
    return isCurrentlyEditedAttribute(dto) ? "v-align-center" : null;
  }

  /**
   * Three states: the edited row gets save and cancel; while another row is edited the container
   * stays empty, so no second edit or delete can start; with no edit in progress the row gets
   * edit, remove and, for simple types, the properties button.
   */
  private HorizontalLayout createActionButtons(SandboxAttributeDto attr) {
    HorizontalLayout container = new HorizontalLayout();
    if (isCurrentlyEditedAttribute(attr)) {
      Button save = getSaveButton(attr);
      container.addComponent(save);
      Button cancel = getCancelButton(attr);
      container.addComponent(cancel);
    } else if (editedAttributeComponentsEntry == null) {
      // The change-properties button appears only when the data type is present and is defined by
      // TordeTra.
      if (isSimpleType(attr)) {
        Button changeAttributeButton = Buttons.linkButton(Icon.SETTINGS);
        changeAttributeButton.setDescription(Messages.message("common.change"));
        // The properties window is opened with the attribute's id and the presenter, not with the
        // DTO itself.
        changeAttributeButton.addClickListener((Button.ClickListener & Serializable) event -> new SandboxAttributePropertiesWindow(attr.getId(), presenter).open());
        changeAttributeButton.setEnabled(UserRoleChecker.hasParamWriteAndGuiEditionRights());
        container.addComponent(changeAttributeButton);
      }

      Button editAttributeButton = GridButtons.createEditButton();
      editAttributeButton.addClickListener((Button.ClickListener & Serializable) event -> startEditAttribute(attr));
      container.addComponent(editAttributeButton);
      editAttributeButton.setEnabled(UserRoleChecker.hasParamWriteAndGuiEditionRights());
      Button removeAttributeButton = GridButtons.createRemoveButton();
      removeAttributeButton.addClickListener((Button.ClickListener & Serializable) event -> ConfirmDialogBox.openConfirm(Messages.message("common.confirmDelete"),
          Messages.message("sandbox.model.attributeDelete.popup.confirmationMessage"),
          result -> {
            if (result) {
              presenter.deleteAttribute(attr);
            }
          }));
      container.addComponent(removeAttributeButton);
      removeAttributeButton.setEnabled(UserRoleChecker.hasParamWriteAndGuiEditionRights());
    }
    return container;
  }

  /**
   * An attribute with no data type yields false; otherwise the result is the data type's own
   * check.
   */
  private boolean isSimpleType(SandboxAttributeDto attr) {
    return attr.getDataType() != null && attr.getDataType().isDefinedByTordeTra();
  }

  /**
   * The text field's listener writes every change straight into the DTO, so unsaved edits already
   * sit in the grid's item until save or cancel.
   */
  private AbstractComponent createDescriptionComponent(SandboxAttributeDto attr) {
    String value = attr.getDescription();
    if (isCurrentlyEditedAttribute(attr)) {
      TextField textField = getTextField(value);
      textField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) (HasValue.ValueChangeEvent<String> e) -> attr
          .setDescription(e.getValue()));
      return textField;
    } else {
      return new Label(value);
    }
  }

  /**
   * Same editor-or-label pattern as the description, bound to the GMO column name.
   */
  private AbstractComponent createGmoNameComponent(SandboxAttributeDto attr) {
    String gmoColumnName = attr.getGmoColumnName();
    if (isCurrentlyEditedAttribute(attr)) {
      TextField textField = getTextField(gmoColumnName);
      textField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) (HasValue.ValueChangeEvent<String> e) -> attr
          .setGmoColumnName(e.getValue()));
      return textField;
    } else {
      return new Label(gmoColumnName);
    }
  }

  /**
   * Same pattern for the attribute name; each keystroke commit updates the DTO's name.
   */
  private AbstractComponent createNameComponent(SandboxAttributeDto attr) {
    if (isCurrentlyEditedAttribute(attr)) {
      TextField textField = getTextField(attr.getName());
      textField.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> attr.setName(event.getValue()));
      return textField;
    } else {
      return new Label(attr.getName());
    }
  }

  /**
   * A checkbox bound to the DTO in edit mode; otherwise a localized Yes or No label.
   */
  private AbstractComponent createMultiValueComponent(SandboxAttributeDto attr) {
    if (isCurrentlyEditedAttribute(attr)) {
      CheckBox multiValueCheck = new CheckBox();
      multiValueCheck.setValue(attr.isMultivalue());
      multiValueCheck.addValueChangeListener((HasValue.ValueChangeListener<Boolean> & Serializable) event -> attr.setMultivalue(event.getValue()));
      return multiValueCheck;
    } else {
      return new Label(attr.isMultivalue() ? Messages.message("common.capital.yes") : Messages.message("common.capital.no"));
    }
  }

  /**
   * In edit mode offers the presenter's available data types with no empty option, preselects the
   * current type by wrapping it in a new decorator, and registers the combo in the edit entry so
   * later changes can reach the persistence combo.
   */
  private AbstractComponent createTypeComponent(SandboxAttributeDto attr) {
    if (isCurrentlyEditedAttribute(attr)) {
      ComboBox<SandboxDataTypeDecorator> dataTypeField = new ComboBox<>();
      dataTypeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
      dataTypeField.setItems(presenter.getAvailableDataTypes());
      dataTypeField.setItemCaptionGenerator((ItemCaptionGenerator<SandboxDataTypeDecorator> & Serializable) SandboxDataTypeDecorator::getName);
      dataTypeField.setItemIconGenerator((IconGenerator<SandboxDataTypeDecorator> & Serializable) SandboxDataTypeDecorator::getIcon);
      dataTypeField.setEmptySelectionAllowed(false);
      SandboxDataTypeDto type = attr.getDataType();
      if (type != null) {
        SandboxDataTypeDecorator decorator = new SandboxDataTypeDecorator(type);
        dataTypeField.setValue(decorator);
      }
      dataTypeField.addValueChangeListener((HasValue.ValueChangeListener<SandboxDataTypeDecorator> & Serializable) event -> handleDataTypeFieldChange(attr, event));
      editedAttributeComponentsEntry.setDataTypeField(dataTypeField);
      return dataTypeField;
    } else {
      SandboxDataTypeDto type = attr.getDataType();
      // An attribute without a type shows an empty label instead of failing on null.
      String typeName = type == null ? "" : type.getName();
      return new Label(typeName);
    }
  }

  /**
   * Copies the chosen type into the DTO, then replaces the persistence combo's options to suit the
   * new kind of type and sets it to NO. When that value changes, the persistence combo's listener
   * writes NO into the DTO, so a choice such as DB_COLUMN made under a simple type does not carry
   * over to a type that lacks it.
   */
  private void handleDataTypeFieldChange(SandboxAttributeDto attr, HasValue.ValueChangeEvent<SandboxDataTypeDecorator> event) {
    attr.setDataType(event.getValue().getInstance());
    ComboBox<SandboxGmoPersistDecorator> gmoPersistField = editedAttributeComponentsEntry.getGmoPersistField();

    // The persistence combo is null if that cell has not been built for the row yet; then only the
    // DTO's type changes.
    if (gmoPersistField != null) {
      gmoPersistField.setItems(initGmoPersistenceContainer(attr.isSimpleType()));
      gmoPersistField.setValue(new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.NO));
    }
  }

  /**
   * A trimming text field at full width; a null value is not passed to setValue, so the field
   * keeps its default.
   */
  private TextField getTextField(String value) {
    TextField textField = new TrimTextField();
    textField.setWidth(100, Sizeable.Unit.PERCENTAGE);
    if (value != null) {
      textField.setValue(value);
    }
    return textField;
  }

  /**
   * Cancel depends on whether the row was ever saved: a new row is removed, while an existing one
   * is reloaded by the presenter and swapped in, discarding edits the listeners already wrote into
   * the DTO.
   */
  private Button getCancelButton(SandboxAttributeDto attributeData) {
    Button cancel = GridButtons.createCancelButton();
    cancel.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    cancel.addClickListener((Button.ClickListener & Serializable) event -> {
      if (attributeData.isNew()) {
        cancelNewEditAttribute();
      } else {
        SandboxAttributeDto restoredData = presenter.reloadAttributeData(attributeData.getId(), attributeData);
        cancelEditAttribute(restoredData);
      }
    });
    return cancel;
  }

  /**
   * Save hands the edited DTO to the presenter; the grid is updated afterwards through
   * attributeDefined or attributeModified.
   */
  private Button getSaveButton(SandboxAttributeDto attributeData) {
    Button save = GridButtons.createSaveButton();
    save.addClickListener((Button.ClickListener & Serializable) event -> presenter.saveAttribute(attributeData));
    save.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
    return save;
  }

  private HorizontalLayout buildFirstSection(int splitPosition) {
    HorizontalLayout innerSplitPanelUpperPart = new HorizontalLayout();
    Label sectionLabel = Labels.boldSectionLabel(Messages.message("sandbox.model.label.attributes"));
    innerSplitPanelUpperPart.addComponent(sectionLabel);
    innerSplitPanelUpperPart.setComponentAlignment(sectionLabel, Alignment.MIDDLE_LEFT);
    newAttributeTypeButton = CommonButtons
        .createAddButton(Messages.message("sandbox.model.label.attribute.new"), (Button.ClickListener & Serializable) event -> newAttributeClicked());
    // Starts disabled; showDefinedAttributes enables it once a type's attributes are shown and the
    // user has the modification right.
    newAttributeTypeButton.setEnabled(false);

    innerSplitPanelUpperPart.addComponent(newAttributeTypeButton);
    innerSplitPanelUpperPart.setComponentAlignment(newAttributeTypeButton, Alignment.MIDDLE_RIGHT);
    innerSplitPanelUpperPart.setSizeFull();
    innerSplitPanelUpperPart.setHeight(splitPosition, Sizeable.Unit.PIXELS);
    return innerSplitPanelUpperPart;
  }

  /**
   * Warns if no type is selected; otherwise, with no row in edit mode, appends a placeholder
   * attribute with NEW_ID tied to the first selected type. The edit entry is set before
   * refreshAll, so the new row appears at once as editors. While a row is already in edit mode the
   * click does nothing.
   */
  private void newAttributeClicked() {
    if (typesGrid.getSelectedItems().isEmpty()) {
      Warnings.showWarning(Messages.message("sandbox.model.title.error.type"),
          Messages.message("sandbox.model.message.error.type"));
    } else if (editedAttributeComponentsEntry == null) {
      // A new row is added only while no row is in edit mode.
      SandboxTypeDto selectedType = typesGrid.getSelectedItems().iterator().next();

      SandboxAttributeDto attributeData = new SandboxAttributeDto(AbstractModelElementDto.NEW_ID, new Date(), new Date());
      attributeData.setContainingTypeId(selectedType.getId());
      editedAttributeComponentsEntry = new EditedAttributeComponentsEntry(attributeData);
      getAttributesProvider().getItems().add(attributeData);

      getAttributesProvider().refreshAll();
    }
  }

  @Override
  public void attach() {
    super.attach();
    presenter.init();
  }

  /**
   * In edit mode the combo's options depend on the data type; with no type yet it stays empty
   * until handleDataTypeFieldChange fills it. Outside edit mode the cell shows the enum value's
   * localized message.
   */
  private AbstractComponent initGmoPersistentColumn(SandboxAttributeDto attributeData) {
    if (isCurrentlyEditedAttribute(attributeData)) {
      ComboBox<SandboxGmoPersistDecorator> combo = new ComboBox<>();
      combo.setWidth(100, Sizeable.Unit.PERCENTAGE);
      combo.setItemCaptionGenerator(SandboxGmoPersistDecorator::getCaption);
      combo.setEmptySelectionAllowed(false);

      if (attributeData.getDataType() != null) {
        combo.setItems(initGmoPersistenceContainer(attributeData.isSimpleType()));
      }

      SandboxAttrGmoPersistence value = attributeData.getGmoPersistence();
      if (value != null) {
        combo.setValue(new SandboxGmoPersistDecorator(value));
      }

      combo.addValueChangeListener((HasValue.ValueChangeListener<SandboxGmoPersistDecorator> & Serializable) event -> {
        SandboxGmoPersistDecorator item = event.getValue();
        // A null selection is ignored, so the DTO keeps its last persistence value.
        if (item != null) {
          attributeData.setGmoPersistence(item.getInstance());
        }
      });

      editedAttributeComponentsEntry.setGmoPersistField(combo);
      return combo;
    } else {
      return new Label(Messages.enumMessage(attributeData.getGmoPersistence()));
    }
  }

  /**
   * Simple types may persist as NO, GENERIC or DB_COLUMN; other types only as NO or YES, so a
   * simple type yields three options and any other type two.
   */
  private List<SandboxTypesDefinitionPresenter.SandboxGmoPersistDecorator> initGmoPersistenceContainer(boolean simpleType) {
    if (simpleType) {
      return Arrays.asList(new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.NO),
          new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.GENERIC),
          new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.DB_COLUMN));
    } else {
      return Arrays.asList(new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.NO), new SandboxGmoPersistDecorator(SandboxAttrGmoPersistence.YES));
    }
  }

  private boolean isCurrentlyEditedAttribute(SandboxAttributeDto attributeData) {
    // Matches by id, so the placeholder row with NEW_ID is recognised as edited just like a saved
    // row with its real id.
    return editedAttributeComponentsEntry != null && attributeData.getId().equals(editedAttributeComponentsEntry.getCurrentlyEditedAttribute().getId());
  }

  /**
   * Entering edit mode only records the attribute and refreshes, which rebuilds every row's cells
   * through the column providers.
   */
  private void startEditAttribute(SandboxAttributeDto attributeData) {
    editedAttributeComponentsEntry = new EditedAttributeComponentsEntry(attributeData);
    attributesGrid.getDataProvider().refreshAll();
  }

  /**
   * Clears edit state first, then drops every NEW_ID row; the refresh renders the remaining rows
   * as labels.
   */
  private void cancelNewEditAttribute() {
    clearEditedAttribute();
    getAttributesProvider().getItems().removeIf(item -> AbstractModelElementDto.NEW_ID.equals(item.getId()));
    attributesGrid.getDataProvider().refreshAll();
  }

  /**
   * Replaces the edited DTO with the reloaded copy at the same position, found with indexOf and so
   * by the DTO's equals, then leaves edit mode. The entry must be read before clearEditedAttribute
   * sets it to null.
   */
  private void cancelEditAttribute(SandboxAttributeDto restoredAttribute) {
    List<SandboxAttributeDto> items = (List<SandboxAttributeDto>) getAttributesProvider().getItems();
    int elementIndex = items.indexOf(editedAttributeComponentsEntry.getCurrentlyEditedAttribute());
    items.set(elementIndex, restoredAttribute);
    clearEditedAttribute();
    attributesGrid.getDataProvider().refreshAll();
  }

  private void clearEditedAttribute() {
    editedAttributeComponentsEntry = null;
  }

  /**
   * Empties the attributes list and redraws; the null check skips this when no attributes provider
   * is set.
   */
  void resetView() {
    if (getAttributesProvider() != null) {
      getAttributesProvider().getItems().clear();
      attributesGrid.getDataProvider().refreshAll();
    }
  }

  /**
   * Each call installs a new provider over the given collection, which later getItems calls return
   * and which showDefinedType adds to.
   */
  void showDefinedTypes(Collection<SandboxTypeDto> types) {
    ListDataProvider<SandboxTypeDto> typesProvider = new ListDataProvider<>(types);
    typesGrid.setDataProvider(typesProvider);
  }

  /**
   * Replacing the attributes always ends edit mode and discards an unsaved placeholder. A null
   * collection leaves the grid empty and the new-attribute button unchanged; otherwise the button
   * follows the modification right and gets its tooltip only when enabled.
   */
  void showDefinedAttributes(Collection<SandboxAttributeDto> attributes) {
    clearEditedAttribute();
    getAttributesProvider().getItems().clear();
    if (attributes != null) {
      getAttributesProvider().getItems().addAll(attributes);
      newAttributeTypeButton.setEnabled(UserRoleChecker.hasRight(SystemRights.HYPERON_STUDIO_MODIFICATION));
      if (newAttributeTypeButton.isEnabled()) {
        newAttributeTypeButton.setDescription(Messages.message("sandbox.model.description.attribute.new"));
      }
    }

    attributesGrid.getDataProvider().refreshAll();
  }

  /**
   * Adds the new type to the existing list, then refreshes. refreshAll notifies data provider
   * listeners, so the one-shot listener selects the type during that call. The attributes list is
   * then emptied without a refresh of the attributes grid.
   */
  void showDefinedType(SandboxTypeDto typeData) {
    ((ListDataProvider) typesGrid.getDataProvider()).getItems().add(typeData);
    // The listener removes itself on its first change event, so it selects this type only once.
    Registration[] selectRegistration = new Registration[1];
    selectRegistration[0] = typesGrid.getDataProvider()
        .addDataProviderListener((DataProviderListener<SandboxTypeDto> & Serializable) event -> {
          selectRegistration[0].remove();
          typesGrid.select(typeData);
        });
    typesGrid.getDataProvider().refreshAll();
    getAttributesProvider().getItems().clear();
  }

  @SuppressWarnings("unchecked")
  private ListDataProvider<SandboxAttributeDto> getAttributesProvider() {
    return (ListDataProvider<SandboxAttributeDto>) attributesGrid.getDataProvider();
  }

  void selectType(int typeId) {
    selectTypeWithItsAttributes(typeId);
  }

  /**
   * Selects the type, which asks the presenter for its attributes, then searches the attributes
   * now in the provider for the id; if none matches, nothing is selected. The int is boxed once so
   * equals compares two Integers, e.g. 7 matches an attribute whose id is Integer 7.
   */
  void selectAttribute(int typeId, int attributeId) {
    Integer wrappedId = attributeId;
    selectTypeWithItsAttributes(typeId);
    getAttributesProvider().getItems().stream().filter(attributeDto -> attributeDto.getId().equals(wrappedId)).findFirst().ifPresent(attributesGrid::select);
  }

  private void selectTypeWithItsAttributes(int typeId) {
    // Objects.equals also copes with a type whose id is null. The presenter is asked for the
    // attributes even when no type with this id is in the grid.
    Integer wrapperTypeId = typeId;
    ((ListDataProvider<SandboxTypeDto>) typesGrid.getDataProvider()).getItems().stream().filter(type -> Objects.equals(type.getId(), wrapperTypeId)).findFirst()
        .ifPresent(type -> typesGrid.select(type));
    presenter.showTypeAttributes(typeId);
  }

  /**
   * Leaves edit mode and refills the list from presenter.getAttributesFor, so the grid shows the
   * attributes as the presenter now returns them.
   */
  void attributeModified(int typeId) {
    clearEditedAttribute();
    getAttributesProvider().getItems().clear();
    getAttributesProvider().getItems().addAll(presenter.getAttributesFor(typeId));
    getAttributesProvider().refreshAll();
  }

  void attributeRemoved(SandboxAttributeDto attributeData) {
    // Removes each row with a matching id; edit state is left as it is.
    getAttributesProvider().getItems().removeIf(attr -> attr.getId().equals(attributeData.getId()));
    getAttributesProvider().refreshAll();
  }

  /**
   * Removes the NEW_ID placeholder and appends the given DTO, so the new row goes to the end of
   * the list.
   */
  void attributeDefined(SandboxAttributeDto attributeData) {
    clearEditedAttribute();
    getAttributesProvider().getItems().removeIf(attr -> attr.getId().equals(AbstractModelElementDto.NEW_ID));
    getAttributesProvider().getItems().add(attributeData);
    getAttributesProvider().refreshAll();
  }

  /**
   * Buttons are added in this order, new type, import, export, import definition, export
   * definition, and buildButtons runs once after all are added.
   */
  private void createButtons() {
    addButton(createNewTagButton());
    addButton(createImportButton());
    addButton(createExportButton());
    addButton(createImportDefButton());
    addButton(createExportDefButton());
    buildButtons();
  }

  private Button createNewTagButton() {
    Button newTypeButton = PanelButtons.createAddButton(
        (Button.ClickListener & Serializable) event -> new SandboxTypeWindow(presenter, new SandboxTypeDto()).open(),
        Messages.message("sandbox.model.label.type.new"));
    newTypeButton.setWidth("120px");
    // Enabled only with both PAR_W and the studio modification right.
    newTypeButton.setEnabled(hasWriteAndHyperonStudioModificationRights());
    return newTypeButton;
  }

  private Button createExportButton() {
    Button exportButton = PanelButtons.createExportButtonWithoutShortcuts(Messages.message("common.export"));
    // This listener only warns on an empty grid; the download itself is served by the
    // FileDownloader attached below.
    exportButton.addClickListener((Button.ClickListener & Serializable) event -> exportButtonAction());

    FileDownloader fileDownloader = new GeneratedFileDownloader(new GeneratedFileResource());
    fileDownloader.extend(exportButton);

    return exportButton;
  }

  private Button createImportButton() {
    // One upload listener is created per button and reused by every import window opened from it.
    UploadSandboxListener uploadListener = new UploadSandboxListener(presenter);
    Button importButton = PanelButtons.createImportButtonWithBasicStyle((Button.ClickListener & Serializable) event -> importButtonAction(uploadListener));
    importButton.setEnabled(hasWriteAndHyperonStudioModificationRights());
    return importButton;
  }

  private Button createImportDefButton() {
    UploadSandboxDefListener uploadDefListener = new UploadSandboxDefListener(presenter);
    Button importDefButton = PanelButtons
        .createImportButtonWithTwoModifiersKeys(Messages.message("sandbox.model.label.type.def.import"),
            (Button.ClickListener & Serializable) event -> importDefButtonAction(uploadDefListener));
    importDefButton.setDescription(Messages.message("sandbox.model.label.type.def.import.description"));
    importDefButton.setEnabled(hasWriteAndHyperonStudioModificationRights());
    return importDefButton;
  }

  private Button createExportDefButton() {
    // Unlike the plain export, this button is gated by rights; its downloader streams the GMO
    // bundle definition.
    Button exportDefButton = PanelButtons.createExportButtonWithoutShortcuts(Messages.message("sandbox.model.label.type.def.export"));
    exportDefButton.setDescription(Messages.message("sandbox.model.label.type.def.export.description"));
    exportDefButton.setEnabled(hasWriteAndHyperonStudioModificationRights());

    FileDownloader gmoDefDownloader = new GeneratedFileDownloader(new GeneratedGmoDefFileResource());
    gmoDefDownloader.extend(exportDefButton);

    return exportDefButton;
  }

  private void importDefButtonAction(UploadSandboxDefListener uploadDefListener) {
    FileSandboxDefImporterWindow importerView = new FileSandboxDefImporterWindow(uploadDefListener);
    importerView.open();
  }

  private void importButtonAction(UploadSandboxListener uploadListener) {
    FileSandboxExcelImporterWindow importerView = new FileSandboxExcelImporterWindow(presenter, uploadListener);
    importerView.open();
  }

  /**
   * Only warns when the types grid is empty; the file comes from the downloader.
   */
  private void exportButtonAction() {
    if (hasNoTypes()) {
      Notification.show(Messages.message("sandbox.model.export.empty.error"), Notification.Type.WARNING_MESSAGE);
    }
  }

  private boolean hasWriteAndHyperonStudioModificationRights() {
    // Both rights are required; missing either one disables the buttons that use this check.
    return UserRoleChecker.hasRight(SystemRights.PAR_W.name()) && UserRoleChecker.hasHyperonStudioModificationRight();
  }

  private boolean hasNoTypes() {
    // Reads the current types list through the ListDataProvider cast.
    return ((ListDataProvider) typesGrid.getDataProvider()).getItems().isEmpty();
  }

  /**
   * Inner, not static, so it can reach the enclosing view's presenter; it builds the bundle
   * definition fully in memory before handing it to the browser.
   */
  public class GeneratedGmoDefFileResource extends SandboxTypesDefinitionView.GeneratedFileResource {

    private static final long serialVersionUID = -94526031548759742L;

    public GeneratedGmoDefFileResource() {
      super();
    }

    @Override
    public String generateFileName() {
      // Called by GeneratedFileDownloader on each request, so every download gets a name from
      // FileName.get for a txt file.
      return FileName.get("bundle.def", "txt");
    }

    @Override
    public InputStream getStream() {
      // Writes into a memory buffer; on IOException the error is logged and null is returned
      // instead of a partial file.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        presenter.exportGmoBundleDef(baos);
      } catch (IOException e) {
        log.error("Failed to export GMO bundle definition: " + e.getMessage(), e);
        return null;
      }
      return new ByteArrayInputStream(baos.toByteArray());
    }
  }

  /**
   * Resource for the context spreadsheet; GeneratedFileDownloader asks it for a file name per
   * request, and the GMO definition subclass overrides both the name and the stream.
   */
  public class GeneratedFileResource implements StreamResource.StreamSource {

    private static final long serialVersionUID = -2367155829031705147L;

    public String generateFileName() {
      return FileName.get("context", "xlsx");
    }

    @Override
    public InputStream getStream() {
      // With no types there is nothing to export, so no stream is produced.
      if (hasNoTypes()) {
        log.debug("no context to export, skipping export");
        return null;
      } else {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          presenter.export(baos);
        } catch (IOException e) {
          log.error("Context export error: " + e.getMessage(), e);
          return null;
        }
        return new ByteArrayInputStream(baos.toByteArray());
      }
    }
  }

  /**
   * Static, so it holds no view reference itself; it keeps the resource only to regenerate the
   * file name.
   */
  public static class GeneratedFileDownloader extends FileDownloader {

    private static final long serialVersionUID = -9169255461350676793L;
    private GeneratedFileResource generatedFileResource;

    GeneratedFileDownloader(GeneratedFileResource resource) {
      // Starts with an empty file name; the real one is set on each request.
      super(new StreamResource(resource, ""));
      this.generatedFileResource = resource;
    }

    // the file name is generated anew for every download request
    @Override
    public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response, String path) throws IOException {
      // Runs before the superclass serves the request, so the resource is sent under the freshly
      // generated name.
      getResource().setFilename(generatedFileResource.generateFileName());
      return super.handleConnectorRequest(request, response, path);
    }

    private StreamResource getResource() {
      // The cast holds because the constructor passed a StreamResource to the superclass, which
      // keeps it under the key dl.
      return (StreamResource) getResource("dl");
    }
  }

  /**
   * Ties the edited attribute to the two combo boxes built for its row, so the type combo's
   * listener can reach the persistence combo in another cell.
   */
  private static final class EditedAttributeComponentsEntry {

    private final SandboxAttributeDto currentlyEditedAttribute;
    private ComboBox<SandboxDataTypeDecorator> dataTypeField;
    private ComboBox<SandboxGmoPersistDecorator> gmoPersistField;

    EditedAttributeComponentsEntry(SandboxAttributeDto currentlyEditedAttribute) {
      this.currentlyEditedAttribute = currentlyEditedAttribute;
    }

    public SandboxAttributeDto getCurrentlyEditedAttribute() {
      return currentlyEditedAttribute;
    }

    public ComboBox<SandboxDataTypeDecorator> getDataTypeField() {
      return dataTypeField;
    }

    public ComboBox<SandboxGmoPersistDecorator> getGmoPersistField() {
      return gmoPersistField;
    }

    public void setDataTypeField(ComboBox<SandboxDataTypeDecorator> dataTypeField) {
      this.dataTypeField = dataTypeField;
    }

    public void setGmoPersistField(ComboBox<SandboxGmoPersistDecorator> gmoPersistField) {
      this.gmoPersistField = gmoPersistField;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof EditedAttributeComponentsEntry)) {
        return false;
      }
      EditedAttributeComponentsEntry other = (EditedAttributeComponentsEntry) o;

      Object this$currentlyEditedAttribute = this.getCurrentlyEditedAttribute();
      Object other$currentlyEditedAttribute = other.getCurrentlyEditedAttribute();

      if (this$currentlyEditedAttribute == null ? other$currentlyEditedAttribute != null
          : !this$currentlyEditedAttribute.equals(other$currentlyEditedAttribute)) {
        return false;
      }

      Object this$dataTypeField = this.getDataTypeField();
      Object other$dataTypeField = other.getDataTypeField();
      if (this$dataTypeField == null ? other$dataTypeField != null : !this$dataTypeField.equals(other$dataTypeField)) {
        return false;
      }

      Object this$gmoPersistField = this.getGmoPersistField();
      Object other$gmoPersistField = other.getGmoPersistField();
      if (this$gmoPersistField == null ? other$gmoPersistField != null : !this$gmoPersistField.equals(other$gmoPersistField)) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      int prime = 59;
      int result = 1;

      Object $currentlyEditedAttribute = this.getCurrentlyEditedAttribute();
      result = result * 59 + ($currentlyEditedAttribute == null ? 43 : $currentlyEditedAttribute.hashCode());

      Object $dataTypeField = this.getDataTypeField();
      result = result * 59 + ($dataTypeField == null ? 43 : $dataTypeField.hashCode());

      Object $gmoPersistField = this.getGmoPersistField();
      result = result * 59 + ($gmoPersistField == null ? 43 : $gmoPersistField.hashCode());

      return result;
    }
  }
}
