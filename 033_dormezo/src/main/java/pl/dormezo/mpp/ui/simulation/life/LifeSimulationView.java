/*
 * Runs the screen for a life-policy fund simulation: a parameter form, a table and line chart of
 * monthly results, and per-month fund and charge tables. Input moves from the form through
 * checkParametersAndShowMessageIfNeed and updateParametersModel into the presenter's parameter
 * model. The presenter returns a SimulationResult, which fills the month container and chart
 * series; picking a month row fills the two detail containers from that month's suspense account
 * results. Paths that the simulation reports become extra text fields held in a map, and each
 * change to that set rebuilds the form while keeping the values typed into the fixed fields. The
 * last result and chart data stay in fields, so the export download and tab switches can reuse
 * them.
 */
package pl.dormezo.mpp.ui.simulation.life;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.Sizeable;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.AbstractSplitPanel;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextArea;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.CapitalControl;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.FundResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.MonthlyResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SimulationResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SuspenseAccountResult;
import pl.dormezo.mpp.ui.BaseView;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.InfoDialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.simulation.SimulationPicker;
import pl.dormezo.mpp.ui.simulation.SimulationSelection;
import pl.dormezo.mpp.ui.simulation.mppchart.MppChart;
import pl.dormezo.mpp.ui.simulation.mppchart.MppChartData;
import pl.dormezo.mpp.ui.simulation.mppchart.MppChartDataSet;
import pl.dormezo.mpp.util.ui.StringToBigDecimalConverter;

/**
 * Widok szczegółów symulacji rozliczen na funduszach.
 */
class LifeSimulationView extends BaseView<LifeSimulationPresenter> {

	private static final long serialVersionUID = 1L;

	private static final Logger log = LoggerFactory.getLogger(LifeSimulationView.class);

	/**
	 * Selectable table of monthly results; its selection drives the fund and charge tables through
	 * selectedMonthChanged.
	 */
	private Table monthDataTable;

	/**
	 * Backing rows of the monthly table; updateResultsView fills it and clearResultsView empties
	 * it.
	 */
	private BeanItemContainer<MonthlyResult> monthDataContainer;

	/**
	 * Fund rows of the selected month, gathered from every suspense account of that month and
	 * emptied on each new selection or clear.
	 */
	private BeanItemContainer<FundResult> monthFundDataContainer;

	/**
	 * Charge rows of the selected month, filled and emptied together with the fund rows.
	 */
	private BeanItemContainer<CollectedCharge> monthChargeDataContainer;

	private VerticalLayout monthChartLayout;

	private MppChart monthDataChart;

	private SuspenseAccountDefinitionsPart accountDefinitionsPart;

	private TextField insuranceTerm;

	private TextField productCode;

	private TextField simulationName;

	private UIToolKit.EnumField<SimulationVariant> simulationVariant;

	/**
	 * Result most recently shown, or null after a clear; the export stream reads it when the
	 * download happens, not when the button was enabled.
	 */
	private transient SimulationResult simulationResult;

	private transient StringToBigDecimalConverter amountConverter;

	private transient StringToBigDecimalConverter rateConverter;

	private ComboBox algorithmName;

	private ComboBox fundsName;

	private ComboBox capitalControl;

	/**
	 * Extra context parameters keyed by path, each with its own text field; entries outlive form
	 * rebuilds, so their typed values survive, and they leave only through the remove-unused
	 * button.
	 */
	private transient Map<String, TextField> additionalParameters;

	/**
	 * Paths passed to the latest addPathsAsParameters call; entries of additionalParameters
	 * outside this set count as unused.
	 */
	private Set<String> activeParameters;

	private VerticalLayout parametersLayout;

	/**
	 * Read only while the buttons row is built, so a new value reaches the remove-unused button on
	 * the next form rebuild.
	 */
	private boolean deleteButtonEnable;

	private Button exportButton;

	private Button logButton;

	/**
	 * Messages from the last successful calculation, shown one per line in the log dialog.
	 */
	private List<String> messages;

	LifeSimulationView(LifeSimulationPresenter presenter) {
		super(presenter);
	}

	@Override
	protected void initComponents() {
		// The map, set and converters must exist before initBody, because the table builders and
		// the parameter form read them while being built.
		additionalParameters = new HashMap<>();
		activeParameters = new HashSet<>();
		amountConverter = new StringToBigDecimalConverter("#,###,###,##0.0000");
		rateConverter = new StringToBigDecimalConverter("0.00000000");

		initBody();
	}

	protected void initBody() {
		// Results take the top 60 percent of the height and the parameter section takes the rest.
		VerticalSplitPanel layout = new VerticalSplitPanel();
		layout.setSizeFull();
		layout.setStyleName("small");
		layout.setSplitPosition(60, Sizeable.Unit.PERCENTAGE);
		// Both split panels share this listener, so moving either divider makes the chart resize
		// to its new space.
		layout.addSplitPositionChangeListener(new ChartResizeListener());

		HorizontalSplitPanel resultLayout = new HorizontalSplitPanel();
		resultLayout.setSizeFull();
		resultLayout.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);
		resultLayout.addSplitPositionChangeListener(new ChartResizeListener());

