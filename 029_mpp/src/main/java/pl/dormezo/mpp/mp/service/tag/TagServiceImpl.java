/*
 * Serves tags from TagManagementDao as DTOs through TagConverter, for both the tag and the
 * category interface. add checks names without regard to case, saves the tag and then creates its
 * access rights. The default tag of a profile is resolved by name from the profile configuration.
 */
package pl.dormezo.mpp.mp.service.tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.SystemRightService;
import pl.dormezo.mpp.dao.domain.DomainProfileDao;
import pl.dormezo.mpp.dao.tag.TagManagementDao;
import pl.dormezo.mpp.domain.ProfileConfiguration;
import pl.dormezo.mpp.domain.mp.Tag;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.converter.TagConverter;

/**
 * Tags kept through JPA; a new tag gets its read and write rights.
 */
@Service
public class TagServiceImpl implements TagService, CategoryManagementService {

    private static final Logger log = LoggerFactory.getLogger(TagServiceImpl.class);

    private final TagManagementDao tagDao;

    private final DomainProfileDao profileDao;

    private final SystemRightService rightService;

    private final TagConverter converter = new TagConverter();

    public TagServiceImpl(TagManagementDao tagDao, DomainProfileDao profileDao, SystemRightService rightService) {
        this.tagDao = tagDao;
        this.profileDao = profileDao;
        this.rightService = rightService;
    }

    @Override
    @Transactional(readOnly = true)
    public List<TagDto> getAllActiveTags() {
        return converter.toDto(tagDao.findByActiveIsTrueOrderByName());
    }

    @Override
    @Transactional(readOnly = true)
    public List<CategoryDto> getAllActiveCategories() {
        // The list is copied to widen its element type to CategoryDto.
        return new ArrayList<>(getAllActiveTags());
    }

    @Override
    @Transactional(readOnly = true)
    public Optional<CategoryDto> get(String name) {
        // The name match ignores case and only finds active tags.
        return tagDao.findByNameAndActiveIsTrueIgnoreCase(name).map(converter::toDto);
    }

    @Override
    @Transactional
    public void add(CategoryDto category) {
        // The check ignores both case and the active flag, so an inactive tag of the same name
        // also blocks the add.
        if (tagDao.findByNameIgnoreCase(category.getName()).isPresent()) {
            throw new IllegalArgumentException("tag " + category.getName() + " already exists");
        }
        Tag tag = new Tag(category.getName(), category.getDescription());
        tag.setAccessControl(category.isAccessControl());
        tagDao.save(tag);
        // The id read from the saved entity is written back to the caller's DTO.
        category.setId(tag.getId());
        // Rights are created under the stored tag's name after the save.
        rightService.addTagAccessRights(tag.getName());
        log.info("added tag {}", tag.getName());
    }

    @Override
    @Transactional
    public void activate(Integer id) {
        // An unknown id is ignored. The flag change is persisted when the transaction commits,
        // through JPA's tracking of the loaded entity.
        tagDao.findById(id).ifPresent(tag -> tag.setActive(true));
    }

    @Override
    @Transactional(readOnly = true)
    public Optional<TagDto> findDefaultTagForProfile(String profileCode) {
        // This is empty when the profile, its configuration or its default tag is missing, or when
        // no active tag has that name in any case.
        return profileDao.findByCodeWithDetails(profileCode)
                .map(profile -> profile.getProfileConfiguration())
                .map(ProfileConfiguration::getDefaultTag)
                .flatMap(tagDao::findByNameAndActiveIsTrueIgnoreCase)
                .map(converter::toDto);
    }
}
