/*
 * Writes license status banners to the log at info level. Each public method frames its lines
 * between a decorator header and footer, and the two license variants also print the wrapped
 * details. Optional details (validTo, permittedCpuCores, specialConditions) are skipped when null
 * rather than printed as null.
 */
package pl.dormezo.hyperon.runtime.license;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.types.date.SimpleDateFormatPool;

public class LicensePrintUtils {

    private final static Logger log = LoggerFactory.getLogger(LicensePrintUtils.class);

    private static final String LICENSE_DECORATOR = "===================== LICENSE =====================";

    private LicensePrintUtils() {
        throw new UnsupportedOperationException();
    }

    public static void printNoValidLicenseInformation() {
        printLicenseHeader();
        log.info("no valid license found!");
        log.info("visit hyperon.io to obtain license");
        printLicenseFooter();
    }

    /**
     * Prints the same details as printLicenseInformation, but under a not-verified heading.
     */
    public static void printLicenseNotVerifiedInformation(HyperonLicenseDto license) {
        printLicenseHeader();
        log.info("License cannot be verified");
        log.info("If you think you shouldn't see this information, please contact Hyperon team.");
        log.info("active license info:");
        printLicenseInfo(license.getLicenseDetails());
        printLicenseFooter();
    }

    public static void printLicenseInformation(HyperonLicenseDto license) {
        printLicenseHeader();
        log.info("License verified");
        log.info("active license info:");
        printLicenseInfo(license.getLicenseDetails());
        printLicenseFooter();
    }

    /**
     * Needs non-null details with a non-null validFrom, which the details Builder guarantees. The
     * date lines sit behind isInfoEnabled so the formatter is only used when they will be logged.
     * The remaining lines rely on SLF4J placeholders, which defer building the message themselves.
     */
    private static void printLicenseInfo(HyperonLicenseDetailsDto licenseDetails) {
        SimpleDateFormat dateFormat = SimpleDateFormatPool.get("yyyy-MM-dd");

        if(log.isInfoEnabled()) {
            log.info("valid from:{}", dateFormat.format(licenseDetails.getValidFrom()));
            if(licenseDetails.getValidTo() != null) {
                log.info("valid to:{}", dateFormat.format(licenseDetails.getValidTo()));
            }
        }
        log.info("license number:{}", licenseDetails.getLicenseNumber());
        log.info("licensee:{}", licenseDetails.getLicensee());
        if (licenseDetails.getPermittedCpuCores() != null) {
            log.info("permitted cpu cores:{}", licenseDetails.getPermittedCpuCores());
        }
        if (licenseDetails.getSpecialConditions() != null) {
            log.info("special conditions:{}", licenseDetails.getSpecialConditions());
        }
    }

    /**
     * Header and footer each add a blank line next to the decorator so the block stands apart from
     * surrounding log output.
     */
    private static void printLicenseHeader() {
        log.info(LICENSE_DECORATOR);
        log.info("");
    }

    private static void printLicenseFooter() {
        log.info("");
        log.info(LICENSE_DECORATOR);
    }
}
