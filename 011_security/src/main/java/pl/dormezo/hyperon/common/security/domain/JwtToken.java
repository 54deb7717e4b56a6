/*
 * Maps an issued JSON web token to the jwttoken table: the token text, when it was created and
 * when it expires, the user it belongs to and its kind. Both dates are required columns and
 * nothing here fills them, so code saving a token must set both first. The owning user is loaded
 * with the token, and toString leaves out the token text.
 */
package pl.dormezo.hyperon.common.security.domain;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A JSON web token issued for a user: a runtime REST token or a refresh token. The type is stored
 * by name, as JwtTokenDao's queries compare it with string literals.
 */
@Entity
@Table(name = "jwttoken")
public class JwtToken extends Identifiable {

    /**
     * Required; stored in a long text column sized by an inherited constant.
     */
    @Column(name = "token", nullable = false, length = LONG_FIELD_LENGTH)
    private String token;

    /**
     * LocalDateTime carries no time zone, so the two dates compare correctly only against times
     * taken in the same zone.
     */
    @Column(name = "createdate", nullable = false)
    private LocalDateTime createDate;

    @Column(name = "expirationdate", nullable = false)
    private LocalDateTime expirationDate;

    /**
     * Eager, so the user is loaded with every token; a token must have a user before it is saved.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", nullable = false)
    private SystemUserJPA user;

    /**
     * Stored by constant name in a column of 40 characters; a new token is a runtime REST token
     * unless set otherwise.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "token_type", length = 40, nullable = false)
    private TokenType tokenType = TokenType.RUNTIME_REST_TOKEN;

    public String getToken() { return token; }

    public LocalDateTime getCreateDate() { return createDate; }

    public LocalDateTime getExpirationDate() { return expirationDate; }

    public SystemUserJPA getUser() { return user; }

    public TokenType getTokenType() { return tokenType; }

    public void setToken(String token) { this.token = token; }

    public void setCreateDate(LocalDateTime createDate) { this.createDate = createDate; }

    public void setExpirationDate(LocalDateTime expirationDate) { this.expirationDate = expirationDate; }

    public void setUser(SystemUserJPA user) { this.user = user; }

    public void setTokenType(TokenType tokenType) { this.tokenType = tokenType; }

    @Override
    public String toString() {
        return "JwtToken [ id=" + this.id + ", tokenType=" + this.tokenType + ", createDate=" + this.createDate
                + ", expirationDate=" + this.expirationDate + "]";
    }
}
