package pl.dormezo.mpp.mp.api.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A filter a user saved under a name (a bookmark): the filter itself as JSON and flags telling
 * what it selects (one function, a list of functions, one parameter, a list of parameters, a
 * domain node or a list of work sessions). ownerId is the id of the user who saved it.
 */
@Data
@NoArgsConstructor
public class ParameterFilterDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private String description;

    private Integer ownerId;

    private String filter;

    private boolean oneFunction;

    private boolean functions;

    private boolean oneParameter;

    private boolean parameters;

    private boolean domain;

    private boolean session;
}
