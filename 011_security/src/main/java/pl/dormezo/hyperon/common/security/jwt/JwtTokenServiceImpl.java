/*
 * Manages runtime REST tokens for users: it creates them through JwtTokenGenerator and saves them,
 * lists them as DTOs, and deletes them by id or by token string. Both create methods resolve a
 * login to a user through UserManagementDao and share one private path that signs and saves the
 * token. Listing and the existence check read only RUNTIME_REST_TOKEN entries, so these methods
 * never return refresh tokens.
 */
package pl.dormezo.hyperon.common.security.jwt;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.JwtTokenDao;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.TokenType;
import pl.dormezo.hyperon.common.security.dto.JwtTokenDto;
import pl.dormezo.hyperon.common.security.mapper.JwtTokenMapper;
import pl.dormezo.hyperon.common.utils.LoginHelper;

/**
 * Implementation of {@link JwtTokenService}
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class JwtTokenServiceImpl implements JwtTokenService {

    private final JwtTokenDao jwtTokenDao;
    private final JwtTokenMapper jwtTokenMapper;
    private final UserManagementDao userManagementDao;
    private final JwtTokenGenerator jwtTokenGenerator;

    @Override
    @Transactional
    public JwtToken createJwtTokenForCurrentUser(final LocalDateTime expirationDate) {
        String currentUserName = LoginHelper.getCurrentUserName();
        return generateJwtToken(expirationDate, currentUserName);
    }

    @Override
    @Transactional
    public JwtToken createJwtToken(final LocalDateTime expirationDate, String userLogin) {
        return generateJwtToken(expirationDate, userLogin);
    }

    /**
     * Runs inside the caller's transaction; save returns the managed entity with its generated id,
     * and that entity is what callers receive.
     */
    private JwtToken generateJwtToken(final LocalDateTime expirationDate, String currentUserName) {
        log.debug("start generating JWT token for user: {}", currentUserName);
        SystemUserJPA currentUser = userManagementDao.findByLogin(currentUserName);
        var jwtToken = jwtTokenGenerator.generateJwtToken(currentUser, expirationDate);
        jwtToken = jwtTokenDao.save(jwtToken);
        log.debug("end generating JWT token");
        return jwtToken;
    }

    @Override
    @Transactional
    public List<JwtTokenDto> getJwtTokensForCurrentUser() {
        String currentUserName = LoginHelper.getCurrentUserName();
        SystemUserJPA currentUser = userManagementDao.findByLogin(currentUserName);
        // Refresh tokens of the same user are left out of this list.
        List<JwtToken> tokensByUser = jwtTokenDao.findRuntimeRestTokens(currentUser.getId());
        return tokensByUser.stream().map(jwtTokenMapper::toDto).collect(Collectors.toList());
    }

    @Transactional(readOnly = true)
    @Override
    public List<JwtTokenDto> getAllJwtTokens() {
        // Read-only transaction; as in the per-user list, only runtime REST tokens are returned.
        return jwtTokenDao.findByTokenType(TokenType.RUNTIME_REST_TOKEN).stream().map(jwtTokenMapper::toDto).toList();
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
        // Deletes one id at a time within a single transaction, so a runtime exception on a later
        // id rolls back the earlier deletions.
        jwtTokenIds.forEach(jwtTokenDao::deleteById);
        log.debug("JWT tokens removed");
    }

    @Override
    public boolean wasJwtTokenGeneratedForUser(final int userId) {
        // True as soon as the user has at least one runtime REST token; refresh tokens do not
        // count.
        return CollectionUtils.isNotEmpty(jwtTokenDao.findRuntimeRestTokens(userId));
    }

    @Override
    @Transactional
    public void removeJwtTokenByTokens(final List<String> tokens, final TokenType tokenType) {
        // Only tokens whose string is in the list and whose type matches are deleted, so the same
        // string stored under another type is kept.
        jwtTokenDao.deleteJwtTokensByTokenInAndTokenType(tokens, tokenType);
    }
}
