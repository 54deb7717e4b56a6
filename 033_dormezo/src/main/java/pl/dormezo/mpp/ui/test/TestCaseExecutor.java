package pl.dormezo.mpp.ui.test;

import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;

/**
 * Runs the batch tester's test cases one by one on its own thread, so the UI stays responsive.
 * The thread takes over the caller's security context and work session, reports progress to the
 * presenter inside UI access (push or polling brings it to the browser), and stops before the
 * next case once the presenter was asked to stop.
 */
class TestCaseExecutor extends Thread {

    private static final Logger log = LoggerFactory.getLogger(TestCaseExecutor.class);

    private final BatchTesterPresenter presenter;
    private final SecurityContext securityContext;
    private final UI ui;
    private final ToleranceComponent toleranceComponent;
    private final WorkSession workSession;

    TestCaseExecutor(BatchTesterPresenter presenter, SecurityContext securityContext, UI ui,
                     ToleranceComponent toleranceComponent) {
        super("batch-tester-" + ui.getUIId());
        this.presenter = presenter;
        this.securityContext = securityContext;
        this.ui = ui;
        this.toleranceComponent = toleranceComponent;
        // Read on the calling (request) thread, which has the user's session bound.
        this.workSession = presenter.getWorkSession();
        setDaemon(true);
    }

    @Override
    public void run() {
        // A copy: the view may change the working list while the cases run.
        List<TestCaseWithResult> testCases = new ArrayList<>(presenter.getTestCases());
        int total = testCases.size();
        try {
            SecurityHelper.setSecurityContext(securityContext);
            SessionManager.bind(workSession);
            ui.access(presenter::executionStarted);
            for (int idx = 0; idx < total; idx++) {
                if (presenter.shouldStopExecution()) {
                    log.debug("test cases execution stopped after {} of {}", idx, total);
                    break;
                }
                TestCaseWithResult testCase = testCases.get(idx);
                TestCaseResult result = presenter.runTestCase(testCase, toleranceComponent);
                testCase.setTestCaseResult(result);
                final int executed = idx + 1;
                ui.access(() -> presenter.testCaseExecutedAction(executed, total));
            }
        } catch (RuntimeException e) {
            log.error("test cases execution failed", e);
        } finally {
            SecurityHelper.resetSecurityContext();
            SessionManager.unbind();
            ui.access(presenter::executionEnded);
        }
    }
}
