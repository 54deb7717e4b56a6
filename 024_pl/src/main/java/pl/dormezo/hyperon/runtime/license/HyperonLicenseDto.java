/*
 * Pairs license details with the signature bytes produced over them and a numeric id. The detail
 * getters delegate to the wrapped HyperonLicenseDetailsDto, so they throw NullPointerException
 * when licenseDetails is null.
 */
package pl.dormezo.hyperon.runtime.license;

import java.util.Date;

import lombok.Data;

@Data
public class HyperonLicenseDto {

    private int id;

    private byte[] signature;

    private HyperonLicenseDetailsDto licenseDetails;

    public HyperonLicenseDto(int id, byte[] signature, HyperonLicenseDetailsDto licenseDetails) {
        this.id = id;
        this.signature = signature;
        this.licenseDetails = licenseDetails;
    }

    /**
     * Leaves id at its int default of 0; signature and details are stored as given.
     */
    public HyperonLicenseDto(byte[] signature, HyperonLicenseDetailsDto licenseDetails) {
        this.signature = signature;
        this.licenseDetails = licenseDetails;
    }

    public Date getValidFrom() {
        return licenseDetails.getValidFrom();
    }

    public Date getValidTo() {
        return licenseDetails.getValidTo();
    }

    public String getLicenseNumber() {
        return licenseDetails.getLicenseNumber();
    }

    public String getLicensee() {
        return licenseDetails.getLicensee();
    }

    public Integer getPermittedCpuCores() {
        return licenseDetails.getPermittedCpuCores();
    }

    public String getSpecialConditions() {
        return licenseDetails.getSpecialConditions();
    }
}
