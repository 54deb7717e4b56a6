/*
 * Signals a missing algorithm definition as a HyperonRuntimeException that carries only a message.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class HyperonNoAlgorithmDefinition extends HyperonRuntimeException {
    
    private static final long serialVersionUID = 7408929757453719578L;

    public HyperonNoAlgorithmDefinition(String msg) {
        super(msg);
    }
}
