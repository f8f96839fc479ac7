/*
 * Maps the Body element of an XML update response onto Java objects through Simple XML
 * annotations. Body holds a status, a description and a Params element; Params holds a server
 * address, an AppInfo element and an optional plug list; AppInfo holds the package and version
 * details. The serializer fills the protected fields directly from the annotated elements, and the
 * getters and setters only read and write those same fields. Body and AppInfo use strict = false,
 * so child elements with no matching field are skipped there, while Params keeps the strict
 * default.
 */
package com.hikvision.carservice.ui.my.model.updatebean.updatedata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing succeed when the Body element contains children that this class does
 * not map.
 */
@Root(name = "Body", strict = false)
public class Body {
    /**
     * Status has no required attribute, so Simple XML's default of required applies; being a
     * short, its value must fall in the range -32768 to 32767.
     */
    @Element(name = "Status")
        protected short Status;
    @Element(name = "Description", required = true)
        protected String Description;
    /**
     * Params is required, so a Body without this element fails to deserialize.
     */
    @Element(name = "Params", required = true)
        protected Params Params;

    public short getStatus() {
            return Status;
        }

    public void setStatus(short value) {
            this.Status = value;
        }

    public String getDescription() {
            return Description;
        }

    public void setDescription(String value) {
            this.Description = value;
        }

    public Params getParams() {
            return Params;
        }

    public void setParams(Params value) {
            this.Params = value;
        }

    /**
     * Params does not set strict = false, so Simple XML's strict default applies, and an unmapped
     * child element inside Params makes parsing fail.
     */
    @Root(name = "Params")
    public static class Params {

        @Element(name = "AppServerAPIAddr", required = true)
            protected String AppServerAPIAddr;
        @Element(name = "AppInfo", required = true)
            protected AppInfo AppInfo;
        /**
         * PlugList is optional; when the element is absent the field stays null.
         */
        @Element(name = "PlugList", required = false)
            protected String PlugList;

        public String getAppServerAPIAddr() {
                return AppServerAPIAddr;
            }

        public void setAppServerAPIAddr(String value) {
                this.AppServerAPIAddr = value;
            }

        public AppInfo getAppInfo() {
                return AppInfo;
            }

        public void setAppInfo(AppInfo value) {
                this.AppInfo = value;
            }

        public String getPlugList() {
                return PlugList;
            }

        public void setPlugList(String value) {
                this.PlugList = value;
            }

        /**
         * Like Body, AppInfo tolerates extra child elements because strict is false.
         */
        @Root(name = "AppInfo", strict = false)
        public static class AppInfo {
            /**
             * ID and VersionCode are primitives with the default required setting, so both
             * elements must be present and hold numbers that fit a short and an int.
             */
            @Element(name = "ID")
                protected short ID;
            @Element(name = "PlugfileMD5", required = true)
                protected String PlugfileMD5;
            @Element(name = "Address", required = true)
                protected String Address;
            @Element(name = "PackageName", required = true)
                protected String PackageName;
            @Element(name = "DisplayName", required = true)
                protected String DisplayName;
            @Element(name = "Desc", required = true)
                protected String Desc;
            @Element(name = "Icon", required = true)
                protected String Icon;
            @Element(name = "VersionName", required = true)
                protected String VersionName;
            @Element(name = "VersionCode")
                protected int VersionCode;
            /**
             * minVersionCode carries no annotation, so the XML mapping never sets it; it stays 0
             * unless setMinVersionCode is called.
             */
            protected int minVersionCode;
            @Element(name = "UpdateInfo", required = true)
                protected String UpdateInfo;
            /**
             * remark and HelpUrl are the only optional elements in AppInfo and stay null when
             * missing.
             */
            @Element(name = "remark", required = false)
                protected String remark;
            @Element(name = "HelpUrl", required = false)
                protected String HelpUrl;
            @Element(name = "Exts", required = true)
                protected String Exts;

            public short getID() {
                    return ID;
                }

            public void setID(short value) {
                    this.ID = value;
                }

            public String getPackageName() {
                    return PackageName;
                }

            public void setPackageName(String value) {
                    this.PackageName = value;
                }

            public String getDisplayName() {
                    return DisplayName;
                }

            public void setDisplayName(String value) {
                    this.DisplayName = value;
                }

            public String getIcon() {
                    return Icon;
                }

            public void setIcon(String value) {
                    this.Icon = value;
                }

            public int getVersionCode() {
                    return VersionCode;
                }

            public void setVersionCode(int value) {
                    this.VersionCode = value;
                }

            /**
             * Returns the value given to setMinVersionCode, or 0 when it was never set, since the
             * parser leaves this field alone.
             */
            public int getMinVersionCode() {
                    return minVersionCode;
                }

            public void setMinVersionCode(int value) {
                    this.minVersionCode = value;
                }

            public String getVersionName() {
                    return VersionName;
                }

            public void setVersionName(String value) {
                    this.VersionName = value;
                }

            public String getAddress() {
                    return Address;
                }

            public void setAddress(String value) {
                    this.Address = value;
                }

            public String getPlugfileMD5() {
                    return PlugfileMD5;
                }

            public void setPlugfileMD5(String value) {
                    this.PlugfileMD5 = value;
                }

            public String getDesc() {
                    return Desc;
                }

            public void setDesc(String value) {
                    this.Desc = value;
                }

            public String getUpdateInfo() {
                    return UpdateInfo;
                }

            public void setUpdateInfo(String value) {
                    this.UpdateInfo = value;
                }

            public String getRemark() {
                    return remark;
                }

            public void setRemark(String value) {
                    this.remark = value;
                }

            public String getHelpUrl() {
                    return HelpUrl;
                }

            public void setHelpUrl(String value) {
                    this.HelpUrl = value;
                }

            public String getExts() {
                    return Exts;
                }

            public void setExts(String value) {
                    this.Exts = value;
                }

        }

    }

}
