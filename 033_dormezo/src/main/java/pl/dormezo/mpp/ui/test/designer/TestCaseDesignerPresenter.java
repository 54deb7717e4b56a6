/*
 * Drives the test case designer screen. showView checks read rights, then builds a new view and a
 * TestCaseDesigner model bound to the current profile, and opens a case with its stored result, a
 * given case, or a blank one. The view calls back the package-private methods, and each of them
 * hands the work to the designer. Where rows may have been added or dropped, they also redraw the
 * view with showTestCase. The designer and view fields are set only in showView, so these
 * callbacks need it to have run first. The last three methods feed the picker window the view
 * opens with saved test cases.
 */
package pl.dormezo.mpp.ui.test.designer;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.TestRunningService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.test.BaseTestPresenter;

import java.util.Collection;

/**
 * The test case designer: one test case (opened from the batch tester, with its last result when
 * it has one, or a new one), whose arguments the user fills in and which is run in the current
 * profile. Arguments the run found missing are added to the case by the designer model.
 */
@Navigateable("/testDesigner")
@SpringComponent
@UIScope
public class TestCaseDesignerPresenter extends BaseTestPresenter implements ShowablePresenter {

    @Autowired
    private TestRunningService runner;
    @Autowired
    private WorkSessionBinder sessionBinder;
    @Autowired
    private GuiStorage guiStorage;

    private TestCaseDesigner designer;
    private TestCaseDesignerView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Without any parameter-read right the navigation is marked forbidden and nothing is
        // built, so designer and view keep their earlier values, which are null on a first call.
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbidden(true);
            return;
        }
        // A new view and designer are made each time the screen is shown; the view, which
        // implements the designer's listener interface, is handed to the designer so model changes
        // reach it.
        view = new TestCaseDesignerView(this);
        designer = new TestCaseDesigner(runner, view, sessionBinder, getCurrentProfileCode());
        // A stored result is opened only when the payload is a TestCaseWithResult that actually
        // carries one. Otherwise the case taken from the parameters is opened, and with neither a
        // new case is created.
        Object other = parameters == null ? null : parameters.getOther();
        TestCase testCase = getTestCaseFromEventParameters(parameters);
        if (other instanceof TestCaseWithResult && ((TestCaseWithResult) other).getTestCaseResult() != null) {
            designer.openTestCaseWithResult(((TestCaseWithResult) other).getTestCaseResult(), testCase);
        } else if (testCase != null) {
            designer.openTestCase(testCase);
        } else {
            designer.createNewTestCase();
        }
        // The grids are filled only once the designer holds a case; after that the view becomes
        // the main content.
        view.showTestCase();
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Showing the designer leaves the navigation tree's path as it is.
        return UpdateTreeParameters.createUnchangedPath();
    }

    @Override
    protected String getCurrentProfileCode() {
        return guiStorage.getCurrentProfileCode();
    }

    void newTestCase() {
        designer.createNewTestCase();
        view.showTestCase();
    }

    /**
     * The view has already validated the tolerance before calling this. Both grids are redrawn
     * afterwards, so new results and any arguments added by the run appear.
     */
    void run(boolean verify, SimulationTolerance tolerance) {
        designer.boundWorksSessionAndRunTestCase(verify, tolerance);
        view.showTestCase();
    }

    /**
     * Nothing is redrawn here; the view's removal listener methods refill the grids when a removal
     * is reported.
     */
    void removeTestElement(TestElement element) {
        designer.removeTestElement(element);
    }

    void removeTestArgument(TestArgument argument) {
        designer.removeTestArgument(argument);
    }

    /**
     * The user changed the argument's value in the view.
     */
    void argumentValueChanged(TestArgument argument) {
        // The view has already written the new value into the argument object; this only informs
        // the designer, whose modification callback in the view redraws nothing.
        designer.fireParameterModified(argument);
    }

    TestCase getTestCase() {
        return designer.getTestCase();
    }

    /**
     * Read by the view to fill its grids and result column; it is null until showView has run.
     */
    TestCaseDesigner getDesigner() {
        return designer;
    }

    // the saved test cases, for opening one in the designer

    @Override
    public Collection<TestDescriptor> getItems() {
        // Supplies the picker window, opened by the view's Open button, with the saved test cases.
        return getAvailableTestCases();
    }

    @Override
    public void removeItem(TestDescriptor item) {
        // Removal is left to the base presenter; the picker reloads its list from getItems
        // afterwards.
        removeTestCase(item);
    }

    @Override
    public void selectAction(TestDescriptor descriptor) {
        // Loads the picked case by id in the current profile and passes it through
        // fillFunctionArgumentsTypes before opening it, then redraws both grids.
        TestCase testCase = testRepository.getTestCaseById(descriptor.getId(), getCurrentProfileCode());
        fillFunctionArgumentsTypes(testCase);
        designer.openTestCase(testCase);
        view.showTestCase();
    }
}
