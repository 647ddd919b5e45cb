/*
 * Shows one forum question, picked by the "id" intent extra, with its images, comments, replies
 * and the logged-in user's follow state, and lets the user follow, unfollow, like, comment and
 * reply. onCreate starts the details request, and its success callback chains the follow-state
 * check and the comment-list load, both keyed on the returned record. Every tap goes through the
 * single onClick, which dispatches by view id. A comment-or-reply tap stores isReply, parent_id
 * and source_id, which pinglun reads later when the send button in the dialog is pressed. After a
 * successful post, isRef makes the next comment load clear the old rows before it adds the new
 * ones.
 */
package com.pelbelor.lawyer.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.adapter.DiaryPictureAdapter;
import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.IssueCommentEn;
import com.pelbelor.lawyer.webapi.responseEN.IssueCommentReplyEN;
import com.pelbelor.lawyer.webapi.responseEN.IssueDetailsEN;

import java.util.List;

/**
 * Acts as the click listener for its own static views and for every row, thumbnail and dialog
 * button it inflates, so the view ids in onClick must stay unique across all of those layouts.
 */
public class IssueDetailsActivity extends BaseActivity implements View.OnClickListener{
    private ViewFinder                  viewFinder;
    private Button                      mGuanzhuBtn;
    private ImageView                   mZanImg;
    private TextView                    mPlNumText,mZanText;
    private ImageView                   mIconImg;
    private TextView                    mTitleText,mFenleiText,mTimeText,mContentText;
    /**
     * Stays null until the details request succeeds; judgeIssue and the thumbnail-click branch
     * both read it, so they only work after that.
     */
    private IssueDetailsEN              mData = null;
    private LinearLayout                mContentLayout;
    /**
     * Question id taken from the intent; follow, unfollow, like and comment requests use this
     * rather than the id in mData.
     */
    private String                      mId;
    private SpotsDialog                 mDialog;
    /**
     * Login snapshot taken once in onCreate; the null checks below test this field, while the
     * phone numbers are re-read from LawyerApplication at call time.
     */
    public  User                        user;
    private IssueCommentEn  isCEn;
    /*评论*/
    private Dialog                      mSettingsDialog;
    public Button mPlBtn;
    /**
     * False for a top-level comment and true for a reply; set in onClick just before initDialog
     * and read by pinglun.
     */
    public boolean isReply = false;
    private EditText                    mPlEdit;
    /**
     * Ids sent with a reply, copied from the tapped icon's tag_1 and tag_2; they keep their last
     * values between taps.
     */
    private String parent_id ="",source_id ="";
    /**
     * Set true only after a comment or reply is posted successfully; it tells loadComment, and
     * loadImg, to remove existing child views before adding new ones.
     */
    public boolean isRef = false;
    private LayoutInflater              mLayoutInflater;

