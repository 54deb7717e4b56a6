package pl.dormezo.hyperon.license.domain.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * A license: its details and, once stored, its id. The string form of the details is what the
 * license signature covers.
 */
public class License {

    private static final String FIELD_SEPARATOR = "|";

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final Integer id;

    private final LicenseDetails details;

    public License(Integer id, LicenseDetails details) {
        this.id = id;
        this.details = Objects.requireNonNull(details, "details");
    }

    public Integer getId() {
        return id;
    }

    public LicenseDetails getDetails() {
        return details;
    }

    /**
     * True when today falls within the validity period; a license without an end date does not
     * expire.
     */
    public boolean isActive() {
        return isActiveAt(new Date());
    }

    public boolean isActiveAt(Date date) {
        Date from = details.getValidFrom();
        Date to = details.getValidTo();
        return (from == null || !date.before(from)) && (to == null || !date.after(to));
    }

    /**
     * The details in one line, fields in a fixed order with dates in UTC; the signature is
     * computed over the hash of this text.
     */
    public String getString() {
        return String.join(FIELD_SEPARATOR,
                text(details.getLicenseNumber()),
                text(details.getLicensee()),
                date(details.getValidFrom()),
                date(details.getValidTo()),
                details.getPermittedCpuCores() == null ? "" : details.getPermittedCpuCores().toString(),
                text(details.getSpecialConditions()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String date(Date value) {
        if (value == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + ", details=" + details + ")";
    }
}
