/*
 * JPA entity for a password reset request, with one row per email. Each row holds the token, its
 * status and the kind of mail sent, plus a creation time that ResetPasswordDao uses to remove old
 * tokens. Ids come from the SEQ_RESET_PASSWORD_TOKEN sequence.
 */
package pl.dormezo.hyperon.common.security.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import java.time.LocalDateTime;

import javax.validation.constraints.NotEmpty;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

@Entity
public class ResetPasswordToken extends BaseEntity {

    @Id
    @SequenceGenerator(name = "resetpasswordtoken_id_generator", sequenceName = "SEQ_RESET_PASSWORD_TOKEN")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "resetpasswordtoken_id_generator")
    private int id;

    /**
     * Unique, so each email has at most one token row, which is what lets
     * ResetPasswordDao.findByEmail return a single token.
     */
    @Column(unique = true)
    @NotEmpty
    private String email;

    /**
     * Stored by enum name, so constants can be reordered but not renamed without updating existing
     * rows.
     */
    @Enumerated(EnumType.STRING)
    private ResetPasswordStatus status;

    @NotEmpty
    private String token;

    @Enumerated(EnumType.STRING)
    @Column(name = "email_type", nullable = false, length = 40)
    private ResetPasswordMailType emailType;

    /**
     * Defaults to the time the object is constructed, in the JVM's default time zone;
     * setCreateDate can override it.
     */
    @Column(name = "create_date")
    private LocalDateTime createDate = LocalDateTime.now();

    @Override
    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public ResetPasswordStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public ResetPasswordMailType getEmailType() {
        return emailType;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStatus(ResetPasswordStatus status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmailType(ResetPasswordMailType emailType) {
        this.emailType = emailType;
    }

    public void setCreateDate(LocalDateTime createDate) {
        this.createDate = createDate;
    }
}
