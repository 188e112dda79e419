/*
 * Holds three lists of search keys and takes the default search-box keyword from the first entry
 * of the shading list. The nested SearchKey carries one word with its id, route parameter, source
 * and hot flag. It uses UrlUtils to report whether its route parameter is a search-result link.
 * SearchHistoryBean stores elements of this same SearchKey type.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.UrlUtils;

import java.io.Serializable;
import java.util.List;

public class SearchHotKeyBean implements Serializable{

    private List<SearchKey> activeSearchWordList;
    private List<SearchKey> searchShadingList;
    private List<SearchKey> searchWordList;

    public List<SearchKey> getActiveSearchWordList() {
        return activeSearchWordList;
    }

    public List<SearchKey> getSearchShadingList() {
        return searchShadingList;
    }

    public List<SearchKey> getSearchWordList() {
        return searchWordList;
    }

    public void setActiveSearchWordList(List<SearchKey> activeSearchWordList) {
        this.activeSearchWordList = activeSearchWordList;
    }

    public void setSearchShadingList(List<SearchKey> searchShadingList) {
        this.searchShadingList = searchShadingList;
    }

    public void setSearchWordList(List<SearchKey> searchWordList) {
        this.searchWordList = searchWordList;
    }

    /**
     * The default keyword of the search box: the first shading word, or null when there is none.
     */
    public String getDefaultKeyStr() {
        return searchShadingList == null || searchShadingList.isEmpty() ? null : searchShadingList.get(0).getWord();
    }

    /**
     * Serializable, so lists of keys can be written along with the Serializable beans that hold
     * them.
     */
    public static class SearchKey implements Serializable{
        private String id;
        private String routeParam;
        private int source;
        private String word;
        private boolean hotFlag;

        /**
         * No-argument constructor for reflection-based mappers that create the object first and
         * fill it through setters.
         */
        public SearchKey(){}

        /**
         * Builds a key with only the word set: id and routeParam stay null, source 0 and hotFlag
         * false.
         */
        public SearchKey(String word) {
            this.word = word;
        }

        public String getId() {
            return id;
        }

        public String getRouteParam() {
            return routeParam;
        }

        public int getSource() {
            return source;
        }

        public String getWord() {
            return word;
        }

        public boolean isHotFlag() {
            return hotFlag;
        }

        /**
         * Marked so fastjson neither writes nor reads it, which keeps this derived value out of
         * the JSON as a searchRouter property.
         */
        @JSONField(deserialize = false, serialize = false)
        public boolean isSearchRouter(){
            // A null or empty routeParam gives false without consulting UrlUtils.
            if(TextUtils.isEmpty(routeParam)){
                return false;
            }

            return UrlUtils.isSearchResultUri(routeParam);
        }

        public void setHotFlag(boolean hotFlag) {
            this.hotFlag = hotFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRouteParam(String routeParam) {
            this.routeParam = routeParam;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
