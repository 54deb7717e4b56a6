package pl.dormezo.mpp.mp.service.parameter.entry.crud.impl;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * How many rows an update removed and how many it wrote.
 */
@Getter
@ToString
@AllArgsConstructor
public class ParameterEntryUpdateResult {

    private final int deleted;

    private final int inserted;
}
