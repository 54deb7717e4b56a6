package pl.dormezo.hyperon.runtime.helper.uid;

/**
 * What an element uid names: the element's code, and optionally its region version number, the
 * work session (sid) whose copy is meant, and the id of a slave's master (mid). A uid without
 * version and session names the element in the active region version, head copy.
 */
public class Uid {

    private final String code;

    private final String version;

    private final int sid;

    private final int mid;

    public Uid(String code, String version, int sid, int mid) {
        this.code = code;
        this.version = version;
        this.sid = sid;
        this.mid = mid;
    }

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public int getSid() {
        return sid;
    }

    public int getMid() {
        return mid;
    }

    @Override
    public String toString() {
        return UidParser.toUid(code, version, sid, mid);
    }
}
