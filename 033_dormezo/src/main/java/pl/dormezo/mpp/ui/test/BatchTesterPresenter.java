/*
 * Drives the batch test runner screen: it keeps a list of test cases paired with results that the
 * view, import, export, save and execution all share. Cases enter the list from a saved package,
 * from a single saved case, or from a file read on a background thread that reports back through
 * the TestCaseReadingHandler callbacks. A config holding verification type and tolerance is kept
 * beside the list and handed to the view on each reset. Execution runs on a TestCaseExecutor
 * thread built with this presenter and is stopped through a volatile flag. Several methods call
 * the view without a null check, so showView must have created it first.
 */
package pl.dormezo.mpp.ui.test;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriter;
import pl.dormezo.mpp.mp.service.test.TestCaseReaderWriterConfig;
import pl.dormezo.mpp.mp.service.test.TestCaseReadingHandler;
import pl.dormezo.mpp.mp.service.test.TestRunningService;
import pl.dormezo.mpp.mp.service.test.VerificationType;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.test.designer.TestCaseDesignerPresenter;
import pl.dormezo.mpp.utils.BigDecimalValidator;

@Navigateable("/testRunner")
@SpringComponent
@UIScope
public class BatchTesterPresenter extends BaseTestPresenter implements ShowablePresenter, TestCaseReadingHandler {

    private static final Logger log = LoggerFactory.getLogger(BatchTesterPresenter.class);

    @Autowired
    private TestRunningService runner;
    @Autowired
    private TestCaseReaderWriter readerWriter;
    @Autowired
    private WorkSessionService workSessionService;
    @Autowired
    private EventBus eventBus;
    @Autowired
    private GuiStorage guiStorage;

    /**
     * CopyOnWriteArrayList lets the importer thread append while other code iterates; iterators
     * work on a snapshot and never throw ConcurrentModificationException.
     */
    private List<TestCaseWithResult> testCases;
    private BatchTesterView view = null;
    private FileTestCaseImporterWindow importerView;
    /**
     * Volatile so a stop request written on one thread is seen by another thread polling
     * shouldStopExecution().
     */
    private volatile boolean shouldStopExecution = false;
    /**
     * Stays null until removeAllTestCases, selectAction or setVerificationType assigns it;
     * setTolerance requires it to be non-null.
     */
    private TestCaseReaderWriterConfig config;

