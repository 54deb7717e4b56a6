/*
 * Declares a callback that receives one int value on each call.
 */
package pl.dormezo.mpp.mp.service.util;

public interface ProcessCounterHandler {

	void handle(int i);
}
