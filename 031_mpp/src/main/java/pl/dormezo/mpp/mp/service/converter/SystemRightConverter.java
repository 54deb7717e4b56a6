/*
 * Maps system rights between the JPA entity and its DTO. toModel copies the code, creation date,
 * description and id, while toDto also copies each role of the entity into a new SystemRole added
 * to the DTO; roles are not carried back by toModel.
 */
package pl.dormezo.mpp.mp.service.converter;

import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

public class SystemRightConverter extends AbstractModelConverter<SystemRightJPA, SystemRightDto> {
	@Override
	public SystemRightJPA toModel(SystemRightDto dto) {
		SystemRightJPA model = new SystemRightJPA();
		model.setCode(dto.getCode());
		model.setCreateDate(dto.getCreateDate());
		model.setDescription(dto.getDescription());
		// The entity id is an int, so a null DTO id becomes 0.
		model.setId(dto.getId() == null ? 0 : dto.getId().intValue());
		return model;
	}

	@Override
	public SystemRightDto toDto(SystemRightJPA model) {
		SystemRightDto dto = new SystemRightDto();
		dto.setId(model.getId());
		dto.setCode(model.getCode());
		dto.setCreateDate(model.getCreateDate());
		dto.setDescription(model.getDescription());
		// Each role is copied field by field into a new SystemRole, in the order the entity's
		// collection iterates.
		for (SystemRoleJPA role : model.getRoles()) {
			SystemRole roleDto = new SystemRole();
			roleDto.setCode(role.getCode());
			roleDto.setCreateDate(role.getCreateDate());
			roleDto.setDescription(role.getDescription());
			roleDto.setId(role.getId());
			dto.add(roleDto);
		}
		return dto;
	}
}
