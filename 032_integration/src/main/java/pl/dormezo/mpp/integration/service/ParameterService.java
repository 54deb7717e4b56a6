package pl.dormezo.mpp.integration.service;

import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataResponse;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;

/**
 * addParameterToWorkSession returns a parameter id, while getParameterMetadata takes a session id.
 * A sid of 0 selects the head version.
 */
public interface ParameterService {
    /**
     * Rozpoczyna edycję parametru o podanym kodzie, dodając go do sesji roboczej.
     * @param paramCode kod parametru
     * @param currentProfileCode kod profilu
     * @return id parametru w sesji
     */
    int addParameterToWorkSession(String paramCode, String currentProfileCode);

    /**
     * Zwraca parametr z sesji o podanym id, a gdy sid == 0 - wersję head parametru.
     * @param sid id sesji
     * @param parameterIdentifier informacje o parametrze
     * @return parametr
     */
    HyperonParameterMetadataResponse getParameterMetadata(int sid, ParameterIdentifier parameterIdentifier);
}
