/*
 * Lets a winner write a share post for one won order line. onCreate reads the TbOrderGoodsMapping
 * passed as the "orderDetail" extra. The add button opens a popup offering camera (request 1) or
 * gallery (request 0), and onActivityResult turns the returned image into a file path, stores it
 * in picturePaths and appends a thumbnail. The send button checks title and content, then hands
 * the order line id, both texts and the collected paths to BatchUploadPictures.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.R;
import com.quabenor.onesell.bean.TbOrderGoodsMapping;
import com.quabenor.onesell.config.Config;
import com.quabenor.onesell.utils.BatchUploadPictures;
import com.quabenor.onesell.utils.ImageUtils;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectChoiceImagePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 晒单：中奖商品（orderDetail）的标题、内容和图片（拍照或相册），由BatchUploadPictures上传并保存，成功后关闭
 */
public class UploadShareOrderActivity extends BaseActivity implements View.OnClickListener {

	private TbOrderGoodsMapping orderDetail;
	private EditText shareTitle;
	private EditText shareContent;
	private LinearLayout sharePictures;
	/**
	 * Paths in the order chosen, each matching one thumbnail in sharePictures; this same list
	 * object is given to BatchUploadPictures.
	 */
	private List<String> picturePaths = new ArrayList<String>();
	/**
	 * Set just before the camera starts and read back in onActivityResult, because the camera
	 * writes to this file and need not return the path.
	 */
	private String cameraPath;//拍照保存的文件
	/**
	 * Kept in a field so the item listener, created before the popup exists, can dismiss it.
	 */
	private SelectChoiceImagePopupWindow selectChoiceImagePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		setContentView(R.layout.activity_upload_share_order);
		orderDetail = (TbOrderGoodsMapping) getIntent().getSerializableExtra("orderDetail");
		shareTitle = (EditText) findViewById(R.id.share_title);
		shareContent = (EditText) findViewById(R.id.share_content);
		sharePictures = (LinearLayout) findViewById(R.id.share_pictures);
		findViewById(R.id.upload_share_back).setOnClickListener(this);
		findViewById(R.id.add_picture_btn).setOnClickListener(this);
		findViewById(R.id.upload_share_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.upload_share_back:
				finish();
				break;
			case R.id.add_picture_btn:
				selectChoiceImagePopupWindow = new SelectChoiceImagePopupWindow(this, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						selectChoiceImagePopupWindow.dismiss();
						if (position == 0) {//拍照
							// mkdirs creates the upload folder if missing; its false result when
							// the folder already exists is ignored.
							new File(Config.FILE_SAVEPATH).mkdirs();
							// The millisecond time in the name gives each shot its own file, such
							// as share_camera_<millis>.jpg under FILE_SAVEPATH, which already ends
							// with a slash.
							cameraPath = Config.FILE_SAVEPATH + "share_camera_" + System.currentTimeMillis() + ".jpg";
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera save the full-size image into
							// cameraPath, and with it the result Intent may carry no data.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
							startActivityForResult(intent, 1);
						} else {//相册
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
						}
					}
				});
				selectChoiceImagePopupWindow.showAtLocation(findViewById(R.id.upload_share_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.upload_share_btn:
				String title = shareTitle.getText().toString().trim();
				String content = shareContent.getText().toString().trim();
				// commons-lang3 isEmpty is true for null or "", and trim() ran first, so
				// whitespace-only text is refused too; no picture count is checked here.
				if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
					Toast.makeText(this, "请填写标题和内容", Toast.LENGTH_SHORT).show();
					return;
				}
				new BatchUploadPictures(this, String.valueOf(orderDetail.getId()), title, content, picturePaths).upLoad();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot or pick returns here with nothing added.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera results (request 1) use cameraPath as is; only gallery results (request 0) read
		// the returned Uri.
		String path = cameraPath;
		if (requestCode == 0) {
			path = ImageUtils.getAbsolutePathFromNoStandardUri(data.getData());
			if (StringUtils.isEmpty(path)) {
				path = ImageUtils.getAbsoluteImagePath(this, data.getData());
			}
		}
		// If both lookups return null, nothing is added and no message is shown.
		if (StringUtils.isNotEmpty(path)) {
			picturePaths.add(path);
			ImageView picture = new ImageView(this);
			// LayoutParams sizes are in pixels, so each thumbnail is 200 by 200 px, center-cropped
			// to fill.
			picture.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage("file://" + path, picture);
			sharePictures.addView(picture);
		}
	}
}
