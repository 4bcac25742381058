package com.zenretia.Model.ar;

import com.zenretia.controller.model.MasterResponse;

/**
 * The meta of a matching AR target, parsed from the JSON the app stored there (see
 * Model.MetaData): the id of the uploaded image and the user who uploaded it (user_id is read
 * from the JSON tree by AppUtil.checkUserTargetImageOrNot), and the video the AR scan plays (read by GLView
 * through the JSON tree as MetaDataResponse).
 */
public class SimilarTargetImageMetaData extends MasterResponse {

    private String image_id;
    private String user_id;
    private String video_url;
    private int Video_Is_Landscape;

    public String getImage_id() {
        return image_id;
    }
}
