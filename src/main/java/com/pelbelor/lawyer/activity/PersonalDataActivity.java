/*
 * Collects a lawyer's basic profile (name, ID-card number, sex and a cropped head photo) and
 * submits it. When LawyerApplication.isAtt is "2", it instead loads the stored profile, locks the
 * fields, and the next button goes straight to QualificationActivity. A photo passes through
 * chained activity results: a gallery pick (request 1) or a camera capture (request 2) both go to
 * startPhotoZoom, whose crop result (request 3) reaches setPicToView, which stores the photo's
 * Base64 form in imgStr. addInfo checks the fields in a fixed order and posts them, moving on only
 * when the server replies "success".
 */
package com.pelbelor.lawyer.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.IntentUtil;
import com.pelbelor.lawyer.utils.TextUtil;
import com.pelbelor.lawyer.utils.ToastUtil;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.lawyer.utils.widget.ActionSheet;
import com.pelbelor.lawyer.utils.widget.UniversalImageLoaderHelper;
import com.android.volley.VolleyError;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerInfoEN;
import com.pelbelor.lawyer.webapi.WebApiHelper;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.UserCenterInfoEN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener, ActionSheet.MenuItemClickListener {
	SpotsDialog spotsDialog;
	ViewFinder viewFinder;
	LinearLayout mPhoto;
	EditText mName, mIdNum;
	TextView mSex, mIaconText;
	private AlertDialog mSexDialog;
	private LinearLayout mSexContLayout;
	private ImageView mIconImg;
	/**
	 * Stays "" until a crop result arrives; addInfo reads "" as no photo chosen, and loading an
	 * existing profile never fills it.
	 */
	private String imgStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldata_one_layout);
		AppManager.getAppManager().addActivity(this);
		viewFinder = new ViewFinder(this);
		initView();
	}

	/**
	 * The profile lookup starts before the view fields below are assigned, so loadLawyer relies on
	 * the response callback running after this method has returned.
	 */
	public void initView() {
		spotsDialog = new SpotsDialog(this);
		viewFinder.onClick(this, R.id.back_layout);
		viewFinder.onClick(this, R.id.pd_photo_id);
		viewFinder.onClick(this, R.id.pd_nextbutton_id);
		viewFinder.onClick(this, R.id.ps_img_id);
		viewFinder.onClick(this, R.id.pd_sex_et);
		if (LawyerApplication.isAtt.equals("2")) {
			getLawyerInfo();
		}
		mIconImg = (ImageView) viewFinder.find(R.id.ps_img_id);
		mName = (EditText) viewFinder.find(R.id.pd_name_et);
		mIdNum = (EditText) viewFinder.find(R.id.pd_idnum_tv);
		mSex = (TextView) viewFinder.find(R.id.pd_sex_et);
		mIaconText = (TextView) viewFinder.find(R.id.icon_tishi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ps_img_id:
			ShowPickDialog();
			break;
		case R.id.pd_sex_et:
			ShowSexDialog();
			break;
		case R.id.pd_nextbutton_id:
			// In "2" mode the fields were filled from the server and locked, so nothing is
			// submitted here.
			if (LawyerApplication.isAtt.equals("2")) {
				IntentUtil.intent(PersonalDataActivity.this,
						QualificationActivity.class, true);
			} else {
				addInfo();
			}

			break;
		}

	}

	/**
	 * Fills the form from the server profile and turns off focus and clicks, so the sex sheet and
	 * photo picker can no longer be opened from these views.
	 */
	public void loadLawyer(UserCenterInfoEN object) {
		mIaconText.setVisibility(View.INVISIBLE);
		mName.setText(object.getTrueName());
		mIdNum.setText(object.getId_card());
		mSex.setText(object.getSex());
		UniversalImageLoaderHelper
				.displayImages(object.getHeadPhoto(), mIconImg);
		mName.setFocusable(false);
		mIdNum.setFocusable(false);
		mSex.setFocusable(false);
		mIdNum.setClickable(false);
		mSex.setClickable(false);
		mIconImg.setClickable(false);
	}

	public void getLawyerInfo() {
		// The request is keyed by the logged-in user's phone; a null profile is ignored and a
		// network error only shows a toast.
		WebApiHelper.getAttUserinfo("http://api.example/Lawyer/lawyer_basic_message",
				LawyerApplication.getLoginInfo().getUserPhone(),
				new MyListener<UserCenterInfoEN>() {
					@Override
					public void onResponse(UserCenterInfoEN object) {
						if (object != null) {
							loadLawyer(object);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(R.string.network_error);
					}
				});
	}

	@TargetApi(11)
	public void ShowSexDialog() {
		// The theme is applied before the ActionSheet is built from this context.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(PersonalDataActivity.this);
		menuView.setCancelButtonTitle("cancel");
		// Item order sets the positions onItemClick receives: "男" is 0 and "女" is 1.
		menuView.addItems("男", "女");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	private void ShowPickDialog() {
		// The negative button opens the gallery (request 1). The positive button launches the
		// camera, which writes to a fixed file on external storage (request 2); case 2 below reads
		// that same path back, and setPicToView later writes over it.
		new AlertDialog.Builder(this).setTitle("设置头像...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"xiaoma.jpg")));
						startActivityForResult(intent, 2);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 crops the picked Uri. Request 2 rebuilds the capture file path, because the
		// camera wrote to EXTRA_OUTPUT rather than returning data. Request 3 is the crop result.
		switch (requestCode) {
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			} else {
				return;
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/xiaoma.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for a square crop (aspect 1:1) scaled to 150 by 150. "return-data" true requests the
	 * bitmap in the result extras under "data", which setPicToView reads, so no file Uri is needed
	 * for the result.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				File temp = new File(Environment
						.getExternalStorageDirectory() + "/xiaoma.jpg");
				// Saves the cropped bitmap as JPEG at quality 100 over the camera file. An
				// IOException is only printed, and imgStr is still set from the bitmap in memory.
				try {
					FileOutputStream out = new FileOutputStream(temp);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				imgStr = TextUtil.bitmap2Base64String(photo);
				mIconImg.setImageBitmap(photo);

				// Only warns here; addInfo checks login again before sending anything.
				if (LawyerApplication.getLoginInfo() == null) {
					ToastUtil.show("请先登录");
				}
			}
		}
	}

	public void addInfo() {
		if (LawyerApplication.getLoginInfo() != null) {
			// Checks run in order: name, photo, ID number empty, ID format via TextUtil.isValidID,
			// then sex. Only the first failing check shows a toast, e.g. an empty name plus no
			// photo reports only the name.
			if (mName.getText().toString().trim().equals("")) {
				ToastUtil.show("姓名不能为空");
			} else if (imgStr.equals("")) {
				ToastUtil.show("头像不能为空");
			} else if (mIdNum.getText().toString().trim().equals("")) {
				ToastUtil.show("身份证号不能为空");
			} else if (!(TextUtil.isValidID(mIdNum.getText().toString().trim()))) {
				ToastUtil.show("身份证号格式不对");
			} else if (mSex.getText().toString().trim().equals("")) {
				ToastUtil.show("性别不能为空");
			} else {
				AddLawyerInfoEN en = new AddLawyerInfoEN();
				en.setLawyerPhone(LawyerApplication.getLoginInfo()
						.getUserPhone());
				en.setTrueName(mName.getText().toString().trim());
				en.setHeadPhoto(imgStr);
				en.setId_card(mIdNum.getText().toString().trim());
				// The server gets a code: "男" becomes "0" and any other non-empty text becomes
				// "1", so "女" sends "1".
				if (mSex.getText().toString().trim().equals("男")) {
					en.setSex("0");
				} else {
					en.setSex("1");
				}
				spotsDialog.show();
				WebApiHelper.addLawyerInfo("http://api.example/Lawyer/add_basic_message", en,
						new MyListener<String>() {
							@Override
							public void onResponse(String object) {
								if (object != null && !object.equals("")) {
									// Only the exact reply "success" opens QualificationActivity;
									// any other non-empty reply shows a submit-failed toast.
									if (object.equals("success")) {
										IntentUtil.intent(
												PersonalDataActivity.this,
												QualificationActivity.class,
												true);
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
			}
		} else {
			ToastUtil.show("请先登录");
		}

	}

	@Override
	public void onItemClick(int itemPosition) {
		// Positions match the addItems order; any other position leaves the text unchanged.
		switch (itemPosition) {
		case 0:
			mSex.setText("男");
			break;
		case 1:
			mSex.setText("女");
			break;
		}
	}

}
