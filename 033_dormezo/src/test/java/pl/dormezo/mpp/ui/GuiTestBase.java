/*
 * Base for GUI integration tests that boot the GUI application against a PostgreSQL database whose
 * connection can be set through test.db properties, with automatic schema changes skipped. Before
 * each test it puts the Vaadin UI scope on the test thread and signs in a testing authentication
 * with the GUI's rights. It then builds a mock-backed VaadinSession whose lock the thread holds,
 * initializes the UI bean, and saves a new domain profile that it makes current. After each test
 * the thread-local UI, session and security context are cleared.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinSession;
import com.vaadin.spring.internal.UIScopeImpl;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.UI;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;

/**
 * The GUI's own context (MppGuiApplication) over the test database, with one UI in a session of
 * its own on the test's thread: its UI-scoped beans (the event bus, the presenters) are new
 * for each test. Each test signs in with the GUI's rights and works in a new domain profile.
 * The context also serves HTTP, on a random port.
 */
@SpringBootTest(classes = MppGuiApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=${test.db.url:jdbc:postgresql://localhost:5432/mpp}",
        "spring.datasource.username=${test.db.user:mpp}",
        "spring.datasource.password=${test.db.password:mpp}",
        "mpp.database.autoddl.action=skip"})
public abstract class GuiTestBase {

    @Autowired
    protected ConfigurableListableBeanFactory beans;
    @Autowired
    protected DomainProfileService profiles;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private UsersCacheManager usersCache;

    // A login unique to each test instance, from the nanosecond clock in base 36, so repeated runs
    // on one database do not collide; for example, a nanoTime of 1295 gives "g" + "zz" = "gzz".
    protected final String u = "g" + Long.toString(System.nanoTime(), 36);
    // The profile code is the login with a P prefix, uppercased; "gzz" gives "PGZZ".
    protected final String profile = ("P" + u).toUpperCase();

    @BeforeEach
    void openUi() {
        // The UI scope is registered as a SimpleThreadScope, so UI-scoped beans are kept per
        // thread; a new, empty scope each test means the event bus and presenters are created
        // anew.
        beans.registerScope(UIScopeImpl.VAADIN_UI_SCOPE_NAME, new SimpleThreadScope());
        // Puts an authenticated TestingAuthenticationToken with the listed authorities on the test
        // thread, so rights checks in the presenters see this user.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(u, "x",
                "PAR_R", "PAR_W", "SYSTEM_CONFIG_ACCESS", "HYPERON_STUDIO_MODIFICATION"));
        AtomicInteger ids = new AtomicInteger();
        // The session overrides only its lock, with a real reentrant lock, and its connector ids,
        // which come from a counter starting at 1 in each test.
        VaadinSession session = new VaadinSession(Mockito.mock(VaadinService.class)) {
            private final ReentrantLock lock = new ReentrantLock();

            @Override
            public Lock getLockInstance() {
                return lock;
            }

            @Override
            public String createConnectorId(com.vaadin.server.ClientConnector connector) {
                return String.valueOf(ids.incrementAndGet());
            }
        };
        // Vaadin components are touched under the session lock, so the test thread takes it and
        // keeps it for the rest of the test.
        session.getLockInstance().lock();
        VaadinSession.setCurrent(session);
        // The UI bean comes from the thread scope registered above, so later getBean calls on this
        // thread return this same instance.
        MppUI ui = beans.getBean(MppUI.class);
        UI.setCurrent(ui);
        VaadinRequest request = Mockito.mock(VaadinRequest.class);
        // Page init reads the location and the client width and height from these request
        // parameters, here a 1600 by 900 browser window.
        Mockito.when(request.getParameter("v-loc")).thenReturn("http://localhost/");
        Mockito.when(request.getParameter("v-cw")).thenReturn("1600");
        Mockito.when(request.getParameter("v-ch")).thenReturn("900");
        // The page is initialized from the request and the session attached before ui.init builds
        // the UI content.
        ui.getPage().init(request);
        ui.setSession(session);
        ui.init(request);

        DomainProfileDto p = new DomainProfileDto();
        p.setCode(profile);
        p.setDescription("test");
        // Each test saves its own profile and makes it current in the UI-scoped GuiStorage, so
        // views open in a profile no other test uses.
        profiles.save(p);
        beans.getBean(GuiStorage.class).setCurrentProfileCode(profile);
    }

    @AfterEach
    void closeUi() {
        // Clears the thread-locals so a later test on the same thread starts without this UI,
        // session or sign-in.
        UI.setCurrent(null);
        VaadinSession.setCurrent(null);
        SecurityContextHolder.clearContext();
    }

    /** Stores the test's user (login u) with the given password hash and the roles of the installer's admin. */
    protected void saveUser(String password) {
        // The login also fills first and last name; the password is stored exactly as given, so
        // callers that sign in through the login form pass an encoded value.
        jdbc.update("insert into systemuserjpa (id, login, firstname, lastname, password, status, createdate) values (nextval('mpp_sequence'), ?, ?, ?, ?, 'ACTIVE', now())",
                u, u, u, password);
        // Gives the new user every role held by the user whose login is admin, through an
        // insert-select; without such a user the new user gets no roles.
        jdbc.update("insert into systemuserjpa_systemrolejpa (users_id, roles_id) select u.id, r.roles_id from systemuserjpa u,"
                + " systemuserjpa_systemrolejpa r inner join systemuserjpa a on r.users_id = a.id where u.login = ? and a.login = 'admin'", u);
        // The cache entry for this login is dropped so the next lookup reads the new rows.
        usersCache.invalidate(u);
    }

    /** Shows the presenter's view as MppUI does, through the UI's event bus. */
    protected <T extends ShowablePresenter> T show(Class<T> presenter, Object payload) {
        // Fires a show event for the presenter class on the UI's event bus, then returns that
        // presenter bean from this thread's UI scope.
        beans.getBean(EventBus.class).fireEvent(Event.newShowEvent(presenter, payload));
        return beans.getBean(presenter);
    }

    /** The component and all it holds, depth first. */
    protected static Stream<Component> tree(Component component) {
        // A container yields itself first, then each child's subtree in order; any other component
        // yields only itself.
        return component instanceof HasComponents
                ? Stream.concat(Stream.of(component), StreamSupport.stream(((HasComponents) component).spliterator(), false).flatMap(GuiTestBase::tree))
                : Stream.of(component);
    }
}
