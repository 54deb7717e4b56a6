/*
 * Runs the mpp core context against the test database and checks three reads the studio uses. A
 * new function sits alone in its code group of the function cache, and a saved test case is listed
 * with its modifier and date. A bound work session matches the user's session and is released once
 * the call returns. The principal u is set before each test and cleared after.
 */
package pl.dormezo.mpp;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.test.TestDescriptor;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.test.TestRepository;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.mp.test.TestCase;

/**
 * What the studio's views read from the mpp core: the functions cache of the profiler, the list of
 * saved test cases, and the work session a request's work is bound to. Each test runs as a user of
 * its own, with codes of its own.
 */
@SpringJUnitConfig(MppTestConfig.class)
class StudioViewsDataTest {

    @Autowired FunctionManager functions;
    @Autowired FunctionCacheManager functionCache;
    @Autowired TestRepository testRepository;
    @Autowired WorkSessionBinder binder;
    @Autowired WorkSessionService sessions;

    /**
     * JUnit makes a new instance per test method, so each test gets its own u: t plus
     * System.nanoTime in base 36, e.g. 1295 gives tzz.
     */
    String u = "t" + Long.toString(System.nanoTime(), 36);

    @BeforeEach
    void login() {
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(u, "x"));
    }

    @AfterEach
    void logout() {
        // Clears the thread-local authentication so it does not carry into the next test on the
        // same thread.
        SecurityContextHolder.clearContext();
    }

    @Test
    void theFunctionsCacheGroupsEveryFunctionByCode() {
        FunctionDto f = new FunctionDto();
        f.setCode("fun." + u);
        f.setType("groovy");
        f.withBody("return 1");
        int id = functions.createOrUpdateFunction(f, true, null, false);

        // Exactly one group must carry the new code, and its functions must be just the one
        // created here.
        assertThat(functionCache.getCodeGroups()).filteredOn(g -> g.getCode().equals("fun." + u)).singleElement()
                .satisfies(g -> assertThat(g.getAll()).extracting(FunctionDto::getId).containsExactly(id));
        functions.markFunctionToDelete(id);
    }

    @Test
    void savedTestCasesAreListedWithWhoChangedThemAndWhen() {
        TestCase testCase = new TestCase();
        testCase.setName("case." + u);
        int id = testRepository.saveTestCase(testCase);
        // The finally removes the saved case even when an assertion fails.
        try {
            // The modifier must be u, the name of the token set in login.
            assertThat(testRepository.getAvailableTestCases()).filteredOn(d -> d.getId() == id).singleElement()
                    .satisfies(d -> assertThat(d.getModifiedBy()).isEqualTo(u))
                    .extracting(TestDescriptor::getModifiedDate).isNotNull();
        } finally {
            testRepository.removeTestCase(id);
        }
    }

    @Test
    void workIsBoundToTheUsersSessionAndUnboundAfterwards() {
        WorkSession bound = binder.computeWithBoundSession(true, SessionManager::getBoundSession);

        // The session seen inside the call must be the user's current work session.
        assertThat(bound.getId()).isEqualTo(sessions.getWorkSession(false).getId());
        // Once the call returns, no session may stay bound to the thread.
        assertThat(SessionManager.isBound()).isFalse();
        sessions.rejectWorkSession(bound.getId(), "test", null);
    }
}
