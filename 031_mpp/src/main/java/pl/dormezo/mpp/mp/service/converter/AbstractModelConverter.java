package pl.dormezo.mpp.mp.service.converter;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converts between a model object M and its DTO D. A converter overrides the directions it
 * supports; the others throw {@link UnsupportedOperationException}.
 */
public abstract class AbstractModelConverter<M, D> {

    public D toDto(M model) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " does not convert models to DTOs");
    }

    public M toModel(D dto) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " does not convert DTOs to models");
    }

    public List<D> toDtos(Collection<M> models) {
        return models.stream().map(this::toDto).collect(Collectors.toList());
    }

    public List<M> toModels(Collection<D> dtos) {
        return dtos.stream().map(this::toModel).collect(Collectors.toList());
    }
}