		VerticalLayout dataLayout = new VerticalLayout();
		dataLayout.setSizeFull();
		dataLayout.setSpacing(true);
		dataLayout.addComponent(UIToolKit.createSectionLabel(Messages.message("simulation.life.monthResults")));
		TabSheet resultTabs = new TabSheet();
		resultTabs.setStyleName("minimal");
		resultTabs.setSizeFull();
		// A chart drawn while hidden may not size itself; the listener redraws it from the stored
		// series when the tab changes.
		resultTabs.addSelectedTabChangeListener(new ChartTabSelectionListener());
		initResultTable();
		resultTabs.addTab(monthDataTable, Messages.message("simulation.life.monthResults.list"),
				UITheme.ICON_TABLE);
		initResultChart();
		resultTabs.addTab(monthChartLayout, Messages.message("simulation.life.monthResults.chart"),
				UITheme.ICON_CHART_LINE);
		dataLayout.addComponent(resultTabs);
		dataLayout.setExpandRatio(resultTabs, 1f);
		resultLayout.addComponent(dataLayout);

		VerticalLayout dataLayout1 = new VerticalLayout();
		dataLayout1.setSizeFull();
		dataLayout1.setSpacing(true);

		dataLayout1.addComponent(
				UIToolKit.createSectionLabel(Messages.message("simulation.life.monthDetails.fundsState")));
		// The container is created before the builder, because getMonthFundTableBuilder binds this
		// field at build time.
		monthFundDataContainer = new BeanItemContainer<>(FundResult.class);

		UIToolKit.TableBuilder builder = getMonthFundTableBuilder();

		Table monthFundDataTable = builder.build();
		dataLayout1.addComponent(monthFundDataTable);
		dataLayout1.setExpandRatio(monthFundDataTable, 1f);

		dataLayout1.addComponent(
				UIToolKit.createSectionLabel(Messages.message("simulation.life.monthResults.collectedCharge")));
		monthChargeDataContainer = new BeanItemContainer<>(CollectedCharge.class);

		builder = getMonthChargeTableBuilder();

		Table monthChargeDataTable = builder.build();
		dataLayout1.addComponent(monthChargeDataTable);
		dataLayout1.setExpandRatio(monthChargeDataTable, 1f);

		resultLayout.addComponent(dataLayout1);

		layout.addComponent(resultLayout);

