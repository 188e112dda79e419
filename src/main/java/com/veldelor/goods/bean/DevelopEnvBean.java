/*
 * Serializable description of one backend environment: a display name, several base URLs, a schema
 * and two extra strings. It is filled either by the no-arg constructor plus setters or by the
 * eight-argument constructor. Only getApiUrl does any work: when a schema is set, it rewrites the
 * stored apiUrl's http or https scheme to that schema before returning it, so callers should set
 * schema before reading the API URL. All other getters return their fields as stored.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class DevelopEnvBean implements Serializable {


    private String envName;
    private String apiUrl;
    private String newApiUrl;
    private String htmlUrl;
    private String actUrl;
    /**
     * Empty or null means no rewriting; any other value replaces the http or https scheme in
     * getApiUrl.
     */
    private String schema;
    private String shareMixUrl;
    private String gapi;
    private String xValue;

    public DevelopEnvBean() {
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getApiUrl() {
        if (!TextUtils.isEmpty(schema)) {
            // The https check must come before the http check, since "https" also starts with
            // "http"; the reverse order would replace only "http" and leave the "s" behind.
            if (apiUrl.startsWith("https")) {
                apiUrl = apiUrl.replace("https", schema);
            } else if (apiUrl.startsWith("http")) {
                apiUrl = apiUrl.replace("http", schema);
            }
        }
        return apiUrl;
    }

    public String getEnvName() {
        return envName;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getNewApiUrl() {
        return newApiUrl;
    }

    public void setNewApiUrl(String newApiUrl) {
        this.newApiUrl = newApiUrl;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getShareMixUrl() {
        return shareMixUrl;
    }

    public void setShareMixUrl(String shareMixUrl) {
        this.shareMixUrl = shareMixUrl;
    }

    public String getGapi() {
        return gapi;
    }

    public void setGapi(String gapi) {
        this.gapi = gapi;
    }

    public String getxValue() {
        return xValue;
    }

    public void setxValue(String xValue) {
        this.xValue = xValue;
    }

    /**
     * Sets every field except schema, which stays null until setSchema is called, so getApiUrl
     * returns apiUrl unchanged for beans built this way.
     */
    public DevelopEnvBean(String envName, String apiUrl, String newApiUrl, String htmlUrl, String actUrl, String shareMixUrl, String gapi, String xValue) {
        this.envName = envName;
        this.apiUrl = apiUrl;
        this.newApiUrl = newApiUrl;
        this.htmlUrl = htmlUrl;
        this.actUrl = actUrl;
        this.shareMixUrl = shareMixUrl;
        this.gapi = gapi;
        this.xValue = xValue;
    }

    // Swaps the http/https prefix of url for the configured schema
    private String getRealSchemaUrl(String url) {
        // Returns url unchanged when no schema is set or when apiUrl, not url, already starts with
        // the schema; otherwise it applies the same https-then-http replacement as getApiUrl, but
        // without storing the result.
        if (TextUtils.isEmpty(schema) || apiUrl.startsWith(schema))
            return url;
        if (url.startsWith("https")) {
            return url.replace("https", schema);
        } else if (url.startsWith("http")) {
            return url.replace("http", schema);
        }
        return url;
    }
}
