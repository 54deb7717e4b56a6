/*
 * Holds a charge value and its type, read from the simulation's Hyperon engine, and turns them
 * into an amount against a reference value. Lookups choose the engine by the context's simulation
 * id and read charge.value and charge.valueType. They fall back to the shared ZERO_VALUE when the
 * parameter is empty, null or not found, so calculateAmount can always be called on the result.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.SimulationMpEngineProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

public class ChargeValueDefinition {
    private static final Logger log = LoggerFactory.getLogger(ChargeValueDefinition.class);
    /**
     * Shared fallback with a null type, which calculateAmount recognises by identity.
     */
    public static final ChargeValueDefinition ZERO_VALUE = new ChargeValueDefinition(BigDecimal.ZERO, null);

    private BigDecimal value;
    private Type type;

    public ChargeValueDefinition(BigDecimal value, Type type) {
        this.value = value;
        this.type = type;
    }

    /**
     * The type name must match an enum constant exactly, because Type.valueOf throws on an unknown
     * name or on null.
     */
    public ChargeValueDefinition(String type, BigDecimal value) {
        this.value = value;
        this.type = Type.valueOf(type);
    }

    public BigDecimal calculateAmount(BigDecimal referenceValue) {
        if (this == ZERO_VALUE) {
            return BigDecimal.ZERO;
        }

        // PERCENT divides the value by 100 first, so a reference of 2000 and a value of 1.5 give
        // 2000 × 0.015 = 30.
        if (getType() == Type.PERCENT) {
            return SimulationMathematicalFunctions.multiply(referenceValue,
                    SimulationMathematicalFunctions.divide(getValue(), SimulationMathematicalFunctions.ONE_HUNDRED));
        } else if (getType() == Type.RATE) {
            return SimulationMathematicalFunctions.multiply(referenceValue, getValue());
        }

        // AMOUNT, or any other type, returns the stored value and ignores the reference.
        return getValue();
    }

    /**
     * Uses the parameter name carried by the context itself.
     */
    public static ChargeValueDefinition getChargeValueDefinition(SimulationLifeContext context) {
        log.trace("getChargeValueDefinition based on parameter {}", context.getChargeValueParameter());

        return getChargeDefinition(context, context.getChargeValueParameter());
    }

    public static ChargeValueDefinition getChargeValueDefinition(SimulationLifeContext context, String parameterName) {
        return getChargeDefinition(context, parameterName);
    }

    private static ChargeValueDefinition getChargeDefinition(SimulationLifeContext context, String paramName) {
        HyperonEngine mpEngine = SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId());
        try {
            ParamValue pv = mpEngine.get(paramName, context);

            return pv != null && pv.size() != 0 ?
                    new ChargeValueDefinition(
                            pv.getBigDecimal("charge.value"),
                            pv.getEnum("charge.valueType", Type.class))
                    :
                    ChargeValueDefinition.ZERO_VALUE;

        } catch (ParameterValueNotFoundException e) {
            // The not-found error is logged with an empty message, and control then reaches the
            // ZERO_VALUE return below.
            log.error("", e);
        }

        return ZERO_VALUE;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Type getType() {
        return type;
    }

    public static enum Type {
        PERCENT,
        AMOUNT,
        RATE
    }
}
