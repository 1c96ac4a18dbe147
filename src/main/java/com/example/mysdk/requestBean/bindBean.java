/*
 * Holds an alias String and a Set of tag Strings. setTags stores the caller's own set, so later
 * changes to that set show through getTags.
 */
package com.example.mysdk.requestBean;

import java.util.Set;

public class bindBean {
    private String alias;
    private Set<String> tags;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
