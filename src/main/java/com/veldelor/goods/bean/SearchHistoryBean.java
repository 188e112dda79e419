/*
 * Keeps a most-recent-first list of search keys with no repeated word. add creates the list lazily
 * and clear empties it, or creates it if absent.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryBean implements Serializable{

    private static final int count = 10;

    private List<SearchHotKeyBean.SearchKey> searchHistory;

    /**
     * Returns false only for a null key. Example: history [b, a, c] plus a gives [a, b, c]: the
     * old a is removed, then the new one goes to index 0.
     */
    public boolean add(SearchHotKeyBean.SearchKey searchKey) {
        if(searchKey==null)return false;
        if(searchHistory==null)searchHistory = new ArrayList<>();

        if(searchHistory.size()>0){
            for(int i=0;i<searchHistory.size();i++){
                SearchHotKeyBean.SearchKey key = searchHistory.get(i);
                // TextUtils.equals treats two null words as equal, so keys without a word also
                // replace each other.
                if(TextUtils.equals(searchKey.getWord(),key.getWord())){
                    searchHistory.remove(i);
                    break;
                }
            }
        }

        // At ten or more entries, index 9 (the tenth) is dropped before inserting, so a full list
        // of ten stays at ten.
        if(searchHistory.size()>=count){
            searchHistory.remove(count-1);
        }
        searchHistory.add(0,searchKey);
        return true;
    }

    public void clear(){
        if(searchHistory==null)searchHistory = new ArrayList<>();
        else searchHistory.clear();
    }

    public List<SearchHotKeyBean.SearchKey> getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(List<SearchHotKeyBean.SearchKey> searchHistory) {
        this.searchHistory = searchHistory;
    }
}
