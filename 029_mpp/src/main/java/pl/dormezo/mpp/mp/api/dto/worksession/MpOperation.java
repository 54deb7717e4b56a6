package pl.dormezo.mpp.mp.api.dto.worksession;

/**
 * What a work session did to an element. Create and update change it, delete removes it.
 */
public enum MpOperation {
    CREATE,
    UPDATE,
    DELETE;

    public boolean isChange() {
        return this == CREATE || this == UPDATE;
    }

    public boolean isDelete() {
        return this == DELETE;
    }

    public String getValue() {
        return name();
    }
}
