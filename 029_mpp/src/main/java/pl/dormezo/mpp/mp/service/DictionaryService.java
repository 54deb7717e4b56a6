/*
 * Builds the user-defined types from the published dictionary parameters that MpCrudService2
 * returns: each parameter's matrix is streamed through the entry repository and its non-null
 * first-level values are collected. Both methods run in read-only transactions and keep the order
 * in which the heads were returned.
 */
package pl.dormezo.mpp.mp.service;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dictionary.Dictionary;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;

/**
 * User-defined types, defined by the published dictionary parameters: the values of a type are
 * the distinct first-level values of its parameter's rows, in row order.
 */
@Service
public class DictionaryService {

    private final MpCrudService2 crudService;

    private final ParameterEntryRepository entryRepository;

    public DictionaryService(MpCrudService2 crudService, ParameterEntryRepository entryRepository) {
        this.crudService = crudService;
        this.entryRepository = entryRepository;
    }

    @Transactional(readOnly = true)
    public Set<Dictionary> findAllDictionaries() {
        Set<Dictionary> dictionaries = new LinkedHashSet<>();
        for (ParameterDto parameter : crudService.getDictionaryHeads()) {
            // The LinkedHashSet keeps the first occurrence of each value and drops later
            // duplicates, so first-level values A, B, A give the type A, B.
            Set<String> values = new LinkedHashSet<>();
            // No filter is passed, so every row of the parameter is read; rows whose first level
            // is null add nothing.
            entryRepository.readRows(parameter, null, rows -> rows.forEach(row -> {
                if (row.getLevel1() != null) {
                    values.add(row.getLevel1());
                }
            }), false);
            dictionaries.add(new Dictionary(parameter.getCode(), values));
        }
        return dictionaries;
    }

    @Transactional(readOnly = true)
    public List<String> findAllDictionariesCodes() {
        return crudService.getDictionaryHeads().stream().map(ParameterDto::getCode).collect(Collectors.toList());
    }
}
