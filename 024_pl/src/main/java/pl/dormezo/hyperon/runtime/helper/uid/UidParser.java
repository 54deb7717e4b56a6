/*
 * Converts between uid strings and their parts: parseUid takes the first ';' token as the code and
 * reads each later token by its prefix, and toUid joins the parts back, writing only those that
 * are set.
 */
package pl.dormezo.hyperon.runtime.helper.uid;

import org.tordetra.engine.util.EngineUtil;

/**
 * Reads and writes element uids: the code, then ";v=" version, ";s=" session id and ";m=" master
 * id where given, e.g. "tariff.base;v=2;s=15". A plain code is a uid too.
 */
public final class UidParser {

    private static final char SEP = ';';

    private UidParser() {
    }

    public static Uid parseUid(String uid) {
        String[] tokens = EngineUtil.split(uid, SEP);
        String code = tokens[0];
        String version = null;
        // Zero means no session or master id, the same value toUid leaves out, so a uid without
        // "s=" or "m=" yields the zeros toUid omits.
        int sid = 0;
        int mid = 0;
        for (int i = 1; i < tokens.length; i++) {
            String t = tokens[i];
            if (t.startsWith("v=")) {
                version = t.substring(2);
            } else if (t.startsWith("s=")) {
                // A non-numeric id such as "s=x" fails here with NumberFormatException.
                sid = Integer.parseInt(t.substring(2));
            } else if (t.startsWith("m=")) {
                mid = Integer.parseInt(t.substring(2));
            } else {
                // An unknown prefix rejects the whole uid rather than being skipped.
                throw new IllegalArgumentException("illegal uid: " + uid);
            }
        }
        return new Uid(code, version, sid, mid);
    }

    /**
     * E.g. code "tariff.base", version "2", sid 15, mid 0 gives "tariff.base;v=2;s=15".
     */
    public static String toUid(String code, String version, int sid, int mid) {
        StringBuilder sb = new StringBuilder(code);
        if (version != null) {
            sb.append(SEP).append("v=").append(version);
        }
        if (sid != 0) {
            sb.append(SEP).append("s=").append(sid);
        }
        if (mid != 0) {
            sb.append(SEP).append("m=").append(mid);
        }
        return sb.toString();
    }
}
