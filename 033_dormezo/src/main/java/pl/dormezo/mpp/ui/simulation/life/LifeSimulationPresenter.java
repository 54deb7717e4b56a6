/*
 * Holds one working parameter set per UI. The view reads it through getParameters, and the account
 * methods and selectAction rework or replace it before asking the view to refresh. showView builds
 * the view once and reuses it, so the methods that call back into the view assume showView has
 * already run. A calculation runs the engine over the current parameters, and exportResults turns
 * its result into a three-sheet workbook. Saved sets go through SavedSimulation, a plain field
 * copy that Jackson writes to and reads from the storage service as JSON under the LIFE kind.
 */
package pl.dormezo.mpp.ui.simulation.life;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.TextField;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.tordetra.engine.core.function.UnknownFunctionException;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.mp.simulation.Simulator;
import pl.dormezo.hyperon.mp.simulation.life.invest.LifeSimulationFactory;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.CapitalControl;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.FundResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.InvestPolicyValueResultBuilder;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.MonthlyResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SimulationResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SuspenseAccountResult;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.service.configuration.ConfigParamsService;
import pl.dormezo.mpp.mp.service.simulation.SimulationStorageService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;
import pl.dormezo.mpp.ui.simulation.SimulationSelection;

/**
 * The life (investment policy value) simulation: its parameters, their computation with the
 * engine month by month, the export of the results, and the saved parameter sets (by name).
 */
@SpringComponent
@UIScope
@Navigateable(LifeSimulationPresenter.PRESENTER_PATH)
public class LifeSimulationPresenter implements ShowablePresenter, SimulationSelection {

    static final String PRESENTER_PATH = "/simulation/life";

    /**
     * The kind under which life simulations are saved.
     */
    static final String SIMULATION_TYPE = "LIFE";

    /**
     * Colours of the chart lines, picked by index (wrapping around).
     */
    private static final List<String> COLORS = Arrays.asList(
            "#1f77b4", "#ff7f0e", "#2ca02c", "#d62728", "#9467bd", "#8c564b", "#e377c2", "#7f7f7f");

    /**
     * Each character is a separator on its own, because StringUtils.split treats this string as a
     * set of separator characters; both "a,b" and "a;b" give two values.
     */
    private static final String VALUES_SEPARATORS = ",;";

    @Autowired
    private HyperonEngine engine;
    @Autowired
    private ConfigParamsService configParamsService;
    @Autowired
    private SimulationStorageService simulationStorage;

    /**
     * Marked transient, so it is left out when the presenter is serialized; the same mapper writes
     * and reads the SavedSimulation JSON and is handed out to classes of this package.
     */
    private final transient ObjectMapper objectReaderWriter = new ObjectMapper();
    /**
     * The single working parameter set: it starts as a fresh set, receives new account lists from
     * the account methods and is replaced as a whole when a saved set is opened.
     */
    private PolicyValueSimulationParameters parameters = PolicyValueSimulationParameters.newSimulationParameters();
    /**
     * Null until the first successful showView, then kept for the life of the presenter.
     */
    private LifeSimulationView view;

    @Override
    public void showView(ShowEventParameters showParameters) {
        // Without any parameter read right the user gets a warning and navigation is marked
        // forbidden; returning here leaves the view unbuilt and the main content unchanged.
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            showParameters.setNavigationForbidden(true);
            return;
        }
        // Reusing the same view object keeps what it holds when the user navigates away and back
        // within the same UI scope.
        view = view == null ? new LifeSimulationView(this) : view;
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters showParameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    ObjectMapper getObjectReaderWriter() {
        return objectReaderWriter;
    }

    PolicyValueSimulationParameters getParameters() {
        return parameters;
    }

