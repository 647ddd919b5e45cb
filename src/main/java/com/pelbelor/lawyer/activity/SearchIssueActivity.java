/*
 * Lets the user start a search three ways and keeps a history of the searches in the ORMLite
 * database. A grid shows the labels from LawyerApplication.getMK(), and a list shows the saved
 * search history. Tapping the search button, pressing the keyboard's search action or tapping a
 * grid label each does the same three things. It builds a SearchHistorical from the trimmed text
 * and the current time, saves it through MyTask off the UI thread, and opens
 * SearchIssueResultActivity with the extras "q" and an empty "c_name". MyTask then reloads the
 * whole table into the shared list field. findView must run before load, because load uses
 * searchDao and mListAdapter.
 */
package com.pelbelor.lawyer.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.SearchHistorListAdapter;
import com.pelbelor.lawyer.adapter.SearchHotAdapter;
import com.pelbelor.lawyer.db.DatabaseHelper;
import com.pelbelor.lawyer.db.entity.SearchHistorical;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索问题
 */
public class SearchIssueActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridview;
    private ViewFinder viewFinder;
    private SearchHotAdapter mHotAdapter;
    private EditText mSearchEdit;
    private RuntimeExceptionDao<SearchHistorical, String> searchDao;
    private ListView lv_search;
    /**
     * The history rows shown in lv_search. load replaces it with the query result. The clear
     * action and MyTask change this same instance in place.
     */
    private List<SearchHistorical> list = new ArrayList<SearchHistorical>();

    private SearchHistorListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_issue_layout);
        viewFinder = new ViewFinder(this);
        // The order matters. findView creates the adapter and the DAO that load reads.
        findView();
        load();
    }

    public void findView() {
        mGridview = (GridView) viewFinder.find(R.id.grid_search_hotlabels);
        viewFinder.onClick(this, R.id.search_clear_historical_id);
        viewFinder.onClick(this, R.id.search_btn_layout);
        mSearchEdit = (EditText) viewFinder.find(R.id.hdr_text_search);
        mSearchEdit.setOnEditorActionListener(myOnEditorActionListener);

        lv_search = (ListView) viewFinder.find(R.id.lv_search);
        mListAdapter = new SearchHistorListAdapter(this);

        // DAO for the history table, keyed by a String id. It is used on the UI thread by load and
        // the clear action, and on a worker thread by MyTask.
        searchDao = DatabaseHelper.getHelper().getSearchHistoricalDao();
        // With no getMK() data, the grid gets no adapter and no item listener, so it stays empty.
        if (LawyerApplication.getMK() != null) {
            // Each AllSectionEN is wrapped in its own map under the key "content". The click
            // listener below reads it back by that key.
            ArrayList<HashMap<String, Object>> hotList = new ArrayList<HashMap<String, Object>>();
            for (AllSectionEN en : LawyerApplication.getMK()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("content", en);
                hotList.add(map);
            }
            mHotAdapter = new SearchHotAdapter(this, this, hotList);
            mGridview.setAdapter(mHotAdapter);
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the item's map from the tag stored under R.id.tag_2, puts its
                    // AllSectionEN into the view's plain tag, and reuses onClick. onClick only
                    // acts on it when the item view's id is R.id.item_layout.
                    view.setTag(((HashMap<String, Object>) view.getTag(R.id.tag_2)).get("content"));
                    onClick(view);
                }
            });
        }
    }

    /**
     * 加载搜索历史
     */
    public void load() {
        // Reads every saved history row. Any exception leaves list null.
        try {
            list = searchDao.queryForAll();
        } catch (Exception e) {
            list = null;
        }

        // With no rows, the list view gets no adapter, so an empty history shows nothing.
        if (list != null && list.size() > 0) {
            mListAdapter.setContent(list);
            lv_search.setAdapter(mListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_clear_historical_id:
            try {
                // Deletes exactly the rows held in list, then empties that same instance. The
                // adapter is set again because load may never have attached it.
                searchDao.delete(list);
                list.clear();
                mListAdapter.setContent(list);
                lv_search.setAdapter(mListAdapter);
                mListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("删除表内数据时出现问题", "啥问题？===", e);
            }

            break;

        case R.id.search_btn_layout:
            SearchHistorical ses = new SearchHistorical();
            // The text is trimmed first. An empty box still produces a history row and a search
            // with q set to "".
            ses.setSearchText(mSearchEdit.getText().toString().trim());
            ses.setSearchTime(System.currentTimeMillis());
            // Saving runs in the background. The result screen is opened at once and does not wait
            // for the save.
            new MyTask().execute(ses);

            Bundle bus = new Bundle();
            bus.putString("q", mSearchEdit.getText().toString().trim());
            bus.putString("c_name", "");
            IntentUtil.intent(
                    SearchIssueActivity.this,
                    bus,
                    SearchIssueResultActivity.class, false);
            break;

        case R.id.item_layout:
            // The AllSectionEN was put into the tag by the grid's item listener before it called
            // onClick.
            AllSectionEN en = (AllSectionEN) v.getTag();
            SearchHistorical se = new SearchHistorical();
            se.setSearchText(en.getName());
            se.setSearchTime(System.currentTimeMillis());
            new MyTask().execute(se);

            Bundle bu = new Bundle();
            bu.putString("q", se.getSearchText());
            bu.putString("c_name", "");
            IntentUtil.intent(
                    SearchIssueActivity.this,
                    bu,
                    SearchIssueResultActivity.class, false);
            break;
        }
    }

    /**
     * 回车触发搜索响应监听
     */
    TextView.OnEditorActionListener myOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
            boolean result = false;
            // Other editor actions return false so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Hides the soft keyboard using the window token of the view that currently has
                // focus.
                InputMethodManager imm = (InputMethodManager) mSearchEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning true marks the search action as handled. The steps below match the
                // search button's case.
                result = true;
                SearchHistorical se = new SearchHistorical();
                se.setSearchText(mSearchEdit.getText().toString().trim());
                se.setSearchTime(System.currentTimeMillis());
                new MyTask().execute(se);

                Bundle bu = new Bundle();
                bu.putString("q", se.getSearchText());
                bu.putString("c_name", "");
                IntentUtil.intent(
                        SearchIssueActivity.this,
                        bu,
                        SearchIssueResultActivity.class, false);
            }
            return result;
        }
    };

    /**
     * Saves one history entry and returns the whole table. doInBackground runs on a worker thread;
     * onPostExecute runs on the UI thread.
     */
    class MyTask extends AsyncTask<SearchHistorical, Integer, List<SearchHistorical>> {

        @Override
        protected List<SearchHistorical> doInBackground(SearchHistorical... params) {
            // ORMLite's createOrUpdate inserts the row, or updates it when a row with the same id
            // already exists.
            searchDao.createOrUpdate(params[0]);
            return searchDao.queryForAll();
        }

        @Override
        protected void onPostExecute(List<SearchHistorical> result) {
            super.onPostExecute(result);
            // Clears the shared list in place and refills it from the full query. For example, 3
            // stored rows plus one new one leaves 4 items, and the adapter gets them again.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            list.addAll(result);
            mListAdapter.setContent(list);
            lv_search.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }
}
