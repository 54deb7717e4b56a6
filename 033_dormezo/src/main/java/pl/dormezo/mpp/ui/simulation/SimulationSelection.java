package pl.dormezo.mpp.ui.simulation;

import pl.dormezo.mpp.util.ui.popup.PickableDataManager;

/**
 * The saved simulations (by name) a simulation view can open: picking one loads its parameters
 * into the view, removing one deletes it.
 */
public interface SimulationSelection extends PickableDataManager<String> {
}