    /**
     * The preset values of a setting (the algorithms, the funds parameters): the values of the
     * config params with that code, each of which may list several, separated by commas or
     * semicolons. Sorted, without repeats.
     */
    Collection<String> getMppParameters(String code) {
        // The TreeSet gives the sorted, duplicate-free result; sorting is by natural String order,
        // so it is case-sensitive.
        TreeSet<String> values = new TreeSet<>();
        // Scans every config param on each call; several params may share the code, and their
        // values are merged into one set.
        for (ConfigParamsDto param : configParamsService.getAll()) {
            if (code.equals(param.getParamCode()) && param.getParamValue() != null) {
                // Adjacent separators yield no empty tokens, and blank tokens are skipped below;
                // for example "b; a,,b" splits into "b", " a", "b" and ends as {a, b}.
                for (String value : StringUtils.split(param.getParamValue(), VALUES_SEPARATORS)) {
                    if (StringUtils.isNotBlank(value)) {
                        values.add(value.trim());
                    }
                }
            }
        }
        return values;
    }

    /**
     * An algorithm is either a parameter or a function; a name the engine knows as a function is
     * a function, anything else is taken for a parameter.
     */
    boolean isParameter(String name) {
        // A blank name counts as neither a parameter nor a function here; isInvalidParameter
        // rejects blank names before calling this.
        if (StringUtils.isBlank(name)) {
            return false;
        }
        try {
            // A name counts as a parameter both when the function manager returns null and when it
            // throws UnknownFunctionException; only a found function gives false.
            return engine.getFunctionManager().getFunction(name) == null;
        } catch (UnknownFunctionException e) {
            return true;
        }
    }

    /**
     * Whether the name cannot serve: an algorithm (a parameter or a function) or a funds parameter
     * must be given, and a funds parameter cannot be a function.
     */
    boolean isInvalidParameter(String name, boolean algorithm) {
        if (StringUtils.isBlank(name)) {
            return true;
        }
        // For an algorithm any non-blank name passes, being either a parameter or a function; a
        // funds parameter fails when the engine knows the name as a function.
        return !algorithm && !isParameter(name);
    }

    SimulationResult calculateSimulation() {
        // A fresh factory and result builder are made on each call, so results of earlier runs are
        // not mixed in; the result is read from the builder that was passed to the simulator,
        // after execute returns.
        LifeSimulationFactory factory = new LifeSimulationFactory();
        factory.setEngine(engine);
        InvestPolicyValueResultBuilder resultBuilder = new InvestPolicyValueResultBuilder();
        Simulator simulator = factory.createSimulation(parameters, resultBuilder);
        simulator.execute();
        return resultBuilder.getSimulationResult();
    }

    String getColor(int index) {
        // floorMod keeps the index within the eight colours even when it is negative: index 9
        // gives colour 1 and index -1 gives colour 7.
        return COLORS.get(Math.floorMod(index, COLORS.size()));
    }

    void setAccountDefinitionEnable(CheckBox accountEnabledField, ComboBox accountPremiumFrequencyField,
                                    TextField accountPremiumAmountField) {
        // Forwards to the view, so the view must already exist; the account dialog calls this to
        // switch its premium fields along with the checkbox.
        view.setAccountDefinitionEnable(accountEnabledField, accountPremiumFrequencyField, accountPremiumAmountField);
    }

    /**
     * Adds the account (original null) or puts it in place of the original.
     */
    void saveSuspenseAccount(SuspenseAccountDefinition original, SuspenseAccountDefinition account) {
        // Works on a copy of the account list and hands the whole new list back to the parameters.
        List<SuspenseAccountDefinition> accounts = new ArrayList<>(parameters.getSuspenseAccountDefinitions());
        // indexOf relies on the definitions' equals. A null original, or one no longer in the
        // list, makes the new account go on the end; a found original is replaced in its own
        // position.
        int index = original == null ? -1 : accounts.indexOf(original);
        if (index < 0) {
            accounts.add(account);
        } else {
            accounts.set(index, account);
        }
        parameters.withSuspenseAcountDefinitions(accounts);
        // The table is refreshed through the view after every change.
        view.refreshSuspenseAccountDefinitionTable();
    }

    void removeSuspenseAccount(SuspenseAccountDefinition account) {
        List<SuspenseAccountDefinition> accounts = new ArrayList<>(parameters.getSuspenseAccountDefinitions());
        // Removes only the first equal element; an account not in the list leaves the list
        // unchanged, and the table is still refreshed.
        accounts.remove(account);
        parameters.withSuspenseAcountDefinitions(accounts);
        view.refreshSuspenseAccountDefinitionTable();
    }

