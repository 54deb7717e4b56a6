package pl.dormezo.mpp.mp.service.function;

import java.util.Collection;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

public interface FunctionService {
    /**
     * Zwraca "chefów" funkcji , których nie są podfunkcjami.
     * Jeżeli filtr jest ustawiony to zwraca tylko "chefów", które są aktywne.
     * chef = funkcja nadrzędna , ktora nie ma ojca
     *
     * @param onlyActive filtr aktywności
     * @return kolekcja "chefów"
     */
    Collection<FunctionDto> getAllHeads(boolean onlyActive);
}
