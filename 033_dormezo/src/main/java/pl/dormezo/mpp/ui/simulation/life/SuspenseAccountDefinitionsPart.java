/*
 * Builds its table from a BeanItemContainer that refresh fills from the presenter's parameters,
 * plus two generated text columns. The add and edit buttons open AccountDialog, which validates
 * the form, builds a new SuspenseAccountDefinition and passes it, with the original, to
 * presenter.saveSuspenseAccount. The remove button hands the selected account to
 * removeSuspenseAccount. In each case the presenter changes the parameters and asks the view to
 * refresh the table, so the container is changed only in refresh.
 */
package pl.dormezo.mpp.ui.simulation.life;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextArea;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UITheme;
import pl.dormezo.mpp.ui.UIToolKit;

/**
 * The suspense accounts of the simulation: a table of the accounts of the presenter's parameters
 * (name, starting month, regular premium, funds with their splits), added, changed and removed
 * through a dialog.
 */
class SuspenseAccountDefinitionsPart extends VerticalLayout {

    private static final long serialVersionUID = 1L;

    /**
     * Ids of the generated columns; they are not bean properties, so their text comes from
     * premiumText and fundsText.
     */
    private static final String COLUMN_PREMIUM = "premium";
    private static final String COLUMN_FUNDS = "funds";

    /**
     * Marked transient, so it is left out when the component is serialized.
     */
    private final transient LifeSimulationPresenter presenter;
    /**
     * Holds the account objects themselves, so table.getValue returns the selected
     * SuspenseAccountDefinition.
     */
    private final BeanItemContainer<SuspenseAccountDefinition> container =
            new BeanItemContainer<>(SuspenseAccountDefinition.class);
    private final Table table = new Table();

    SuspenseAccountDefinitionsPart(String title, LifeSimulationPresenter presenter) {
        this.presenter = presenter;
        setSizeFull();
        setSpacing(true);
        addComponent(UIToolKit.createSectionLabel(title));

        UIToolKit.wrapTable(table);
        table.setContainerDataSource(container);
        // Generated cells are computed from the row's item id, which is the account bean itself.
        table.addGeneratedColumn(COLUMN_PREMIUM, (source, itemId, columnId) -> premiumText((SuspenseAccountDefinition) itemId));
        table.addGeneratedColumn(COLUMN_FUNDS, (source, itemId, columnId) -> fundsText((SuspenseAccountDefinition) itemId));
        // Restricts and orders the shown columns; other bean properties of the account stay
        // hidden.
        table.setVisibleColumns("name", "startingMonth", COLUMN_PREMIUM, COLUMN_FUNDS);
        table.setColumnHeader("name", Messages.message("simulation.life.suspenseAccounts.name"));
        table.setColumnHeader("startingMonth", Messages.message("simulation.life.suspenseAccounts.startingMonth"));
        table.setColumnHeader(COLUMN_PREMIUM, Messages.message("simulation.life.suspenseAccounts.premium"));
        table.setColumnHeader(COLUMN_FUNDS, Messages.message("simulation.life.suspenseAccounts.funds"));
        table.setColumnExpandRatio(COLUMN_FUNDS, 1f);
        // Single selection: the edit and remove buttons act on table.getValue and do nothing when
        // no row is selected.
        table.setSelectable(true);
        addComponent(table);
        setExpandRatio(table, 1f);

        Button add = UIToolKit.newButton().withCaption(Messages.message("common.add")).withIcon(UITheme.ICON_ADD)
                .withClickListener(event -> new AccountDialog(null).open()).build();
        Button edit = UIToolKit.newButton().withCaption(Messages.message("common.edit"))
                .withClickListener(event -> {
                    SuspenseAccountDefinition selected = (SuspenseAccountDefinition) table.getValue();
                    if (selected != null) {
                        new AccountDialog(selected).open();
                    }
                }).build();
        Button remove = UIToolKit.newButton().withCaption(Messages.message("common.remove")).withIcon(UITheme.ICON_DELETE)
                .withClickListener(event -> {
                    SuspenseAccountDefinition selected = (SuspenseAccountDefinition) table.getValue();
                    if (selected != null) {
                        presenter.removeSuspenseAccount(selected);
                    }
                }).build();
        addComponent(new HorizontalLayout(add, edit, remove));
        // Fills the table from the current parameters once the layout is built.
        refresh();
    }

    /**
     * Shows the accounts of the presenter's parameters anew.
     */
    void refresh() {
        // Clears and refills rather than comparing, so the rows always mirror the parameter list,
        // in its order.
        container.removeAllItems();
        container.addAll(presenter.getParameters().getSuspenseAccountDefinitions());
    }

