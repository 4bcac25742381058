package com.zenretia.Model;

/**
 * meta_data object of the photo-and-video upload reply. It is stored as the AR target's meta
 * (AppUtil.getMetaDataString) and read back as SimilarTargetImageMetaData, so the field names are
 * the JSON names.
 */
public class MetaData {

    private String image_id;
    private String user_id;
    private String image_url;
    private String video_url;
    private int Video_Is_Landscape;
}
