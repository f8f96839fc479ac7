/*
 * Posts a list of picture files to special/v2/api/pictures. The list is stored as passed, not
 * copied, so later changes the caller makes to it show up in this request.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.ArrayList;

public final class CertificatePicPostApi implements IRequestApi {

    private ArrayList<File> files;

    public ArrayList<File> getFiles() {
        return files;
    }

    public CertificatePicPostApi setFiles(ArrayList<File> files) {
        this.files = files;
        return this;
    }

    @Override
    public String getApi() {
        return "special/v2/api/pictures";
    }

}
