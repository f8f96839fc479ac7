/*
 * Request descriptor for uploading a licence image file together with a plate string.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UploadFileApi implements IRequestApi {
    private File license;
    private String plate;

    public String getPlate() {
        return plate;
    }

    /**
     * Unlike the other setters in this package, this one returns nothing, so it cannot be chained.
     */
    public void setPlate(String plate) {
        this.plate = plate;
    }

    public File getLicense() {
        return license;
    }

    /**
     * Sets both fields at once and replaces any plate stored earlier by setPlate.
     */
    public UploadFileApi setLicense(File license, String plate) {
        this.license = license;
        this.plate = plate;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/car/license";
    }
}
