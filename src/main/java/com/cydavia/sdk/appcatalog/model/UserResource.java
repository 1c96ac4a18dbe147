/*
 * Serializable holder of four Strings (resourceName, resourceUrl, resourceVersion, resourceState),
 * each stored and returned unchanged.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

/**
 * 用户资源
 */
public class UserResource implements Serializable {

    /**
     * Pinned at 1L, so data serialized before a compatible field change still loads; changing it
     * makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String resourceName;
    private String resourceUrl;
    private String resourceVersion;
    private String resourceState;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public String getResourceState() {
        return resourceState;
    }

    public void setResourceState(String resourceState) {
        this.resourceState = resourceState;
    }
}
