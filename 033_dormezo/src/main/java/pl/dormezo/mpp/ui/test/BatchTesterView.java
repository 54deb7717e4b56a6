/*
 * Builds the batch tester screen: a toolbar of file, saved-case and package actions, a run bar
 * with name, tolerance, run, stop and remove controls plus progress, and a multi-select grid of
 * the cases with their pass state. User actions are handed to the presenter, while the
 * package-private methods below let the list, name and progress be updated from outside. The
 * tolerance component is shared: it is passed to the presenter when a run starts and read again
 * each time an export is downloaded. executionStarted and executionEnded toggle the run and stop
 * buttons as a pair, so the run controls are never both active.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.util.ui.converters.BooleanToYesNoStringValueProvider;
import pl.dormezo.mpp.util.ui.popup.PickableDataManager;
import pl.dormezo.mpp.util.ui.popup.PickerWindow;

/**
 * The batch tester: a list of test cases (imported from a file, added from the saved ones, or a
 * saved package opened), run all at once with an optional tolerance, their results shown per case
 * and exported with the cases. A double click opens a case in the test case designer.
 */
class BatchTesterView extends AbstractPanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Name the browser gives to the downloaded export.
     */
    private static final String EXPORT_FILE_NAME = "test-cases.xlsx";

    private final transient BatchTesterPresenter presenter;
    private final Grid<TestCaseWithResult> grid = new Grid<>();
    private final TextField nameField = new TextField();
    private final ToleranceComponent toleranceComponent = new ToleranceComponent();
    /**
     * Starts empty and stays hidden until a run begins; resetView hides it again.
     */
    private final ProgressBar progressBar = new ProgressBar(0f);
    private final Label progressLabel = new Label();
    /**
     * These three are assigned only in createRunBar, so the constructor must call it before any
     * execution callback can reach this view.
     */
    private Button runButton;
    private Button stopButton;
    private Button removeSelectedButton;

    BatchTesterView(BatchTesterPresenter presenter) {
        super(Messages.message("test.runner.title"));
        this.presenter = presenter;
        setSizeFull();
        createButtons();
        addComponent(createRunBar());
        initGrid();
        addComponent(grid);
    }

    private void createButtons() {
        Button importButton = PanelButtons.createImportButtonWithBasicStyle(
                (Button.ClickListener & Serializable) event -> new FileTestCaseImporterWindow(presenter).open());
        Button exportButton = PanelButtons.createExportButtonWithoutShortcuts(Messages.message("common.export"));
        // The downloader calls exportStream on every download, so the file reflects the tolerance
        // and results current at that moment.
        new FileDownloader(new StreamResource((StreamResource.StreamSource) this::exportStream, EXPORT_FILE_NAME))
                .extend(exportButton);
        Button addSavedButton = PanelButtons.createAddButton(
                (Button.ClickListener & Serializable) event -> openSavedTestCasePicker(),
                Messages.message("test.runner.addSaved"));
        Button openButton = PanelButtons.createDefaultEditButton(
                (Button.ClickListener & Serializable) event -> new PickerWindow<>(Messages.message("test.runner.open"),
                        presenter, (ValueProvider<TestDescriptor, String> & Serializable) TestDescriptor::getName).open());
        openButton.setCaption(Messages.message("common.open"));
        Button saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> save());
        // Only saving depends on the user's parameter write right; the other buttons stay enabled
        // for everyone.
        saveButton.setEnabled(UserRoleChecker.hasAnyParamWriteRight());
        Button clearButton = PanelButtons.createRemoveButtonWithShortcut(
                (Button.ClickListener & Serializable) event -> presenter.removeAllTestCases());
        clearButton.setCaption(Messages.message("test.runner.clear"));

        addButton(importButton);
        addButton(exportButton);
        addButton(addSavedButton);
        addButton(openButton);
        addButton(saveButton);
        addButton(clearButton);
        buildButtons();
    }

    private HorizontalLayout createRunBar() {
        nameField.setPlaceholder(Messages.message("test.runner.name"));
        runButton = new Button(Messages.message("test.runner.run"), (Button.ClickListener & Serializable) event -> run());
        stopButton = new Button(Messages.message("test.runner.stop"),
                (Button.ClickListener & Serializable) event -> presenter.stopTestCasesExecution());
        stopButton.setEnabled(false);
        removeSelectedButton = new Button(Messages.message("test.runner.removeSelected"),
                (Button.ClickListener & Serializable) event -> presenter.removeTestCases(new ArrayList<>(grid.getSelectedItems())));
        progressBar.setVisible(false);

        HorizontalLayout bar = new HorizontalLayout(nameField, toleranceComponent, runButton, stopButton, removeSelectedButton,
                progressBar, progressLabel);
        bar.setDefaultComponentAlignment(Alignment.MIDDLE_LEFT);
        return bar;
    }

    private void initGrid() {
        grid.setSizeFull();
        grid.setSelectionMode(Grid.SelectionMode.MULTI);
        grid.addColumn((ValueProvider<TestCaseWithResult, String> & Serializable) testCase -> testCase.getTestCase().getName())
                .setCaption(Messages.message("common.column.name").toUpperCase()).setExpandRatio(1);
        grid.addColumn((ValueProvider<TestCaseWithResult, Boolean> & Serializable) this::passed,
                new BooleanToYesNoStringValueProvider())
                .setCaption(Messages.message("test.runner.column.passed").toUpperCase()).setWidth(150);
        // Only double clicks open the designer; this listener ignores single clicks.
        grid.addItemClickListener(event -> {
            if (event.getMouseEventDetails().isDoubleClick()) {
                presenter.openTestCaseInDesigner(event.getItem());
            }
        });
    }

    /**
     * Null for a case not run yet, so its cell stays empty.
     */
    private Boolean passed(TestCaseWithResult testCase) {
        TestCaseResult result = testCase.getTestCaseResult();
        return result == null ? null : result.isPassed();
    }

    private void openSavedTestCasePicker() {
        // Picker data comes from the presenter's saved cases. Choosing one appends it and
        // refreshes the grid at once.
        PickableDataManager<TestDescriptor> savedTestCases = new PickableDataManager<TestDescriptor>() {
            @Override
            public Collection<TestDescriptor> getItems() {
                return presenter.getAvailableTestCases();
            }

            @Override
            public void removeItem(TestDescriptor item) {
                presenter.removeTestCase(item);
            }

            @Override
            public void selectAction(TestDescriptor item) {
                presenter.addSavedTestCase(item);
                refreshList();
            }
        };
        new PickerWindow<>(Messages.message("test.runner.addSaved"), savedTestCases,
                (ValueProvider<TestDescriptor, String> & Serializable) TestDescriptor::getName).open();
    }

    private void save() {
        // Surrounding spaces are trimmed, so "  smoke " is saved as "smoke", and a blank field
        // becomes null and only shows a warning.
        String name = StringUtils.trimToNull(nameField.getValue());
        if (name == null) {
            Warnings.showWarning(null, Messages.message("test.runner.save.noName"));
        } else if (presenter.existWithName(name)) {
            // When the name is already taken, the package is saved only if the user confirms;
            // declining leaves everything unchanged.
            ConfirmDialogBox.openConfirmSmallDialog(Messages.message("common.savePopup.title"),
                    Messages.message("test.runner.save.overwrite", name), result -> {
                        if (result) {
                            presenter.save(name);
                        }
                    });
        } else {
            presenter.save(name);
        }
    }

    private void run() {
        // A tolerance that is not a number stops the run here, before the presenter starts any
        // execution.
        if (!toleranceComponent.isValidTolerance()) {
            Warnings.showWarning(null, Messages.validationMessage("common.notNumber"));
            return;
        }
        presenter.startTestCasesExecution(toleranceComponent);
    }

    private ByteArrayInputStream exportStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TestCaseReaderWriterConfig config = new TestCaseReaderWriterConfig(toleranceComponent.getVerificationType());
        // The tolerance is added only when non-blank; otherwise the config carries the
        // verification type alone.
        if (StringUtils.isNotBlank(toleranceComponent.getTolerance())) {
            config = config.withTolerance(toleranceComponent.getTolerance());
        }
        presenter.exportTestCasesWithResults(out, config);
        // The whole workbook is buffered in memory and then served from that byte array.
        return new ByteArrayInputStream(out.toByteArray());
    }

    void setName(String name) {
        // A null name clears the field, because TextField does not accept a null value.
        inUi(() -> nameField.setValue(StringUtils.defaultString(name)));
    }

    void refreshList() {
        // Copying the list means later changes to the presenter's list appear only on the next
        // refresh.
        inUi(() -> grid.setItems(new ArrayList<>(presenter.getTestCases())));
    }

    /**
     * Shows the list anew with the verification settings of the config (a null config keeps the
     * current settings).
     */
    void resetView(List<TestCaseWithResult> testCases, TestCaseReaderWriterConfig config) {
        inUi(() -> {
            grid.setItems(new ArrayList<>(testCases));
            if (config != null) {
                toleranceComponent.setVerificationType(config.getVerificationType());
                toleranceComponent.setToleranceField(config.getTolerance());
            }
            progressBar.setVisible(false);
            progressLabel.setValue("");
        });
    }

    /**
     * This runs without inUi, so it must be called while the session is locked, for example from
     * inside ui.access as the executor does.
     */
    void executionStarted() {
        runButton.setEnabled(false);
        stopButton.setEnabled(true);
        removeSelectedButton.setEnabled(false);
        progressBar.setValue(0f);
        progressBar.setVisible(true);
        progressLabel.setValue("");
    }

    void testCaseExecuted(int idx, int total) {
        // After 3 of 12 cases the bar reaches 3 / 12 = 0.25 and the label reads "3 / 12". A total
        // of 0 fills the bar instead of dividing 0 by 0, which would give NaN.
        progressBar.setValue(total == 0 ? 1f : (float) idx / total);
        progressLabel.setValue(idx + " / " + total);
    }

    void executionEnded() {
        runButton.setEnabled(true);
        stopButton.setEnabled(false);
        removeSelectedButton.setEnabled(true);
        // The executor stores results on the same case objects the grid holds, so redrawing the
        // rows is enough to show the new passed values.
        grid.getDataProvider().refreshAll();
    }

    /**
     * Runs the change under the session lock: directly on a request thread, through UI access when
     * called from a worker thread (the file import).
     */
    private void inUi(Runnable change) {
        UI ui = getUI();
        // A detached view (no UI or no session) or a thread that already holds the lock applies
        // the change at once; locking again is unnecessary.
        if (ui == null || ui.getSession() == null || ui.getSession().hasLock()) {
            change.run();
        } else {
            // access queues the change to run under the session lock, and push or the next poll
            // carries it to the browser.
            ui.access(change);
        }
    }
}
