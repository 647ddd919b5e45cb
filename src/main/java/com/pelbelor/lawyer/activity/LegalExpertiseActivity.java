/*
 * Shows or edits a lawyer's specialty areas and seven profile text fields, depending on
 * LawyerApplication.isAtt. When isAtt is "2", it fetches the saved record and shows it read-only,
 * with every domain chip marked selected. Otherwise it loads all forum sections, shows at most ten
 * as chips, and lets the user toggle up to three. The submit button then either just closes the
 * screen or validates and posts the choices. Selection state lives in the "flag" string of each
 * map in list, which the grid adapter, the item click handler and addSpr all share, while index
 * counts the chips picked.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.SearchHotAdapter;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.TextUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerSpeEN;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;
import com.pelbelor.lawyer.webapi.responseEN.LawyerLegalEN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专业领域
 */
public class LegalExpertiseActivity extends BaseActivity {

    private GridView mLinearLayout;
    /**
     * Each map in list holds a "content" entry and a "flag" that is the string "true" or "false".
     * addList is rebuilt from the flagged maps at each submit.
     */
    private ArrayList<HashMap<String, Object>> list, addList;

    private ViewFinder viewFinder;
    private EditText mZyjgText, mOfficeText, mPhoneText, mEmailText, mJybeText, mZwjsText, mSuccessText;
    /**
     * Starts at 1, so it always equals the number of selected chips plus one. After three picks
     * index is 4, so a fourth pick sees 4 > 3 and is refused.
     */
    private int index = 1;//3个

    SearchHotAdapter searchHotAdapter;

    SpotsDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaldata_three_layout);
        viewFinder = new ViewFinder(LegalExpertiseActivity.this);
        spotsDialog = new SpotsDialog(LegalExpertiseActivity.this);
        initView();
    }

    public void initView() {
        addList = new ArrayList<>();
        list = new ArrayList<>();
        mLinearLayout = (GridView) findViewById(R.id.linearLayouts);
        mZyjgText = (EditText) viewFinder.find(R.id.pra_agency_id);
        mOfficeText = (EditText) viewFinder.find(R.id.pra_office_id);
        mPhoneText = (EditText) viewFinder.find(R.id.pra_phone_id);
        mEmailText = (EditText) viewFinder.find(R.id.pra_mail_id);
        mJybeText = (EditText) viewFinder.find(R.id.pra_jybj_id);
        mZwjsText = (EditText) viewFinder.find(R.id.pra_self_intro_id);
        mSuccessText = (EditText) viewFinder.find(R.id.pra_success_case_id);
        // The "2" branch only displays saved data. Every other value of isAtt lets the user pick
        // sections and submit them.
        if (LawyerApplication.isAtt.equals("2")) {
            getLegal();
        } else {
            loadMk();
        }
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        viewFinder.onClick(this, new int[]{R.id.pra_button_id});
    }

    /**
     * 加载视图
     *
     * @param object
     */
    public void loadView(LawyerLegalEN object) {
        // In display mode the chips are domain entries, all flagged "true". No item click listener
        // is attached, so the selection cannot change.
        list = new ArrayList<HashMap<String, Object>>();
        if (object.getDomain() != null && object.getDomain().size() > 0) {
            for (int i = 0; i < object.getDomain().size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("content", object.getDomain().get(i));
                map.put("flag", "true");
                list.add(map);
            }
        }
        searchHotAdapter = new SearchHotAdapter(LegalExpertiseActivity.this, LegalExpertiseActivity.this, list);
        mLinearLayout.setAdapter(searchHotAdapter);

        mZyjgText.setText(object.getAgency());
        mOfficeText.setText(object.getAddress());
        mPhoneText.setText(object.getTelephone());
        mEmailText.setText(object.getEmail());
        mJybeText.setText(object.getEducation());
        mZwjsText.setText(object.getIntroduction());
        mSuccessText.setText(object.getSuccess_case());

        // Making the fields non-focusable blocks typing, so the saved profile stays read-only.
        mZyjgText.setFocusable(false);
        mOfficeText.setFocusable(false);
        mPhoneText.setFocusable(false);
        mEmailText.setFocusable(false);
        mJybeText.setFocusable(false);
        mZwjsText.setFocusable(false);
        mSuccessText.setFocusable(false);
    }

    /**
     * 获取专业领域内容
     */
    public void getLegal() {
        // The saved record is looked up by the logged-in user's phone number.
        WebApiHelper.getAttLegal("http://www.lawapp.example/Lawyer/lawyer_law_special", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<LawyerLegalEN>() {
            @Override
            public void onResponse(LawyerLegalEN object) {
                if (object != null) {
                    loadView(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    public void loadMkView(List<AllSectionEN> date) {
        list = new ArrayList<HashMap<String, Object>>();
        // Only the first ten sections become chips. For example, 25 sections give 10 chips and 4
        // sections give 4. subList returns a view over date, not a separate list.
        List<AllSectionEN> list1 = date.subList(0, Math.min(10, date.size()));
        for (int i = 0; i < list1.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", list1.get(i));
            map.put("flag", "false");
            list.add(map);
        }
        searchHotAdapter = new SearchHotAdapter(LegalExpertiseActivity.this, LegalExpertiseActivity.this, list);
        mLinearLayout.setAdapter(searchHotAdapter);
        mLinearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's map and view holder are read from the row view's tags tag_2
                // and tag_1.
                HashMap<String, Object> h = (HashMap<String, Object>) view.getTag(R.id.tag_2);
                final SearchHotAdapter.ViewHolder viewHolder = (SearchHotAdapter.ViewHolder) view.getTag(R.id.tag_1);
                if (h.get("flag").equals("false")) {
                    if (index > 3) {
                        ToastUtil.show("最多可选择三项！");
                    } else {
                        // The flag is written both to the tagged map and to list at position i,
                        // because addSpr reads only list when deciding what to submit.
                        h.put("flag", "true");
                        viewHolder.view.setBackgroundResource(R.drawable.shape_button_bg);
                        list.get(i).put("flag", "true");
                        index++;
                    }
                } else {
                    // Deselecting frees a slot by lowering index, so another chip can then be
                    // picked.
                    h.put("flag", "false");
                    viewHolder.view.setBackgroundResource(R.drawable.shape_button_all_n);
                    list.get(i).put("flag", "false");
                    index--;
                }
                searchHotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取所有版块
     */
    public void loadMk() {
        WebApiHelper.getAllSections("http://www.lawapp.example/Forum/category_all", new MyListener<List<AllSectionEN>>() {
            @Override
            public void onResponse(List<AllSectionEN> object) {
                if (object != null && object.size() > 0) {
                    // All sections are stored on the application object before the chips are built
                    // from them.
                    LawyerApplication.setMK(object);
                    loadMkView(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    /**
     * 添加专业板块
     */
    public void addSpr() {
        // Clearing first stops repeated submit taps from piling up earlier picks.
        addList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("flag").equals("true")) {
                // Only the first three flagged maps are kept. Each extra flagged one shows a
                // toast, and the submit continues with those three.
                if (addList.size() < 3) {
                    addList.add(list.get(i));
                } else {
                    ToastUtil.show("最多可选择三项！");
                }
            }
        }
        // Checks run in this order: at least one area picked, then all seven fields non-blank
        // after trimming, then a valid email format. Only the first failing check shows its
        // message.
        if (addList.size() < 1) {
            ToastUtil.show("请选择擅长领域");
        } else if (mZyjgText.getText().toString().trim().equals("") || mOfficeText.getText().toString().trim().equals("")
                || mPhoneText.getText().toString().trim().equals("") || mEmailText.getText().toString().trim().equals("")
                || mJybeText.getText().toString().trim().equals("") || mZwjsText.getText().toString().trim().equals("") || mSuccessText.getText().toString().trim().equals("")) {
            ToastUtil.show("请将资料填写完整");
        } else if (!TextUtil.isEmail(mEmailText.getText().toString().trim())) {
            ToastUtil.show("请输入正确的邮箱");
        } else {
            spotsDialog.show();
            AddLawyerSpeEN en = new AddLawyerSpeEN();
            en.setLawyerPhone(LawyerApplication.getLoginInfo().getUserPhone());
            if (addList.size() > 0) {
                String str = "";
                // Joins the picked section ids with commas and no trailing comma. For example, ids
                // 5, 8 and 12 become "5,8,12".
                for (int i = 0; i < addList.size(); i++) {
                    // The cast to AllSectionEN holds here because addSpr runs only outside display
                    // mode, where content comes from the section list.
                    AllSectionEN ens = (AllSectionEN) addList.get(i).get("content");
                    if (i == addList.size() - 1) {
                        str = str + ens.getId();
                    } else {
                        str = str + ens.getId() + ",";
                    }
                }
                en.setCategory_id(str);
            }
            en.setAgency(mZyjgText.getText().toString().trim());
            en.setAddress(mOfficeText.getText().toString().trim());
            en.setTelephone(mPhoneText.getText().toString().trim());
            en.setEmail(mEmailText.getText().toString().trim());
            en.setEducation(mJybeText.getText().toString().trim());
            en.setIntroduction(mZwjsText.getText().toString().trim());
            en.setSuccess_case(mSuccessText.getText().toString().trim());
            Log.e("法律专长", en.getCategory_id() + "," + en.getLawyerPhone() + "," + en.getAgency() + "," + en.getAddress() + "," + en.getTelephone() + "," + en.getEmail() + "," + en.getEducation() + "," + en.getIntroduction() + "," + en.getSuccess_case());
            WebApiHelper.addLawyerSpeInfo("http://www.lawapp.example/Lawyer/add_law_special", en, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object != null && !object.equals("")) {
                        // Only the exact reply "success" closes the screen. Any other non-empty
                        // reply shows the failure toast.
                        if (object.equals("success")) {
                            ToastUtil.show("设置成功");
                            finish();
                            spotsDialog.dismiss();
                        } else {
                            spotsDialog.dismiss();
                            ToastUtil.show("设置失败");
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    ToastUtil.show("设置失败");
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this switch handles the ids bound in
        // initView.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.pra_button_id:
                // In display mode the submit button only closes the screen and sends nothing.
                if (LawyerApplication.isAtt.equals("2")) {
                    finish();
                } else {
                    addSpr();
                }
                break;
            default:
                break;
        }
    }
}