    boolean existsSimulationWithName(String name) {
        return simulationStorage.exists(SIMULATION_TYPE, name);
    }

    /**
     * Saves the current parameters under the name, replacing a saved set of that name.
     */
    void saveSimulationParameters(String name) {
        try {
            // The parameters are turned into SavedSimulation before writing, so only the fields
            // that class copies are stored.
            simulationStorage.save(SIMULATION_TYPE, name, objectReaderWriter.writeValueAsString(SavedSimulation.of(parameters)));
            Notification.show(Messages.message("simulation.save.success", name), Notification.Type.HUMANIZED_MESSAGE);
        } catch (JsonProcessingException e) {
            // A write failure becomes an unchecked exception, and no success notice is shown.
            throw new IllegalStateException("simulation parameters cannot be written", e);
        }
    }

    // the saved simulations

    @Override
    public Collection<String> getItems() {
        // Every name saved under the LIFE kind; the picker window lists these.
        return simulationStorage.getNames(SIMULATION_TYPE);
    }

    @Override
    public void removeItem(String name) {
        simulationStorage.remove(SIMULATION_TYPE, name);
    }

    @Override
    public void selectAction(String name) {
        try {
            // JsonProcessingException is an IOException, so both unreadable JSON and IOException
            // from the load land in the catch below.
            SavedSimulation saved = objectReaderWriter.readValue(simulationStorage.load(SIMULATION_TYPE, name), SavedSimulation.class);
            parameters = saved.toParameters();
        } catch (IOException e) {
            // On failure the current parameters stay as they were and the view is not updated.
            Notification.show(Messages.message("simulation.open.error", name), e.getLocalizedMessage(), Notification.Type.ERROR_MESSAGE);
            return;
        }
        // Runs only after parameters has been replaced, so the view shows the loaded values
        // together with the set's name.
        view.updateParametersView(name);
    }

