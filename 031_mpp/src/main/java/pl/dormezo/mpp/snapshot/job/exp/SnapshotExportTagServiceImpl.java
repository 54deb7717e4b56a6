/*
 * Exports every active category as a tag file for a snapshot. process reads the active categories,
 * and groupByType splits them by their access-control flag into the "access" and "basic" keys.
 * processCategories then writes one "<name>.tag" file per category under the matching subfolder of
 * the tag root directory, using a TOML-based SnapshotTagConverter. The access group is written
 * before the basic one, and an IOException from any write aborts the export as a RuntimeException.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.SnapshotTagConverter;
import pl.dormezo.mpp.snapshot.job.SnapshotTomlFileParser;

@Service
class SnapshotExportTagServiceImpl implements SnapshotExportTagService {

    private static final Logger log = LoggerFactory.getLogger(SnapshotExportTagServiceImpl.class);
    private static final String BASIC_TAGS_DIRNAME = "basic";
    private static final String ACCESS_TAGS_DIRNAME = "access";

    private final CategoryManagementService categoryService;
    private final SnapshotTagConverter fileConverter;

    @Autowired
    SnapshotExportTagServiceImpl(CategoryManagementService categoryService) {
        this.categoryService = categoryService;
        // The converter is built here rather than injected, so each service instance owns its own
        // parser.
        this.fileConverter = new SnapshotTagConverter(new SnapshotTomlFileParser());
    }

    @Override
    @Transactional
    public Path process(Path rootPath) {
        //dzielę grupy między access control grupy oraz normalne tagi. W ten spoób mam na poziomie współdzielonego folderu path (tag) dwa podfoldery:
        // - access
        // - basic
        final List<CategoryDto> categories = categoryService.getAllActiveCategories();
        // With no active categories nothing is created on disk and the caller receives null
        // instead of a path.
        if (CollectionUtils.isEmpty(categories)) {
            return null;
        }
        // Grouping first lets each subfolder be created once. A Guava multimap returns an empty
        // collection, not null, for a key with no values, and processCategories skips such a
        // collection.
        Multimap<String, CategoryDto> groupedCategories = groupByType(categories);
        try {
            // Example: an access-control category "vip" ends up at <tag root>/access/vip.tag, and
            // a plain category "news" at <tag root>/basic/news.tag.
            Path categoriesPath = PathUtils.createPath(rootPath, SnapshotElement.TAG.getRootDirectory());
            processCategories(groupedCategories.get(ACCESS_TAGS_DIRNAME), ACCESS_TAGS_DIRNAME, categoriesPath);
            processCategories(groupedCategories.get(BASIC_TAGS_DIRNAME), BASIC_TAGS_DIRNAME, categoriesPath);
            return categoriesPath;
        } catch (IOException e) {
            log.error("Error exporting profile snapshot", e);
            throw new RuntimeException("Error exporting profile snapshot", e);
        }
    }

    private Multimap<String, CategoryDto> groupByType(Collection<CategoryDto> categories) {
        Multimap<String, CategoryDto> result = ArrayListMultimap.create();
        for (CategoryDto category : categories) {
            if (category.isAccessControl()) {
                result.put(ACCESS_TAGS_DIRNAME, category);
            } else {
                result.put(BASIC_TAGS_DIRNAME, category);
            }
        }
        return result;
    }

    private void processCategories(Collection<CategoryDto> categories, String type, Path path) throws IOException {
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }
        // The subfolder is created only when at least one category of this type exists, so an
        // export without access-control categories has no "access" folder.
        final Path categoryTypePath = PathUtils.createPath(path, type);
        for (CategoryDto category : categories) {
            processCategory(category, categoryTypePath);
        }
    }

    private void processCategory(CategoryDto category, Path path) throws IOException {
        String categoryFile = String.format("%s.tag", category.getName());
        final Path categoryPath = path.resolve(categoryFile);
        // The file holds a single "description" key; the category name is carried only by the file
        // name.
        fileConverter.write(categoryPath, Collections.singletonMap("description", category.getDescription()));
    }
}
