/*
 * A persistent entity that links an email address to a reset token string, a reset status and the
 * kind of reset mail. Its id comes from the SEQ_RESET_PASSWORD_TOKEN database sequence, and the
 * class exposes plain getters and setters for each column.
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

import org.hibernate.validator.constraints.NotEmpty;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

@Entity
public class ResetPasswordToken extends BaseEntity {
    @Id
    @SequenceGenerator(name = "resetpasswordtoken_id_generator", sequenceName = "SEQ_RESET_PASSWORD_TOKEN")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "resetpasswordtoken_id_generator")
    private int id;

    /**
     * The column is mapped as unique, so the schema is set up to hold at most one token row for
     * each email address.
     */
    @Column(unique = true)
    @NotEmpty
    private String email;

    /**
     * The enum is stored by constant name, not ordinal, so reordering ResetPasswordStatus
     * constants keeps stored rows valid, but renaming a constant does not.
     */
    @Enumerated(value = EnumType.STRING)
    private ResetPasswordStatus status;

    @NotEmpty
    private String token;

    /**
     * Each ResetPasswordMailType constant name is stored in a non-null column of at most 40
     * characters, so every constant name must fit in that length.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "email_type", length = 40, nullable = false)
    private ResetPasswordMailType emailType;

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
}
