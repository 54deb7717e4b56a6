/*
 * Reads fund and fund-group reference data and annual rates of return from engine parameters,
 * using an engine that setup must supply before any lookup. getGroupDataByCode and getFundDataById
 * return three-element arrays that callers use as code, name and parent group code.
 * getAnnualRateReturn first asks for the item's own rate; if there is none, it climbs through
 * parent groups recursively and falls back to zero. A missing parameter is logged and turned into
 * null rather than thrown.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;

public class FundDataRepository {

    private static final Logger log = LoggerFactory.getLogger(FundDataRepository.class);

    public static final String FUND_PARAM = "a2.life.auto.dict.fund";
    public static final String LEVEL_ID_FUNDUSZU = "fundID";
    public static final String LEVEL_KROTKA_NAZWA_FUNDUSZU = "fundShortName";
    public static final String LEVEL_PELNA_NAZWA_FUNDUSZU = "fundName";
    private static final String RATE_RETURN_PARAM = "a2.life.fund.profitability";
    private static final String GROUP_PARAM = "a2.life.fund.group";
    private static final String F2G_PARAM = "a2.life.fund.to.group";
    private static final String GROUP_TYPE = "GROUP";

    /**
     * Set only by setup, and every lookup dereferences it, so any lookup made before setup throws
     * NullPointerException.
     */
    private HyperonEngine mpEngine;


    public void setup(HyperonEngine mpEngine) {
        this.mpEngine = mpEngine;
    }

    public BigDecimal getAnnualRateReturn(String itemType, String itemCode, int yearNumber, String variant) {
        // The parent code is not known at this point, so the private overload resolves it from the
        // group or fund tables.
        return getAnnualRateReturn(itemType, itemCode, null, yearNumber, variant);
    }

    private BigDecimal getAnnualRateReturn(String itemType, String itemCode, String itemParentCode, int yearNumber, String variant) {
        BigDecimal rateReturn = getAnnualInvestItemRateReturn(itemType, itemCode, yearNumber, variant);
        if (rateReturn == null) {
            String[] parent;
            // For a group whose parent is unknown, the group's own row is fetched, and if it names
            // a parent at index 2, that parent's row is fetched too. Funds, and groups with a
            // known parent, go through getParentGroupData instead.
            if (GROUP_TYPE.equals(itemType) && itemParentCode == null) {
                String[] group = getGroupDataByCode(itemCode);
                parent = group != null && group[2] != null ? getGroupDataByCode(group[2]) : null;
            } else {
                parent = getParentGroupData(itemCode, itemParentCode);
            }
            // parent[0] is the parent's code and parent[2] is its own parent, so the next level
            // can skip a table lookup. For example, take fund F in group G1 under G2, with a rate
            // stored only for G2: F has no rate, G1 has no rate, and G2 returns its rate. The
            // climb stops when a group has no parent code.
            rateReturn = parent != null ? getAnnualRateReturn(GROUP_TYPE, parent[0], parent[2], yearNumber, variant) : null;
        }
        // If no rate exists anywhere in the chain, the result is zero, never null.
        return rateReturn == null ? BigDecimal.ZERO : rateReturn;
    }

    private BigDecimal getAnnualInvestItemRateReturn(String itemType, String itemCode, int yearNumber, String variant) {
        try {
            // The rate is looked up by item type, item code, year and variant. A null result means
            // that combination has no value.
            ParamValue rateReturn = mpEngine.get(RATE_RETURN_PARAM, new DefaultContext()
                    .with("simulation.item.type", itemType)
                    .with("simulation.item.code", itemCode)
                    .with("simulation.year", yearNumber)
                    .with("simulation.variant", variant)
            );
            return rateReturn != null ? rateReturn.getBigDecimal() : null;
        } catch (ParameterValueNotFoundException e) {
            log.error("", e);
            return null;
        }
    }

    public String getInvestmentItemName(String fundParam, String code, String type) {
        if (GROUP_TYPE.equals(type)) {
            return getGroupName(code);
        } else {
            return getFundName(fundParam, code);
        }
    }

    private String getFundName(String fundParam, String fundId) {
        // The current date is used as the calculation date, and index 1 of the row is the full
        // fund name. If the lookup returns null or no matching row, the fund id itself is
        // returned.
        List<String[]> data = getFundsData(fundParam, new Date(), fundId);
        return CollectionUtils.isNotEmpty(data) ? data.get(0)[1] : fundId; //1 -fundName index
    }

    private String getGroupName(String code) {
        String[] group = getGroupDataByCode(code);
        // Returns null when no group has this code.
        return group != null ? group[1] : null;
    }

    public String[] getParentGroupData(String code, String parentCode) {
        // A parent code is derived from the item's own row at index 2 only when none was passed
        // in.
        if (parentCode == null) {
            String[] data;
            if (GROUP_TYPE.equals(code)) {
                data = getGroupDataByCode(code);
            } else {
                data = getFundDataById(code);
            }
            parentCode = data != null ? data[2] : null;
        }
        // Returns null when no parent code can be determined.
        return parentCode == null ? null : getGroupDataByCode(parentCode);
    }

    public String[] getGroupDataByCode(String code) {
        ParamValue value = null;
        try {
            value = mpEngine.get(GROUP_PARAM, new DefaultContext());
        } catch (ParameterValueNotFoundException e) {
            log.error("", e);
            return null;
        }
        if (value == null) {
            return null;
        }
        for (MultiValue row : value.rows()) {
            // Rows are matched on the "code" column but returned by column position 0–2, and the
            // first matching row wins.
            if (row.getString("code").equals(code)) {
                return new String[]{row.getString(0), row.getString(1), row.getString(2)};
            }
        }
        return null;//No Group found
    }

    public String[] getFundDataById(String fundId) {
        ParamValue value = null;
        try {
            value = mpEngine.get(F2G_PARAM, new DefaultContext());
        } catch (ParameterValueNotFoundException e) {
            log.error("", e);
            return null;
        }
        if (value == null) {
            return null;
        }
        for (MultiValue row : value.rows()) {
            if (row.getString(0).equals(fundId)) {
                // Column 0 holds the fund id and column 1 an array of group codes. Only the first
                // group is kept as the parent, and the id fills both the code and the name slots.
                return new String[]{row.getString(0), row.getString(0), row.getStringArray(1)[0]};
            }
        }
        return null;//No fund data for fundID
    }

    public List<String[]> getFundsData(String fundParam, Date vd, String... ids) {
        ParamValue value = null;
        try {
            value = mpEngine.get(fundParam, new DefaultContext().with("proposal.calculationDate", vd, true));
        } catch (ParameterValueNotFoundException e) {
            log.error("", e);
            return null;
        }
        if (value == null) {
            return null;
        }
        List<String[]> funds = new ArrayList<>(value.size());
        for (MultiValue row : value.rows()) {
            // A null or empty ids argument keeps every row; otherwise only the listed fund ids are
            // kept. These rows hold id, full name and short name, unlike the group arrays. A
            // missing parameter makes the method return null rather than an empty list.
            if (ArrayUtils.isEmpty(ids) || ArrayUtils.contains(ids, row.getString(LEVEL_ID_FUNDUSZU))) {
                funds.add(new String[]{row.getString(LEVEL_ID_FUNDUSZU),
                        row.getString(LEVEL_PELNA_NAZWA_FUNDUSZU),
                        row.getString(LEVEL_KROTKA_NAZWA_FUNDUSZU)
                });
            }
        }
        return funds;
    }

}
