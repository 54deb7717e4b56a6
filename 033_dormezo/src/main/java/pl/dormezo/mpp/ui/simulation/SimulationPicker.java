/*
 * Opens a modal picker over the saved simulation names of a SimulationSelection, under a localized
 * title, and shows each name exactly as stored.
 */
package pl.dormezo.mpp.ui.simulation;

import com.vaadin.data.ValueProvider;

import java.io.Serializable;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.popup.PickerWindow;

/**
 * Pickers of saved simulations.
 */
public final class SimulationPicker {

    private SimulationPicker() {
    }

    /**
     * Modal list of the saved simulations of a {@link SimulationSelection}.
     */
    public static class SimulationWindowPicker extends PickerWindow<String> {

        private static final long serialVersionUID = 1L;

        public SimulationWindowPicker(SimulationSelection selection) {
            // The intersection cast makes the identity lambda serializable, so the window can be
            // serialized along with its caption provider.
            super(Messages.message("simulation.picker.title"), selection,
                    (ValueProvider<String, String> & Serializable) name -> name);
        }
    }
}
