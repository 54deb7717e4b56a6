/*
 * Spring service that creates, lists and deletes JWT tokens. Both creation methods funnel into
 * generateJwtToken, which looks the user up by login, has JwtTokenGenerator build the token and
 * saves it through JwtTokenDao inside the caller's transaction. The current-user variants first
 * take the login from LoginHelper. Listing methods turn entities into JwtTokenDto through
 * JwtTokenMapper, and deletions go by id. The dependencies arrive through the single constructor
 * and are never reassigned.
 */
package pl.dormezo.hyperon.common.security.jwt;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.JwtTokenDao;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;
import pl.dormezo.hyperon.common.security.mapper.JwtTokenMapper;
import pl.dormezo.hyperon.common.utils.LoginHelper;

/** Default implementation for {@link JwtTokenService} */
@Service
public class JwtTokenServiceImpl implements JwtTokenService {

    private static final Logger log = LoggerFactory.getLogger(JwtTokenServiceImpl.class);

    private final JwtTokenDao jwtTokenDao;
    private final JwtTokenMapper jwtTokenMapper;
    private final UserManagementDao userManagementDao;
    private final JwtTokenGenerator jwtTokenGenerator;

    @Override
    @Transactional
    public JwtToken createJwtTokenForCurrentUser(LocalDateTime expirationDate) {
        // Uses the login of whoever is authenticated on this call.
        String currentUserName = LoginHelper.getCurrentUserName();

        return generateJwtToken(expirationDate, currentUserName);
    }

    @Override
    @Transactional
    public JwtToken createJwtToken(LocalDateTime expirationDate, String userLogin) {
        return generateJwtToken(expirationDate, userLogin);
    }

    private JwtToken generateJwtToken(LocalDateTime expirationDate, String currentUserName) {
        log.debug("start generating JWT token for user: {}", currentUserName);

        // The user entity, not the login, is what the generator receives.
        SystemUserJPA currentUser = userManagementDao.findByLogin(currentUserName);

        JwtToken jwtToken = jwtTokenGenerator.generateJwtToken(currentUser, expirationDate);
        // The value returned by save is the one handed back to the caller.
        jwtToken = jwtTokenDao.save(jwtToken);

        log.debug("end generating JWT token");

        return jwtToken;
    }

    @Override
    @Transactional
    public List<JwtTokenDto> getJwtTokensForCurrentUser() {
        String currentUserName = LoginHelper.getCurrentUserName();
        SystemUserJPA currentUser = userManagementDao.findByLogin(currentUserName);

        // Tokens are looked up by the user's numeric id, not by login.
        List<JwtToken> tokensByUser = jwtTokenDao.findTokensByUser(currentUser.getId());
        return tokensByUser.stream().map(jwtTokenMapper::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<JwtTokenDto> getAllJwtTokens() {
        List<JwtToken> allJwtTokens = jwtTokenDao.findAll();

        return allJwtTokens.stream().map(jwtTokenMapper::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void removeJwtToken(int id) {
        log.debug("Removing JWT token with id: {}", id);
        jwtTokenDao.deleteById(id);

        log.debug("JWT token removed");
    }

    @Override
    @Transactional
    public void removeJwtTokens(List<Integer> jwtTokenIds) {
        log.debug("Removing JWT tokens");

        // Deletes run one id at a time in a single transaction, so an unchecked exception on any
        // id rolls back the deletions made before it.
        jwtTokenIds.forEach(jwtTokenDao::deleteById);

        log.debug("JWT tokens removed");
    }

    @Override
    public boolean wasJwtTokenGeneratedForUser(int userId) {
        // Without its own transaction annotation; CollectionUtils treats a null result like an
        // empty list, so this gives false in both cases.
        return CollectionUtils.isNotEmpty(jwtTokenDao.findTokensByUser(userId));
    }

    /**
     * Spring uses this single constructor to inject all four collaborators.
     */
    public JwtTokenServiceImpl(
            JwtTokenDao jwtTokenDao,
            JwtTokenMapper jwtTokenMapper,
            UserManagementDao userManagementDao,
            JwtTokenGenerator jwtTokenGenerator) {
        this.jwtTokenDao = jwtTokenDao;
        this.jwtTokenMapper = jwtTokenMapper;
        this.userManagementDao = userManagementDao;
        this.jwtTokenGenerator = jwtTokenGenerator;
    }
}
