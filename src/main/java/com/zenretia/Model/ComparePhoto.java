/*
 * Holds the result of a photo comparison: response time, a distance, a compared-images count, a
 * boolean outcome and nested ComparePhotoData. Numeric-looking values are kept as strings.
 */
package com.zenretia.Model;

import com.zenretia.controller.model.MasterResponse;

import java.io.Serializable;

/**
 * Java serialization of an instance whose meta_data is not null also needs ComparePhotoData to be
 * Serializable.
 */
public class ComparePhoto extends MasterResponse implements Serializable {

    private String api_res_time;
    /**
     * Distance is text, not a number; parse it before comparing, and handle null or non-numeric
     * values.
     */
    private String dist;
    private String compared_images_count;
    /**
     * Defaults to false until set, so an unset result cannot be told apart from a negative one.
     */
    private boolean image_result;
    private ComparePhotoData meta_data;

    public String getApi_res_time() {
        return api_res_time;
    }

    public void setApi_res_time(String api_res_time) {
        this.api_res_time = api_res_time;
    }

    public String getCompared_images_count() {
        return compared_images_count;
    }

    public void setCompared_images_count(String compared_images_count) {
        this.compared_images_count = compared_images_count;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public boolean isImage_result() {
        return image_result;
    }

    public void setImage_result(boolean image_result) {
        this.image_result = image_result;
    }

    public ComparePhotoData getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(ComparePhotoData meta_data) {
        this.meta_data = meta_data;
    }
}
