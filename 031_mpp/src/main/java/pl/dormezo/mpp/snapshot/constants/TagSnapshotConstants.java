/*
 * Names used in tag snapshot files: TAG_FILE_FORMAT turns a name into 'name.tag', and group 1 of
 * TAG_FILE_PATTERN recovers it, e.g. 'basic.tag' gives 'basic'.
 */
package pl.dormezo.mpp.snapshot.constants;

import java.util.regex.Pattern;

public abstract class TagSnapshotConstants {

    private TagSnapshotConstants() {
    }

    public static final String ACCESS = "access";
    public static final String BASIC = "basic";

    public static final String TAG_FILE_FORMAT = "%s.tag";

    public static final Pattern TAG_FILE_PATTERN = Pattern.compile("(.*)(\\.tag)");

    public static final String TAG_DESCRIPTION_FIELD = "description";

}
