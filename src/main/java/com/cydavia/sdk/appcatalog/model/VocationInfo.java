/*
 * Holds a vocation record as nine independent strings: code/name pairs under the max, medium and
 * mix prefixes, plus vocationPolicy, vocationMedic and vocationComit. Setters store values
 * unchecked and getters return them unchanged. Nothing ties a code to its name or checks one
 * prefix group against another, and every field starts null.
 */
package com.cydavia.sdk.appcatalog.model;

public class VocationInfo {

    private String maxVocationCode;

    private String maxVocationName;

    private String mediumVocationCode;

    private String mediumVocationName;

    private String mixVocationCode;

    private String mixVocationName;

    private String vocationPolicy;

    private String vocationMedic;

    private String vocationComit;

    /**
     * vocationComit is declared last, but its accessors come first. It is the one field that
     * toString leaves out.
     */
    public String getVocationComit() {
        return vocationComit;
    }

    public void setVocationComit(String vocationComit) {
        this.vocationComit = vocationComit;
    }

    public String getMaxVocationCode() {
        return maxVocationCode;
    }

    public void setMaxVocationCode(String maxVocationCode) {
        this.maxVocationCode = maxVocationCode;
    }

    public String getMaxVocationName() {
        return maxVocationName;
    }

    public void setMaxVocationName(String maxVocationName) {
        this.maxVocationName = maxVocationName;
    }

    public String getMediumVocationCode() {
        return mediumVocationCode;
    }

    public void setMediumVocationCode(String mediumVocationCode) {
        this.mediumVocationCode = mediumVocationCode;
    }

    public String getMediumVocationName() {
        return mediumVocationName;
    }

    public void setMediumVocationName(String mediumVocationName) {
        this.mediumVocationName = mediumVocationName;
    }

    public String getMixVocationCode() {
        return mixVocationCode;
    }

    public void setMixVocationCode(String mixVocationCode) {
        this.mixVocationCode = mixVocationCode;
    }

    public String getMixVocationName() {
        return mixVocationName;
    }

    public void setMixVocationName(String mixVocationName) {
        this.mixVocationName = mixVocationName;
    }

    public String getVocationPolicy() {
        return vocationPolicy;
    }

    public void setVocationPolicy(String vocationPolicy) {
        this.vocationPolicy = vocationPolicy;
    }

    public String getVocationMedic() {
        return vocationMedic;
    }

    public void setVocationMedic(String vocationMedic) {
        this.vocationMedic = vocationMedic;
    }

    /**
     * Joins the other eight fields in declaration order, and any null field prints as the text
     * null. For example, with only maxVocationCode set to A1, the output starts with VocationInfo
     * [maxVocationCode=A1, maxVocationName=null.
     */
    @Override
    public String toString() {
        return "VocationInfo [maxVocationCode=" + maxVocationCode + ", maxVocationName=" + maxVocationName
                + ", mediumVocationCode=" + mediumVocationCode + ", mediumVocationName=" + mediumVocationName
                + ", mixVocationCode=" + mixVocationCode + ", mixVocationName=" + mixVocationName + ", vocationPolicy="
                + vocationPolicy + ", vocationMedic=" + vocationMedic + "]";
    }
}