    public BatchTesterPresenter() {
        this.testCases = new CopyOnWriteArrayList<>();
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    void importTestCasesFromFile(InputStream input, FileTestCaseImporterWindow importerWindow) {
        log.debug("enter importTestCasesFromFile()");
        // Kept so the reading callbacks can report progress to this window and close it.
        importerView = importerWindow;
        // Security context, current UI and work session are thread-bound, so they are captured
        // here on the calling thread and installed on the worker before reading.
        final SecurityContext sc = SecurityHelper.getSecurityContext();
        final UI ui = UI.getCurrent();
        WorkSession session = workSessionService.getWorkSession(false);
        new Thread(() -> {
            try {
                SecurityHelper.setSecurityContext(sc);
                UI.setCurrent(ui);
                SessionManager.bind(session);
                // The reader calls testCaseRead, readingSucceed or readingFailed on this worker
                // thread.
                readerWriter.read(input, this, getCurrentProfileCode());
            } finally {
                // The security context and session binding are cleared whether reading succeeds or
                // throws.
                SecurityHelper.resetSecurityContext();
                SessionManager.unbind();
            }
        }).start();
    }

    void exportTestCasesWithResults(OutputStream os, TestCaseReaderWriterConfig config) {
        // Writes the whole list with the config passed in, not the config field.
        readerWriter.write(os, testCases, config);
    }

    TestCaseWithResult addSavedTestCase(TestDescriptor desc) {
        // Loads the case for the current profile and appends it with no result yet; the wrapper is
        // returned so the caller can use it.
        final TestCase tc = testRepository.getTestCaseById(desc.getId(), getCurrentProfileCode());
        final TestCaseWithResult tcwr = new TestCaseWithResult(tc);
        testCases.add(tcwr);
        return tcwr;
    }

    void removeAllTestCases() {
        testCases.clear();
        // Clearing also resets verification to NO_TOLERANCE, which discards any tolerance.
        this.config = new TestCaseReaderWriterConfig(VerificationType.NO_TOLERANCE);
        view.resetView(testCases, config);
    }

    /**
     * Strips results and keeps list order, producing what the repository saves.
     */
    private List<TestCase> getTestCasesList() {
        final List<TestCase> tcs = new ArrayList<>();
        for (TestCaseWithResult tcwr : testCases) {
            tcs.add(tcwr.getTestCase());
        }
        return tcs;
    }

    void removeTestCases(Collection<TestCaseWithResult> collection) {
        testCases.removeAll(collection);
        view.refreshList();
    }

    void openTestCaseInDesigner(TestCaseWithResult testCaseWithResult) {
        fillFunctionArgumentsTypes(testCaseWithResult.getTestCase());
        eventBus.fireEvent(Event.newShowEvent(TestCaseDesignerPresenter.class, testCaseWithResult));
    }

    boolean existWithName(String name) {
        return testRepository.existsTestPackageWithName(name);
    }

    public void save(String name) {
        // Any exception is logged and shown as an error notification rather than propagated.
        try {
            testRepository.save(name, getTestCasesList());
            Warnings.showInfo(Messages.message("common.success"), Messages.message("test.runner.save.success", name));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            Warnings.showError(Messages.message("common.error"), Messages.message("test.runner.save.error", e.getLocalizedMessage()));
        }
    }

    @Override
    public Collection<TestDescriptor> getItems() {
        return getAvailableTestPackages();
    }

    @Override
    public void removeItem(TestDescriptor item) {
        removeTestPackage(item);
    }

    @Override
    public void selectAction(TestDescriptor descriptor) {
        // If loading or the view update fails, the catch clears the list and config through
        // removeAllTestCases before showing the error.
        try {
            final List<TestCase> cases = testRepository.getTestPackageById(descriptor.getId(), getCurrentProfileCode());
            testCases.clear();
            for (TestCase tc : cases) {
                testCases.add(new TestCaseWithResult(tc));
            }
            view.setName(descriptor.getName());
            // An existing config is kept, so verification settings survive opening another
            // package.
            if (config == null) {
                config = new TestCaseReaderWriterConfig(VerificationType.NO_TOLERANCE);
            }
            view.resetView(testCases, config);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            removeAllTestCases();
            Warnings.showError(Messages.message("common.error"), Messages.message("test.runner.open.error", e.getLocalizedMessage()));
        }
    }

    void startTestCasesExecution(ToleranceComponent toleranceComponent) {
        // The flag is reset before the new executor starts, so a stop request left from an earlier
        // run does not halt this one.
        shouldStopExecution = false;
        final SecurityContext sc = SecurityHelper.getSecurityContext();
        new TestCaseExecutor(this, sc, UI.getCurrent(), toleranceComponent).start();
    }

    void stopTestCasesExecution() {
        shouldStopExecution = true;
    }

    @Override
    public void testCaseRead(TestCase testCase, int idx, int total) {
        TestCaseWithResult testCaseWithResult = new TestCaseWithResult(testCase);
        testCases.add(testCaseWithResult);
        // Progress is reported only on every tenth index: idx 20 of total 200 sends 0.1, while idx
        // 25 sends nothing.
        if (idx % 10 == 0) {
            importerView.updateReadingStatus((float) idx / total);
        }
    }

    @Override
    public void readingSucceed(int readCount) {
        importerView.closeWithMessage(Messages.message("test.runner.import.success.title"), Messages.message("test.runner.import.success.message", readCount));
        // The window reference is dropped after closing, and the view shows every case read with
        // the current config.
        importerView = null;
        view.resetView(testCases, config);
    }

    @Override
    public void readingFailed(Throwable e, int readCount) {
        // Cases read before the failure stay in the list and are still shown.
        importerView.closeWithMessage(Messages.message("test.runner.import.error"), e.getLocalizedMessage());
        log.error(e.getMessage(), e);
        importerView = null;
        view.resetView(testCases, config);
    }

    void importerWindowOpened(FileTestCaseImporterWindow importerView) {
        this.importerView = importerView;
    }

    @Override
    public void showView(ShowEventParameters parameters) {
        // Users without parameter read rights get a warning and navigation is forbidden; no view
        // is built.
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbidden(true);
            return;
        }

        // The view is built on first show and reused afterwards, so its state persists across
        // navigation.
        view = view == null ? new BatchTesterView(this) : view;
        view.refreshList();
        UIUtils.setMainContent(view);
    }

    public void setTolerance(final String tolerance) {
        // An invalid tolerance is logged and ignored, leaving config unchanged. For "0.5" on a
        // NO_TOLERANCE config, the config is first replaced by a fresh PERCENT one and then gets
        // tolerance "0.5"; other verification types keep their type.
        if (BigDecimalValidator.isValid(tolerance)) {
            setCompatibleConfig();
            this.config = config.withTolerance(tolerance);
        } else {
            log.error("invalid tolerance skip during import: {}", tolerance);
        }
    }

    private void setCompatibleConfig() {
        if (this.config.getVerificationType() == VerificationType.NO_TOLERANCE) {
            this.config = new TestCaseReaderWriterConfig(VerificationType.PERCENT);
        }
    }

    public void setVerificationType(VerificationType verificationType) {
        // Replaces the whole config, which drops any tolerance set earlier.
        this.config = new TestCaseReaderWriterConfig(verificationType);
    }

    List<TestCaseWithResult> getTestCases() {
        // Returns the live shared list, not a copy.
        return testCases;
    }

    WorkSession getWorkSession() {
        return workSessionService.getWorkSession(false);
    }

    void executionStarted() {
        // These callbacks skip the view while it is still null.
        if (view != null) {
            view.executionStarted();
        }
    }

    void testCaseExecutedAction(int idx, int total) {
        if (view != null) {
            view.testCaseExecuted(idx, total);
        }
    }

    void executionEnded() {
        if (view != null) {
            view.executionEnded();
        }
    }

    boolean shouldStopExecution() {
        return shouldStopExecution;
    }

    TestCaseResult runTestCase(TestCaseWithResult testCase, ToleranceComponent toleranceComponent) {
        // The verification flag and tolerance come from the component, and the profile code is
        // read from GUI storage at call time.
        return runner.runTestCase(testCase.getTestCase(), toleranceComponent.isVerificationActive(),
                toleranceComponent.getSimulationTolerance(), guiStorage.getCurrentProfileCode());
    }

    @Override
    public String getCurrentProfileCode() {
        return guiStorage.getCurrentProfileCode();
    }
}
