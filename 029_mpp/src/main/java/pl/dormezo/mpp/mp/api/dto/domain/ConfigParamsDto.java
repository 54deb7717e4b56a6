/*
 * Holds one configuration parameter, identified by area and parameter code, with its value and
 * audit fields; bean validation annotations bound the area to 1–20, the code to 1–100 and the
 * value to at most 150 characters, all non-null. Equality and hashing use only area and code, so
 * two parameters differing only in value or audit data count as equal, and getInfo renders a short
 * readable label.
 */
package pl.dormezo.mpp.mp.api.dto.domain;

import java.util.Date;
import java.util.Objects;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.utils.Messages;

/**
 * Config param dto
 */
@ToString
@Setter
public class ConfigParamsDto {

    /**
     * Message key resolved through Messages whenever a part shown by getInfo is null or empty.
     */
    private static final String EMPTY_CONFIG_PARAMS = "settings.configParams.empty";

    @Getter
    private Integer id;
    @NotNull
    @Size(min = 1, max = 20)
    @Getter
    private String area;
    @NotNull
    @Size(min = 1, max = 100)
    @Getter
    private String paramCode;
    @NotNull
    @Size(max = 150)
    @Getter
    private String paramValue;
    @Getter
    private Date createdDate;
    @Getter
    private String modifiedBy;
    @Getter
    private Date modifiedDate;

    // Identity is defined by area and param code only
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigParamsDto that = (ConfigParamsDto) o;
        if (!Objects.equals(area, that.area)) {
            return false;
        }
        return Objects.equals(paramCode, that.paramCode);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal objects hash alike; a null field
        // contributes 0.
        int result = area != null ? area.hashCode() : 0;
        result = 31 * result + (paramCode != null ? paramCode.hashCode() : 0);
        return result;
    }

    public String getInfo() {
        // Yields "area/paramCode:paramValue"; for area "ui", code "theme" and an empty value, the
        // last part becomes the resolved empty-parameter message.
        return StringUtils.defaultIfEmpty(getArea(), Messages.message(EMPTY_CONFIG_PARAMS)) + '/' +
               StringUtils.defaultIfEmpty(getParamCode(), Messages.message(EMPTY_CONFIG_PARAMS)) + ':' +
               StringUtils.defaultIfEmpty(getParamValue(), Messages.message(EMPTY_CONFIG_PARAMS));
    }
}
