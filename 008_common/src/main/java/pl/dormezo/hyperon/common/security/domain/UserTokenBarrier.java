/*
 * JPA entity holding a barrier time and an expiration time for each login;
 * UserTokenBarrierRepository finds and deletes it by login. Only barrier and expiration have
 * setters, so the login is fixed once the object is built.
 */
package pl.dormezo.hyperon.common.security.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

@Getter
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Entity
public class UserTokenBarrier extends BaseEntity {

    @Id
    @SequenceGenerator(name = "user_token_barrier_id_generator", sequenceName = "SEQ_USER_TOKEN_BARRIER")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "user_token_barrier_id_generator")
    private int id;

    @Column(name = "login", nullable = false)
    private String login;

    @Setter
    @Column(name = "barrier", nullable = false)
    private LocalDateTime barrier;

    @Setter
    @Column(name = "expiration", nullable = false)
    private LocalDateTime expiration;

    public UserTokenBarrier(String login, LocalDateTime barrier, LocalDateTime expiration) {
        this.login = login;
        this.barrier = barrier;
        this.expiration = expiration;
    }
}
