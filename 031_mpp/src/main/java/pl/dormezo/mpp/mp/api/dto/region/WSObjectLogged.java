/*
 * Contract for objects that keep a request XML, its result XML and a TransferStatus, each with a
 * setter and a getter.
 */
package pl.dormezo.mpp.mp.api.dto.region;

import pl.dormezo.mpp.domain.region.TransferStatus;

public interface WSObjectLogged {
  void setRequestXML(String xml);

  void setResultXML(String xml);

  void setRequestStatus(TransferStatus status);

  TransferStatus getRequestStatus();

  String getRequestXML();

  String getResultXML();
}
