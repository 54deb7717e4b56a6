package pl.dormezo.hyperon.common.security.domain;

/**
 * Which mail a reset password token is sent with; stored by name in ResetPasswordToken.emailType.
 */
public enum ResetPasswordMailType {
    ACTIVATE_ACCOUNT,
    RESET_PASSWORD
}
