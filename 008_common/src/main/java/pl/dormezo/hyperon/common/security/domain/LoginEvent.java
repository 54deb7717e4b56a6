/*
 * JPA entity recording one login attempt: when it happened, which user it concerned, and its
 * outcome from the nested Type enum. Ids come from the SEQ_LOGIN_EVENT sequence.
 */
package pl.dormezo.hyperon.common.security.domain;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;

import java.util.Date;

import pl.dormezo.hyperon.common.persistence.jpa.BaseEntity;

/**
 * Provides login event entity  - login successful/fail
 */
@Entity
public class LoginEvent extends BaseEntity {

    @Id
    @SequenceGenerator(name = "loginevent_id_generator", sequenceName = "SEQ_LOGIN_EVENT")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "loginevent_id_generator")
    private int id;

    /**
     * Stored in a column named eventDate rather than date.
     */
    @Column(name = "eventDate")
    private Date date;

    @ManyToOne
    private SystemUserJPA user;

    /**
     * Stored by ordinal, so the column holds 0 for SUCCESS through 3 for ACCOUNT_INACTIVE;
     * reordering Type or inserting constants into it changes what existing rows mean.
     */
    @Enumerated(EnumType.ORDINAL)
    private Type result;

    @Override
    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public SystemUserJPA getUser() {
        return user;
    }

    public LoginEvent.Type getResult() {
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setUser(SystemUserJPA user) {
        this.user = user;
    }

    public void setResult(LoginEvent.Type result) {
        this.result = result;
    }

    /**
     * Append new outcomes at the end, because the ordinal mapping above depends on this order.
     */
    public enum Type {SUCCESS, BAD_CREDENTIALS, UNAUTHORIZED_ACCESS, ACCOUNT_INACTIVE}
}
