/*
 * Builds a Vaadin panel where the user picks a region and lists pairs of a starting version and a
 * typed target version for a GUI package step. Choosing a region loads its versions through
 * RegionService into allVersions and clears earlier picks. The add button opens a modal grid of
 * the versions not yet picked, and accepting turns each chosen version into a row in the
 * BeanItemContainer and an entry in selectedVersions. Every change to the row set or to a
 * target-version field is written back to the step by updateSelected, which also pushes file and
 * version text to the parent DefaultBody once attached. The container rows and selectedVersions
 * are kept in step: both removal and acceptance update both.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import com.vaadin.data.ValueProvider;
import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.ItemCaptionGenerator;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.data.util.ItemSorter;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TableFieldFactory;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.VersionToVersionDto;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.component.grid.ComboBoxFilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.button.ContextHelpButton;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;

/**
 * Tabela wersji początkowej wersji regionu
 */
@SuppressWarnings("unchecked")
class RegionVersionTable extends VerticalLayout {

	private static final long serialVersionUID = -9222460200643665684L;
	/**
	 * Id of the generated column holding each row's remove button; it is also used as that
	 * column's header text.
	 */
	private static final String PROPERTY_X = "x";

	private final transient GuiPackStepBean step;
	private final transient RegionService regionService;

	/**
	 * Every version of the current region. It stays null until a region is loaded, and
	 * getLastVersions copies it, so it must be set before the version dialog opens.
	 */
	private List<RegionVersionDto> allVersions;
	/**
	 * Versions already turned into rows, matched to rows by version number against fromVersion;
	 * getLastVersions uses it to hide them from the dialog.
	 */
	private List<RegionVersionDto> selectedVersions = new ArrayList<>();

	private BeanItemContainer<VersionToVersionDto> container;
	private Table table;
	private Button addVersions;
	private ComboBox regionSelection;
	private String profileCode;

	RegionVersionTable(final GuiPackStepBean step, final RegionService regionService,
			final Set<String> regions) {
		this.step = step;
		this.regionService = regionService;
		this.profileCode = LoginHelper.getCurrentProfileCode();

		// The container is filled first so allVersions may already be loaded when initButton runs,
		// letting its null check skip a second service call.
		this.initContainer(step);
		this.initButton(regions);
		this.initTable();
	}

	/**
	 * container z wybranymi wersjami regionu
	 */
	private void initContainer(final GuiPackStepBean step) {
		this.container = new BeanItemContainer<>(VersionToVersionDto.class);
		// allVersions is loaded here only when the step already holds selected versions. Otherwise
		// it stays unset until a region is chosen or restored in the combo box.
		if (!step.getSelectedVersions().isEmpty()) {
			// The region is looked up by code under the current profile, and its id is then used
			// to fetch its versions.
			this.allVersions = this.regionService
					.getRegionVersion(this.regionService.getByCode(step.getRegionCode(), this.profileCode).getId());
			// Restored rows are added before the table and its item-set listener exist, so this
			// does not trigger updateSelected.
			this.container.addAll(step.getSelectedVersions());

			// Rebuilds selectedVersions from the restored rows: with rows whose fromVersion is "3"
			// and "5", and region versions 1 to 5, it ends up holding versions 3 and 5.
			for (final RegionVersionDto regionVersionDto : this.allVersions) {
				addIfSelected(step, regionVersionDto);
			}
		}
		// The custom sorter replaces the container's property-based sorting, so every table.sort()
		// call orders rows through VersionSorter.
		this.container.setItemSorter(new VersionSorter());
	}

	private void addIfSelected(final GuiPackStepBean step,
			final RegionVersionDto regionVersionDto) {
		// The break adds a region version at most once, even if several rows share its number.
		for (final VersionToVersionDto selected : step.getSelectedVersions()) {
			if (selected.getFromVersion().equals(regionVersionDto.getNumber())) {
				this.selectedVersions.add(regionVersionDto);
				break;
			}
		}
	}

