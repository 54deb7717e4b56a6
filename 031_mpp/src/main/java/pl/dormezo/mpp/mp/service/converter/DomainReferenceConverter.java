/*
 * Converts a DomainReference into its DTO. It copies the collection id and code, the parent id and
 * the path, and takes the code from the last bracketed segment of the path.
 */
package pl.dormezo.mpp.mp.service.converter;

import pl.dormezo.mpp.domain.objects.DomainReference;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;

/**
 * Konwerter obiektow doman reference
 *
 */
public class DomainReferenceConverter extends AbstractModelConverter<DomainReference, DomainReferenceDto> {
  @Override
  public DomainReferenceDto toDto(DomainReference model) {
    DomainReferenceDto dto = new DomainReferenceDto();
    dto.setCollectionId(model.getCollection().getId());
    dto.setCollectionCode(model.getCollection().getCode());
    dto.setCode(getReferenceCodeFrom(model.getElementPath()));
    dto.setParentId(model.getParent().getId());
    dto.setPath(model.getElementPath());
    return dto;
  }

  /**
   * Returns the text between the last '[' and the last ']', so "a[b]/c[d]" gives "d"; the path is
   * expected to hold both brackets in that order.
   */
  private String getReferenceCodeFrom(String path) {
    int start = path.lastIndexOf('[');
    int end = path.lastIndexOf(']');
    //exclude brackets
    return path.substring(start + 1, end);
  }
}
