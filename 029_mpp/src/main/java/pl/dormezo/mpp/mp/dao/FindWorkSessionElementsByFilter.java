package pl.dormezo.mpp.mp.dao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * Narrows the elements of a work session: by type and by a part of the code (case-insensitive).
 * Null criteria match every element.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FindWorkSessionElementsByFilter {

    private MpElementType type;

    private String code;
}
