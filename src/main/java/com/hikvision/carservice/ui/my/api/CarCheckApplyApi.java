/*
 * Collects a plate review application for driver/v2/api/plateReviewItems. It holds the vehicle's
 * engine value, VIN, name and plate, the applicant's ID card number, and three image fields kept
 * as strings for the licence front, licence back and car head. Most accessors use lower-case names
 * such as setvin and setid, and each setter returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class CarCheckApplyApi implements IRequestApi {

    private String engine;
    private String vin;
    /**
     * This field is reached through getid and setid, but the field name is what the request
     * carries. Renaming the accessors alone does not change the key that is sent.
     */
    private String plateId;
    private String name;
    private String plate;
    // 本人身份证号
    private String idCardNumber;

    //证件正面
    private String licenseFront;
    //证件反面
    private String licenseNegative;
    //车牌照片
    private String carHead;

    public String getengine() {
        return engine;
    }

    public CarCheckApplyApi setengine(String engine) {
        this.engine = engine;
        return this;
    }

    public String getvin() {
        return vin;
    }

    public CarCheckApplyApi setvin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getid() {
        return plateId;
    }

    public CarCheckApplyApi setid(String plateId) {
        this.plateId = plateId;
        return this;
    }

    public String getname() {
        return name;
    }

    public CarCheckApplyApi setname(String name) {
        this.name = name;
        return this;
    }

    public String getplate() {
        return plate;
    }

    public CarCheckApplyApi setplate(String plate) {
        this.plate = plate;
        return this;
    }

    public String getidCardNumber() {
        return idCardNumber;
    }

    public CarCheckApplyApi setidCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
        return this;
    }

    public String getlicenseFront() {
        return licenseFront;
    }

    public CarCheckApplyApi setlicenseFront(String licenseFront) {
        this.licenseFront = licenseFront;
        return this;
    }

    public String getlicenseNegative() {
        return licenseNegative;
    }

    public CarCheckApplyApi setlicenseNegative(String licenseNegative) {
        this.licenseNegative = licenseNegative;
        return this;
    }

    /**
     * getCarHead and setCarHead are the only camel-case accessors here, so calling code must use
     * exactly that spelling.
     */
    public String getCarHead() {
        return carHead;
    }

    public CarCheckApplyApi setCarHead(String carHead) {
        this.carHead = carHead;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/plateReviewItems";
    }
}
