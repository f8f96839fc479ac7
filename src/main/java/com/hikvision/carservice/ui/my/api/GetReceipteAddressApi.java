/*
 * Describes a request to the invoice/v2/api/invoice path and holds the invoice fields that go with
 * it. Callers fill the bill numbers, group id, taxpayer id, phone and email through setters that
 * each return the same object, so the calls can be chained before the request is issued.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetReceipteAddressApi implements IRequestApi {

    private int dealerId;
    private String billNos;
    private int billType;
    private int invoiceTitleType;
    private String taxpayerAccount;
    private String phone;
    private String email;
    private int invoiceAmount;
    private int invoiceTitle;
    private String taxpayerBank;
    private String taxpayerAddr;
    private int groupId;
    private String remark;
    private String taxpayerId;

    @Override
    public String getApi() {
        return "invoice/v2/api/invoice";
    }

    public String getBillNos() {
        return billNos;
    }

    public GetReceipteAddressApi setBillNos(String billNos) {
        this.billNos = billNos;
        return this;
    }

    public int getGroupId() {
        return groupId;
    }

    public GetReceipteAddressApi setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Reads the taxpayerId field. setTaxNum below writes that same field, so a tax number set
     * there is the value any reader of taxpayerId sees.
     */
    public String getTaxNum() {
        return taxpayerId;
    }

    public GetReceipteAddressApi setTaxNum(String taxpayerId) {
        this.taxpayerId = taxpayerId;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public GetReceipteAddressApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public GetReceipteAddressApi setEmail(String email) {
        this.email = email;
        return this;
    }


}
