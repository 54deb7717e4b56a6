package pl.dormezo.mpp.domain.region;

/**
 * Status of a logged web service transfer.
 */
public enum TransferStatus {
    OK,
    ERROR
}