		HorizontalSplitPanel parametersLayout = new HorizontalSplitPanel();
		parametersLayout.setSizeFull();
		parametersLayout.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);
		// The suspense account part gets the presenter directly and keeps its own table;
		// refreshSuspenseAccountDefinitionTable reloads it.
		accountDefinitionsPart = new SuspenseAccountDefinitionsPart(
				Messages.message("simulation.life.suspenseAccounts.title"), getPresenter());
		parametersLayout.addComponent(accountDefinitionsPart);
		// This first call creates parametersLayout; later rebuilds reuse the same instance, so
		// this slot of the split panel never needs replacing.
		parametersLayout.addComponent(
				initSimulationParametersLayout(Messages.message("simulation.life.simulationParameters.title")));
		layout.addComponent(parametersLayout);

		mainLayout.addComponent(layout);
		mainLayout.setExpandRatio(layout, 1.0f);
	}

	/**
	 * Binds the charge container to seven columns in display order; each converter and alignment
	 * call follows the column it formats, so units and amounts use four decimals, right-aligned.
	 */
	private UIToolKit.TableBuilder getMonthChargeTableBuilder() {
		UIToolKit.TableBuilder builder = UIToolKit.newTable() //
				.withContainer(monthChargeDataContainer, //
						"accountCode", "phase", "code", "name", "fundCode", "chargedUnits", "chargedAmount")
				//
				.withColumn("accountCode", 70, (Table.ColumnGenerator) null, "table.column.charge.accountCode") //
				.withColumn("phase", 130, (Table.ColumnGenerator) null, null) //
				.withColumn("code", 40, (Table.ColumnGenerator) null, null) //
				.withColumn("name", 120, (Table.ColumnGenerator) null, null) //
				.withColumn("fundCode", 90, (Table.ColumnGenerator) null, "table.column.charge.fundCode") //
				.withColumn("chargedUnits", 90, (Table.ColumnGenerator) null, "table.column.charge.chargedFundUnits") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("chargedAmount", -1, (Table.ColumnGenerator) null, "table.column.charge.chargedAmount") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT);
		return builder;
	}

	/**
	 * Binds fund results; the rate uses the eight-decimal converter, while amounts, unit prices
	 * and final capital use the four-decimal one, and unit counts keep their default rendering.
	 */
	private UIToolKit.TableBuilder getMonthFundTableBuilder() {
		return UIToolKit.newTable() //
				.withContainer(monthFundDataContainer, "code", "name", "amountToInvest", "effectiveRateReturn",
						"initialUnitPrice", "initialUnitCount", "finalUnitPrice", "finalUnitCount", "finalCapital")
				//
				.withColumn("code", 70, null) //
				.withColumn("name", 70, null) //
				.withColumn("amountToInvest", 110, (Table.ColumnGenerator) null, "table.column.fundAmount") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("effectiveRateReturn", 70, (Table.ColumnGenerator) null, "table.column.rateReturn") //
				.withColumnConverter(rateConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("initialUnitPrice", 90, null) //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("initialUnitCount", 90, null) //
				.withColumn("finalUnitPrice", 90, null) //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("finalUnitCount", 90, null) //
				.withColumn("finalCapital", -1, null) //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT);
	}

	/**
	 * The chart is given its own id and its parent's id, so it can find the layout it must fill;
	 * the presenter's object reader/writer goes to the chart.
	 */
	private void initResultChart() {
		monthChartLayout = new VerticalLayout();
		monthChartLayout.setSizeFull();
		monthChartLayout.setId("mpp-chart-parent");
		monthDataChart = new MppChart(presenter.getObjectReaderWriter());
		monthDataChart.setType("line");
		monthDataChart.setMppId("mpp-chart");
		monthDataChart.setParentId("mpp-chart-parent");
		monthChartLayout.addComponent(monthDataChart);
	}

	/**
	 * Builds the monthly table with amount columns in four-decimal format and wires row selection
	 * to the detail tables.
	 */
	private void initResultTable() {
		monthDataContainer = new BeanItemContainer<>(MonthlyResult.class);

		UIToolKit.TableBuilder builder = UIToolKit.newTable() //
				.withContainer(monthDataContainer,
						"monthNumber", "paidInPremiumAmount", "totalPaidInPremiumAmount", "totalCapital") //

				.withColumn("monthNumber", 50, null) //
				.withColumn("paidInPremiumAmount", 120, (Table.ColumnGenerator) null, "table.column.paidInPremiumAmount") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("totalPaidInPremiumAmount", 120, (Table.ColumnGenerator) null,
						"table.column.totalPaidInPremiumAmount") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT) //
				.withColumn("totalCapital", 120, (Table.ColumnGenerator) null, "table.column.totalCapital") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT)

				.withColumn("surrender", -1, (Table.ColumnGenerator) null, "table.column.surrender") //
				.withColumnConverter(amountConverter) //
				.withColumnAlignment(Table.Align.RIGHT);

		monthDataTable = builder.build();

		// Selectable plus immediate sends each row click to the server at once, so the value
		// listener fires per click.
		monthDataTable.setSelectable(true);
		monthDataTable.setImmediate(true);
		monthDataTable.setCellStyleGenerator(new MonthDataCellStyleGenerator());

		monthDataTable.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The property value is the selected MonthlyResult bean, or null when the row is
				// deselected.
				selectedMonthChanged((MonthlyResult) event.getProperty().getValue());
			}
		});
	}

	/**
	 * Tworzy sekcje widoku zawierajace formatke parametrow symulacji.
	 *
	 * @param sectionTitle
	 *            tytul sekcji
	 */
	private AbstractLayout initSimulationParametersLayout(String sectionTitle) {
		// The first call creates the layout. Later calls empty the same instance and fill it
		// again, so the component already placed in the split panel stays attached. The title is
		// added on every call.
		if (parametersLayout == null) {
			parametersLayout = new VerticalLayout();
			parametersLayout.setSizeFull();
			parametersLayout.setSpacing(true);
		} else {
			parametersLayout.removeAllComponents();
		}
		if (sectionTitle != null) {
			parametersLayout.addComponent(UIToolKit.createSectionLabel(sectionTitle));
		}

		// The grid gets 13 fixed rows plus one per extra parameter. Fixed fields sit in rows 1 to
		// 7, because row 0 is skipped by the pre-increment. Extras start at row 8, so with 3
		// extras the grid has 16 rows and extras use rows 8, 9 and 10.
		int staticParametersCount = 9 + 4;
		int staticNumberInColumns = 4;

		GridLayout gLayout = new GridLayout(staticNumberInColumns, staticParametersCount + additionalParameters.size());
		gLayout.setSpacing(true);
		gLayout.setMargin(true);
		gLayout.setColumnExpandRatio(3, 1.0f);

		Label label;
		int rowNumber = 0;
		gLayout.addComponent(
				label = new Label(Messages.message("simulation.life.simulationParameters.simulationName")),
				0, ++rowNumber); //$NON-NLS-1$
		label.setWidth("200px"); //$NON-NLS-1$
		// Each rebuild creates new field instances and reassigns the fields, so earlier values are
		// lost unless a caller such as addPathsAsParameters copies them back.
		gLayout.addComponent(simulationName = new TextField(), 1, rowNumber);
		simulationName.setNullRepresentation(""); //$NON-NLS-1$

		gLayout.addComponent(
				label = new Label(Messages.message("simulation.life.simulationParameters.insuranceTerm")),
				0, ++rowNumber); //$NON-NLS-1$
		label.setWidth("200px"); //$NON-NLS-1$
		gLayout.addComponent(insuranceTerm = new TextField(), 1, rowNumber);
		insuranceTerm.setDescription(
				Messages.message("simulation.life.simulationParameters.tooltips.insuranceTerm"));

		gLayout.addComponent(new Label(Messages.message(
				"simulation.life.simulationParameters.productCode")), 0, ++rowNumber); //$NON-NLS-1$
		gLayout.addComponent(productCode = new TextField(), 1, rowNumber);

		gLayout.addComponent(new Label(Messages.message(
				"simulation.life.simulationParameters.simulationVariant")), 0, ++rowNumber); //$NON-NLS-1$
		gLayout.addComponent(simulationVariant = UIToolKit.createEnumField(SimulationVariant.class), 1, rowNumber);

		gLayout.addComponent(
				new Label(
						Messages.message("simulation.life.simulationParameters.simulationAlgorithm")),
				0, ++rowNumber); //$NON-NLS-1$
		algorithmName = new ComboBox();
		// New items are allowed, so a user can type an algorithm name that is not in the
		// presenter's list.
		algorithmName.setNewItemsAllowed(true);
		algorithmName.addItems(presenter.getMppParameters("simulation.life.algorithm")); //$NON-NLS-1$
		algorithmName.setWidth(250, Sizeable.Unit.PIXELS);
		gLayout.addComponent(algorithmName, 1, rowNumber);

		gLayout.addComponent(
				new Label(
						Messages.message("simulation.life.simulationParameters.fundsParameter")),
				0, ++rowNumber); //$NON-NLS-1$
		fundsName = new ComboBox();
		fundsName.setNewItemsAllowed(true);
		fundsName.setWidth(250, Sizeable.Unit.PIXELS);
		// The funds list also accepts typed names; addPathsAsParameters and updateParametersView
		// add such names as items so the value can be restored.
		fundsName.addItems(presenter.getMppParameters("simulation.dict.funds")); //$NON-NLS-1$
		gLayout.addComponent(fundsName, 1, rowNumber);

		gLayout.addComponent(new Label(Messages
				.message("simulation.life.simulationParameters.capitalControl")), 0, ++rowNumber); //$NON-NLS-1$
		capitalControl = new ComboBox();
		capitalControl.setNullSelectionAllowed(false);
		capitalControl.setWidth(250, Sizeable.Unit.PIXELS);
		// Items are the enum constants with captions from Messages.enumMessage in explicit caption
		// mode; with null selection off and NO_CONTROL preselected, the box always has a value.
		for (CapitalControl control : CapitalControl.values()) {
			capitalControl.setData(control);
			capitalControl.addItem(control);
			capitalControl.setItemCaptionMode(AbstractSelect.ItemCaptionMode.EXPLICIT);
			capitalControl.setItemCaption(control, Messages.enumMessage(control));
		}
		capitalControl.setValue(CapitalControl.NO_CONTROL);
		gLayout.addComponent(capitalControl, 1, rowNumber);

		// Trzeba brać pod uwagę, żeby na koniec zwiększyć numer wiersza
		rowNumber++;

		// Extra rows follow HashMap iteration order, not the order in which paths were added.
		for (Map.Entry<String, TextField> parameter : additionalParameters.entrySet()) {
			gLayout.addComponent(new Label(parameter.getKey()), 0, rowNumber);
			parameter.getValue().setWidth(250, Sizeable.Unit.PIXELS);
			gLayout.addComponent(parameter.getValue(), 1, rowNumber);
			rowNumber++;
		}

		// Wrapping the grid in a full-size Panel lets it scroll when extra rows outgrow the space.
		Panel paramInnerLayout = new Panel(gLayout);
		paramInnerLayout.setSizeFull();
		parametersLayout.addComponent(paramInnerLayout);

		HorizontalLayout buttons = initParametersButton();
		parametersLayout.addComponent(buttons);
		// The form takes 7.75 of 9 weight units, about 86 percent of the free height, and the
		// button row takes the rest.
		parametersLayout.setExpandRatio(paramInnerLayout, 7.75f);
		parametersLayout.setExpandRatio(buttons, 1.25f);

		// Forces a repaint of the layout when extra rows exist, so the client picks up the rebuilt
		// grid.
		if (additionalParameters.size() > 0) {
			parametersLayout.markAsDirty();
		}

		return parametersLayout;
	}

	private HorizontalLayout initParametersButton() {
		HorizontalLayout buttonLayout = new HorizontalLayout();
		buttonLayout.setSpacing(true);

		// Export stays disabled until a calculation succeeds; because the button is recreated on
		// each rebuild, a rebuild disables it again.
		exportButton = createExportButton();
		exportButton.setEnabled(false);

		buttonLayout.addComponent(UIToolKit.newButton().withDefaultWidth()
				.withCaption(Messages.message("simulation.life.calculate")).withFixedWidth()
				.withClickListener(new Button.ClickListener() {
					private static final long serialVersionUID = 1L;

					@Override
					public void buttonClick(Button.ClickEvent event) {
						calculateAndShowSimulation();
					}
				}).build());
		buttonLayout.addComponent(UIToolKit.newButton().withDefaultWidth()
				.withCaption(Messages.message("common.save")).withIcon(UITheme.ICON_PAGE_SAVE)
				.withFixedWidth().withClickListener(new Button.ClickListener() {
					private static final long serialVersionUID = 1L;

					@Override
					public void buttonClick(Button.ClickEvent event) {
						save();
					}
				}).build());
		buttonLayout
				.addComponent(UIToolKit.newButton().withDefaultWidth().withCaption(Messages.message("common.open"))
						.withIcon(UITheme.ICON_FOLDER_PAGE).withFixedWidth().withClickListener(new Button.ClickListener() {

							private static final long serialVersionUID = 1L;

							@Override
							public void buttonClick(Button.ClickEvent event) {
								// Opens the picker window with the presenter cast to
								// SimulationSelection, so the presenter must implement that
								// interface.
								new SimulationPicker.SimulationWindowPicker((SimulationSelection) presenter).open();
							}
						}).build());

		// Drops every extra parameter whose path is not in activeParameters, then rebuilds the
		// form with the active set only.
		Button deleteUnused = UIToolKit.newButton().withDefaultWidth()
				.withCaption(Messages.message("simulation.life.simulationParameters.removeUnusedParameters"))
				.withIcon(UITheme.ICON_DELETE).withFixedWidth().withClickListener(new Button.ClickListener() {
					private static final long serialVersionUID = -1443513124797411584L;

					@Override
					public void buttonClick(Button.ClickEvent event) {
						log.debug("remove unused param clicked"); //$NON-NLS-1$
						boolean somethingDeleted = false;
						// Removing through the iterator avoids a ConcurrentModificationException
						// while walking the map.
						Iterator<Map.Entry<String, TextField>> iterator = additionalParameters.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, TextField> param = iterator.next();
							if (!activeParameters.contains(param.getKey())) {
								log.debug("removing parameter {}", param.getKey()); //$NON-NLS-1$
								iterator.remove();
								somethingDeleted = true;
							}
						}
						if (somethingDeleted) {
							// Rebuilds only when an entry was removed; passing activeParameters in
							// is fine because addPathsAsParameters copies it into a new set before
							// use.
							addPathsAsParameters(activeParameters, null);
						}
					}
				}).build();
		// Takes the flag computed by the last addPathsAsParameters call; it is false until unused
		// extras exist.
		deleteUnused.setEnabled(deleteButtonEnable);
		buttonLayout.addComponent(deleteUnused);

		logButton = UIToolKit.newButton().withDefaultWidth()
				.withCaption(Messages.message("simulation.life.simulationParameters.messages"))
				.withIcon(UITheme.ICON_MAGNIFIER).withFixedWidth().withClickListener(new Button.ClickListener() {
					private static final long serialVersionUID = -4725862142951868857L;

					@Override
					public void buttonClick(Button.ClickEvent event) {
						log.debug("log clicked"); //$NON-NLS-1$
						TextArea layout = new TextArea();
						// Joins the stored messages with newlines in a read-only text area.
						layout.setValue(StringUtils.join(messages, "\n")); //$NON-NLS-1$
						layout.setSizeFull();
						layout.setReadOnly(true);
						InfoDialogBox.openInfo(Messages.message("simulation.life.simulationParameters.messages.dialog.title"),
								layout, null);
					}
				}).build();
		logButton.setEnabled(false);
		buttonLayout.addComponent(logButton);

		buttonLayout.addComponent(exportButton);
		return buttonLayout;
	}

	/**
	 * Validates the name, then the form, writes the form into the presenter model, and saves under
	 * the name, asking first when that name already exists.
	 */
	protected void save() {
		final String name = simulationName.getValue();
		if (StringUtils.isEmpty(name)) {
			showWarning(null, Messages.message("simulation.life.validation.simulationName"));
		} else if (checkParametersAndShowMessageIfNeed()) {
			updateParametersModel();
			// The name is captured in a final local before the dialog, so the confirm callback
			// saves under the name checked here.
			if (presenter.existsSimulationWithName(simulationName.getValue())) {
				DialogBox.openConfirm(Messages.message("common.savePopup.title"),
						Messages.message("simulation.save.overwriteConfirmationMessage"),
						(DialogBox.MessageBoxResultHandler) result -> {
							if (result) {
								presenter.saveSimulationParameters(name);
							}
						});
			} else {
				presenter.saveSimulationParameters(name);
			}
		}
	}

	/** Tworzy nowy przycisk do eksportu wyników symulacji do XLS'a. */
	private Button createExportButton() {
		final Button downloadBtn = UIToolKit.newButton().withCaption(Messages.message("simulation.life.export"))
				.withIcon(UITheme.ICON_PAGE_SAVE).build();
		// The downloader builds the file on each request, so the export always reflects the
		// current simulationResult.
		FileDownloader fileDownloader = new GeneratedFileDownloader(new GeneratedFileResource());
		fileDownloader.extend(downloadBtn);
		return downloadBtn;
	}

	/**
	 * Aktywuje lub dezaktywuje pola kwoty i czestotliwosci skladki rachunku
	 * zgodnie z wartoscia pola aktywnosci rachunku.
	 */
	public void
			setAccountDefinitionEnable(CheckBox accountEnabledField,
					ComboBox accountPremiumFrequencyField, TextField accountPremiumAmountField) {
		// The checkbox value is unboxed to drive both account fields, so amount and frequency are
		// editable only while the account is active.
		boolean enabled = accountEnabledField.getValue();
		accountPremiumAmountField.setEnabled(enabled);
		accountPremiumFrequencyField.setEnabled(enabled);
	}

	private void selectedMonthChanged(MonthlyResult data) {
		// Both detail containers are cleared first, so a deselected row leaves them empty.
		monthFundDataContainer.removeAllItems();
		monthChargeDataContainer.removeAllItems();
		// brak zaznaczonego miesiaca
		if (data == null) {
			return;
		}
		// Funds and charges of all suspense accounts in the month are merged into one list each.
		for (SuspenseAccountResult suspenseAccountResult : data.getSuspenseAccountResults()) {
			monthFundDataContainer.addAll(suspenseAccountResult.getFundResults());
			monthChargeDataContainer.addAll(suspenseAccountResult.getCollectedCharges());
		}
	}

	public void resetView() {
	}

	/** Odswieza tabele definicji rozliczen. */
	public void refreshSuspenseAccountDefinitionTable() {
		accountDefinitionsPart.refresh();
	}

	/** Wykonuje symulacje algotymu i pokazuje wynik. */
	public void calculateAndShowSimulation() {
		// Clears old results and disables export and log before validation, so a failed or partial
		// run never leaves a stale result exportable.
		clearResultsView();
		exportButton.setEnabled(false);
		logButton.setEnabled(false);

		if (checkParametersAndShowMessageIfNeed()) {
			// The model must be updated from the form before calculating, because the presenter
			// computes from its own parameters.
			updateParametersModel();
			SimulationResult result = calculateResults();

			// Missing required parameters end the run with an error listing them one per line; the
			// view stays cleared.
			if (!result.isAllParametersVallid()) {
				String message = StringUtils.join(result.getMissingRequiredParams(), "\n");
				Notification.show(message, Notification.Type.ERROR_MESSAGE);
				return;
			}

			// Missing paths show an empty result and add every missing and used path as an extra
			// field, so the user can fill them in and calculate again.
			if (!result.isAllPathsVallid()) {
				updateResultsView(new SimulationResult());
				// Example: missing paths {a, b} and used paths {b, c} give fields for a, b and c.
				Set<String> allParameters = new HashSet<>(result.getMissingPaths().keySet());
				allParameters.addAll(result.getUsedAdditionalPaths());
				addPathsAsParameters(allParameters, result.getMissingPaths());
				Notification.show(
						Messages.message("simulation.life.simulationParameters.notAllParametersSet"),
						Notification.Type.WARNING_MESSAGE);
			} else {
				updateResultsView(result);
				// On success only the used paths become active; earlier extras outside them get
				// the parameterNotUsed style.
				addPathsAsParameters(result.getUsedAdditionalPaths(), null);
				exportButton.setEnabled(true);
				logButton.setEnabled(result.isMessagesToShow());
				messages = result.getMessages();
			}
		}
	}

	/**
	 * Adds a text field for each path not yet in the map, marks which extras the paths leave
	 * unused, rebuilds the form and restores the fixed fields' values.
	 */
	private void addPathsAsParameters(Set<String> paths, Map<String, Set<String>> whereNewUsed) {
		activeParameters = new HashSet<>(paths);
		for (String usedPath : paths) {
			if (!additionalParameters.containsKey(usedPath)) {
				// Existing entries are kept as they are, so a value typed into a path field
				// survives later runs.
				additionalParameters.put(usedPath, new TextField());
			}
		}
		// Example: extras {a, b} and paths {b, c} add c, style a as unused and enable the
		// remove-unused button.
		deleteButtonEnable = false;
		for (Map.Entry<String, TextField> param : additionalParameters.entrySet()) {
			if (!paths.contains(param.getKey())) {
				param.getValue().setStyleName("parameterNotUsed");
				deleteButtonEnable = true;
			} else {
				param.getValue().setStyleName(null);
			}
		}

		// The fixed field values are read before the rebuild, because the rebuild replaces these
		// fields with empty ones.
		String name = simulationName.getValue();
		String term = insuranceTerm.getValue();
		String code = productCode.getValue();
		SimulationVariant variant = simulationVariant.getValue();
		String algorithm = (String) algorithmName.getValue();
		String funds = (String) fundsName.getValue();
		CapitalControl control = (CapitalControl) capitalControl.getValue();

		initSimulationParametersLayout(Messages.message("simulation.life.simulationParameters.title"));

		simulationName.setValue(name);
		insuranceTerm.setValue(term);
		productCode.setValue(code);
		simulationVariant.setValue(variant);
		// A typed-in name that is not yet an item is added, so setValue can select it in the new
		// combo box.
		if (algorithm != null && !algorithmName.containsId(algorithm)) {
			algorithmName.addItem(algorithm);
		}
		algorithmName.setValue(algorithm);
		if (funds != null && !fundsName.containsId(funds)) {
			fundsName.addItem(funds);
		}
		fundsName.setValue(funds);
		capitalControl.setValue(control);
	}

	/**
	 * Logs a failure and rethrows the same exception, so the caller still sees it.
	 */
	private SimulationResult calculateResults() {
		try {
			return presenter.calculateSimulation();
		} catch (Exception e) {
			log.error("Life simulation error", e);
			throw e;
		}
	}

	/** Czysci widok z wynikow symulacji. */
	private void clearResultsView() {
		// Clears the stored result and chart series, all three containers, and draws an empty
		// chart.
		simulationResult = null;
		// A null series stops the tab listener from redrawing an old chart.
		series = null;
		monthDataContainer.removeAllItems();
		monthFundDataContainer.removeAllItems();
		monthChargeDataContainer.removeAllItems();
		monthDataChart.drawChart(new MppChartData());
	}

	private transient MppChartData series;

	/**
	 * Prezentuje wynik symulacji algorytmu
	 */
	private void updateResultsView(SimulationResult results) {
		// Stores the result, fills the month table and draws two line series, with labels and
		// points thinned to about 50.
		try {
			simulationResult = results;
			if (simulationResult != null) {
				monthDataContainer.addAll(results.getMonthlyResults());
				series = new MppChartData();
				MppChartDataSet premiumSerie = new MppChartDataSet();
				premiumSerie.setName(Messages.message("simulation.life.monthResults.chart.paidAmount"));
				premiumSerie.setColor(presenter.getColor(4));

				MppChartDataSet capitalSerie = new MppChartDataSet();
				capitalSerie.setName(Messages.message("simulation.life.monthResults.chart.totalCapital"));
				capitalSerie.setColor(presenter.getColor(2));

				// Capital goes in before premium, so the chart keeps that dataset order.
				series.addDataset(capitalSerie);
				series.addDataset(premiumSerie);

				int monthSize = simulationResult.getMonthlyResults().size();
				// Integer division: 240 months give step 4, so indices 0, 4, ..., 236 plus the
				// last index 239 make 61 points; below 100 months the step is at most 1 and every
				// month is drawn.
				int step = monthSize / 50/* series amount limit */;
				int setIndex = 0;
				for (MonthlyResult result : simulationResult.getMonthlyResults()) {

					// The last month is always kept, so the chart ends at the final value even
					// when it falls between steps.
					if (step <= 1 || setIndex % step == 0 || setIndex == monthSize - 1) {
						series.addLabel(result.getMonthNumber() + ""); //$NON-NLS-1$
						premiumSerie.addValue(result.getTotalPaidInPremiumAmount().toString());
						capitalSerie.addValue(result.getTotalCapital().toString());
					}
					setIndex++;
				}
				monthDataChart.drawChart(series);
			}
		} catch (Exception e) {
			// Errors while turning the result into rows or chart data are shown to the user and
			// logged rather than thrown; the stored result stays set.
			showError(Messages.message("simulation.error.title"), Messages.message("simulation.life.error.resultProcessingMessage", e.getLocalizedMessage()));
			log.error("Processing simulation results error", e);
		}
	}

	/**
	 * Sprawdza, czy parametrów wejściowych są odpowiednie. Jeśli nie, pokazuje
	 * odpowiedni komunikat i zwraca <code>false</code>.
	 *
	 * @return jesli parametry sa w normie, zwraca <code>true</code>, przeciwnym
	 *         razie <code>false</code>.
	 */
	public boolean checkParametersAndShowMessageIfNeed() {
		// Checks fields in a fixed order and warns about the first failure only: term, product
		// code, variant, algorithm, then funds parameter.
		String value = insuranceTerm.getValue();
		// Both checks must pass: "1.5" is a number but not an integer, and a value too large for
		// int fails isInteger; null fails at the first check.
		if (!NumberUtils.isCreatable(value) || !isInteger(value)) {
			showWarning(null, Messages.message("simulation.life.validation.insuranceTerm"));
			return false;
		}
		value = productCode.getValue();
		if (StringUtils.isEmpty(value)) {
			showWarning(null, Messages.message("simulation.life.validation.productCode"));
			return false;
		}
		SimulationVariant variant = simulationVariant.getValue();
		if (variant == null) {
			showWarning(null, Messages.message("simulation.life.validation.simulationVariant"));
			return false;
		}
		value = (String) algorithmName.getValue();
		// The presenter decides validity; the algorithm and the funds check pass different flags
		// as the second argument.
		if (presenter.isInvalidParameter(value, true)) {
			showWarning(null, Messages.message("simulation.life.validation.noAlgorithm"));
			return false;
		}
		value = (String) fundsName.getValue();
		if (presenter.isInvalidParameter(value, false)) {
			showWarning(null, Messages.message("simulation.life.validation.noFundsParam"));
			return false;
		}
		return true;
	}

	/**
	 * Pobiera z widoku podstawowe parametry i aktualizuje model w
	 * warstwie prezentera.
	 */
	protected void updateParametersModel() {
		// Copies the form into the presenter's parameter model; it relies on a prior successful
		// check, since Integer.valueOf throws on a bad term.
		Map<String, String> contextParams = new HashMap<>();
		for (Map.Entry<String, TextField> param : additionalParameters.entrySet()) {
			// Blank extra fields are left out of the context map rather than sent as empty
			// strings.
			if (StringUtils.isNotBlank(param.getValue().getValue())) {
				contextParams.put(param.getKey(), param.getValue().getValue());
			}
		}
		// The algorithm name goes into exactly one of two slots: the parameter name when the
		// presenter reports it as a parameter, otherwise the function name; the other slot is
		// null.
		boolean parameter = presenter.isParameter((String) algorithmName.getValue());
		presenter.getParameters() //
				.withInsuranceTermInMonths(Integer.valueOf(insuranceTerm.getValue()) * 12) //
				.withProductCode(productCode.getValue()) //
				.withSimulationVariant(simulationVariant.getValue()) //
				.withAlgorithmParameterName(parameter ? (String) algorithmName.getValue() : null) //
				.withAlgorithmFunctionName(!parameter ? (String) algorithmName.getValue() : null) //
				.withFundsParameterName((String) fundsName.getValue()) //
				.withContextElements(contextParams) //
				.withCapitalControl((CapitalControl) capitalControl.getValue());
	}

	/**
	 * Aktualizuje widok komponentów parametrów podstawowych z modelu w warstwie
	 * prezentera.
	 *
	 * @param simulationName
	 *            nazwa parametrow
	 */
	protected void updateParametersView(String simulationName) {
		// Fills the form from the presenter model, for example after a saved simulation is opened.
		clearResultsView();
		PolicyValueSimulationParameters params = presenter.getParameters();
		// The form is rebuilt with one field per context path before any values are set, so the
		// values below land in the fields that stay on screen.
		addPathsAsParameters(params.getContextElements().keySet(), null);

		// Months are turned back into years by integer division: 240 gives "20", while 30 gives
		// "2".
		insuranceTerm.setValue(String.valueOf(params.getInsuranceTermInMonths() / 12));
		productCode.setValue(params.getProductCode());
		simulationVariant.setValue(params.getSimulationVariant());
		this.simulationName.setValue(simulationName);

		// Clearing first means that when both algorithm names are blank, no earlier choice stays
		// selected; when both are set, the function name wins because it is applied second.
		algorithmName.setValue(null);
		updateAlgorithm(params.getAlgorithmParameterName());
		updateAlgorithm(params.getAlgorithmFunctionName());

		// A stored funds name missing from the list is added so it can be selected.
		if (StringUtils.isNotBlank(params.getFundsParams()) && !fundsName.containsId(params.getFundsParams())) {
			fundsName.addItem(params.getFundsParams());
		}
		fundsName.setValue(params.getFundsParams());

		// Every context key already has a field from addPathsAsParameters, so each stored value is
		// shown.
		for (Map.Entry<String, String> parameter : params.getContextElements().entrySet()) {
			if (additionalParameters.containsKey(parameter.getKey())) {
				additionalParameters.get(parameter.getKey()).setValue(parameter.getValue());
			}
		}

		capitalControl.setValue(params.getCapitalControl());

		// The suspense account table is reloaded so it matches the opened parameters.
		refreshSuspenseAccountDefinitionTable();
	}

	/**
	 * Parses the whole string as an int; a decimal, a value beyond int range or null all give
	 * false.
	 */
	private static boolean isInteger(String value) {
		try {
			Integer.valueOf(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A blank name is ignored, so it never clears a selection set by the other call.
	 */
	private void updateAlgorithm(String algorithm) {
		if (StringUtils.isNotBlank(algorithm)) {
			if (!algorithmName.containsId(algorithm)) {
				algorithmName.addItem(algorithm);
			}
			algorithmName.setValue(algorithm);
		}
	}

	/**
	 * Bolds every cell of rows whose month number plus one is a multiple of 12.
	 */
	public static class MonthDataCellStyleGenerator implements Table.CellStyleGenerator {
		private static final long serialVersionUID = 1L;

		@Override
		public String getStyle(Table source, Object itemId, Object propertyId) {
			MonthlyResult data = (MonthlyResult) itemId;
			// Example: months 11 and 23 are bold, and months 0 and 12 are not.
			return (data.getMonthNumber() + 1) % 12 == 0 ? "bold" : null; //$NON-NLS-1$
		}
	}

	public static class GeneratedFileDownloader extends FileDownloader {

		private static final long serialVersionUID = 1L;

		private GeneratedFileResource generatedFileResource;

		GeneratedFileDownloader(GeneratedFileResource resource) {
			// The resource starts with an empty file name; each request sets the real one before
			// serving.
			super(new StreamResource(resource, "")); //$NON-NLS-1$
			generatedFileResource = resource;
		}

		@Override
		public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response,
				String path) throws IOException {
			// Update last minute filename
			getResource().setFilename(generatedFileResource.generateFileName());
			// The name is applied on each request, so a change in generateFileName takes effect
			// without rebuilding the button.
			return super.handleConnectorRequest(request, response, path);
		}

		private StreamResource getResource() {
			// FileDownloader keeps its resource under the "dl" key, and the cast matches the
			// StreamResource given in the constructor.
			return (StreamResource) getResource("dl"); //$NON-NLS-1$
		}
	}

	/**
	 * An inner class, because the stream needs the view's presenter and current simulationResult.
	 */
	public class GeneratedFileResource implements StreamResource.StreamSource {

		private static final long serialVersionUID = 1L;

		/**
		 * Every export uses this fixed .xlsx name.
		 */
		String generateFileName() {
			return "life-simulation.xlsx"; //$NON-NLS-1$
		}

		/**
		 * Tworzy plik Excel z wynikami symulacji.
		 */
		@Override
		public InputStream getStream() {
			// The workbook is built in memory on each download. On IOException, no stream is
			// returned.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				presenter.exportResults(baos, simulationResult, getPresenter().getParameters());
			} catch (IOException e) {
				log.error("Life simulation export error: " + e.getMessage(), e);
				return null;
			}
			// The bytes written by the presenter are handed back as a fresh in-memory stream.
			return new ByteArrayInputStream(baos.toByteArray());
		}
	}

	/**
	 * Klasa stworzona w celu przerysowania wykresu dla poszczegolnych zmian rozmiarow kontrolki.
	 *
	 */
	private final class ChartResizeListener implements AbstractSplitPanel.SplitPositionChangeListener {

		private static final long serialVersionUID = 3484740449953916977L;

		/**
		 * Any move of a split divider resizes the chart to its new container size.
		 */
		public void onSplitPositionChanged(AbstractSplitPanel.SplitPositionChangeEvent event) {
			monthDataChart.resizeChart();
		}
	}

	/**
	 * Klasa stworzona w celu przerysowania wykresu dla poszczegolnych zakladek.
	 *
	 */
	private final class ChartTabSelectionListener implements TabSheet.SelectedTabChangeListener {

		private static final long serialVersionUID = 5730285938796680933L;

		/**
		 * Redraws only when a series exists; after a clear or before the first result, nothing is
		 * drawn.
		 */
		public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
			// ponowne rysowanie wykresu po zmianie zakladki
			if (series != null) {
				monthDataChart.drawChart(series);
			}
		}
	}

	/**
	 * Reads the current funds combo box, which a form rebuild may have replaced with a new
	 * instance.
	 */
	public String getFundsParam() {
		return (String) fundsName.getValue();
	}
}
