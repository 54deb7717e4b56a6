/*
 * Loads the license valid for the current day and maps it into a license object holding its
 * decoded signature and details. getValidLicense builds dialect-specific SQL and runs it through
 * the base class's getOne, binding the date from now() as the only parameter. An inline row mapper
 * builds the result from the row.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.sql.DataSource;
import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDetailsDto;
import pl.dormezo.hyperon.runtime.license.HyperonLicenseDto;
import pl.dormezo.hyperon.runtime.license.LicenseDateCalculator;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

public class LicenseJdbcDao extends BaseDao {
    private final Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Taken from the registry when the instance is created and used to parse the license query
     * before each run.
     */
    private final DialectTemplate dialectTemplate = DialectRegistry.getDialectTemplate();

    public LicenseJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        super(dataSource, connectionInterceptor);
    }

    public HyperonLicenseDto getValidLicense() {
        log.debug("enter getValidLicense");
        String sql = createSelectValidLicenseSQL();
        log.trace("using sql: {}", sql);
        // Uses read-uncommitted isolation, so a row from a transaction that has not committed can
        // be read. The date from now() fills the query's single ? placeholder.
        HyperonLicenseDto validLicense = getOne(jdbcTemplate(
                Connection.TRANSACTION_READ_UNCOMMITTED), sql, new RowMapper<HyperonLicenseDto>() {
            @Override
            public HyperonLicenseDto mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The signature column holds Base64 text, which is decoded here to raw bytes.
                byte[] signature = DatatypeConverter.parseBase64Binary(rs.getString("signature"));
                HyperonLicenseDetailsDto.Builder detailsBuilder = new HyperonLicenseDetailsDto.Builder();
                HyperonLicenseDetailsDto licenseDetails = detailsBuilder
                        .from(rs.getDate("validfrom"))
                        .to(rs.getDate("validto"))
                        .licenseNumber(rs.getString("licensenumber"))
                        .licensee(rs.getString("licensee"))
                        .permittedCpuCores(getNullableInteger(rs, "permittedcpucores"))
                        .specialConditions(rs.getString("specialconditions")).build();
                return new HyperonLicenseDto(signature, licenseDetails);
            }

            private Integer getNullableInteger(ResultSet rs, String columnName) throws SQLException {
                // getInt returns 0 for SQL NULL, so wasNull is needed to tell a missing core limit
                // from a stored 0. A NULL column gives null; a stored 0 gives 0.
                Integer permittedCpuCores = rs.getInt(columnName);
                return rs.wasNull() ? null : permittedCpuCores;
            }
        }, now());
        log.debug("found license:{}", validLicense);
        return validLicense;
    }

    /**
     * Builds the bind value as a java.sql.Date from the calendar returned by
     * LicenseDateCalculator.resetTime.
     */
    private Date now() {
        Calendar c = Calendar.getInstance();
        c = LicenseDateCalculator.resetTime(c);
        return new Date(c.getTimeInMillis());
    }

    private String createSelectValidLicenseSQL() {
        // A NULL validto matches on any day. Otherwise BETWEEN is inclusive, so a license still
        // matches on its first and last day.
        return dialectTemplate.parse("select l.signature, l.validfrom, l.validto, l.licensenumber, " +
                "l.licensee, l.permittedcpucores, l.specialconditions from @license l " +
                "where l.validto IS NULL  OR " +
                " ? between validfrom and validto");
    }

}
