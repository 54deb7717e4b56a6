/*
 * Computes a premium as a plugin function. It reads a formula parameter whose rows each give a
 * base value and a list of table names, multiplies each base by the factor taken from every named
 * table, then sums the rows and rounds the total. Every parameter lookup goes through a static
 * MpService that Spring sets through the instance setter, so calculateOC works only after this
 * bean has been wired.
 */
package pl.dormezo.mpp.mp.plugins;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.annotated.annotations.JavaPlugin;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.service.MpService;

@Component
public class CalculationFunctions {
    private final Logger log = LoggerFactory.getLogger(getClass());

    public static final String BASE_PREMIUM = "skladka_bazowa";
    public static final String TABLES = "tabele";
    public static final String FACTOR = "faktor";

    public static final String TABLE_PREFIX = "kalk.moto.OC.";
    public static final String OC_FORMULA_PARAMETER = TABLE_PREFIX + "formula";

    @JavaPlugin("f.calc.calculateOC")
    public BigDecimal calculateOC(ParamContext ctx) {
        log.info("enter calculateOC v2-temp");
        long t = System.currentTimeMillis();
        BigDecimal premium = BigDecimal.ZERO;

        // Each row of the formula is one summand, so a formula with no rows gives a premium of
        // 0.00.
        ParamValue formula = mp.get(OC_FORMULA_PARAMETER, ctx);

        for (MultiValue row : formula.rows()) {
            BigDecimal v = row.getBigDecimal(BASE_PREMIUM);
            String[] tables = row.getStringArray(TABLES);
            for (String tab : tables) {
                // The table name is appended to TABLE_PREFIX to build the parameter code, so tab
                // "x" is looked up as "kalk.moto.OC.x"; factors multiply in table order, so base
                // 100 with factors 1.2 and 0.5 adds 60.
                BigDecimal factor = mp.get(TABLE_PREFIX + tab, ctx).getBigDecimal(FACTOR);
                log.debug("factor[{}] = {}", tab, factor);
                v = v.multiply(factor);
            }
            premium = premium.add(v);
        }

        // Rounding happens once, after all rows are added, so each row keeps full precision; for
        // example 12.345 becomes 12.35.
        premium = premium.setScale(2, BigDecimal.ROUND_HALF_UP);

        log.debug("leave calculateOC, result={}, time={}", premium, (System.currentTimeMillis() - t));

        return premium;
    }

    // static, filled in by Spring through the instance setter below
    private static MpService mp;

    @Autowired
    public void setMpService(MpService mp) {
        // Writes the static field, so every instance and every call shares the service injected
        // last.
        CalculationFunctions.mp = mp;
    }
}
