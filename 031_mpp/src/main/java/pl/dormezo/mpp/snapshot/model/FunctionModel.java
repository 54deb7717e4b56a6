package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;

/**
 * A function as a snapshot holds it: its code, its implementation (language, arguments and body)
 * and the names of its tags.
 */
@Data
@NoArgsConstructor
public class FunctionModel {

    private String code;

    private FunctionImplDto implementation;

    private List<String> categories = new ArrayList<>();
}
