/*
 * Response carrying one MetaData object on top of the MasterResponse fields.
 */
package com.zenretia.Model;

import com.zenretia.controller.model.MasterResponse;

public class UploadImageAndVideoResponse extends MasterResponse {

    private MetaData meta_data;

    public MetaData getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(MetaData meta_data) {
        this.meta_data = meta_data;
    }
}
