/*
 * Collects a lawyer's practice credentials: the certificate number, a practice area from a
 * location picker, a practice date from a date picker, and a certificate photo taken from the
 * gallery or camera and cropped to 150x150. When LawyerApplication.isAtt equals "2", the record
 * already stored on the server is fetched, shown read-only, and the next button only moves on to
 * LegalExpertiseActivity. Otherwise the next button validates the fields and uploads them. The
 * photo passes through request code 1 or 2, then 3 for the crop, which ends with imgStr holding
 * the Base64 image. The area field carries the province and city ids as view tags, which
 * onSaveLocation writes and addPraInfo reads.
 */
package com.pelbelor.lawyer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.TextUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.wheelview.DateTimeSelectorDialogBuilder;
import com.pelbelor.lawyer.utils.wheelview.LocationSelectorDialogBuilder;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerProInfoEN;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.QualificationEN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements both picker callbacks so that the chosen location and date come back to this
 * activity.
 */
public class QualificationActivity extends BaseActivity implements  LocationSelectorDialogBuilder.OnSaveLocationLister, DateTimeSelectorDialogBuilder.OnSaveListener {
    private EditText mLawyerNum,mPraArea,mPraTime;
    private ImageView mIconImg;
    private ViewFinder viewFinder;
    /**
     * Base64 of the cropped photo. It stays empty until setPicToView runs, and addPraInfo treats
     * an empty value as a missing photo.
     */
    private String imgStr="";
    private TextView mTishi;
    /**
     * The builders are fetched again through getInstance on each tap, and this activity is set as
     * their listener each time.
     */
    private LocationSelectorDialogBuilder locationBuilder;
    private DateTimeSelectorDialogBuilder dialogBuilder;
    /**
     * Progress dialog shown while the submit request is in flight.
     */
    SpotsDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaldata_two_layout);
        viewFinder=new ViewFinder(this);
        spotsDialog=new SpotsDialog(this);
        initView();
    }

    public void initView(){
        mLawyerNum= (EditText) viewFinder.find(R.id.lawyer_num_id);
        mPraArea= (EditText) viewFinder.find(R.id.pra_ares_id);
        mPraTime= (EditText) viewFinder.find(R.id.pra_time_id);
        mIconImg= (ImageView) viewFinder.find(R.id.ps_img_id);
        mTishi= (TextView) viewFinder.find(R.id.icon_tishi);
        // Only in this mode is the stored record requested. Its callback locks the fields through
        // loadView.
        if(LawyerApplication.isAtt.equals("2")){
            getQualification();
        }
        // Listeners are registered in both modes. In read-only mode, loadView later turns off
        // clicks on the fields and the image.
        viewFinder.onClick(this,R.id.ps_img_id);
        viewFinder.onClick(this,R.id.pd_nextbutton_id);
        viewFinder.onClick(this,R.id.back_layout);
        viewFinder.onClick(this,R.id.pra_ares_id);
        viewFinder.onClick(this,R.id.pra_time_id);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ps_img_id:
                ShowPickDialog();
                break;
            case R.id.pd_nextbutton_id:
                // In mode "2" the details are already on the server, so the next button navigates
                // without submitting again.
                if(LawyerApplication.isAtt.equals("2")){
                    IntentUtil.intent(this, LegalExpertiseActivity.class, true);
                }else {
                    addPraInfo();
                }

                break;
            case R.id.pra_ares_id:
                // The chosen province and city arrive asynchronously in onSaveLocation.
                locationBuilder= LocationSelectorDialogBuilder.getInstance(this);
                locationBuilder.setOnSaveLocationLister(this);
                locationBuilder.show();
                break;
            case R.id.pra_time_id:
                // The chosen date arrives in onSaveSelectedDate.
                dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(this);
                dialogBuilder.setOnSaveListener(this);
                dialogBuilder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the fields from the server record, with the area shown as province and city joined by
     * a space. It then turns off focus and clicks on the three fields and the image, so the record
     * cannot be edited and no new photo can be picked.
     */
    public void loadView(QualificationEN object){
        mLawyerNum.setText(object.getDiploma());
        mPraArea.setText(object.getProvince()+" "+object.getCity());
        mPraTime.setText(object.getDiploma_time());
        UniversalImageLoaderHelper.displayImages(object.getDiploma_img(),mIconImg);
        mLawyerNum.setFocusable(false);
        mPraArea.setFocusable(false);
        mPraTime.setFocusable(false);
        mIconImg.setFocusable(false);
        mLawyerNum.setClickable(false);
        mPraArea.setClickable(false);
        mPraTime.setClickable(false);
        mIconImg.setClickable(false);
        mTishi.setVisibility(View.INVISIBLE);
    }

    public void getQualification(){
        // Looks the record up by the logged-in user's phone. A null response is ignored, and a
        // failure shows the network error toast.
        WebApiHelper.getAttQualification("http://www.appserver.example/Lawyer/lawyer_practitioner", LawyerApplication.getLoginInfo().getUserPhone(), new MyListener<QualificationEN>() {
            @Override
            public void onResponse(QualificationEN object) {
                if(object!=null){
                    loadView(object);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(R.string.network_error);
            }
        });
    }
    /**
     * @Description 弹出对话框
     *
     */
    private void ShowPickDialog() {
        // The negative button opens the gallery with request code 1. The positive button starts
        // the camera with request code 2 and has it write the full image to a fixed file at the
        // external storage root. Both paths lead on to startPhotoZoom.
        new AlertDialog.Builder(this)
                .setTitle("设置头像...")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
                        startActivityForResult(intent, 2);    //采用ForResult打开
                    }
                })
                .show();
    }
    /**
     * 选择图库，拍照
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 reads the picked URI from data. Code 2 ignores data, because the camera wrote its
        // image to the EXTRA_OUTPUT file, so only RESULT_OK is checked. Code 3 carries the cropped
        // bitmap in its extras.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                } else {
                    // Returns before super.onActivityResult is reached when the gallery gave back
                    // no data.
                    return;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // This path must match the file passed as EXTRA_OUTPUT in ShowPickDialog, or
                    // the crop would read a different file.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 裁剪图片方法实现
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data set, the cropped bitmap comes back inside the result extras under
        // "data", and that result is dispatched as request code 3.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    /**
     * @param picdata
     * @Description: 将进行剪裁后的照片显示到UI界面上
     */
    private void setPicToView(Intent picdata) {
        // Saves the crop as a JPEG at quality 100 over the same fixed file. An IOException is only
        // printed, and the Base64 encoding and preview still go ahead from the in-memory bitmap.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo != null) {
                File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(temp);
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imgStr= TextUtil.bitmap2Base64String(photo);
                mIconImg.setImageBitmap(photo);
                if (LawyerApplication.getLoginInfo() == null) {
                    ToastUtil.show("请先登录");
                }
            }
        }
    }

    public void addPraInfo(){
        // All four items are required: the trimmed number, area and date must be non-empty and
        // imgStr must be set. Otherwise a required-fields toast is shown.
        if(!mLawyerNum.getText().toString().trim().equals("")&&!imgStr.equals("")&&!mPraArea.getText().toString().trim().equals("")&&!mPraTime.getText().toString().trim().equals("")){
            AddLawyerProInfoEN en=new AddLawyerProInfoEN();
            en.setLawyerPhone(LawyerApplication.getLoginInfo().getUserPhone());
            en.setDiploma(mLawyerNum.getText().toString().trim()); //律师证号
            en.setDiploma_img(imgStr);
            // The ids come from the tags written in onSaveLocation, not from the displayed area
            // text.
            en.setProvince((String) mPraArea.getTag(R.id.tag_1));
            en.setCity((String) mPraArea.getTag(R.id.tag_2));
            en.setDiploma_time(mPraTime.getText().toString().trim());
            Log.e("天假信息=",mPraArea.getText().toString().trim()+mPraTime.getText().toString().trim());
            spotsDialog.show();
            // A reply of "success" shows a toast and opens LegalExpertiseActivity. Any other
            // non-empty reply dismisses the dialog and shows a failure toast. A request error
            // shows the network error toast.
            WebApiHelper.addLawyerPraInfo("http://www.appserver.example/Lawyer/add_practitioner", en, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    if(object!=null&&!object.equals("") ){
                        if(object.equals("success")){
                            ToastUtil.show("成功");
                            IntentUtil.intent(QualificationActivity.this, LegalExpertiseActivity.class, true);
                            spotsDialog.dismiss();

                        } else {
                            spotsDialog.dismiss();
                            ToastUtil.show("提交失败");
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    spotsDialog.dismiss();
                    ToastUtil.show(R.string.network_error);
                }
            });
        }else {
            ToastUtil.show("带*号为必填项目，请将资料补充完整");
        }
    }

    @Override
    public void onSaveLocation(final String location,final String provinceId,final String cityId) {
            Log.e("选中的地址",location+","+provinceId+","+cityId);
            mPraArea.setText(location);
            mPraArea.setTag(R.id.tag_1,provinceId);
            mPraArea.setTag(R.id.tag_2,cityId);
    }

    @Override
    public void onSaveSelectedDate(String selectedDate) {
        // The date string is shown as given and later sent unchanged as diploma_time.
        mPraTime.setText(selectedDate);
    }
}
