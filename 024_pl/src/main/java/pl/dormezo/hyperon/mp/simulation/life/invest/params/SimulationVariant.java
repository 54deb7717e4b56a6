/*
 * Enumerates three simulation variants; declaration order fixes each constant's ordinal value.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

public enum SimulationVariant {
	PESSIMISTIC,
	OPTIMISTIC,
	NEUTRAL,
}
