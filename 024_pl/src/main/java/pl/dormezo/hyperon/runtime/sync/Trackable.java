/*
 * Holds an element's id, code and last update time, all fixed at construction; the Date is stored
 * as passed, so a caller that changes it later changes this object too.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;

/**
 * An element the watchers track: its id, code and last update.
 */
public class Trackable {

    private final int id;

    private final String code;

    private final Date lastUpdate;

    public Trackable(int id, String code, Date lastUpdate) {
        this.id = id;
        this.code = code;
        this.lastUpdate = lastUpdate;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String toString() {
        return "Trackable#" + id + '[' + code + ", " + lastUpdate + ']';
    }
}
