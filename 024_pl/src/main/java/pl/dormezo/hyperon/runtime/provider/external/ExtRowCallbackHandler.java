/*
 * Turns each result-set row into a parameter entry by reading one column per level of the
 * parameter, turning each non-null value into a string according to the level's type, and adding
 * the built entry to the parameter. Asterisk values are kept unchanged. Values for levels with a
 * between matcher are split into lower and upper bounds, and each bound is converted on its own.
 * Null columns leave their slot null in the row array.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.matchers.BetweenMatcherTokenSeparator;
import org.tordetra.engine.matchers.RangeToken;

import pl.dormezo.hyperon.runtime.dao.util.RowCallbackHandler;
import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;
import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.ParameterLevel;
import pl.dormezo.hyperon.runtime.model.Parameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

class ExtRowCallbackHandler implements RowCallbackHandler {

    private final Parameter parameter;
    private final TypeConverter typeConverter;
    private final MpHelper helper;

    ExtRowCallbackHandler(Parameter parameter) {
        this.parameter = parameter;
        typeConverter = new TypeConverter();
        helper = new MpHelper();
    }

    @Override
    public void processRow(ResultSet rs) throws SQLException {
        // JDBC columns are 1-based, so level i reads column i + 1, and the result set needs at
        // least as many columns as the parameter has levels.
        int levelCnt = parameter.getLevelCount();
        String[] row = new String[levelCnt];
        for (int i = 0; i < levelCnt; i++) {
            Object obj = rs.getObject(i + 1);
            if (obj != null) {
                ParameterLevel level = parameter.getLevel(i);
                String type = level.getType();
                // The asterisk is checked first, so this value is kept as it is and never goes
                // through the between split or the type converter.
                if(HyperonLevelConstants.ASTERISK.getValue().equals(obj.toString())){
                    row[i]=HyperonLevelConstants.ASTERISK.getValue();
                } else if(isBetweenMatcher(level.getMatcher())){
                    row[i] = getBetweenMatcherConvertedValue(obj, type);
                } else {
                    row[i] = typeConverter.toHolder(obj, type).getString();
                }

            }
        }
        // One entry is added per processed row, so duplicate rows become duplicate entries.
        MpParameterEntry entry = helper.createEntry(parameter, row);
        parameter.addEntry(entry);
    }

    private boolean isBetweenMatcher(String matcher){
        return StringUtils.isNotEmpty(matcher) && HyperonConstantsUtil.BETWEEN_MATCHERS.contains(matcher);
    }

    /**
     * The raw value is split into lower bound, separator and upper bound, and each bound is
     * converted to the level type. The same separator is then put back between them, so only the
     * bounds change.
     */
    private String getBetweenMatcherConvertedValue(Object value, String type){
        String parsedRangeValues = typeConverter.getString(value);
        BetweenMatcherTokenSeparator separator = new BetweenMatcherTokenSeparator();
        RangeToken rangeToken = separator.separate(parsedRangeValues);
        String convertedLowerRange = typeConverter.toHolder(rangeToken.getLower(), type).getString();
        String convertedUpperRange = typeConverter.toHolder(rangeToken.getUpper(), type).getString();
        return convertedLowerRange+rangeToken.getSeparator()+convertedUpperRange;
    }

}
