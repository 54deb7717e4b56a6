/*
 * Holds a function's id, implementation id, last-update date and region version id, on top of the
 * name and type kept by the parent Function. The shorter constructors chain to the full one and
 * default the implementation id and region version id to 0.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import org.tordetra.engine.core.function.Function;

public class MpFunction extends Function implements MpElement {

    private final int id;
    private final int implId;
    private final Date lastupdate;
    private final int regionVersionId;

    public MpFunction(int id, int implId, String name, String type, Date lastupdate, int rvid) {
        super(name, type);
        this.id = id;
        this.implId = implId;
        this.lastupdate = lastupdate;
        this.regionVersionId = rvid;
    }

    public MpFunction(int id, int implId, String name, String type, Date lastupdate) {
        this(id, implId, name, type, lastupdate, 0);
    }

    public MpFunction(int id, String name, String type, Date lastupdate) {
        this(id, 0, name, type, lastupdate);
    }

    @Override
    public String toString() {
        // Joins class name, id, implId, name and date, so id 5 and implId 2 give
        // "MpFunction#5/2[name date]".
        return getClass().getSimpleName() + '#' + id + '/' + implId + '[' + getName() + ' ' + lastupdate + ']';
    }

    public int getId() {
        return id;
    }

    public int getImplId() {
        return implId;
    }

    public Date getLastupdate() {
        return lastupdate;
    }

    @Override
    public int getRegionVersionId() {
        return regionVersionId;
    }

}
