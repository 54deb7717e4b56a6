package pl.dormezo.mpp.mp.service.category;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;

/**
 * Categories (tags) as used by imports and exports.
 */
public interface CategoryManagementService {

    List<CategoryDto> getAllActiveCategories();
}
