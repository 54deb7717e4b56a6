package pl.dormezo.mpp.ui.bus;

import com.vaadin.server.Page;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;

/**
 * The event bus of one UI. A show event is served by the UI's bean of the named presenter class;
 * every event then goes to the registered listeners (the UI frame, which reloads the profile list
 * or follows the navigation).
 */
@SpringComponent
@UIScope
public class EventBus implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(EventBus.class);

    private final transient ApplicationContext applicationContext;
    private final transient GuiStorage guiStorage;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    @Autowired
    public EventBus(ApplicationContext applicationContext, GuiStorage guiStorage) {
        this.applicationContext = applicationContext;
        this.guiStorage = guiStorage;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(Event event) {
        log.debug("fire {}", event);
        if (event.getType() == Event.Type.SHOW) {
            if (!show(event)) {
                // A presenter that refused its view: nothing changed, nobody is told.
                return;
            }
        } else if (event.getType() == Event.Type.RELOAD_DOMAIN_PROFILES && event.getProfileCode() != null) {
            guiStorage.setCurrentProfileCode(event.getProfileCode());
        }
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * Returns false when the presenter marked the navigation forbidden.
     */
    private boolean show(Event event) {
        ShowablePresenter presenter = applicationContext.getBean(event.getPresenterClass());
        ShowEventParameters parameters = event.getShowParameters();
        presenter.showView(parameters);
        if (parameters.isNavigationForbidden()) {
            return false;
        }
        Navigateable navigateable = event.getPresenterClass().getAnnotation(Navigateable.class);
        Page page = Page.getCurrent();
        if (navigateable != null && page != null) {
            // Only records where the user is; setting the fragment this way fires no navigation.
            page.setUriFragment("!" + navigateable.value(), false);
        }
        return true;
    }

    @FunctionalInterface
    public interface EventListener extends Serializable {
        void onEvent(Event event);
    }
}
