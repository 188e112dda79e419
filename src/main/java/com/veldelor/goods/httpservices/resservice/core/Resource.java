/*
 * Describes one downloadable resource: the key that selects its handler, the download URL, and the
 * verify string handed to the FileChecker. It also carries a lazy flag that defers download until
 * a finder asks, and a level that ResourceService uses when ordering stored resources. Setters
 * return this, so a resource can be built in one chain from create().
 */
package com.veldelor.goods.httpservices.resservice.core;

import android.text.TextUtils;

public class Resource {
    private final static String DEFAULT_TYPE = ".zip";
    private String resKey;
    private String downloadUrl;
    private String verify;
    private boolean isLazyLoad;

    private int level;//资源的等级 数字越高表示等级越高

    public static Resource create() {
        return new Resource();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Resource setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    /**
     * The extension is taken from the last dot of the URL's file name (host, query and fragment
     * ignored), dot included: "…/data.json" gives ".json". With no URL or no dot it falls back to ".zip".
     */
    public String getFileType() {
        if (downloadUrl == null) return DEFAULT_TYPE;
        try {
            String path = downloadUrl;
            // The query and then the fragment are cut off before the file name is taken.
            int cut = path.indexOf('?');
            if (cut != -1) path = path.substring(0, cut);
            cut = path.indexOf('#');
            if (cut != -1) path = path.substring(0, cut);
            int start = path.indexOf("://");
            start = start == -1 ? 0 : path.indexOf('/', start + 3);
            path = start == -1 ? "" : path.substring(path.lastIndexOf('/') + 1);
            int index = path.lastIndexOf(".");
            if (index != -1) {
                String temp = path.substring(index);
                if (TextUtils.isEmpty(temp)) return DEFAULT_TYPE;
                return temp;
            }else {
                return DEFAULT_TYPE;
            }
        }catch (Exception e){
            return DEFAULT_TYPE;
        }

    }

    public boolean isLazyLoad() {
        return isLazyLoad;
    }

    public Resource setLazyLoad(boolean isLazyLoad) {
        this.isLazyLoad = isLazyLoad;
        return this;
    }

    public String getResKey() {
        return resKey;
    }

    public Resource setResKey(String resKey) {
        this.resKey = resKey;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public Resource setLevel(int level) {
        this.level = level;
        return this;
    }

    public String getVerify() {
        return verify;
    }

    public Resource setVerify(String verify) {
        this.verify = verify;
        return this;
    }
}
