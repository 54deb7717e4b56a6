/*
 * Declares the operations on a profile's domain types and on their collections, attributes and
 * values. These cover reading types by profile code, saving headers, choosing the root, checking
 * code uniqueness, saving order, checking whether a type can be removed, archiving and bulk
 * removal.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeValueDto;

public interface DomainTypeService {

	DomainTypeDto saveHeader(DomainTypeDto domainType, String profileCode);

	List<DomainTypeDto> getTypesForProfile(String profileCode);

	List<DomainTypeDto> getTypes(String profileCode);

	DomainTypeDto getType(String profileCode, String typeCode);

	/**
	 * The three remove overloads are chosen by argument type: a type, a collection or an
	 * attribute.
	 */
	void remove(DomainTypeDto domainType);

	void setAsRoot(Integer typeId, String profileCode);

	DomainTypeCollectionDto getCollection(String profileCode, int id);

	List<DomainTypeCollectionDto> getCollectionList(Integer typeId);

	DomainTypeCollectionDto save(DomainTypeCollectionDto data);

	void remove(DomainTypeCollectionDto domainTypeCollection);

	/**
	 * Returns the container type that DomainTypeCollectionGraph fills with collections keyed by
	 * path.
	 */
	TypeCollectionContainer getAllTypeCollectionsByPath(String profileCode);

	DomainTypeAttributeDto getAttribute(String profileCode, int id);

	List<DomainTypeAttributeDto> getAttributeList(Integer typeId);

	Map<String, DomainTypeAttributeDto> getAllAttributesByTypeIdAndCode(String profileCode);

	int clearAttribute(DomainTypeAttributeDto domainTypeAttribute, String profileCode);

	void remove(DomainTypeAttributeDto domainTypeAttribute);

	DomainTypeAttributeDto save(DomainTypeAttributeDto data, DomainTypeAttributeActions attributeActions, DomainTypeValueDto value, String profileCode);

	boolean isUniqueCodeInCollection(int id, String code, int parent);

	boolean isUniqueCodeInAttribute(Integer id, String code, int parent);

	boolean isUniqueCode(String profileCode, String code, int typeId);

	void saveCollectionOrder(Integer typeId, List<Integer> order);

	void saveAttributeOrder(Integer typeId, List<Integer> order);

	DomainTypeValidationResultHolder isTypeValidToRemove(@NotNull DomainTypeDto domainType, String profileCode);

	boolean isNoRootSet(String profileCode);

	Map<String, List<String>> getAttributeOrder(Integer typeId);

	/**
	 * Overload of the id-based saveAttributeOrder that takes codes plus named groups, in the same
	 * map shape that getAttributeOrder returns.
	 */
	void saveAttributeOrder(Integer typeId, List<String> order, Map<String, List<String>> groups);

	void archive(List<Integer> toArchiveTypes);

	void removeAll(String profileCode);

	void removeAllWithoutRoot(String profileCode);
}
