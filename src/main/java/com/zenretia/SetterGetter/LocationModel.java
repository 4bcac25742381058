/*
 * Stores a location as eight strings, from locationid through country, admin areas, locality and
 * premises, and reports whether any address part is filled. The no-argument constructor sets every
 * field to an empty string, and the full constructor turns a null premises into one, but it and
 * the setters pass other nulls through unchanged. isEmpty relies on those non-null defaults: it
 * calls isEmpty() on seven fields in turn, so a null in any field the check reaches throws
 * NullPointerException.
 */
package com.zenretia.SetterGetter;

public class LocationModel {
    private String locationid;
    private String countryname;
    private String countrycode;
    private String adminarea;
    private String locality;
    private String sublocality;
    private String subadminarea;
    private String premises;

    public LocationModel() {
        locationid = "";
        countryname = "";
        countrycode = "";
        adminarea = "";
        locality = "";
        sublocality = "";
        subadminarea = "";
        premises = "";
    }

    /**
     * Only premises is null-guarded here; the other arguments are stored as given.
     */
    public LocationModel(String locationid, String countryname, String countrycode, String adminarea, String locality, String sublocality, String subadminarea, String premises) {
        this.locationid = locationid;
        this.countryname = countryname;
        this.countrycode = countrycode;
        this.adminarea = adminarea;
        this.locality = locality;
        this.sublocality = sublocality;
        this.subadminarea = subadminarea;
        if (premises == null) {
            this.premises = "";
        } else {

            this.premises = premises;
        }
    }

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getAdminarea() {
        return adminarea;
    }

    public void setAdminarea(String adminarea) {
        this.adminarea = adminarea;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSublocality() {
        return sublocality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public String getSubadminarea() {
        return subadminarea;
    }

    public void setSubadminarea(String subadminarea) {
        this.subadminarea = subadminarea;
    }

    public String getPremises() {
        return premises;
    }

    public void setPremises(String premises) {
        this.premises = premises;
    }

    /**
     * locationid is left out of the test, so a model with only an id still counts as empty.
     * Example: with every address field empty the result is true; setting locality to a non-empty
     * name makes it false. The && chain stops at the first non-empty field, so later fields are
     * not touched.
     */
    public boolean isEmpty() {
        if (countryname.isEmpty() && countrycode.isEmpty()
                && adminarea.isEmpty() && subadminarea.isEmpty()
                && locality.isEmpty() && sublocality.isEmpty() && premises.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
