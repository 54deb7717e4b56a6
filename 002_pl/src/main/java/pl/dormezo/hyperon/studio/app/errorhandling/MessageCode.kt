package pl.dormezo.hyperon.studio.app.errorhandling

/**
 * translationCode is the lookup key for the message text and is matched as an exact string, so its
 * separators and spelling matter. severity falls back to Severity.ERROR for every constant that
 * omits it; changing that default regrades every such entry at once.
 */
enum class MessageCode(
    val translationCode: String,
    val severity: Severity = Severity.ERROR
) {
    /**
     * Matrix codes: existence and import failures keep the ERROR default, while the two not-found
     * cases below are graded INFO.
     */
    MATRIX_ALREADY_EXISTS("matrix-already-exists"),
    MATRIX_IMPORT_ERROR("matrix-import-error"),
    /**
     * Most "not found" and "already exists" codes in this enum are graded INFO; exceptions such as
     * REGION_NOT_FOUND (VALIDATION_ERROR) and VERSION_NOT_FOUND (ERROR) show this is decided per
     * constant, not by name.
     */
    MATRIX_NOT_FOUND("matrix-not-found", severity = Severity.INFO),
    MATRIX_NOT_FOUND_BY_HISTORY_ID("matrix-not-found-by-history-id", severity = Severity.INFO),

    /**
     * A general decision-table failure with no narrower code; it keeps the ERROR default.
     */
    DECISION_TABLE_ERROR("decision-table-error"),

    /**
     * Rejected entry sets for matrix updates; this and the create variant below have separate keys
     * so their texts can differ.
     */
    INVALID_MATRIX_UPDATE_ENTRIES("invalid-matrix-update-entries"),

    INVALID_MATRIX_CREATE_ENTRIES("invalid-matrix-create-entries"),

    /**
     * Decision-table lookups by name, by id and by history element are all INFO, but
     * DECISION_TABLE_NOT_IN_OPEN_SESSION in the same group stays at ERROR.
     */
    DECISION_TABLE_NOT_FOUND("decision-table-not-found", severity = Severity.INFO),
    DECISION_TABLE_NOT_FOUND_BY_ID("decision-table-not-found-by-id", severity = Severity.INFO),
    DECISION_TABLE_NOT_IN_OPEN_SESSION("decision-table-not-in-open-session"),
    DECISION_TABLE_HISTORY_ELEMENT_NOT_FOUND("decision-table-history-element-not-found", severity = Severity.INFO),
    DECISION_TABLE_NOT_FOUND_CREATE_BEFORE("decision-table-not-found-create-before", severity = Severity.INFO),
    DECISION_TABLE_ALREADY_EXISTS("decision-table-already-exists", severity = Severity.INFO),
    /**
     * This key is dotted rather than hyphenated, unlike its neighbour
     * DECISION_TABLE_ALREADY_EXISTS; both are INFO but resolve to different texts.
     */
    DECISION_TABLE_ALREADY_EXISTS_UNAUTHORIZED_ACCESS("decision.table.already.exists.unauthorized.access", severity = Severity.INFO),
    DECISION_TABLE_INVALID_LEVEL_TYPE("decision-table-invalid-level-type"),
    DECISION_TABLE_INVALID_CODE("decision-table-invalid-code"),
    DECISION_TABLE_HISTORY_NOT_AVAILABLE_FOR_ALIASES("decision-table-history-not-available-for-aliases"),
    /**
     * Type, matcher and sorting lookups that fail all keep the ERROR default.
     */
    UNKNOWN_USER_DEFINED_TYPE("unknown-user-defined-type"),
    ALIAS_CANNOT_BE_OF_USER_DEFINED_TYPE("alias-cannot-be-of-user-defined-type"),
    /**
     * The only alias code graded VALIDATION_ERROR; the other alias rules around it stay at ERROR.
     */
    ALIAS_CANNOT_BE_EXTERNAL_SOURCE("alias.cannot.be.external.source", severity = Severity.VALIDATION_ERROR),
    ALIAS_TYPE_MISMATCH("alias-type-mismatch"),
    ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER("alias-level-code-not-present-in-master"),
    /**
     * The key speaks of the master name while the constant speaks of the master table; the lookup
     * goes only by the key.
     */
    ALIAS_MASTER_TABLE_MAY_NOT_BE_NULL("alias-master-name-cannot-be-null"),
    UNKNOWN_TYPE("unknown-type"),
    UNKNOWN_MATCHER("unknown-matcher"),
    UNKNOWN_SORTING("unknown-sorting"),
    UNKNOWN_SORTING_LANGUAGE("unknown-sorting-language"),
    /**
     * General request-validation codes; this one and MISSING_REQUEST_PARAMETER share the
     * VALIDATION_ERROR grade.
     */
    VALIDATION_ERROR("validation-error", severity = Severity.VALIDATION_ERROR),
    MISSING_REQUEST_PARAMETER("missing-request-parameter", severity = Severity.VALIDATION_ERROR),

    /**
     * Constraint-style messages, all VALIDATION_ERROR. The constant holds no bounds of its own,
     * only the key and severity, so any min and max must come from wherever the code is raised.
     */
    TEXT_LENGTH_MUST_BE_BETWEEN_MIN_AND_MAX("text-length-must-be-between-min-and-max", severity = Severity.VALIDATION_ERROR),
    MUST_BE_NOT_NULL("must-be-not-null", severity = Severity.VALIDATION_ERROR),
    MUST_BE_NOT_EMPTY("must-be-not-empty", severity = Severity.VALIDATION_ERROR),
    MUST_BE_NOT_BLANK("must-be-not-blank", severity = Severity.VALIDATION_ERROR),
    /**
     * The key says "empty elements" while the constant says blank elements; the key is what is
     * looked up.
     */
    LIST_MUST_NOT_CONTAIN_BLANK_ELEMENTS("list-must-not-contain-empty-elements", severity = Severity.VALIDATION_ERROR),

    /**
     * File handling codes, both at the ERROR default.
     */
    UNSUPPORTED_FILE_EXTENSION("unsupported-file-extension"),
    IMPORT_FILE_ERROR("import-file-extension"),

    /**
     * Function codes mix grades: not-found and already-exists cases are INFO, argument and prefix
     * problems keep ERROR.
     */
    FUNCTION_NOT_FOUND("function-not-found", severity = Severity.INFO),
    FUNCTION_NOT_ARCHIVED("function-not-archived"),
    FUNCTION_NOT_FOUND_BY_HISTORY_EVENT_ID("function-not-found-by-history-event-id", severity = Severity.INFO),
    FUNCTION_HISTORY_ELEMENT_NOT_FOUND("function-history-element-not-found", severity = Severity.INFO),
    DOMAIN_TYPE_NOT_FOUND("domain-type-not-found", severity = Severity.INFO),
    /**
     * The constant says deleted while the key says removed; it is graded VALIDATION_ERROR, unlike
     * DOMAIN_TYPE_NOT_FOUND above it at INFO.
     */
    DOMAIN_TYPE_CANNOT_BE_DELETED("domain-type-cannot-be-removed", severity = Severity.VALIDATION_ERROR),
    FUNCTION_ALREADY_EXISTS("function-already-exists", severity = Severity.INFO),
    FUNCTION_ALREADY_EXISTS_UNAUTHORIZED_ACCESS("function.already.exists.unauthorized.access", severity = Severity.INFO),
    /**
     * This key is also used by FUNCTION_ARGUMENT_CODES_ARE_NOT_UNIQUE, so both constants show the
     * same text.
     */
    FUNCTION_CODE_IS_NOT_UNIQUE_IGNORING_CASE_SENSITIVE("function.code.is.not.unique.ignoring.case.sensitive", severity = Severity.VALIDATION_ERROR),
    FUNCTION_WRONG_CODE("function-wrong-code", severity = Severity.INFO),
    FUNCTION_ILLEGAL_PREFIX_VALUE("function-illegal-prefix-value"),
    WRONG_FUNCTION_ARGUMENT_CODE("function-wrong-argument-code"),
    FUNCTION_WRONG_ARGUMENT_TYPE("function-wrong-argument-type"),

    /**
     * Catch-all codes for internal, unprocessable-entity, alias-export and token problems, all at
     * ERROR.
     */
    INTERNAL_ERROR("internal-error"),
    UNPROCESSABLE_ENTITY("entity-process-error"),
    EXPORTING_ALIAS_WITHOUT_MASTER("exporting-alias-without-master"),
    INVALID_AUTH_TOKEN("invalid-auth-token"),

    SUGGESTION_DESCRIPTION_NOT_FOUND("suggestion-description-not-found", severity = Severity.INFO),

    /**
     * Graded INFO, while the domain-configuration codes that follow keep the ERROR default.
     */
    DOMAIN_CONFIGURATION_ROOT_TYPE_NOT_SET("domain-configuration-root-type-not-set", severity = Severity.INFO),

    DOMAIN_ELEMENT_REMOVE_NOT_ALLOWED("domain-element-remove-not-allowed"),
    DOMAIN_CONFIGURATION_COLLECTION_NOT_FOUND("domain-configuration-collection-not-found"),
    DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND("domain-configuration-element-not-found"),
    DOMAIN_CONFIGURATION_CREATE_REFERENCE_ERROR("domain-configuration-create-reference-error"),
    DOMAIN_CONFIGURATION_CLONE_ELEMENT_ERROR("domain-configuration-clone-element-error"),
    INVALID_DOMAIN_CONFIGURATION_ELEMENT_PATH("invalid-domain-configuration-element-path"),
    WRONG_DOMAIN_CONFIGURATION_ELEMENT_CODE("wrong-domain-configuration-element-code"),
    TEST_CASE_INVALID_CONFIGURATION("test-case-invalid-configuration"),

    /**
     * Publish and reject failures for work sessions are separate constants and keys, both at
     * ERROR.
     */
    WORK_SESSION_PUBLISH_FAILED("work-session-publish-failed"),

    /**
     * Test-case lookups: a missing test case is INFO, but a missing package stays at ERROR.
     */
    TEST_CASE_NOT_FOUND("test-case-not-found", severity = Severity.INFO),
    TEST_CASE_PACKAGE_NOT_FOUND("test-case-package-not-found"),
    TEST_CASE_PACKAGE_ALREADY_EXISTS("test-case-package-already-exists", severity = Severity.INFO),

    WORK_SESSION_REJECT_FAILED("work-session-reject-failed"),

    /**
     * Removing the root is reported as INFO; a failed removal of a work-session element is ERROR.
     */
    ROOT_CANNOT_BE_REMOVED("root-cannot-be-removed", severity = Severity.INFO),
    REMOVE_WORK_SESSION_ELEMENT_FAILED("remove-work-session-element-failed"),
    WORK_SESSION_ELEMENT_DOES_NOT_EXIST("work-session-element-does-not-exist", severity = Severity.INFO),

    /**
     * Four constants (here, VALIDATION_INVALID_DOMAIN_TYPE_COLLECTION_CODE,
     * VALIDATION_INVALID_FUNCTION_CODE and VALIDATION_INVALID_FUNCTION_ARGUMENT_CODE) share the
     * key "validation-invalid-code" and the VALIDATION_ERROR grade. A search of entries by key
     * that stops at the first hit would return this constant, as it is declared first.
     */
    VALIDATION_INVALID_DOMAIN_TYPE_CODE("validation-invalid-code", severity = Severity.VALIDATION_ERROR),
    VALIDATION_EQUAL_SOURCE_TARGET("validation-equal-source-target", severity = Severity.VALIDATION_ERROR),
    VALIDATION_DOMAIN_TYPE_WITH_CODE_ALREADY_EXISTS("validation-domain-type-with-code-already-exists", severity = Severity.VALIDATION_ERROR),
    VALIDATION_INVALID_DOMAIN_TYPE_COLLECTION_CODE("validation-invalid-code", severity = Severity.VALIDATION_ERROR),
    VALIDATION_UNIQUE_DOMAIN_TYPE_COMPONENT_CODE("validation-unique-domain-type-component-code", severity = Severity.VALIDATION_ERROR),
    VALIDATION_EMPTY_DOMAIN_TYPE_NAME("validation-empty-domain-type-name", severity = Severity.VALIDATION_ERROR),

    /**
     * Import error and the three confirmation-required codes keep the ERROR default even though
     * they ask for a user decision.
     */
    DOMAIN_CONF_IMPORT_ERROR("domain-conf-import-error"),
    ROOT_TYPE_OVERRIDE_CONFIRMATION_REQUIRED("root-type-override-confirmation-required"),
    DEFINITION_AND_CONFIGURATION_REMOVAL_CONFIRMATION_REQUIRED("definition-and-configuration-removal-confirmation-required"),
    DEFINITION_REMOVAL_CONFIRMATION_REQUIRED("definition-removal-confirmation-required"),

    /**
     * Region codes: not-found cases are VALIDATION_ERROR here, and REGION_ALREADY_EXISTS is INFO.
     */
    REGION_NOT_FOUND("region-not-found", severity = Severity.VALIDATION_ERROR),
    REGION_VERSIONS_NOT_FOUND("region-versions-not-found", severity = Severity.VALIDATION_ERROR),
    REGION_ALREADY_EXISTS("region-already-exists", severity = Severity.INFO),
    /**
     * Function validation codes, all VALIDATION_ERROR; two of them reuse
     * "validation-invalid-code".
     */
    VALIDATION_FUNCTION_WITH_CODE_ALREADY_EXISTS("validation-function-with-code-already-exists", severity = Severity.VALIDATION_ERROR),
    VALIDATION_FUNCTION_WITH_CODE_DOES_NOT_EXISTS("validation-function-with-code-does-not-exists", severity = Severity.VALIDATION_ERROR),
    VALIDATION_FUNCTION_CODE_TOO_LONG("validation-function-code-too-long", severity = Severity.VALIDATION_ERROR),
    VALIDATION_INVALID_FUNCTION_CODE("validation-invalid-code", severity = Severity.VALIDATION_ERROR),
    VALIDATION_INVALID_FUNCTION_ARGUMENT_CODE("validation-invalid-code", severity = Severity.VALIDATION_ERROR),
    VALIDATION_FUNCTION_ARGUMENT_STARTS_WITH_DIGIT("validation-function-argument-starts-with-digit", severity = Severity.VALIDATION_ERROR),
    /**
     * Despite the VALIDATION_ prefix, this constant gives no severity, so it is graded ERROR.
     */
    VALIDATION_EMPTY_DOMAIN_ATTRIBUTE_VALUE("validation-empty-domain-attribute-value"),
    UNKNOWN_ELEMENT_TYPE("unknown-element-type"),
    /**
     * Path checks here are VALIDATION_ERROR, while INVALID_DOMAIN_CONFIGURATION_ELEMENT_PATH
     * earlier keeps ERROR; they also use different keys.
     */
    VALIDATION_INVALID_DOMAIN_CONFIGURATION_COLLECTION_PATH("validation-invalid-domain-configuration-collection-path", severity = Severity.VALIDATION_ERROR),
    VALIDATION_INVALID_DOMAIN_CONFIGURATION_ELEMENT_PATH("validation-invalid-domain-configuration-element-path", severity = Severity.VALIDATION_ERROR),
    REGION_DESCRIPTION_TOO_LONG("region-description-too-long", severity = Severity.VALIDATION_ERROR),
    INCORRECT_IMPORTED_FILE_TYPE("incorrect-imported-file-type", severity = Severity.VALIDATION_ERROR),
    REGION_CODE_TOO_LONG("region-code-too-long", severity = Severity.VALIDATION_ERROR),
    REGION_CODE_EMPTY("region-code-empty", severity = Severity.VALIDATION_ERROR),
    /**
     * Version codes: a missing version stays ERROR, a duplicate version number is INFO.
     */
    VERSION_NOT_FOUND("version-not-found"),
    VERSION_NUMBER_ALREADY_EXISTS("version-number-already-exists", severity = Severity.INFO),
    /**
     * Package name, test-name set and empty-case checks for test-case packages, all at the ERROR
     * default.
     */
    TEST_CASE_PACKAGE_INVALID_NAME("test-case-package-invalid-name"),
    TEST_CASE_PACKAGE_INVALID_TESTS_NAMES_SET("test-case-package-invalid-tests-names-set"),
    TEST_CASE_PACKAGE_HAS_EMPTY_TEST_CASES("test-case-package-has-empty-test-cases"),
    TEST_CASE_PACKAGE_EXPORT_CONTAINS_INVALID_TEST_CASES("test-case-package-export-contains-invalid-test-cases-names"),
    /**
     * An invalid profile code is ERROR, a profile still in use is INFO.
     */
    INVALID_PROFILE_CODE("invalid-profile-code"),
    PROFILE_IN_USE("profile-in-use", severity = Severity.INFO),
    CANNOT_CLONE_VERSION_IF_WORK_SESSION_IS_ACTIVE("cannot-clone-version-if-work-session-is-active"),
    /**
     * Dotted key graded VALIDATION_ERROR; CANNOT_DELETE_VERSION_IF_WORK_SESSION_IS_ACTIVE further
     * down is a separate constant at ERROR.
     */
    CANNOT_DELETE_VERSION("cannot.delete.version", severity = Severity.VALIDATION_ERROR),
    TEST_CASE_ALREADY_EXISTS("test-case-already-exists"),
    /**
     * Scheduling codes: only the date-from rule is VALIDATION_ERROR.
     */
    SCHEDULED_VERSION_NOT_FOUND("scheduled-version-not-found"),
    SCHEDULED_VERSION_DATE_FROM_CANNOT_BE_EARLIER_THAN("scheduled-version-date-from-cannot-be-earlier-than", severity = Severity.VALIDATION_ERROR),
    SCHEDULED_VERSION_CANNOT_ADD_SAME_VERSION_IN_A_ROW("scheduled-version-cannot-add-same-version-in-a-row"),
    /**
     * Region assignment conflicts for decision tables and functions are INFO.
     */
    DECISION_TABLE_ALREADY_ASSIGNED_TO_REGION_ERROR("decision-table-already-assigned-to-region-error", severity = Severity.INFO),
    FUNCTION_ALREADY_ASSIGNED_TO_REGION_ERROR("function-already-assigned-to-region-error", severity = Severity.INFO),
    /**
     * Context-type codes; only CONTEXT_ROOT_ALREADY_DEFINED in this run is INFO.
     */
    CONTEXT_TYPE_ATTRIBUTES_NOT_UNIQUE("context-types-attributes-not-unique"),
    CONTEXT_TYPE_ALREADY_EXISTS("context-type-already-exists"),
    CONTEXT_TYPE_NOT_FOUND("context-type-not-found"),
    INCORRECT_CONTEXT_DEFINITION_FILE_CONTENT("incorrect-context-definition-file-content"),
    CONTEXT_ROOT_ALREADY_DEFINED("context-root-already-defined", severity = Severity.INFO),
    /**
     * The child and parent variants use dotted keys and the plural variant a hyphenated one; all
     * three keep ERROR.
     */
    DOMAIN_CONFIGURATION_CHILD_ELEMENTS_ALREADY_ASSIGNED_TO_REGION("domain.configuration.child.elements.already.assigned.to.region"),
    DOMAIN_CONFIGURATION_PARENT_ELEMENT_ALREADY_ASSIGNED_TO_REGION("domain.configuration.parent.element.already.assigned.to.region"),
    DOMAIN_CONFIGURATION_ELEMENTS_ALREADY_ASSIGNED_TO_REGION("domain-configuration-elements-already-assigned-to-region"),
    /**
     * Attach and detach are refused while a work session is active; both stay at ERROR.
     */
    CANNOT_DETACH_FROM_REGION_IF_WORK_SESSION_IS_ACTIVE("cannot-detach-from-region-if-work-session-is-active"),
    CANNOT_ATTACH_TO_REGION_IF_WORK_SESSION_IS_ACTIVE("cannot-attach-to-region-if-work-session-is-active"),
    VERSIONING_IS_NOT_AVAILABLE("versioning-is-not-available"),
    INVALID_XLSX_CELL_VALUE("invalid-xlsx-cell-value"),
    /**
     * Tag codes: lookup and duplicate cases are INFO, usage and update or delete conflicts are
     * ERROR.
     */
    TAG_NOT_FOUND("tag-not-found", severity = Severity.INFO),
    UNAUTHORIZED_TAGS_USAGE("unauthorized-tags-usage"),
    TAG_ALREADY_EXISTS("tag-already-exists", severity = Severity.INFO),
    CANNOT_UPDATE_TAG_IF_IS_USED("cannot-update-used-tag"),
    CANNOT_DELETE_TAG_IF_IS_USED("cannot-delete-used-tag"),
    /**
     * User and role codes; only the already-exists cases are INFO.
     */
    USER_NOT_FOUND("user-not-found"),
    USER_PASSWORD_NOT_MATCH("user-password-not-match"),
    PASSWORD_CONSTRAINTS_DO_NOT_MEET("password-constraints-do-not-meet"),
    MISSING_ADMIN_ROLE("missing-admin-role"),
    USER_ALREADY_EXISTS("user-already-exists", severity = Severity.INFO),
    ROLE_ALREADY_EXISTS("role-already-exists", severity = Severity.INFO),
    GRANTS_DO_NOT_EXIST("grants-do-not-exist"),
    ROLE_NOT_FOUND("role-not-found"),
    /**
     * File content problems are VALIDATION_ERROR, while INVALID_FILE and INVALID_BODY below keep
     * ERROR.
     */
    INVALID_FILE_CONTENT("invalid-file-content", severity = Severity.VALIDATION_ERROR),
    NO_SUCH_LABEL_MESSAGE_ERROR("no-such-label-message-error"),
    INVALID_FILE("invalid-file"),
    INVALID_BODY("invalid-body"),
    MUST_BE_NULL_OR_NOT_BLANK("must-be-null-or-not-blank", severity = Severity.VALIDATION_ERROR),
    MISSING_ID_IN_MATRIX_ENTRY_ACTION("missing-id-in-matrix-entry-action"),
    /**
     * License codes span all three grades: INFO for not found, VALIDATION_ERROR for not valid,
     * ERROR for the rest.
     */
    LICENSE_NOT_FOUND("license-not-found", severity = Severity.INFO),
    LICENSE_NOT_VALID("license-not-valid", severity = Severity.VALIDATION_ERROR),
    LICENSE_NOT_ACTIVE("license-not-active"),
    LICENSE_ALREADY_ACTIVATED("license-already-activated"),
    /**
     * Matrix value codes mix dotted and hyphenated keys; all keep the ERROR default.
     */
    CANNOT_CREATE_MATRIX_WITHOUT_DEFINED_LEVELS("cannot-create-matrix-without-defined-levels"),
    MATRIX_HAS_TOO_MANY_ENTRY_VALUES("matrix-has-too-many-entry-values"),
    MATRIX_ENTRY_HAS_INVALID_VALUE("matrix.entry.has.invalid.value"),
    MATRIX_VALUE_MISSING_USER_DEFINED_TYPE("matrix.value.missing.user.defined.type"),
    MATRIX_INCORRECT_VALUE_KEY("matrix-incorrect-value-key"),
    MATRIX_CANNOT_DECODE_VALUE("matrix-cannot-decode-value"),
    /**
     * The only VALIDATION_ERROR code in this stretch.
     */
    DUPLICATE_CONFIG_PARAM("duplicate-config-param", severity = Severity.VALIDATION_ERROR),
    /**
     * Work-session codes; the concurrent snapshot import case is INFO, the others ERROR.
     */
    WORK_SESSION_REBASE_IMPOSSIBLE("work-session-rebase-impossible"),
    WORK_SESSION_CONCURRENT_PUBLISH("work-session-concurrent-publish"),
    WORK_SESSION_CONCURRENT_SNAPSHOT_IMPORT("work.session.concurrent.snapshot.import", severity = Severity.INFO),
    WORK_SESSION_NOT_FOUND("work-session-not-found"),
    WORK_SESSION_EDIT_DISABLED("work-session-edit-disabled"),
    WORK_SESSION_INVALID_STATUS("work-session-invalid-status"),
    /**
     * Profile deletion blocked by an active work session is VALIDATION_ERROR, while the two
     * context-type codes after it are INFO.
     */
    CANNOT_DELETE_PROFILE_ACTIVE_WORK_SESSION("cannot-delete-profile-in-active-work-session", severity = Severity.VALIDATION_ERROR),
    CONTEXT_TYPE_CANNOT_DELETE_ROOT("context-type-cannot-delete-root", severity = Severity.INFO),
    CONTEXT_TYPE_IS_USED("context-type-is-used", severity = Severity.INFO),
    /**
     * Export, naming, grant, regex and access codes, ERROR except PROFILE_ALREADY_EXISTS at
     * VALIDATION_ERROR.
     */
    FORBIDDEN_EXPORT_VALUE("forbidden-export-value"),
    DATABASE_RESERVED_NAME("database-reserved-name"),
    GRANT_ALREADY_EXISTS("grant-already-exists"),
    GRANT_NOT_FOUND("grant-not-found"),
    MUST_MATCH_REGEX_PATTERN("must-match-regex-pattern"),
    PROFILE_ALREADY_EXISTS("profile-already-exists", severity = Severity.VALIDATION_ERROR),
    UNAUTHORIZED_ACCESS("unauthorized-access"),
    INVALID_RESET_PASSWORD_TOKEN("invalid-reset-password-token"),
    /**
     * These user spreadsheet keys name a sheet, a summary and row-level errors; none sets a
     * severity, so all are graded ERROR.
     */
    USERS_XLSX_SHEET_NAME("users-xlsx-sheet-name"),
    USERS_XLSX_IMPORT_SUMMARY("users-xlsx-import-summary"),
    USERS_XLSX_ERROR_PARSING_ROW("users-xlsx-error-parsing-row"),
    USERS_XLSX_ERROR_IMPORTING_USER("users-xlsx-error-importing-user"),
    /**
     * Bookmark and region-version codes; the plural open-session case is VALIDATION_ERROR, the
     * singular one ERROR.
     */
    BOOKMARK_NOT_FOUND("bookmark-not-found"),
    REGION_VERSION_IN_OPEN_SESSION("region-version-in-open-session"),
    REGION_VERSIONS_IN_OPEN_SESSION("region-versions-in-open-session", severity = Severity.VALIDATION_ERROR),
    /**
     * Reference and alias-version restrictions, all at ERROR.
     */
    REFERENCES_NOT_ALLOWED("references-not-allowed"),
    REFERENCES_IN_ROOT_NOT_ALLOWED("references-in-root-not-allowed"),
    DECISION_TABLE_ALIAS_VERSION_CHANGE_NOT_ALLOWED("decision-table-alias-version-change-not-allowed"),
    /**
     * Sort, test-case import and extract-sheet checks share VALIDATION_ERROR.
     */
    UNSUPPORTED_SORT_PROPERTY("unsupported-sort-property", severity = Severity.VALIDATION_ERROR),
    IMPORT_TEST_CASE_ERROR("import-test-case-error", severity = Severity.VALIDATION_ERROR),
    INVALID_EXTRACT_SHEET_NAME("invalid-extract-sheet-name", severity = Severity.VALIDATION_ERROR),
    INVALID_EXTRACT_SHEET_HEADER("invalid-extract-sheet-header", severity = Severity.VALIDATION_ERROR),
    /**
     * Graded INFO, so a forced password change is not reported at the ERROR grade.
     */
    FORCE_PASSWORD_CHANGE_MESSAGE("force-password-change-message", severity = Severity.INFO),
    CANNOT_REMOVE_YOURSELF("cannot-remove-yourself", severity = Severity.VALIDATION_ERROR),
    /**
     * Spreadsheet cell and sheet checks, every one VALIDATION_ERROR, all with dotted keys.
     */
    EXCEL_VALIDATION_INCORRECT_SHEET_NAME("excel.validation.incorrect.sheet.name", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_INCORRECT_BOOLEAN("excel.validation.incorrect.boolean", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_INCORRECT_DATE("excel.validation.incorrect.date", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_INCORRECT_LABEL("excel.validation.incorrect.label", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_CANNOT_BE_EMPTY("excel.validation.cannot.be.empty", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_CONTAINS_FORBIDDEN_CHARACTERS("excel.validation.contains.forbidden.characters", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_MAX_LENGTH_EXCEEDED("excel.validation.max.length.exceeded", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_DUPLICATES_NOT_ALLOWED("excel.validation.duplicates.not.allowed", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_NOT_ALLOWED_VALUE("excel.validation.not.allowed.value", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_INCORRECT_EMAIL("excel.validation.incorrect.email", severity = Severity.VALIDATION_ERROR),
    EXCEL_VALIDATION_INCORRECT_ENUM_VALUE("excel.validation.incorrect.enum.value", severity = Severity.VALIDATION_ERROR),
    EXCEL_USERS_VALIDATION_ROLE_NOT_FOUND("excel.users.validation.role.not.found", severity = Severity.VALIDATION_ERROR),
    EXCEL_USERS_VALIDATION_LOGIN_EMAIL_NOT_UNIQUE("excel.users.validation.login.email.not.unique", severity = Severity.VALIDATION_ERROR),
    EXCEL_SHEET_NOT_FOUND("excel.sheet.not.found", severity = Severity.VALIDATION_ERROR),
    /**
     * Passes ERROR explicitly, which matches the default, so the result is the same as leaving it
     * out.
     */
    EXCEL_EXPORT_IO_EXCEPTION("excel.export.IO.exception", severity = Severity.ERROR),
    CANNOT_DELETE_ROLE_IF_IS_USED("cannot-delete-used-role", severity = Severity.VALIDATION_ERROR),
    DECISION_TABLE_IS_NOT_GLOBAL_DICTIONARY("decision-table-is-not-global-dictionary"),
    /**
     * Shares its key with FUNCTION_CODE_IS_NOT_UNIQUE_IGNORING_CASE_SENSITIVE, so both show the
     * same text.
     */
    FUNCTION_ARGUMENT_CODES_ARE_NOT_UNIQUE("function.code.is.not.unique.ignoring.case.sensitive", severity = Severity.VALIDATION_ERROR),
    UNSUPPORTED_FUNCTION_TYPE("unsupported-function-type", severity = Severity.ERROR),
    /**
     * Attaching a region to dictionaries is refused as VALIDATION_ERROR.
     */
    REGION_CANNOT_BE_ATTACH_TO_DICTIONARIES("region-cannot-be-attach-to-dictionaries", severity = Severity.VALIDATION_ERROR),

    /**
     * Upload-size and open-session codes keep the ERROR default.
     */
    MAX_UPLOAD_SIZE_EXCEEDED("max-upload-size-exceeded"),
    WORK_SESSION_ELEMENT_IS_NOT_IN_OPEN("work-session-element-is-not-in-open"),
    /**
     * Distinct from FUNCTION_ALREADY_EXISTS: a different key and a VALIDATION_ERROR grade instead
     * of INFO.
     */
    FUNCTION_ALREADY_EXIST("function-already-exist", severity = Severity.VALIDATION_ERROR),
    /**
     * Version and region deletion are refused while a work session is active; both stay at ERROR.
     */
    CANNOT_DELETE_VERSION_IF_WORK_SESSION_IS_ACTIVE("cannot-delete-version-if-work-session-is-active"),
    CANNOT_DELETE_REGION_IF_WORK_SESSION_IS_ACTIVE("cannot-delete-region-if-work-session-is-active"),
    /**
     * Context attribute persistence checks, all VALIDATION_ERROR with dotted keys.
     */
    CONTEXT_TYPE_ATTRIBUTE_HAS_SIMPLE_ATTRIBUTES_WITH_MULTIVALUE("context.type.attribute.has.simple.attributes.with.multivalue", severity = Severity.VALIDATION_ERROR),
    CONTEXT_TYPE_ATTRIBUTES_HAVE_GMO_COLUMN_NAME_BUT_NO_DB_COLUMN("context.attributes.types.have.gmo.column.name.but.no.db.column", severity = Severity.VALIDATION_ERROR),
    COMPLEX_CONTEXT_ATTRIBUTES_TYPES_HAVE_INCORRECT_PERSISTENCE_GMO_TYPE("complex.context.attributes.types.has.incorrect.persistence.gmo.type", severity = Severity.VALIDATION_ERROR),
    SIMPLE_CONTEXT_ATTRIBUTES_TYPES_HAVE_INCORRECT_PERSISTENCE_GMO_TYPE("simple.context.attributes.types.has.incorrect.persistence.gmo.type", severity = Severity.VALIDATION_ERROR),
    /**
     * Keeps the ERROR default.
     */
    INVALID_DESCRIPTION("invalid.description"),
    /**
     * Last entry with no trailing comma; a new constant after it needs a comma added here.
     */
    IMPORT_SNAPSHOT_LOCKED("import.snapshot.locked", severity = Severity.INFO)
}