    /**
     * Writes the results as a workbook: the parameters, the monthly results, and the state of each
     * fund of each account in each month.
     */
    void exportResults(OutputStream out, SimulationResult result, PolicyValueSimulationParameters simulationParameters)
            throws IOException {
        // try-with-resources closes the workbook even when writing fails.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet parametersSheet = workbook.createSheet(Messages.message("simulation.life.simulationParameters.title"));
            // The parameters sheet has no header row: each row holds a name and a value, starting
            // at row 0. row returns the next free index, so the seven fixed rows fill rows 0 to 6
            // and the first context element lands on row 7.
            int rowIndex = 0;
            rowIndex = row(parametersSheet, rowIndex, "insuranceTermInMonths", simulationParameters.getInsuranceTermInMonths());
            rowIndex = row(parametersSheet, rowIndex, "productCode", simulationParameters.getProductCode());
            rowIndex = row(parametersSheet, rowIndex, "simulationVariant", simulationParameters.getSimulationVariant());
            rowIndex = row(parametersSheet, rowIndex, "algorithmParameterName", simulationParameters.getAlgorithmParameterName());
            rowIndex = row(parametersSheet, rowIndex, "algorithmFunctionName", simulationParameters.getAlgorithmFunctionName());
            rowIndex = row(parametersSheet, rowIndex, "fundsParameterName", simulationParameters.getFundsParams());
            rowIndex = row(parametersSheet, rowIndex, "capitalControl", simulationParameters.getCapitalControl());
            // Context elements follow the fixed rows in the map's iteration order.
            for (Map.Entry<String, String> element : simulationParameters.getContextElements().entrySet()) {
                rowIndex = row(parametersSheet, rowIndex, element.getKey(), element.getValue());
            }

            Sheet monthsSheet = workbook.createSheet(Messages.message("simulation.life.monthResults"));
            // header fills row 0 with localized column titles, so data rows on both of these
            // sheets start at 1.
            header(monthsSheet, "monthNumber", "paidInPremiumAmount", "totalPaidInPremiumAmount", "totalCapital", "surrender");
            Sheet fundsSheet = workbook.createSheet(Messages.message("simulation.life.monthDetails.fundsState"));
            header(fundsSheet, "monthNumber", "account", "code", "name", "amountToInvest", "effectiveRateReturn",
                    "initialUnitPrice", "initialUnitCount", "finalUnitPrice", "finalUnitCount", "finalCapital");
            // Two separate counters are needed because a month writes one row to the month sheet
            // but one row per fund per account to the funds sheet; for example, a month with two
            // accounts of three funds each adds one month row and six fund rows.
            int monthRow = 1;
            int fundRow = 1;
            // Without a result, only the parameters sheet and the two header rows are written.
            if (result != null) {
                for (MonthlyResult month : result.getMonthlyResults()) {
                    values(monthsSheet.createRow(monthRow++), month.getMonthNumber(), month.getPaidInPremiumAmount(),
                            month.getTotalPaidInPremiumAmount(), month.getTotalCapital(), month.getSurrender());
                    for (SuspenseAccountResult account : month.getSuspenseAccountResults()) {
                        for (FundResult fund : account.getFundResults()) {
                            values(fundsSheet.createRow(fundRow++), month.getMonthNumber(), account.getName(), fund.getCode(),
                                    fund.getName(), fund.getAmountToInvest(), fund.getEffectiveRateReturn(),
                                    fund.getInitialUnitPrice(), fund.getInitialUnitCount(), fund.getFinalUnitPrice(),
                                    fund.getFinalUnitCount(), fund.getFinalCapital());
                        }
                    }
                }
            }
            // Written once, after all sheets are filled.
            workbook.write(out);
        }
    }

    /**
     * Puts the name and value into cells 0 and 1 of a new row at rowIndex and returns rowIndex +
     * 1.
     */
    private static int row(Sheet sheet, int rowIndex, String name, Object value) {
        values(sheet.createRow(rowIndex), name, value);
        return rowIndex + 1;
    }

    private static void header(Sheet sheet, String... columns) {
        Row row = sheet.createRow(0);
        for (int i = 0; i < columns.length; i++) {
            // Column titles come from messages keyed "table.column." plus the column name, e.g.
            // "table.column.monthNumber".
            row.createCell(i).setCellValue(Messages.message("table.column." + columns[i]));
        }
    }

    private static void values(Row row, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // Numbers, BigDecimal included, are stored as double cells, so digits beyond double
            // precision do not reach the sheet.
            if (value instanceof Number) {
                row.createCell(i).setCellValue(((Number) value).doubleValue());
            } else if (value != null) {
                // Enums are written by constant name, not by localized message; any other object
                // is written by toString.
                row.createCell(i).setCellValue(value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
            }
        }
    }

    /**
     * The saved form of the simulation parameters (those the view sets).
     */
    static class SavedSimulation {
        /**
         * Public fields and the implicit no-argument constructor let Jackson write and read this
         * class field by field, with these field names as the JSON keys.
         */
        public int insuranceTermInMonths;
        public String productCode;
        public SimulationVariant simulationVariant;
        public String algorithmParameterName;
        public String algorithmFunctionName;
        public String fundsParameterName;
        public CapitalControl capitalControl;
        /**
         * Initialized so that JSON without these keys yields empty collections; the LinkedHashMap
         * keeps the context elements in their saved order.
         */
        public Map<String, String> contextElements = new LinkedHashMap<>();
        public List<SavedAccount> accounts = new ArrayList<>();

        /**
         * Copies each setting the view sets, and each account through SavedAccount.
         */
        static SavedSimulation of(PolicyValueSimulationParameters parameters) {
            SavedSimulation saved = new SavedSimulation();
            saved.insuranceTermInMonths = parameters.getInsuranceTermInMonths();
            saved.productCode = parameters.getProductCode();
            saved.simulationVariant = parameters.getSimulationVariant();
            saved.algorithmParameterName = parameters.getAlgorithmParameterName();
            saved.algorithmFunctionName = parameters.getAlgorithmFunctionName();
            saved.fundsParameterName = parameters.getFundsParams();
            saved.capitalControl = parameters.getCapitalControl();
            saved.contextElements.putAll(parameters.getContextElements());
            for (SuspenseAccountDefinition account : parameters.getSuspenseAccountDefinitions()) {
                saved.accounts.add(SavedAccount.of(account));
            }
            return saved;
        }

        /**
         * Builds a new parameter set rather than changing the current one; selectAction swaps the
         * result in.
         */
        PolicyValueSimulationParameters toParameters() {
            List<SuspenseAccountDefinition> accountDefinitions = new ArrayList<>();
            for (SavedAccount account : accounts) {
                accountDefinitions.add(account.toDefinition());
            }
            return PolicyValueSimulationParameters.newSimulationParameters()
                    .withInsuranceTermInMonths(insuranceTermInMonths)
                    .withProductCode(productCode)
                    .withSimulationVariant(simulationVariant)
                    .withAlgorithmParameterName(algorithmParameterName)
                    .withAlgorithmFunctionName(algorithmFunctionName)
                    .withFundsParameterName(fundsParameterName)
                    .withCapitalControl(capitalControl)
                    .withContextElements(contextElements)
                    .withSuspenseAcountDefinitions(accountDefinitions);
        }
    }

    /**
     * Saved form of one suspense account, with its funds and payments.
     */
    static class SavedAccount {
        public String name;
        public int startingMonth;
        public List<SavedFund> funds = new ArrayList<>();
        public List<SavedPayment> payments = new ArrayList<>();

        static SavedAccount of(SuspenseAccountDefinition account) {
            SavedAccount saved = new SavedAccount();
            saved.name = account.getName();
            saved.startingMonth = account.getStartingMonth();
            for (FundDefinition fund : account.getFundDefinitions()) {
                SavedFund savedFund = new SavedFund();
                savedFund.code = fund.getCode();
                savedFund.type = fund.getType();
                savedFund.split = fund.getSplit();
                savedFund.name = fund.getName();
                saved.funds.add(savedFund);
            }
            for (PaymentDefinition payment : account.getPaymentDefinitions()) {
                SavedPayment savedPayment = new SavedPayment();
                savedPayment.amount = payment.getAmount();
                savedPayment.paymentSource = payment.getPaymentSource();
                // The payment kind is kept only through which field is set: frequency for a
                // regular payment, monthNumber for an irregular one, and neither for a plain one.
                if (payment instanceof PaymentDefinition.RegularPaymentDefinition) {
                    savedPayment.frequency = ((PaymentDefinition.RegularPaymentDefinition) payment).getFrequency();
                } else if (payment instanceof PaymentDefinition.IrregularPaymentDefinition) {
                    savedPayment.monthNumber = ((PaymentDefinition.IrregularPaymentDefinition) payment).getMonthNumber();
                }
                saved.payments.add(savedPayment);
            }
            return saved;
        }

        SuspenseAccountDefinition toDefinition() {
            SuspenseAccountDefinition account = new SuspenseAccountDefinition(name);
            account.setStartingMonth(startingMonth);
            for (SavedFund fund : funds) {
                account.withFundDefinition(new FundDefinition(fund.code, fund.type, fund.split, fund.name));
            }
            for (SavedPayment payment : payments) {
                PaymentDefinition definition;
                // Frequency is checked first; a payment with neither field set comes back as a
                // plain PaymentDefinition.
                if (payment.frequency != null) {
                    definition = new PaymentDefinition.RegularPaymentDefinition(payment.frequency);
                } else if (payment.monthNumber != null) {
                    definition = new PaymentDefinition.IrregularPaymentDefinition(payment.monthNumber);
                } else {
                    definition = new PaymentDefinition();
                }
                definition.setAmount(payment.amount);
                definition.setPaymentSource(payment.paymentSource);
                account.withPaymentDefinition(definition);
            }
            return account;
        }
    }

    static class SavedFund {
        public String code;
        public String type;
        public BigDecimal split;
        public String name;
    }

    static class SavedPayment {
        public BigDecimal amount;
        public String paymentSource;
        public Frequency frequency;
        /**
         * An Integer, so that null can mean the payment is not irregular; an int would read back
         * as month 0.
         */
        public Integer monthNumber;
    }
}
