/*
 * Lists and removes saved test cases and test packages through the test repository, and serves as
 * the shared base for test presenters that pick TestDescriptor items. Subclasses supply the
 * profile code, which is used when argument types are filled for a test case's function elements
 * inside a bound work session. Show-event parameters are unwrapped into a TestCase, whether it
 * arrives plain or inside a TestCaseWithResult.
 */
package pl.dormezo.mpp.ui.test;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.service.function.rhino.FunctionArgumentService;
import pl.dormezo.mpp.mp.service.test.TestRepository;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.util.ui.popup.PickableDataManager;

public abstract class BaseTestPresenter implements PickableDataManager<TestDescriptor> {

    @Autowired
    protected TestRepository testRepository;

    @Autowired
    private FunctionArgumentService functionArgumentService;

    @Autowired
    private WorkSessionBinder sessionBinder;

    /**
     * Profile code passed to argument-type filling; each subclass decides where it comes from.
     */
    protected abstract String getCurrentProfileCode();

    protected List<TestDescriptor> getAvailableTestCases() {
        return testRepository.getAvailableTestCases();
    }

    public void removeTestCase(final TestDescriptor descriptor) {
        testRepository.removeTestCase(descriptor.getId());
    }

    /**
     * Package-private, so only presenters in this package reach the package operations.
     */
    List<TestDescriptor> getAvailableTestPackages() {
        return testRepository.getAvailableTestPackages();
    }

    void removeTestPackage(final TestDescriptor descriptor) {
        testRepository.removeTestPackage(descriptor.getId());
    }

    protected void fillFunctionArgumentsTypes(TestCase testCase) {
        // Only elements whose type equals ELEMENT_TYPE_FUNCTION are kept, and they are collected
        // into a list before the session callback, so the filtering runs outside the bound
        // session.
        Iterable<TestElement> functions = testCase
                .getTestElements()
                .stream()
                .filter(input -> TestElement.ELEMENT_TYPE_FUNCTION.equals(input.getType()))
                .collect(Collectors.toList());

        // All functions are filled inside one callback rather than by binding a session per
        // element; the false flag is passed through as given.
        sessionBinder.executeWithBoundSession(false, () -> {
            for (TestElement f : functions) {
                functionArgumentService.fillArgumentsTypes(f.getName(), f.getFunctionArguments(), getCurrentProfileCode());
            }
        });
    }

    /**
     * A non-null argument that is not a ShowEventParameters throws ClassCastException; a null
     * argument, a null other value or any other type of value yields null.
     */
    protected TestCase getTestCaseFromEventParameters(Object parameters) {
        ShowEventParameters params = (ShowEventParameters) parameters;
        Object other = params != null ? params.getOther() : null;
        if (other instanceof TestCaseWithResult) {
            return ((TestCaseWithResult) other).getTestCase();
        } else if (other instanceof TestCase) {
            return (TestCase) other;
        }
        return null;
    }
}
