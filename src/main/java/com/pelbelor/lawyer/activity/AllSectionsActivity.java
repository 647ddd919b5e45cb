/*
 * Shows every forum category in a grid loaded from the server. This activity is passed to the
 * adapter as click listener, so item clicks reach onClick. Each clicked item supplies its category
 * through a view tag and opens SearchIssueResultActivity filtered by it.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.AllSectionAdapter;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;

import java.util.List;

public class AllSectionsActivity extends BaseActivity implements View.OnClickListener{
    ViewFinder viewFinder;

    private GridView mAllSections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allsections_layout);
        viewFinder = new ViewFinder(this);
        loadDate();
        inint();
    }

    public void inint(){
        mAllSections = (GridView) findViewById(R.id.allsections_item_id);
        viewFinder.onClick(this, R.id.back_layout);
    }

    public void loadSections(List<AllSectionEN> date){
        // The activity is passed as listener so item clicks come back to onClick.
        mAllSections.setAdapter(new AllSectionAdapter(this,date,this));
    }

    public void loadDate(){
        WebApiHelper.getAllSections("http://www.app-backend.example/Forum/category_all", new MyListener<List<AllSectionEN>>() {
            @Override
            public void onResponse(List<AllSectionEN> allSectionENs) {
                // A null or empty list leaves the grid without an adapter, and errors are ignored.
                if(allSectionENs != null && allSectionENs.size() > 0)
                    loadSections(allSectionENs);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.item_layout:
                // Reads the AllSectionEN stored on the clicked view under R.id.tag_2.
                AllSectionEN info = (AllSectionEN) view.getTag(R.id.tag_2);
                Bundle mBundle = new Bundle();
                // The category name is sent as both "q" and "name", and its id as "c_name".
                mBundle.putString("q",info.getName());
                mBundle.putString("c_name",info.getId());
                mBundle.putString("name",info.getName());
                IntentUtil.intent(AllSectionsActivity.this, mBundle, SearchIssueResultActivity.class, false);
                break;
        }
    }
}
