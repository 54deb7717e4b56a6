package pl.dormezo.mpp.imports.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.mpp.imports.ImportStatus;

/**
 * Imports users one at a time through a chain of steps: a user without a login is rejected, a
 * user whose login is unknown is added, a known user whose data differ is modified, and a known
 * user with the same data is left as it is. Each user gets a status, and each outcome is counted.
 */
public class UsersImportChain {

    static final String USERS = "users";

    private final UserManagementService userManagementService;
    private final List<ImportStatus.FileImportStatus> allStatuses = new ArrayList<>();
    private int rejectedCount;
    private int newUsersCount;
    private int modifiedUsersCount;
    private int unchangedUsersCount;

    public UsersImportChain(UserManagementService userManagementService) {
        this.userManagementService = userManagementService;
    }

    public void processNext(SystemUser user) {
        if (user == null || StringUtils.isBlank(user.getLogin())) {
            rejectedCount++;
            allStatuses.add(ImportStatus.FileImportStatus.createFailedImport(USERS, user == null ? null : user.getLogin(),
                    "user without login rejected"));
            return;
        }
        SystemUser existing = userManagementService.getUserByLogin(user.getLogin());
        if (existing == null) {
            userManagementService.add(user, false);
            newUsersCount++;
            allStatuses.add(ImportStatus.FileImportStatus.createDoneImport(USERS, user.getLogin()).withFaultInfo("added"));
        } else if (user.nothingChanged(existing)) {
            unchangedUsersCount++;
            allStatuses.add(ImportStatus.FileImportStatus.createSkipped(USERS, user.getLogin(), "no changes"));
        } else {
            user.setId(existing.getId());
            user.setCreateDate(existing.getCreateDate());
            if (user.getPassword() == null) {
                user.setPassword(existing.getPassword());
                user.setPasswordStatus(existing.getPasswordStatus());
            }
            userManagementService.modify(user);
            modifiedUsersCount++;
            allStatuses.add(ImportStatus.FileImportStatus.createDoneImport(USERS, user.getLogin()).withFaultInfo("modified"));
        }
    }

    public List<ImportStatus.FileImportStatus> getAllStatuses() {
        return Collections.unmodifiableList(allStatuses);
    }

    public int getRejectedCount() {
        return rejectedCount;
    }

    public int getNewUsersCount() {
        return newUsersCount;
    }

    public int getModifiedUsersCount() {
        return modifiedUsersCount;
    }

    public int getUnchangedUsersCount() {
        return unchangedUsersCount;
    }
}
