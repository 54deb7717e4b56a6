package pl.dormezo.mpp.mp.service.util;

/**
 * Prosty listener postepy dzialania procesu.
 */
public interface SimpleProgressListener {
  /**
   * Reports a process's total size, then its current position with a message.
   */
  void setTotal(int total);

  void processPosition(int position, String msg);
}
