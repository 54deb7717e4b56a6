/*
 * Builds the designer screen. It has toolbar buttons for a new case and for opening a saved one
 * through a PickerWindow backed by the presenter, a tolerance input with a run button, and a split
 * panel. The left side of the split lists the tested elements and the right side the arguments.
 * User actions go to the presenter, which updates the TestCaseDesigner model. The model reports
 * changes back through the listener methods here, which refill both grids or refresh one row. Grid
 * contents are copies of the designer's current collections, taken in showTestCase.
 */
package pl.dormezo.mpp.ui.test.designer;

import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import pl.dormezo.hyperon.ui.component.factory.GridButtons;
import pl.dormezo.hyperon.ui.component.factory.Grids;
import pl.dormezo.hyperon.ui.component.factory.Labels;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementResult;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.test.ToleranceComponent;
import pl.dormezo.mpp.util.ui.popup.PickerWindow;

/**
 * The test case designer: the tested elements with their results on the left, the arguments of
 * the test (editable values) on the right. The view follows the designer model through its
 * listener.
 */
class TestCaseDesignerView extends AbstractPanelView implements TestCaseDesigner.TestCaseDesignerListener {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient so the presenter is not serialized with the view; after deserialization
     * this field is null.
     */
    private final transient TestCaseDesignerPresenter presenter;
    private final Grid<TestElement> elementsGrid = Grids.nestedHyperonGrid();
    private final Grid<TestArgument> argumentsGrid = Grids.nestedHyperonGrid();
    private final ToleranceComponent toleranceComponent = new ToleranceComponent();

    TestCaseDesignerView(TestCaseDesignerPresenter presenter) {
        super(Messages.message("test.designer.title"));
        this.presenter = presenter;
        setSizeFull();

        // Listeners are cast to an intersection with Serializable so the lambdas can be serialized
        // along with the component.
        addButton(PanelButtons.createAddButton((Button.ClickListener & Serializable) event -> presenter.newTestCase(),
                Messages.message("test.designer.new")));
        // The Open button shows a picker listing the presenter's test descriptors by name; picking
        // one calls the presenter's selectAction.
        Button openButton = PanelButtons.createDefaultEditButton(
                (Button.ClickListener & Serializable) event -> new PickerWindow<>(Messages.message("test.designer.open"),
                        presenter, (ValueProvider<TestDescriptor, String> & Serializable) TestDescriptor::getName).open());
        openButton.setCaption(Messages.message("common.open"));
        addButton(openButton);
        buildButtons();

        Button runButton = new Button(Messages.message("test.runner.run"), (Button.ClickListener & Serializable) event -> run());
        addComponent(new HorizontalLayout(toleranceComponent, runButton));

        initElementsGrid();
        initArgumentsGrid();
        VerticalLayout elements = new VerticalLayout(Labels.boldSectionLabel(Messages.message("test.designer.elements")), elementsGrid);
        elements.setSizeFull();
        // An expand ratio of 1 gives the grid all the height left below its section label.
        elements.setExpandRatio(elementsGrid, 1f);
        VerticalLayout arguments = new VerticalLayout(Labels.boldSectionLabel(Messages.message("test.designer.arguments")), argumentsGrid);
        arguments.setSizeFull();
        arguments.setExpandRatio(argumentsGrid, 1f);
        HorizontalSplitPanel split = new HorizontalSplitPanel(elements, arguments);
        split.setSizeFull();
        addComponent(split);
    }

    private void initElementsGrid() {
        elementsGrid.setSizeFull();
        elementsGrid.addColumn((ValueProvider<TestElement, String> & Serializable) TestElement::getType)
                .setCaption(Messages.message("common.column.type").toUpperCase()).setWidth(120);
        elementsGrid.addColumn((ValueProvider<TestElement, String> & Serializable) TestElement::getName)
                .setCaption(Messages.message("common.column.name").toUpperCase()).setExpandRatio(1);
        // The result column asks the designer for each row's result when the row is rendered, so
        // new results show only after refreshItem or setItems.
        elementsGrid.addColumn((ValueProvider<TestElement, String> & Serializable) this::resultOf)
                .setCaption(Messages.message("test.designer.column.result").toUpperCase()).setExpandRatio(1);
        // Each row gets its own remove button bound to that row's element.
        elementsGrid.addComponentColumn((ValueProvider<TestElement, Button> & Serializable) element -> {
            Button remove = GridButtons.createRemoveButton();
            remove.addClickListener((Button.ClickListener & Serializable) event -> presenter.removeTestElement(element));
            return remove;
        }).setWidth(80);
    }

