package com.veldelor.goods.httpservices.resservice.core;

import java.io.Serializable;

/**
 * One downloadable resource package as the server lists it: where to fetch it, the key that
 * verifies it, and its type (0 all brands, 1 areas).
 */
public class ResourceBean implements Serializable {

    private String resourcePath;
    private String secretKey;
    private int resourceType;

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