    /*****************图片浏览**************************************************************/
    private ViewPager mViewpager;
    private AlertDialog mPictureBrowserDialog;
    private DiaryPictureAdapter mPicAdapter;
    /**
     * Square thumbnail size and row size computed in setScreenWidth; both must exist before
     * loadImg runs.
     */
    private FrameLayout.LayoutParams image_params;
    private LinearLayout.LayoutParams view_params;
    LinearLayout                        mAddImgLayout;
    /**
     * 图片浏览的view
     */
    private View mImageBrowserLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuedetails_layout);
        viewFinder = new ViewFinder(this);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mDialog = new SpotsDialog(this);
        // The spinner is dismissed on every outcome of getDetails: success, null body or network
        // error.
        mDialog.show();
        user = LawyerApplication.getLoginInfo();
        // getExtras() returns null when the intent carries no extras, so launching without an "id"
        // extra fails here.
        mId = getIntent().getExtras().getString("id");
        // Runs before getDetails so that image_params and view_params are ready when loadImg
        // applies them.
        setScreenWidth();
        findView();
        getDetails();
        initDialogs();
    }
    public void findView(){
        // Registers this activity as the click listener for the back, follow, comment and like
        // views.
        viewFinder.onClick(this,R.id.back_layout);
        viewFinder.onClick(this,R.id.issue_guanzhu_btn_id);
        viewFinder.onClick(this,R.id.issue_pinglun_btn_id);
        viewFinder.onClick(this,R.id.issue_zan_id);
        mGuanzhuBtn = (Button)viewFinder.find(R.id.issue_guanzhu_btn_id);
        mContentLayout = (LinearLayout)viewFinder.find(R.id.law_common_content_layout);
        mIconImg = (ImageView) viewFinder.find(R.id.issue_img_id);
        mTitleText = (TextView) viewFinder.find(R.id.issue_title_id);
        mFenleiText = (TextView)viewFinder.find(R.id.issue_fenlei_id);
        mTimeText = (TextView) viewFinder.find(R.id.issue_time_id);
        mContentText = (TextView) viewFinder.find(R.id.issue_content_id);
        mPlNumText = (TextView) viewFinder.find(R.id.issue_plnum_id);
        mZanImg = (ImageView) viewFinder.find(R.id.issue_zan_id);
        mZanText = (TextView) viewFinder.find(R.id.issue_zannum_id);
        mAddImgLayout = (LinearLayout) viewFinder.find(R.id.issue_add_layout);
    }
    public void getDetails(){
        WebApiHelper.getIssueDetailsList("http://www.forum-host.example/Forum/questiondetail", mId, new MyListener<IssueDetailsEN>() {
            @Override
            public void onResponse(IssueDetailsEN object) {
               // A null body only hides the spinner, which leaves the views empty and skips the
               // follow and comment requests.
               if (object!=null) {
                   mData =object;
                   loadData(object);
                   // Both follow-up calls depend on mData having just been set; the comment list
                   // is keyed on the server's id for the question rather than mId.
                   judgeIssue();
                   getIssueComment(mData.getId());
                   mDialog.dismiss();
               } else {
                   mDialog.dismiss();
               }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.show(R.string.network_error);
            }
        });
    }
    public void loadData(IssueDetailsEN mData){
        UniversalImageLoaderHelper.displayImage(mData.getHeadPhoto(),mIconImg);
        mTitleText.setText(mData.getTitle());
        mFenleiText.setText(mData.getCategory_name());
        mTimeText.setText(mData.getAddtime());
        mContentText.setText(mData.getContent());
        // Filled first from the details record; a non-empty comment-list response overwrites it
        // later with the loaded count.
        mPlNumText.setText(mData.getPlnum());
        mZanText.setText(mData.getDiggtop());
        Log.e("图片", (mData.getImg() == null ? 0 : mData.getImg().size())  + "zhang");
        // Thumbnails are built only when the image list is non-empty; a null or empty list leaves
        // the strip untouched.
        if (mData.getImg()!= null && mData.getImg().size()>0) {
            loadImg(mData.getImg());
        }
    }
    public void loadImg(List<String> date){
        if (isRef) {
            mAddImgLayout.removeAllViews();
        }
        for (int i = 0;i<date.size();i++) {
            // One row per URL; each row's delete icon is hidden, so the strip is display-only.
            View  pictureItem = mLayoutInflater.inflate(R.layout.item_picture_grid, null);
            ImageView mImgImg = (ImageView) pictureItem.findViewById(R.id.image_open_picture);
            ImageView  mDeleteImg = (ImageView) pictureItem.findViewById(R.id.image_delete_picture);
            mDeleteImg.setVisibility(View.GONE);
            mImgImg.setLayoutParams(image_params);
            UniversalImageLoaderHelper.displayImage(date.get(i),mImgImg);
            // The index stored here is the page that onClick's thumbnail branch opens in the
            // pager, e.g. tapping the third image shows page 2.
            pictureItem.setTag(i);
            pictureItem.setOnClickListener(this);
            mAddImgLayout.addView(pictureItem);
            mAddImgLayout.setLayoutParams(view_params);
        }
    }
    public void getIssueComment(String id){
        // Always asks for page 1 with 20 items per page; this request is also reused to refresh
        // the list after posting.
        WebApiHelper.getIssueCommentList("http://www.forum-host.example/Forum/commentlist",id,1,20,new MyListener<List<IssueCommentEn>>() {
            @Override
            public void onResponse(List<IssueCommentEn> object) {
                // A null or empty list, and any network error, leave the existing comment rows and
                // count as they are.
                if (object!=null &&object.size()>0) {
                    loadComment(object);
                    // Shows the size of the returned page, so three returned comments display "3"
                    // whatever the details record said.
                    mPlNumText.setText(object.size()+"");
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
    public void judgeIssue(){
        if (user!= null) {
            // Reads the phone from the current login info rather than the user field; the response
            // is expected to be the plain strings "follow" or "unfollow".
            String phoneStr = LawyerApplication.getLoginInfo().getUserPhone();
            WebApiHelper.judgeIssuueIsAttention("http://www.forum-host.example/Uc/al_follow", phoneStr, mData.getId(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                   // Any other response leaves the button label unchanged.
                   if (object.equals("follow")) {
                       mGuanzhuBtn.setText("已关注");
                   }else if(object.equals("unfollow")){
                       mGuanzhuBtn.setText("关注");
                   }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

        }
    }
    public void attention(){
        if (user!= null) {
            Log.e("关注",mId);
            String phoneStr = LawyerApplication.getLoginInfo().getUserPhone();
            // On "success" the label is set directly; any other body and any network error give
            // the same failure toast.
            WebApiHelper.attentionIssue("http://www.forum-host.example/Uc/person_follow_topic", phoneStr, mId, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if (object.equals("success")) {
                        ToastUtil.show("关注成功！");
                        mGuanzhuBtn.setText("已关注");
                    } else {
                        ToastUtil.show("已经关注或关注失败！");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show("已经关注或关注失败！");
                }
            });
        }else {
            ToastUtil.show("请先登录");
        }
    }
    public void cancelAttention(){
        if (user!= null) {
            String phoneStr = LawyerApplication.getLoginInfo().getUserPhone();
            Log.e("删除关注",mId);
            WebApiHelper.cencelAttentionIssue("http://www.forum-host.example/Uc/delete_follow_topic", phoneStr, mId, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                   // On success the label is not set here; judgeIssue re-queries the server so the
                   // button reflects the stored state.
                   if (object.equals("success")) {
                       judgeIssue();
                   }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(R.string.network_error);
                }
            });
        }else {
            ToastUtil.show("请先登录");
        }
    }
    public void loadComment(List<IssueCommentEn> object){
        // The flag is cleared here, so only the first load after a post rebuilds the list; any
        // later load appends to what is shown.
        if (isRef) {
            mContentLayout.removeAllViews();
            isRef = false;
        }
        for (IssueCommentEn re:object){
            View  pictureItem = mLayoutInflater.inflate(R.layout.item_issue_comment_layout, null);
            // Holds the row's views only while that row is filled; nothing keeps it after the
            // loop.
            MyViewHolder viewHolder = new MyViewHolder();
            viewHolder.mIocmImg =(ImageView) pictureItem.findViewById(R.id.issue_img_id);
            viewHolder.mNickName = (TextView) pictureItem.findViewById(R.id.issue_title_id);
            viewHolder.mContent = (TextView) pictureItem.findViewById(R.id.issue_content_id);
            viewHolder.mTime = (TextView) pictureItem.findViewById(R.id.issue_time_id);
            viewHolder.mPl = (TextView) pictureItem.findViewById(R.id.issue_guanzhu_btn_id);
            viewHolder.mPlImg = (ImageView) pictureItem.findViewById(R.id.issue_comment_pl_id);
            viewHolder.mListView =(LinearLayout) pictureItem.findViewById(R.id.law_common_layout);
            UniversalImageLoaderHelper.displayImage(re.getHeadPhoto(),viewHolder.mIocmImg);
            viewHolder.mNickName.setText(re.getNickname());
            viewHolder.mTime.setText(re.getAddtime());
            viewHolder.mPl.setText(re.getHfnum());
            viewHolder.mContent.setText(re.getContent());
            // Reply rows are added inside their parent comment's own container, which is emptied
            // first.
            if (re.getReply()!= null && re.getReply().size()>0 ){
                viewHolder.mListView.removeAllViews();
                for (IssueCommentReplyEN res:re.getReply()){
                    View  pictureItems = LayoutInflater.from(this).inflate(R.layout.item_issue_comment_reply_layout, null);
                    TextView  mNickName,mUserName,mTime,mConent;
                    ImageView mPlImg;
                    mNickName = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_nickname_id);
                    mUserName = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_user_id);
                    mTime = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_time_id);
                    mConent = (TextView) pictureItems.findViewById(R.id.issue_comment_reply_content_id);
                    mPlImg = (ImageView) pictureItems.findViewById(R.id.issue_comment_reply_pl_img_id);
                    mNickName.setText(res.getReply_user_nickname());
                    // The second name on a reply row is the parent comment's author, not a field
                    // of the reply.
                    mUserName.setText(re.getNickname());
                    mTime.setText(res.getReply_user_addtime());
                    mConent.setText(res.getReply_user_content());
                    mPlImg.setOnClickListener(this);
                    // For a reply icon, tag_1 is the reply's id and tag_2 the parent comment's id;
                    // onClick copies them into parent_id and source_id.
                    mPlImg.setTag(R.id.tag_1, res.getId());
                    mPlImg.setTag(R.id.tag_2, re.getId());
                    viewHolder.mListView.addView(pictureItems);
                }
            }
            // For a comment's own icon, both tags carry the comment's id, so a reply to a comment
            // sends the same id twice.
            viewHolder.mPlImg.setTag(R.id.tag_1, re.getId());
            viewHolder.mPlImg.setTag(R.id.tag_2, re.getId());
            viewHolder.mPlImg.setOnClickListener(this);
            mContentLayout.addView(pictureItem);
        }
    }
    public void zan(){
        WebApiHelper.zanIssue("http://www.forum-host.example/Forum/add_topic_diggtop", 1, mId, new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                if (object!=null &&object.equals("success")) {
                    mZanImg.setImageResource(R.mipmap.spxq_dz_icon);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout: {
                finish();
                break;
            }
            case R.id.issue_guanzhu_btn_id: {
                // Only the exact label used for the unfollowed state starts a follow; any other
                // label text sends an unfollow.
                if (mGuanzhuBtn.getText().toString().trim().equals("关注")) {
                    attention();
                }else  {
                    cancelAttention();
                }
                break;
            }
            case R.id.issue_pinglun_btn_id: {
                if (user!= null) {
                    isReply =false;
                    initDialog();
                }else {
                    ToastUtil.show("请先登录");
                }
                break;
            }
            case R.id.issue_zan_id: {
                zan();
                break;
            }
            case R.id.input_pl_id: {
                pinglun();
                break;
            }
            case R.id.issue_comment_pl_id: {
                if (user!= null) {
                    isReply =true;
                    // The casts assume the tags were set as Strings by loadComment; a missing tag
                    // gives null ids.
                    parent_id =(String) view.getTag(R.id.tag_1);
                    source_id = (String) view.getTag(R.id.tag_2);

                    initDialog();
                }else {
                    ToastUtil.show("请先登录");
                }
                break;
            }
            case R.id.issue_comment_reply_pl_img_id: {
                if (user!= null) {
                    isReply =true;
                    parent_id =(String) view.getTag(R.id.tag_1);
                    source_id = (String) view.getTag(R.id.tag_2);
                    initDialog();
                }else {
                    ToastUtil.show("请先登录");
                }
                break;
            }
            case R.id.item_img:{
                // The tag holds the Integer index set in loadImg; the pager reuses the dialog,
                // adapter and pager built once in initDialogs.
                int pos = (int) view.getTag();
                mPicAdapter.setmPaths(mData.getImg());
                mPicAdapter.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPictureBrowserDialog.dismiss();
                    }
                });
                mViewpager.setAdapter(mPicAdapter);
                mViewpager.setCurrentItem(pos);
                // The custom layout is set on the window after show(), and the window is then
                // resized to the stored screen width and height.
                mPictureBrowserDialog.show();
                Window windows = mPictureBrowserDialog.getWindow();
                windows.setContentView(mImageBrowserLayout);
                WindowManager.LayoutParams diologParams = mPictureBrowserDialog.getWindow().getAttributes();
                diologParams.width = LawyerApplication.screenWidth;
                diologParams.height = LawyerApplication.screenHeigh;
                mPictureBrowserDialog.getWindow().setAttributes(diologParams);
            break;}
            default:
                break;
        }
    }
    /**
     * The AlertDialog.Builder constructor that takes a theme needs API level 11, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initDialog() {

        // A fresh dialog and EditText are built on each call; pinglun reads whichever EditText the
        // latest call created.
        mSettingsDialog = new AlertDialog.Builder(this, R.style.custom_dialog).create();
        View localView = getLayoutInflater().inflate(R.layout.dialog_add_comment_layout, null);
        mPlEdit = (EditText) localView.findViewById(R.id.hdr_text_search);
        // The send button routes back through onClick to pinglun.
        mPlBtn = (Button) localView.findViewById(R.id.input_pl_id);
        mPlBtn.setOnClickListener(this);
        mSettingsDialog.setCanceledOnTouchOutside(false);
        mSettingsDialog.show();
        Window window = mSettingsDialog.getWindow();
        window.setContentView(localView, new ViewGroup.LayoutParams(LawyerApplication.screenWidth, WindowManager.LayoutParams.WRAP_CONTENT));
        // AlertDialog windows are created unable to take input-method focus by default; clearing
        // these flags lets the EditText bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPlEdit, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Both branches close the dialog and hide the keyboard before sending, so a failed post loses
     * the typed text.
     */
    public void pinglun(){
        if (! isReply) {
            mSettingsDialog.dismiss();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WebApiHelper.commentIssue("http://www.forum-host.example/forum/add_topic_comment", user.getUserPhone(), mId, mPlEdit.getText().toString().trim(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // Reloading the list and setting isRef makes loadComment drop the old rows
                    // when the reloaded list arrives, instead of appending duplicates.
                    if (object.equals("success")) {
                        ToastUtil.show("评论成功！");
                        getIssueComment(mId);
                        isRef = true;
                    }else {
                        ToastUtil.show("评论失败，请重新尝试！");
                    }
                }
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show("评论失败，请重新尝试！");
                }
            });
        }else if (isReply) {
            try {
                mSettingsDialog.dismiss();
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Uses the same endpoint as a top-level comment, adding the stored parent and
                // source ids and a type value of 2.
                WebApiHelper.replyIssueComment("http://www.forum-host.example/forum/add_topic_comment", user.getUserPhone(), mId,
                                               mPlEdit.getText().toString().trim(), parent_id, source_id, 2,
                                               new MyListener<String>() {
                        @Override
                        public void onResponse(String object) {
                            if (object.equals("success")) {
                                ToastUtil.show("评论成功！");
                                getIssueComment(mId);
                                isRef = true;
                            } else {
                                ToastUtil.show("评论失败，请重新尝试！");
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show("评论失败，请重新尝试！");
                                }
                            });
            }catch (Exception e) {
                Log.e("评论失败","userPhone;",e);
            }
        }
    }

    class MyViewHolder{
        TextView  mNickName,mContent,mTime,mPl;
        ImageView mPlImg,mIocmImg;
        LinearLayout mListView;
    }
    /**
     * 设置图片浏览中图片的宽高
     */
    public void setScreenWidth() {
        image_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer arithmetic gives five thumbnails per screen width less a margin; a 1080 px
        // screen gives 1080/5-10 = 206 px squares.
        image_params.height = LawyerApplication.screenWidth/5-10;
        image_params.width = LawyerApplication.screenWidth/5-10;
        view_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view_params.height = LawyerApplication.screenWidth/5-10;
        // The row spans the full screen width and is one thumbnail tall, so images beyond five are
        // laid out past the visible width.
        view_params.width = LawyerApplication.screenWidth;
    }
    /**
     * 初始化对话框
     */
    public void initDialogs() {
        // 查看图片
        mPictureBrowserDialog = new AlertDialog.Builder(this).create();
        // The layout is kept in mImageBrowserLayout and set as the window content each time the
        // viewer is shown.
        View layout = mLayoutInflater.inflate(R.layout.diary_picture_dialog_layout, null);
        mImageBrowserLayout = layout;
        // Tapping outside closes the viewer, and the adapter's click listener set in onClick
        // closes it too.
        mPictureBrowserDialog.setCanceledOnTouchOutside(true);
        mPicAdapter = new DiaryPictureAdapter(this);
        mViewpager = (ViewPager) layout.findViewById(R.id.pager);
    }
}
