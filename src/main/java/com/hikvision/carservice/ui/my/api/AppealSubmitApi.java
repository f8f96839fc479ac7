/*
 * Holds an appeal submission for a parking order: appeal type, park, entry and exit times, a
 * remark and the order's uniqueId. It goes to the same parkOrderAppeals/msp path that AppealApi
 * uses with only two fields.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class AppealSubmitApi implements IRequestApi {
    private String appealOutTime;
    private String appealInTime;
    private String appealType;
    private String appealRemark;
    private String parkId;
    private String uniqueId;

    public String getAppealType() {
        return appealType;
    }

    public AppealSubmitApi setAppealType(String appealType) {
        this.appealType = appealType;
        return this;
    }

    public String getParkId() {
        return parkId;
    }

    public AppealSubmitApi setParkId(String parkId) {
        this.parkId = parkId;
        return this;
    }

    public String getAppealOutTime() {
        return appealOutTime;
    }

    /**
     * Unlike the type and park setters above, this setter and the two after it return void, as
     * does setUniqueId. They cannot be chained and must be called as separate statements.
     */
    public void setAppealOutTime(String appealOutTime) {
        this.appealOutTime = appealOutTime;
    }

    public String getAppealInTime() {
        return appealInTime;
    }

    public void setAppealInTime(String appealInTime) {
        this.appealInTime = appealInTime;
    }

    public String getAppealRemark() {
        return appealRemark;
    }

    public void setAppealRemark(String appealRemark) {
        this.appealRemark = appealRemark;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getApi() {
        return "charge/v2/api/parkOrderAppeals/msp";
    }
}
