/*
 * Checks that a config parameter appended to the presenter's list and passed to save is stored
 * with its value and with u recorded as its modifier.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.ui.GuiTestBase;

class ConfigParamsPresenterTest extends GuiTestBase {

    @Test
    void anAddedParamIsSavedWithTheUserAsItsModifier() {
        ConfigParamsPresenter presenter = show(ConfigParamsPresenter.class, null);
        List<ConfigParamsDto> params = presenter.getAllConfigParams();
        ConfigParamsDto param = new ConfigParamsDto();
        param.setArea("gui");
        // Suffixing the code with u lets the filter below single out this row among the parameters
        // already present.
        param.setParamCode("code_" + u);
        param.setParamValue("42");
        params.add(param);

        presenter.save(params);

        // singleElement fails when the code comes back zero or several times, so a missing or
        // duplicated save is caught as well.
        assertThat(presenter.getAllConfigParams()).filteredOn(p -> p.getParamCode().equals("code_" + u))
                .singleElement().satisfies(p -> {
                    assertThat(p.getParamValue()).isEqualTo("42");
                    assertThat(p.getModifiedBy()).isEqualTo(u);
                });
    }
}
