/*
 * ORMLite-mapped row of the search history table, holding a search text and its timestamp.
 */
package com.pelbelor.lawyer.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史
 */
@DatabaseTable(tableName = "search_historical")
public class SearchHistorical {
    /**
     * The search text is the primary key, so repeating a search maps to the same row instead of
     * adding one.
     */
    @DatabaseField(id = true)
    private String searchText;
    @DatabaseField
    private long searchTime;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
