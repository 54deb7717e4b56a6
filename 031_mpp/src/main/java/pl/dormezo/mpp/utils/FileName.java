package pl.dormezo.mpp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names of exported files: a base name, optionally the time of export, and an extension, e.g.
 * "context_20240131_154500.xlsx".
 */
public final class FileName {

    private static final String TIME_PATTERN = "yyyyMMdd_HHmmss";

    private final StringBuilder name;

    private String extension;

    private FileName(String base) {
        this.name = new StringBuilder(base);
    }

    public static FileName name(String base) {
        return new FileName(base);
    }

    /**
     * "base_time.extension".
     */
    public static String get(String base, String extension) {
        return name(base).time().ext(extension).get();
    }

    /**
     * "base_qualifier_time.extension"; without a qualifier, "base_time.extension".
     */
    public static String get(String base, String qualifier, String extension) {
        return get(qualifier == null ? base : base + '_' + qualifier, extension);
    }

    /**
     * The current time as used in file names.
     */
    public static String systime() {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date());
    }

    public FileName time() {
        name.append('_').append(systime());
        return this;
    }

    public FileName ext(String extension) {
        this.extension = extension;
        return this;
    }

    public String get() {
        return extension == null || extension.isEmpty() ? name.toString() : name + "." + extension;
    }
}
