package pl.dormezo.hyperon.rest.execution.api.dto;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the effective date of a request. The expected form is an ISO-8601 timestamp with an offset,
 * such as 2012-10-01T09:45:00.000+02:00. A timestamp without an offset (2012-10-01T09:45:00) or a
 * bare date (2012-10-01, taken at the start of the day) is read in the server's time zone, and a
 * JSON number as milliseconds since the epoch. A blank string gives null; any other text is a bad
 * request.
 */
public class JsonDateDeserializer extends StdDeserializer<Date> {

    private static final long serialVersionUID = 1L;

    public JsonDateDeserializer() {
        super(Date.class);
    }

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.currentToken() == JsonToken.VALUE_NUMBER_INT) {
            return new Date(parser.getLongValue());
        }
        String text = parser.getValueAsString();
        if (StringUtils.isBlank(text)) {
            return null;
        }
        Date date = parse(text.trim());
        if (date == null) {
            return (Date) context.handleWeirdStringValue(Date.class, text,
                    "expected an ISO-8601 date such as 2012-10-01T09:45:00.000+02:00");
        }
        return date;
    }

    private static Date parse(String text) {
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (DateTimeParseException notWithOffset) {
            // tried below without an offset
        }
        try {
            return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException notLocalDateTime) {
            // tried below as a bare date
        }
        try {
            return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException notDate) {
            return null;
        }
    }
}
