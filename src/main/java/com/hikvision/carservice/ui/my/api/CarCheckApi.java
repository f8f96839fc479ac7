/*
 * Builds a vehicle certification request to ugc/car/certify from a plate, a VIN, an engine value,
 * a name and an id. Every setter returns this, so a caller can fill all five fields in one chained
 * expression before handing the object to the http layer.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class CarCheckApi implements IRequestApi {

    private String engine;
    private String name;
    private String vin;
    private String id;
    private String plate;

    public String getEngine() {
        return engine;
    }

    public CarCheckApi setEngine(String engine) {
        this.engine = engine;
        return this;
    }

    public String getName() {
        return name;
    }

    public CarCheckApi setName(String name) {
        this.name = name;
        return this;
    }

    public String getVin() {
        return vin;
    }

    public CarCheckApi setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getId() {
        return id;
    }

    public CarCheckApi setId(String id) {
        this.id = id;
        return this;
    }

    public String getPlate() {
        return plate;
    }

    public CarCheckApi setPlate(String plate) {
        this.plate = plate;
        return this;
    }

    @Override
    public String getApi() {
        // Differs from CarCheckApplyApi's path, which also takes an ID card number and three image
        // fields.
        return "ugc/car/certify";
    }
}
