/*
 * Checks that the test case designer runs a published function and marks its expected value as
 * verified. A groovy function returning 6 * 7 is created and published, a test case expects "42"
 * from it, and the designer is opened with that case and run under a zero absolute tolerance. The
 * element's result must then be SUCCESS.
 */
package pl.dormezo.mpp.ui.test.designer;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.test.SimulationTolerance;
import pl.dormezo.mpp.mp.service.test.VerificationType;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementType;
import pl.dormezo.mpp.mp.test.TestResultType;
import pl.dormezo.mpp.ui.GuiTestBase;

class TestCaseDesignerPresenterTest extends GuiTestBase {

    @Autowired FunctionManager functions;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;

    @Test
    void aFunctionIsRunAndItsValueVerified() {
        FunctionDto f = new FunctionDto();
        f.setCode("fun." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        // 6 * 7 evaluates to 42, matching the "42" expected by the test element below.
        f.withBody("return 6 * 7");
        functions.createOrUpdateFunction(f, true, profile, false);
        // The work session is published so that the run can find the function by its code.
        facade.publishWorkSession(sessions.getWorkSessionId());

        TestCase testCase = new TestCase();
        // The returned element is kept because results are looked up per element once the run
        // ends.
        TestElement element = testCase.addTestElement(TestElementType.FUNCTION, "fun." + u, "42");
        // as the batch tester opens a case in the designer
        TestCaseDesignerPresenter presenter = show(TestCaseDesignerPresenter.class, new TestCaseWithResult(testCase));
        // A zero absolute tolerance requires an exact match, so 42 against "42" must compare equal
        // as a number.
        presenter.run(true, new SimulationTolerance(BigDecimal.ZERO, VerificationType.ABSOLUTE));

        assertThat(presenter.getDesigner().getTestElementResult(element).getResultType()).isEqualTo(TestResultType.SUCCESS);
    }
}
