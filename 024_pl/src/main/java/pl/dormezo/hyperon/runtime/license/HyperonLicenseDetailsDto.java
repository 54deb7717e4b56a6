/*
 * Immutable license record that can only be created through its Builder. The Builder rejects a
 * missing validFrom, a licenseNumber that is not exactly eight characters, and a missing licensee;
 * validTo, permittedCpuCores and specialConditions may stay null. Lombok @Data supplies the
 * getters the other license classes read. getDetailsAsKeyValueString renders the record as the
 * text that LicenseSignatureServiceImpl hashes when signing and verifying.
 */
package pl.dormezo.hyperon.runtime.license;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Data;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

@Data
public class HyperonLicenseDetailsDto {

    /**
     * Joins the key=value pairs in getDetailsAsKeyValueString. It is part of the signed text, so
     * changing it invalidates every existing signature.
     */
    public static final String STRING_SEPARATOR = ":";

    private final Date validFrom;

    private final Date validTo;

    private final String licenseNumber;

    private final String licensee;

    private final Integer permittedCpuCores;

    private final String specialConditions;


    private HyperonLicenseDetailsDto(Builder builder) {
        this.validFrom = builder.from;
        this.validTo = builder.to;
        this.licenseNumber = builder.licenseNumber;
        this.licensee = builder.licensee;
        this.permittedCpuCores = builder.permittedCpuCores;
        this.specialConditions = builder.specialConditions;
    }

    /**
     * Builds key=value pairs in a fixed order joined by ":", with dates as yyyy-MM-dd. Unset
     * optional fields print as the word null, e.g.
     * "...:permittedCpuCores=null:specialConditions=null". The signature covers this exact text,
     * so reordering keys or changing formats breaks verification of licenses already signed.
     * validFrom is formatted without a null check and relies on build() having rejected a null.
     */
    public String getDetailsAsKeyValueString() {
        SimpleDateFormat dateFormat = SimpleDateFormatPool.get("yyyy-MM-dd");
        String details = "validFrom=" + dateFormat.format(validFrom) + STRING_SEPARATOR;
        details += "validTo=" + (validTo == null ? null : dateFormat.format(validTo)) + STRING_SEPARATOR;
        details += "licenseNumber=" + licenseNumber + STRING_SEPARATOR;
        details += "licensee=" + licensee + STRING_SEPARATOR;
        details += "permittedCpuCores=" + permittedCpuCores + STRING_SEPARATOR;
        details += "specialConditions=" + specialConditions;

        return details;
    }

    public static class Builder {

        private Date from;

        private Date to;

        private String licenseNumber;

        private String licensee;

        private Integer permittedCpuCores;

        private String specialConditions;

        public Builder from(Date from) {
            this.from = from;
            return this;
        }

        public Builder to(Date to) {
            this.to = to;
            return this;
        }

        public Builder licenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
            return this;
        }

        public Builder licensee(String licensee) {
            this.licensee = licensee;
            return this;
        }

        public Builder permittedCpuCores(Integer cores) {
            this.permittedCpuCores = cores;
            return this;
        }

        public Builder specialConditions(String specialConditions) {
            this.specialConditions = specialConditions;
            return this;
        }

        /**
         * Validation runs only here, since the setters accept anything. A seven-character license
         * number, for example, throws IllegalStateException instead of producing a partial record.
         */
        public HyperonLicenseDetailsDto build() {
            if (from == null) {
                throw new IllegalStateException("validFrom date cannot be null");
            }

            if (licenseNumber == null || licenseNumber.length() != 8) {
                throw new IllegalStateException("licenseNumber cannot be null and must contain 8 characters");
            }

            if (licensee == null) {
                throw new IllegalStateException("licensee cannot be null");
            }

            return new HyperonLicenseDetailsDto(this);
        }
    }

}