    private static String premiumText(SuspenseAccountDefinition account) {
        // Every payment of the account, joined by ", ", e.g. "100 " followed by the frequency
        // caption for a regular premium, then "50 (6)" for a payment in month 6.
        return account.getPaymentDefinitions().stream()
                .map(SuspenseAccountDefinitionsPart::paymentText)
                .collect(Collectors.joining(", "));
    }

    private static String paymentText(PaymentDefinition payment) {
        // toPlainString avoids exponent notation; a null amount shows as empty text.
        String amount = payment.getAmount() == null ? "" : payment.getAmount().toPlainString();
        if (payment instanceof PaymentDefinition.RegularPaymentDefinition) {
            return amount + " " + Messages.enumMessage(((PaymentDefinition.RegularPaymentDefinition) payment).getFrequency());
        }
        if (payment instanceof PaymentDefinition.IrregularPaymentDefinition) {
            return amount + " (" + ((PaymentDefinition.IrregularPaymentDefinition) payment).getMonthNumber() + ")";
        }
        return amount;
    }

    private static String fundsText(SuspenseAccountDefinition account) {
        // Each fund is shown as code=split, e.g. "A=0.6, B=0.4"; a null split shows as "A=".
        return account.getFundDefinitions().stream()
                .map(fund -> fund.getCode() + "=" + (fund.getSplit() == null ? "" : fund.getSplit().toPlainString()))
                .collect(Collectors.joining(", "));
    }

    /**
     * Adds an account (original null) or replaces the original with the edited one. The regular
     * premium is given by its frequency and amount and only while "premium" is ticked; the funds
     * as lines "FUND_CODE=split".
     */
    private final class AccountDialog extends DialogBox.AcceptCancelDialogBox {

        private static final long serialVersionUID = 1L;

        /**
         * The account being edited, or null when adding; accept uses it to keep its other payments
         * and as the entry to replace.
         */
        private transient SuspenseAccountDefinition original;
        // No initializers: initBodyComponent fills these while the superclass constructor runs.
        private TextField nameField;
        private TextField startingMonthField;
        private CheckBox premiumEnabledField;
        private ComboBox premiumFrequencyField;
        private TextField premiumAmountField;
        private TextArea fundsField;

        /**
         * The superclass constructor has already run initBodyComponent, so the fields exist by the
         * time fill sets them.
         */
        AccountDialog(SuspenseAccountDefinition original) {
            this.original = original;
            setCaption(Messages.message("simulation.life.suspenseAccounts.title"));
            if (original != null) {
                fill(original);
            }
            // Called after fill, so the enabled state of the premium fields matches the checkbox
            // as filled.
            presenter.setAccountDefinitionEnable(premiumEnabledField, premiumFrequencyField, premiumAmountField);
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setWidth("500px");
            setHeight("480px");
        }

        @Override
        protected Component initBodyComponent() {
            nameField = new TextField(Messages.message("simulation.life.suspenseAccounts.name"));
            nameField.setNullRepresentation("");
            // The starting month defaults to "0".
            startingMonthField = new TextField(Messages.message("simulation.life.suspenseAccounts.startingMonth"), "0");
            premiumEnabledField = new CheckBox(Messages.message("simulation.life.suspenseAccounts.premium"), false);
            premiumFrequencyField = new ComboBox(Messages.message("simulation.life.suspenseAccounts.frequency"));
            for (Frequency frequency : Frequency.values()) {
                premiumFrequencyField.addItem(frequency);
                premiumFrequencyField.setItemCaption(frequency, Messages.enumMessage(frequency));
            }
            // With no empty choice and a default of MC_12, a ticked premium always has a frequency
            // to pass on.
            premiumFrequencyField.setNullSelectionAllowed(false);
            premiumFrequencyField.setValue(Frequency.MC_12);
            premiumAmountField = new TextField(Messages.message("simulation.life.suspenseAccounts.amount"));
            premiumAmountField.setNullRepresentation("");
            // Immediate, so each tick reaches the server at once and the listener switches the
            // premium fields while the dialog is open.
            premiumEnabledField.setImmediate(true);
            premiumEnabledField.addValueChangeListener((Property.ValueChangeListener) event ->
                    presenter.setAccountDefinitionEnable(premiumEnabledField, premiumFrequencyField, premiumAmountField));
            fundsField = new TextArea(Messages.message("simulation.life.suspenseAccounts.funds"));
            fundsField.setRows(4);
            fundsField.setNullRepresentation("");
            fundsField.setWidth("100%");
            VerticalLayout layout = new VerticalLayout(nameField, startingMonthField, premiumEnabledField,
                    premiumFrequencyField, premiumAmountField, fundsField);
            layout.setSpacing(true);
            return layout;
        }