    private String resultOf(TestElement element) {
        TestElementResult result = presenter.getDesigner().getTestElementResult(element);
        // No result, or a result whose value is null, shows as an empty cell; a value of 12.5
        // shows as "12.5".
        return result == null ? "" : Objects.toString(result.getValue(), "");
    }

    private void initArgumentsGrid() {
        argumentsGrid.setSizeFull();
        argumentsGrid.addColumn((ValueProvider<TestArgument, String> & Serializable) TestArgument::getCode)
                .setCaption(Messages.message("common.column.code").toUpperCase()).setExpandRatio(1);
        argumentsGrid.addColumn((ValueProvider<TestArgument, String> & Serializable) TestArgument::getType)
                .setCaption(Messages.message("common.column.type").toUpperCase()).setWidth(120);
        // The value column is an editable text field built per row. An emptied field stores null
        // in the argument, not an empty string, so clearing the text removes the value.
        argumentsGrid.addComponentColumn((ValueProvider<TestArgument, TextField> & Serializable) argument -> {
            TextField value = new TextField();
            value.setWidth(100, Unit.PERCENTAGE);
            value.setValue(argument.getValue() == null ? "" : argument.getValue());
            // Writes straight into the argument object shown in the grid, then notifies the
            // presenter; the row is not rebuilt, so the field keeps focus.
            value.addValueChangeListener(event -> {
                argument.setValue(event.getValue().isEmpty() ? null : event.getValue());
                presenter.argumentValueChanged(argument);
            });
            return value;
        }).setCaption(Messages.message("common.column.value").toUpperCase()).setExpandRatio(1);
        argumentsGrid.addComponentColumn((ValueProvider<TestArgument, Button> & Serializable) argument -> {
            Button remove = GridButtons.createRemoveButton();
            remove.addClickListener((Button.ClickListener & Serializable) event -> presenter.removeTestArgument(argument));
            return remove;
        }).setWidth(80);
    }

    private void run() {
        // An invalid tolerance stops the run with a not-a-number warning; the verification flag
        // and tolerance are read only after this check passes.
        if (!toleranceComponent.isValidTolerance()) {
            Warnings.showWarning(null, Messages.validationMessage("common.notNumber"));
            return;
        }
        presenter.run(toleranceComponent.isVerificationActive(), toleranceComponent.getSimulationTolerance());
    }

    /**
     * Shows the designer's current test case anew.
     */
    void showTestCase() {
        // Copies the designer's collections into new lists for the grids; it is called after any
        // change that can add or remove rows.
        elementsGrid.setItems(new ArrayList<>(presenter.getDesigner().getTestElements()));
        argumentsGrid.setItems(new ArrayList<>(presenter.getDesigner().getTestArguments()));
    }

    @Override
    public void testElementAdded(TestElement testElement) {
        showTestCaseIfOpen();
    }

    @Override
    public void testElementRemoved(TestElement testElement) {
        showTestCaseIfOpen();
    }

    /**
     * A changed element refreshes only its own row, for example to show a new result, without
     * resetting the grid or its scroll position.
     */
    @Override
    public void testElementModified(TestElement testElement) {
        elementsGrid.getDataProvider().refreshItem(testElement);
    }

    @Override
    public void testParameterAdded(TestArgument testArgument) {
        showTestCaseIfOpen();
    }

    @Override
    public void testParameterRemoved(TestArgument testArgument) {
        showTestCaseIfOpen();
    }

    /**
     * The value field is already up to date; the row is not rebuilt, so the user keeps typing.
     */
    @Override
    public void testParameterModified(TestArgument testArgument) {
        // nothing to redraw
    }

    /**
     * Listener events can arrive before the presenter has a designer or before a case is open, for
     * example while the designer is being set up; then nothing is drawn.
     */
    private void showTestCaseIfOpen() {
        if (presenter.getDesigner() != null && presenter.getDesigner().getTestCase() != null) {
            showTestCase();
        }
    }
}
