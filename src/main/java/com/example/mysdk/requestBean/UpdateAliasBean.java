/*
 * Holds a single String alias, which is null until setAlias is called.
 */
package com.example.mysdk.requestBean;

public class UpdateAliasBean {
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
