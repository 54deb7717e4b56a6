package pl.dormezo.mpp.mp.dao.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * What parameter and function listings share: a code pattern, codes, tags (categories), operators
 * (users who changed them) and region versions to include (plus) or exclude (minus), and a range
 * of the last update. In strict mode tags and region versions are matched by their whole name,
 * otherwise by a part of it. Empty criteria match everything.
 */
@Data
public abstract class AbstractFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private List<String> plusCodes = new ArrayList<>();

    private List<String> plusCategories = new ArrayList<>();

    private List<String> minusCategories = new ArrayList<>();

    private List<String> plusOperator = new ArrayList<>();

    private List<String> minusOperator = new ArrayList<>();

    private Collection<String> plusRegionVersions = new ArrayList<>();

    private List<String> minusRegionVersions = new ArrayList<>();

    private boolean strictTagNameMode;

    private boolean strictRegionNameMode;

    private Date lastUpdateFrom;

    private Date lastUpdateTo;

    protected AbstractFilter() {
    }

    protected AbstractFilter(String code) {
        this.code = code;
    }

    /**
     * Sets the tags to include; null clears them.
     */
    public void sePlusTags(Collection<String> tags) {
        this.plusCategories = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
    }

    /**
     * Sets the region versions to include; null clears them.
     */
    public void setPlusRegionVersions(Collection<String> regionVersions) {
        this.plusRegionVersions = regionVersions == null ? new ArrayList<>() : new ArrayList<>(regionVersions);
    }
}
