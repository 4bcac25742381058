/*
 * Holds one face cluster's id, data string, face id list, deletion flag, ofClass string and image
 * count, and orders clusters by image count alone. Under compareTo an ascending sort puts the
 * clusters with the fewest images first, so a caller that wants the largest first has to reverse
 * the order.
 */
package com.zenretia.SetterGetter;

public class ClusterFaceModel implements Comparable<ClusterFaceModel> {
    private long clusterId;
    private String clusterData;
    private String faceIdsList;
    /**
     * An int rather than a boolean, so any int value is accepted; this class never interprets it.
     */
    private int isdeleted;
    private String ofClass;
    private int imagecount;

    public ClusterFaceModel() {
    }

    /**
     * Leaves clusterId at 0; it can only be set afterwards through setClusterId.
     */
    public ClusterFaceModel(String clusterdata, String faceIdsList, int isdeleted, String ofClass, int imagecount) {
        this.clusterData = clusterdata;
        this.faceIdsList = faceIdsList;
        this.isdeleted = isdeleted;
        this.ofClass = ofClass;
        this.imagecount = imagecount;
    }

    public int getImagecount() {
        return imagecount;
    }

    public void setImagecount(int imagecount) {
        this.imagecount = imagecount;
    }

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public String getClusterData() {
        return clusterData;
    }

    public void setClusterData(String clusterData) {
        this.clusterData = clusterData;
    }

    public String getFaceIdsList() {
        return faceIdsList;
    }

    public void setFaceIdsList(String faceIdsList) {
        this.faceIdsList = faceIdsList;
    }

    public int getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(int isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getOfClass() {
        return ofClass;
    }

    public void setOfClass(String ofClass) {
        this.ofClass = ofClass;
    }

    /**
     * Compares only imagecount: a cluster of 3 images against one of 7 returns -1, so it sorts
     * first. Equal counts return 0 even for different clusters, so a TreeSet or TreeMap keyed on
     * these objects keeps only one of two equal-count clusters. Comparing instead of subtracting
     * means extreme counts cannot overflow the result.
     */
    @Override
    public int compareTo(ClusterFaceModel another) {
        if (this.getImagecount() < another.getImagecount()) {
            return -1;
        } else if (this.getImagecount() > another.getImagecount()) {
            return 1;
        } else {
            return 0;
        }
    }
}