	/**
	 * wybor regionu na bazie którego wersji pakiet GUI bedzie wygenerowany
	 */
	private void initButton(final Set<String> regions) {
		final HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		final Label label = new Label(Messages.message("parametrization.parameters.properties.region") + ":");
		label.setWidth(170.0F, Sizeable.Unit.PIXELS);
		buttonsLayout.addComponent(label);

		this.regionSelection = new ComboBox();
		this.regionSelection.setWidth(200.0F, Sizeable.Unit.PIXELS);
		this.regionSelection.addItems(regions);
		// Restores the previous region only for multi-load steps with a non-blank region code,
		// loading its versions when initContainer has not.
		if (this.step.isMultiLoad() && StringUtils.isNotBlank(this.step.getRegionCode())) {
			// The selection is made before the value-change listener is added below, so restoring
			// the region does not run resetToVersions and wipe the restored rows.
			this.regionSelection.select(this.step.getRegionCode());
			if (this.allVersions == null) {
				this.allVersions = this.regionService.getRegionVersion(
						this.regionService.getByCode(this.step.getRegionCode(), this.profileCode).getId());
			}
		}
		this.regionSelection.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = -6808127242907321499L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				// A cleared selection disables adding and empties rows and versions. Any other
				// value reloads versions for the new region and also drops every existing row.
				if (StringUtils.isBlank((String)event.getProperty().getValue())) {
					addVersions.setEnabled(false);
					resetToVersions(new ArrayList<>());
				} else {
					resetToVersions(regionService.getRegionVersion(
							regionService.getByCode((String) event.getProperty().getValue(),
									profileCode).getId()));
					addVersions.setEnabled(true);
				}
			}
		});
		// The help key is built from the step name and "regionFrom"; a fixed fallback text is
		// shown when the message is blank.
		final String helpMsg = Messages
				.superpackMessage(DefaultBody.getKey(this.step.getName(), "regionFrom"));
		final ContextHelpButton helpButton = new ContextHelpButton(this.regionSelection,
				StringUtils.isNotBlank(helpMsg) ? helpMsg : "w opracowaniu...");
		buttonsLayout.addComponent(this.regionSelection);
		buttonsLayout.addComponent(helpButton);
		buttonsLayout.setComponentAlignment(helpButton, Alignment.MIDDLE_CENTER);

		this.addVersions = RedesignedComponentsFactory
				.mppButton(Messages.message("superpack.exp.versionTable.addBtn"));
		this.addVersions.setIcon(UITheme.ICON_ADD);
		this.addVersions.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 4250432014046724232L;

			@Override
			public void buttonClick(final Button.ClickEvent event) {
				new RegionVersionWindow(Messages.message("superpack.exp.versionTable.title")).open();
			}
		});
		// The button starts enabled only when a region is already selected, which happens in the
		// multi-load restore case above.
		this.addVersions.setEnabled(StringUtils.isNotBlank((String) this.regionSelection.getValue()));
		buttonsLayout.addComponent(this.addVersions);

		addComponent(buttonsLayout);
	}

	private void initTable() {
		// inicjacja tabeli
		this.table = new Table();
		this.table.setSizeFull();
		this.table.setContainerDataSource(this.container);
		this.table.setSelectable(true);
		this.table.setEditable(true);
		this.table.setImmediate(true);
		// Shows six rows before the table scrolls.
		this.table.setPageLength(6);
		// Each generated cell gets its own remove button bound to that row's bean.
		this.table.addGeneratedColumn(PROPERTY_X, new Table.ColumnGenerator() {
			private static final long serialVersionUID = 925305937501126155L;

			@Override
			public Object generateCell(final Table source, final Object itemId,
					final Object columnId) {
				return generateActionCell(container.getItem(itemId).getBean());
			}
		});
		// Only the toVersion column gets an editor; for other columns the factory returns null, so
		// fromVersion is not edited in place.
		this.table.setTableFieldFactory(new FieldWithListener());
		this.table.setColumnHeader("fromVersion", Messages.message("superpack.exp.versionTable.fromVersion"));
		this.table.setColumnHeader("toVersion", Messages.message("superpack.exp.versionTable.toVersion"));
		this.table.setColumnHeader(PROPERTY_X, PROPERTY_X);
		this.table.setColumnAlignment(PROPERTY_X, Table.Align.CENTER);
		this.table.setColumnWidth(PROPERTY_X, 35);
		this.table.setColumnExpandRatio("fromVersion", 0.4F);
		this.table.setColumnExpandRatio("toVersion", 0.4F);
		// Names fromVersion as the sort property, but the actual order comes from VersionSorter,
		// which ignores sort properties.
		this.table.setSortContainerPropertyId("fromVersion");

		// do layout
		addComponent(this.table);

		// eventy
		this.table.addItemSetChangeListener(new Container.ItemSetChangeListener() {
			// Adding or removing rows in the container fires this event, so the step and parent
			// view follow every change to the row set.
			private static final long serialVersionUID = 7976163187729633457L;

			@Override
			public void containerItemSetChange(final Container.ItemSetChangeEvent event) {
				updateSelected();
			}
		});
	}

	/**
	 * Metoda sluzy tworzeniu przycisków i ich listenerów do usuwania wiersza tabeli
	 */
	private Object generateActionCell(final VersionToVersionDto bean) {
		// A fresh layout and button are built per cell, each holding a listener for its own row.
		final HorizontalLayout layout = new HorizontalLayout();
		// tworzenie przycisku usuwania wiersza
		final Button show = RedesignedComponentsFactory.inTableBtn(FontAwesome.REMOVE);
		show.addStyleName("no-padding");
		show.setDescription(Messages.message("superpack.exp.versionTable.remove.tooltip"));
		show.addClickListener(new ShowListener(bean));
		// do layout
		layout.addComponent(show);
		return layout;
	}

	/**
	 * klasa pod przyciski usuwania <br>
	 * instancja przechowuje bean wiersza, ktory ma zostac usuniety
	 */
	private final class ShowListener implements Button.ClickListener {
		private final transient VersionToVersionDto bean;
		private static final long serialVersionUID = 7856762871391076579L;

		private ShowListener(final VersionToVersionDto bean) {
			this.bean = bean;
		}

		@Override
		public void buttonClick(final Button.ClickEvent event) {
			// Removing the row fires the item-set event, which runs updateSelected.
			RegionVersionTable.this.container.removeItem(this.bean);
			// Drops only the first version whose number equals the row's fromVersion, so that
			// version shows up in the dialog again.
			for (final Iterator<RegionVersionDto> it = RegionVersionTable.this.selectedVersions.iterator(); it.hasNext(); ) {
				final RegionVersionDto version = it.next();
				if (this.bean.getFromVersion().equals(version.getNumber())) {
					it.remove();
					break;
				}
			}
			// Reapplies the descending VersionSorter order after the change.
			RegionVersionTable.this.table.sort();
		}
	}

	/**
	 * Wewnetrzna klasa TextField powiaza z listenerem, która uaktualnia wybrane wersje po zmianie wartosci <br>
	 * reprezentuje kolumne toVersion
	 */
	private final class FieldWithListener implements TableFieldFactory {
		private static final long serialVersionUID = -4704885119162140382L;

		@Override
		public Field<?> createField(final Container container, final Object itemId, final Object propertyId,
				final Component uiContext) {
			if ("toVersion".equals(propertyId)) {
				final TextField toField = new TextField();
				// Each edit of a target version is written to the step, but a blank value only
				// shows a warning and skips updateSelected, so the step is not refreshed for that
				// edit.
				toField.addValueChangeListener(new Property.ValueChangeListener() {
					private static final long serialVersionUID = -258093675631841352L;

					@Override
					public void valueChange(final Property.ValueChangeEvent event) {
						if (StringUtils.isBlank((String) event.getProperty().getValue())) {
							Notification.show("Pole nie może być puste", Notification.Type.WARNING_MESSAGE);
						} else {
							updateSelected();
						}
					}
				});
				return toField;
			}
			return null;
		}
	}

	/**
	 * sortowanie wersji w tabeli malejaco po wersji poczatkowej <br>
	 * liczbowo, a gdy wersja nie jest liczba - tekstowo
	 */
	private final class VersionSorter implements ItemSorter {
		private static final long serialVersionUID = -9011512455263160978L;

		/**
		 * Header clicks do not change the order, since the requested properties and directions are
		 * ignored.
		 */
		@Override
		public void setSortProperties(final Container.Sortable container, final Object[] propertyId,
				final boolean[] ascending) {
			// nic
		}

		@Override
		public int compare(final Object itemId1, final Object itemId2) {
			final VersionToVersionDto o1 = (VersionToVersionDto) itemId1;
			final VersionToVersionDto o2 = (VersionToVersionDto) itemId2;
			try {
				final Integer v1 = Integer.valueOf(o1.getFromVersion());
				final Integer v2 = Integer.valueOf(o2.getFromVersion());
				// Comparing v2 to v1, rather than v1 to v2, gives descending order.
				return v2.compareTo(v1);
			} catch (final NumberFormatException e) {
				return o2.getFromVersion().compareTo(o1.getFromVersion());
			}
		}
	}

	/**
	 * Modal dialog listing the current region's versions that are not yet rows, with text filters
	 * on number and description and a yes/no filter on the active flag.
	 */
	public class RegionVersionWindow extends DialogBox.AcceptCancelDialogBox implements ListingFilterable {

		private static final long serialVersionUID = -4621758547370883260L;

		private VerticalLayout layout;
		private ListDataProvider<RegionVersionDto> regionVersionDataProvider;

		private FilterGrid<RegionVersionDto> filterGrid;

		//
		// constructors
		//
		RegionVersionWindow(final String title) {
			this.setCaption(title);
			initTable();
		}

		//
		// methods
		//

		@Override
		public void accept() {
			// Each ticked version becomes a new row built from its number alone and is recorded in
			// selectedVersions. Each addBean fires the item-set event, so updateSelected runs once
			// per added row.
			for (final RegionVersionDto version : this.filterGrid.getSelectedItems()) {
				RegionVersionTable.this.container.addBean(new VersionToVersionDto(version.getNumber()));
				RegionVersionTable.this.selectedVersions.add(version);
			}
			RegionVersionTable.this.table.sort();
			this.close();
		}

		@Override
		protected void configureDialogBox() {
			this.setModal(true);
			this.setClosable(false);
			setResizable(false);
			this.setWidth(555.0F, Sizeable.Unit.PIXELS);
			this.setHeight(360.0F, Sizeable.Unit.PIXELS);
		}

		@Override
		protected Component initBodyComponent() {
			this.layout = new VerticalLayout();
			this.layout.setSpacing(true);
			return this.layout;
		}

		//
		// helpers
		//
		private void initTable() {
			this.filterGrid = new FilterGrid<>(this);
			this.filterGrid.setSizeFull();
			this.filterGrid.setSelectionMode(Grid.SelectionMode.MULTI);
			addColumns(this.filterGrid);
			this.filterGrid.setDataProvider(createDataProvider());
			// The grid height follows the row count, capped at six and at least one: 0 versions
			// give 1 row, 4 give 4, 10 give 6.
			final int howManyRecord = this.regionVersionDataProvider.getItems().size();
			this.filterGrid.setHeightByRows(howManyRecord > 6 ? 6 : Math.max(howManyRecord, 1));
			// The column ids given here must match the ids set in addColumns, and filter() reads
			// values back by the same ids.
			this.filterGrid.addFilters(
					new FilterConfiguration.Builder().columnId("number").create(),
					new FilterConfiguration.Builder().columnId("description").create(),
					new ComboBoxFilterConfiguration.Builder<AccessControlDto>()
							.values(getComboBoxData())
							.captionGenerator((ItemCaptionGenerator<AccessControlDto> & Serializable)item -> item.description)
							.columnId("active")
							.create()
			);
			this.layout.addComponent(this.filterGrid);
		}

		private void addColumns(final FilterGrid<RegionVersionDto> versionFilterGrid) {
			versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable)dto -> dto.getNumber())
					.setCaption(Messages.message("region.number")).setExpandRatio(2).setId("number");
			versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, String> & Serializable)dto -> dto.getDescription())
					.setCaption(Messages.message("region.desc")).setExpandRatio(5).setId("description");
			// The active flag is rendered as yes/no text through the converter.
			versionFilterGrid.addColumn((ValueProvider<RegionVersionDto, Boolean> & Serializable)dto -> dto.isActive(), new BooleanToYesNoStringValueProvider())
					.setCaption(Messages.message("region.active")).setExpandRatio(2).setId("active");
		}

		private ListDataProvider<RegionVersionDto> createDataProvider() {
			// The list is copied from getLastVersions when the dialog is built, so the dialog
			// reflects the rows present at the moment it opens.
			this.regionVersionDataProvider = new ListDataProvider<>(getLastVersions());
			return this.regionVersionDataProvider;
		}

		private List<AccessControlDto> getComboBoxData() {
			// Two entries, one matching active versions and one matching inactive versions.
			return Arrays.asList(
					new AccessControlDto(true, Messages.message("common.capital.yes")),
					new AccessControlDto(false, Messages.message("common.capital.no"))
			);
		}

		@Override
		public void filterUpdated(final String property, final PropertyFilterable<?> filter) {
			filter();
		}

		@Override
		public void filterRemoved(final String property) {
			filter();
		}

		private void filter() {
			// Any earlier predicate is replaced by one predicate that reads all three filter
			// values each time it is evaluated.
			this.regionVersionDataProvider.clearFilters();
			this.regionVersionDataProvider.setFilter((SerializablePredicate<RegionVersionDto> & Serializable)dto -> {
				final String numberFilter = this.normalizeValue(this.filterGrid.getFilterValue("number"));
				final String descriptionFilter = this.normalizeValue(this.filterGrid.getFilterValue("description"));
				final AccessControlDto accessControlFilter = this.filterGrid.getFilterValue("active");

				// Matching is case-insensitive substring matching, so a number filter "1" keeps
				// versions "10" and "21". An empty text filter matches everything, because every
				// string contains "".
				return this.normalizeValue(dto.getNumber()).contains(numberFilter)
						&& this.normalizeValue(dto.getDescription()).contains(descriptionFilter)
						&& this.accessControlFilterMatches(accessControlFilter, dto.isActive());
			});
		}

		private String normalizeValue(final String value) {
			// Maps null to an empty string, so a missing filter value or a missing description
			// never blocks a match.
			return value == null ? "" : value.toLowerCase();
		}

		private boolean accessControlFilterMatches(final AccessControlDto acFilter, final boolean dtoActive) {
			// A null combo value means no active filter, so every version passes.
			return acFilter == null || dtoActive == acFilter.value;
		}
	}

	/**
	 * pobranie wszystkich wersji poza tymi wybranymi - do jakie region paramentryzowany zostanie zaladowany
	 */
	private Collection<RegionVersionDto> getLastVersions() {
		// The list is copied so that removeAll does not change allVersions. removeAll drops every
		// element equal to a selected version.
		final List<RegionVersionDto> result = new ArrayList<>(this.allVersions);
		result.removeAll(this.selectedVersions);
		return result;
	}

	/**
	 * Reset kontekstu
	 */
	private void resetToVersions(final List<RegionVersionDto> regionVersion) {
		// Clears the picks and rows before replacing allVersions; updateSelected then stores the
		// current combo value with no rows in the step.
		this.selectedVersions = new ArrayList<>();
		this.container.removeAllItems();
		updateSelected();
		// A null list becomes an empty one, so getLastVersions still has a list to copy.
		if (regionVersion == null) {
			this.allVersions = new ArrayList<>();
		} else {
			this.allVersions = regionVersion;
		}
	}

	/**
	 * Zapisuje wybrane wersje w kroku <br>
	 * i uaktualnia pola plikow i wersji w nadrzednym widoku
	 */
	private void updateSelected() {
		// Stores the combo's region code and the current row beans in the step. This happens even
		// when the panel has no parent yet.
		this.step.setSelectedVersions((String) this.regionSelection.getValue(), this.container.getItemIds());
		// zmiana reprezentacja wersji
		final DefaultBody body = (DefaultBody) getParent();
		if (body == null) {
			return;
		}
		// The step turns the rows into two texts: element 0 goes to the files field and element 1
		// to the versions field.
		final String[] newValue = this.step.getFilesVersions(this.container.getItemIds());
		body.setFilesValue(newValue[0]);
		body.setVersionsValue(newValue[1]);
	}

	/**
	 * uaktualnia combo box dla całego SuperPacka przy zmianie profilu
	 */
	void setNewProfile(final String profile) {
		// The new profile is kept for later region lookups in the combo listener. The combo is
		// then refilled with that profile's region codes.
		this.profileCode = profile;
		this.regionSelection.removeAllItems();

		// A TreeSet sorts the codes and collapses duplicates before they reach the combo box.
		final Set<String> regions = new TreeSet<>();
		for (final RegionDto region : this.regionService.getAllRegions(profile)) {
			regions.add(region.getCode());
		}
		this.regionSelection.addItems(regions);
	}

	/**
	 * Pairs a boolean with its caption for the active-flag filter combo box; equals and hashCode
	 * cover both fields, so two entries are equal only when value and caption match.
	 */
	private class AccessControlDto {

		private boolean value;
		private String description;

		AccessControlDto(final boolean value, final String description) {
			this.value = value;
			this.description = description;
		}

		public boolean isValue() {
			return this.value;
		}

		public String getDescription() {
			return this.description;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) { return true; }
			if (o == null || getClass() != o.getClass()) { return false; }
			final AccessControlDto that = (AccessControlDto)o;
			return this.value == that.value &&
					Objects.equals(this.description, that.description);
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.value, this.description);
		}
	}
}