        private void fill(SuspenseAccountDefinition account) {
            nameField.setValue(account.getName());
            startingMonthField.setValue(String.valueOf(account.getStartingMonth()));
            // Only the first regular payment is shown in the premium fields; other payments cannot
            // be edited here.
            account.getPaymentDefinitions().stream()
                    .filter(PaymentDefinition.RegularPaymentDefinition.class::isInstance)
                    .map(PaymentDefinition.RegularPaymentDefinition.class::cast)
                    .findFirst()
                    .ifPresent(payment -> {
                        premiumEnabledField.setValue(true);
                        premiumFrequencyField.setValue(payment.getFrequency());
                        premiumAmountField.setValue(payment.getAmount() == null ? null : payment.getAmount().toPlainString());
                    });
            // Turns the ", " separators of fundsText into line breaks, e.g. "A=0.6, B=0.4" becomes
            // two lines, which is the form accept parses back.
            fundsField.setValue(fundsText(account).replace(", ", "\n"));
        }

        @Override
        public void accept() {
            // The name must be non-blank, and the starting month must be digits only, so a sign, a
            // decimal point or empty text is rejected; the amount is checked only while premium is
            // ticked.
            String name = StringUtils.trimToNull(nameField.getValue());
            String startingMonth = StringUtils.trim(startingMonthField.getValue());
            boolean premium = Boolean.TRUE.equals(premiumEnabledField.getValue());
            String amount = StringUtils.trim(premiumAmountField.getValue());
            if (name == null || !NumberUtils.isDigits(startingMonth) || (premium && !NumberUtils.isCreatable(amount))) {
                UIToolKit.showWarning(null, Messages.message("simulation.life.suspenseAccounts.validation"));
                return;
            }
            List<FundDefinition> funds = new ArrayList<>();
            // StringUtils.split skips empty lines and gives no lines for an empty field, so an
            // account may end up with no funds.
            for (String line : StringUtils.split(StringUtils.defaultString(fundsField.getValue()), "\n")) {
                // Example: " A = 0.25 " splits into " A " and " 0.25 ", giving fund code "A" with
                // split 0.25. Adjacent '=' merge, so "A==0.25" also passes, while "A=1=2" has
                // three parts and is rejected.
                String[] fund = StringUtils.split(line, "=");
                if (fund.length != 2 || StringUtils.isBlank(fund[0]) || !NumberUtils.isCreatable(fund[1].trim())) {
                    UIToolKit.showWarning(null, Messages.message("simulation.life.suspenseAccounts.validation.funds", line));
                    return;
                }
                // Funds entered through this dialog get no type.
                funds.add(new FundDefinition(fund[0].trim(), null, new BigDecimal(fund[1].trim())));
            }
            // A new account object is built instead of changing the original, so the table keeps
            // showing the old one until the presenter replaces it in its position.
            SuspenseAccountDefinition account = new SuspenseAccountDefinition(name).withFundDefinitions(funds);
            account.setStartingMonth(Integer.parseInt(startingMonth));
            if (premium) {
                PaymentDefinition.RegularPaymentDefinition payment =
                        new PaymentDefinition.RegularPaymentDefinition((Frequency) premiumFrequencyField.getValue());
                payment.setAmount(new BigDecimal(amount));
                account.withPaymentDefinition(payment);
            }
            if (original != null) {
                // fill showed only the first regular payment, so that payment is skipped here: it
                // is replaced by the ticked premium, or dropped when premium is unticked. All
                // other payments follow in their order; for example, [regular monthly, irregular
                // month 5] edited to a yearly premium becomes [regular yearly, irregular month 5].
                boolean shownRegularSkipped = false;
                for (PaymentDefinition other : original.getPaymentDefinitions()) {
                    if (!shownRegularSkipped && other instanceof PaymentDefinition.RegularPaymentDefinition) {
                        shownRegularSkipped = true;
                    } else {
                        account.withPaymentDefinition(other);
                    }
                }
            }
            // Saving goes through the presenter, which updates the parameters and refreshes the
            // table; the dialog closes only on this path, after validation has passed.
            presenter.saveSuspenseAccount(original, account);
            close();
        }
    }
}
