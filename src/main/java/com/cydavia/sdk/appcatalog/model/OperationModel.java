/*
 * Holds three String values (organization, contacts, contacts_phone) behind plain getters and
 * setters. Nothing is checked or defaulted, so each getter returns null until its setter runs, and
 * the underscore in contacts_phone carries over into the accessor names.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 运维热线
 */
public class OperationModel {

    private String organization;
    private String contacts;
    private String contacts_phone;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }
}
