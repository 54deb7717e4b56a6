/*
 * Maps a FunctionDto to the exported GetFunctionDto. It copies id and code, resolves the type
 * through FunctionType.of, gives the last update as epoch milliseconds, lists category names, and
 * takes the body and argument names from the impl. A function without an impl fails conversion
 * instead of being exported partially.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.integration.model.function.GetFunctionDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.service.converter.AbstractModelConverter;

class FunctionConverter extends AbstractModelConverter<GetFunctionDto, FunctionDto> {

    /**
     * The list size and order are preserved, and a null element becomes a null entry.
     */
    public List<GetFunctionDto> toModel(List<FunctionDto> dtos) {
        List<GetFunctionDto> getFunctionDtos = new ArrayList<>(dtos.size());
        for (FunctionDto functionDto : dtos) {
            getFunctionDtos.add(toModel(functionDto));
        }
        return getFunctionDtos;
    }

    @Override
    public GetFunctionDto toModel(FunctionDto dto) {
        // Returning null lets callers such as FunctionApiServiceImpl skip missing functions.
        if (dto == null) {
            return null;
        }
        GetFunctionDto getFunctionDto = new GetFunctionDto();
        getFunctionDto.setId(dto.getId());
        getFunctionDto.setCode(dto.getCode());
        getFunctionDto.setType(FunctionType.of(dto.getType()));
        //regionVersion.number
        if (dto.getRegionVersionNumber() != null) {
            getFunctionDto.setVersion(dto.getRegionVersionNumber());
        }
        if (dto.getRegion() != null) {
            getFunctionDto.setRegionId(dto.getRegion().getId());
        }
        // getTime gives milliseconds since the epoch; a null lastUpdate throws here.
        getFunctionDto.setLastUpdate(dto.getLastUpdate().getTime());
        //categories names
        getFunctionDto.setCategories(getCategoryNames(dto.getCategories()));
        //body, args - from impl
        getFunctionDto.setBody(getFunctionBody(dto.getImpl()));
        // This call runs after getFunctionBody, so a missing impl has already raised
        // IllegalStateException before getImpl is dereferenced here.
        getFunctionDto.setArgs(getFunctionArgs(dto));

        return getFunctionDto;
    }

    private Collection<String> getCategoryNames(Collection<? extends CategoryDto> categories) {
        // Names follow the iteration order of the categories collection.
        return categories.stream().map(CategoryDto::getName).collect(Collectors.toList());
    }

    private String getFunctionBody(FunctionImplDto functionImplDto) {
        if (functionImplDto != null) {
            return functionImplDto.getBody();
        }
        throw new IllegalStateException("Missing body to be exported");
    }

    private Collection<String> getFunctionArgs(FunctionDto functionDto) {
        // Argument names keep the order of the impl's argument list.
        return functionDto.getImpl().getArguments().stream()
                .map(FunctionFormalArgumentDto::getName)
                .collect(Collectors.toList());
    }
}
