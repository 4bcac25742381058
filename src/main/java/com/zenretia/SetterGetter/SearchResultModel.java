/*
 * Bundles one search result as three lists: the matching ImageModel objects, a list of object
 * strings and a list of LocationModel entries, each passed in and returned as the same list
 * reference.
 */
package com.zenretia.SetterGetter;

import java.util.List;

public class SearchResultModel {
    private List<ImageModel> imagesResult;
    private List<String> objectsInResult;
    private List<LocationModel> locationsInResult;

    /**
     * All three lists start null, so callers must check for null before iterating, and an unset
     * list stays distinguishable from an empty one.
     */
    public SearchResultModel() {
        imagesResult = null;
        objectsInResult = null;
        locationsInResult = null;
    }

    /**
     * Stores the given lists without copying, so later changes made to them through other
     * references show up here.
     */
    public SearchResultModel(List<ImageModel> imagesResult, List<String> objectsInResult, List<LocationModel> locationsInResult) {
        this.imagesResult = imagesResult;
        this.objectsInResult = objectsInResult;
        this.locationsInResult = locationsInResult;
    }

    public List<ImageModel> getImagesResult() {
        return imagesResult;
    }

    public void setImagesResult(List<ImageModel> imagesResult) {
        this.imagesResult = imagesResult;
    }

    public List<String> getObjectsInResult() {
        return objectsInResult;
    }

    public void setObjectsInResult(List<String> objectsInResult) {
        this.objectsInResult = objectsInResult;
    }

    public List<LocationModel> getLocationsInResult() {
        return locationsInResult;
    }

    public void setLocationsInResult(List<LocationModel> locationsInResult) {
        this.locationsInResult = locationsInResult;
    }
}
