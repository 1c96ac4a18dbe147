/*
 * Lists the known app alias names; is compares a constant's name with a given string exactly and
 * case-sensitively, so null or any unlisted string gives false.
 */
package com.cydavia.ease.appcatalog.utils;

public enum AppAlias{

    webapp_phone_bdqs,
    webapp_phone_xqsf,
    webapp_phone_wdbd,
    webapp_phone_wdyj,
    webapp_phone_tkk,
    webapp_phone_hsy,
    weapp_phone_sjrm,
    weapp_phone_bdyds,
    webapp_phone_ydlp,
    webapp_phone_cptj,
    webapp_phone_khtbd,
    webapp_phone_khtbd_temp,
    webapp_phone_wdkh,
    webapp_phone_voice,
    unknown;

    public boolean is(String alias_nm){
        return this.toString().equals(alias_nm);
    }
}
