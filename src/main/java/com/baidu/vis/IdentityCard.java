/*
 * Data holder returned by the native IdcardDetection: every field is a public string and there is
 * no logic.
 */
package com.baidu.vis;

public class IdentityCard {
    public String name;
    public String sex;
    public String address;
    public String number;
    public String birthday;
    public String nation;
    public String issue_office;
    public String issue_date;
    public String expire_date;
}
