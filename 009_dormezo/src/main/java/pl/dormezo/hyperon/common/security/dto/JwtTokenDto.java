/*
 * Plain data carrier for a JWT token as handed to callers: the token string, its creation and
 * expiry times, the owning user and the token type. JwtTokenServiceImpl fills it from JwtToken
 * entities through JwtTokenMapper.
 */
package pl.dormezo.hyperon.common.security.dto;

import java.time.LocalDateTime;

import pl.dormezo.hyperon.common.security.domain.TokenType;

public class JwtTokenDto {
	private Integer id;
	private String token;
	private LocalDateTime createDate;
	private LocalDateTime expirationDate;
	private SystemUser user;
	private TokenType tokenType;

	/**
	 * Requires user to be set, otherwise this throws NullPointerException; it returns the login of
	 * that user.
	 */
	public String getUserLogin() {
		return user.getLogin();
	}

	public Integer getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public LocalDateTime getCreateDate() {
		return createDate;
	}

	public LocalDateTime getExpirationDate() {
		return expirationDate;
	}

	public SystemUser getUser() {
		return user;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCreateDate(LocalDateTime createDate) {
		this.createDate = createDate;
	}

	public void setExpirationDate(LocalDateTime expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setUser(SystemUser user) {
		this.user = user;
	}

	public TokenType getTokenType() {
		return tokenType;
	}

	public void setTokenType(TokenType tokenType) {
		this.tokenType = tokenType;
	}
}
