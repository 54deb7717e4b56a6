package pl.dormezo.mpp.ui.simulation.life;

import static org.assertj.core.api.Assertions.assertThat;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.SimulationResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.GuiTestBase;

class LifeSimulationPresenterTest extends GuiTestBase {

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
        facade.publishWorkSession(sessions.getWorkSessionId());

        LifeSimulationPresenter presenter = show(LifeSimulationPresenter.class, null);
        // as the view checks the names before it computes
        assertThat(presenter.isInvalidParameter("life." + u, true)).isFalse();
        assertThat(presenter.isInvalidParameter("funds." + u, false)).isFalse();
        assertThat(presenter.isInvalidParameter("life." + u, false)).isTrue();
        presenter.getParameters().withInsuranceTermInMonths(3).withSimulationVariant(SimulationVariant.NEUTRAL)
                .withAlgorithmParameterName(null).withAlgorithmFunctionName("life." + u)
                .withSuspenseAcountDefinition(new SuspenseAccountDefinition("A").withFundDefinition(new FundDefinition("F1", "UNIT", BigDecimal.ONE)));
        SimulationResult result = presenter.calculateSimulation();

        assertThat(result.isAllParametersVallid()).isTrue();
        assertThat(result.getMonthlyResults()).extracting("monthNumber").containsExactly(0, 1, 2);
    }
}
