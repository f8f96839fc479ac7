/*
 * Describes a request that adds an invoice header: name, tax number, address, phone, bank and
 * account. Each is set through a chained setter that returns this, and getApi gives the relative
 * path hpc/invoice/insert that the EasyHttp request resolves against its base URL. The fields
 * themselves are what the library sends as parameters, so renaming a field changes the request.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class AddReceiptHeaderApi implements IRequestApi {
    private String name;
    private String taxNumber;
    private String address;
    private String phone;
    private String bank;
    private String account;

    public String getName() {
        return name;
    }

    public AddReceiptHeaderApi setName(String name) {
        this.name = name;
        return this;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public AddReceiptHeaderApi setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public AddReceiptHeaderApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public AddReceiptHeaderApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getBank() {
        return bank;
    }

    public AddReceiptHeaderApi setBank(String bank) {
        this.bank = bank;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public AddReceiptHeaderApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @Override
    public String getApi() {
        return "hpc/invoice/insert";
    }
}
