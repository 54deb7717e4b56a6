/*
 * Describes one change found by a watcher; the element and event types are fixed by the
 * constructor, while id, code and timestamp are filled in afterwards through setters.
 */
package pl.dormezo.hyperon.runtime.sync.event;

/**
 * A change a watcher found: an element (parameter or function, by id and code) removed or changed
 * at the given time.
 */
public class WatcherEvent {

    private final ElementType elementType;

    private final EventType type;

    /**
     * Until set, id and timestamp are 0 and code is null, and toString prints them as they are.
     */
    private int id;

    private String code;

    private long timestamp;

    public WatcherEvent(ElementType elementType, EventType type) {
        this.elementType = elementType;
        this.type = type;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public EventType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "WatcherEvent[" + elementType + ' ' + type + ", " + code + '#' + id + ", " + timestamp + ']';
    }
}
