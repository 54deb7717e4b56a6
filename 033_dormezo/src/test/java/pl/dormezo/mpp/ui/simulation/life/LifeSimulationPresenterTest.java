/*
 * Tests the life simulation presenter in two ways. The first publishes a groovy function and
 * checks that a three-month simulation naming it as the algorithm function is valid and yields one
 * monthly result per month. The second saves a suspense account with two payments, selects it in
 * its table, clicks Edit and accepts the dialog, then expects the saved account still to hold both
 * payments.
 */
package pl.dormezo.mpp.ui.simulation.life;

import static org.assertj.core.api.Assertions.assertThat;

import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.v7.ui.Table;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SimulationResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.DialogBox;
import pl.dormezo.mpp.ui.GuiTestBase;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.MppUI;

class LifeSimulationPresenterTest extends GuiTestBase {

    /**
     * Used to create the algorithm function and make it visible through the published work
     * session.
     */
    @Autowired FunctionManager functions;
    @Autowired MppFacade facade;
    @Autowired WorkSessionService sessions;

    @Test
    void eachMonthOfTheTermIsComputedByTheAlgorithmFunction() {
        FunctionDto f = new FunctionDto();
        f.setCode("life." + u);
        f.setType("groovy");
        f.setProfileCode(profile);
        f.withBody("return null");
        functions.createOrUpdateFunction(f, true, profile, false);
        // Publishing happens before the presenter opens, so the name checks and the computation
        // below can see the function.
        facade.publishWorkSession(sessions.getWorkSessionId());

        LifeSimulationPresenter presenter = show(LifeSimulationPresenter.class, null);
        // as the view checks the names before it computes
        assertThat(presenter.isInvalidParameter("life." + u, true)).isFalse();
        // The boolean changes the verdict: the same life name passes with true but fails with
        // false, while the funds name passes with false.
        assertThat(presenter.isInvalidParameter("funds." + u, false)).isFalse();
        assertThat(presenter.isInvalidParameter("life." + u, false)).isTrue();
        // An algorithm parameter name of null leaves the algorithm function name as the only
        // source of the algorithm.
        presenter.getParameters().withInsuranceTermInMonths(3).withSimulationVariant(SimulationVariant.NEUTRAL)
                .withAlgorithmParameterName(null).withAlgorithmFunctionName("life." + u)
                .withSuspenseAcountDefinition(new SuspenseAccountDefinition("A").withFundDefinition(new FundDefinition("F1", "UNIT", BigDecimal.ONE)));
        SimulationResult result = presenter.calculateSimulation();

        assertThat(result.isAllParametersVallid()).isTrue();
        // A term of 3 months gives month numbers 0, 1 and 2, so counting starts at zero and the
        // last month is term minus one.
        assertThat(result.getMonthlyResults()).extracting("monthNumber").containsExactly(0, 1, 2);
    }

    @Test
    void anAccountEditedInTheDialogKeepsItsOtherPayments() {
        LifeSimulationPresenter presenter = show(LifeSimulationPresenter.class, null);
        // The account carries two payments, one regular and one irregular, to see whether an edit
        // drops either.
        SuspenseAccountDefinition account = new SuspenseAccountDefinition("A").withFundDefinition(new FundDefinition("F1", null, BigDecimal.ONE))
                .withPaymentDefinition(new PaymentDefinition.RegularPaymentDefinition(Frequency.MC_12))
                .withPaymentDefinition(new PaymentDefinition.IrregularPaymentDefinition(6));
        // null as the first argument adds the account instead of replacing an existing one.
        presenter.saveSuspenseAccount(null, account);

        // The table is found by whether it contains this account object, and selecting it lets the
        // Edit button act on it.
        Table accounts = (Table) tree(beans.getBean(MppUI.class)).filter(Table.class::isInstance)
                .filter(table -> ((Table) table).containsId(account)).findFirst().orElseThrow();
        accounts.setValue(account);
        // The Edit button is located by its localized caption among the components under the
        // table's parent.
        tree(accounts.getParent()).filter(Button.class::isInstance).map(Button.class::cast)
                .filter(button -> Messages.message("common.edit").equals(button.getCaption())).findFirst().orElseThrow().click();
        // Accepting the dialog unchanged saves the account as it was, so any lost payment comes
        // from the dialog itself.
        UI.getCurrent().getWindows().stream().filter(DialogBox.AcceptCancelDialogBox.class::isInstance)
                .map(DialogBox.AcceptCancelDialogBox.class::cast).findFirst().orElseThrow().accept();

        // the account the dialog saved
        assertThat(presenter.getParameters().getSuspenseAccountDefinitions()).last()
                .satisfies(edited -> assertThat(edited.getPaymentDefinitions()).hasSize(2));
    }
}
