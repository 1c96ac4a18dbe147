/*
 * Holds one Set of tag Strings; the setter keeps the given reference, not a copy.
 */
package com.example.mysdk.requestBean;

import java.util.Set;

public class SetTagBean {
    private Set<String> tags;

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
