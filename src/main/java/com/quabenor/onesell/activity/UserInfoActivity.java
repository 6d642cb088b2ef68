/*
 * Shows the signed-in user's profile and lets them edit the avatar, nickname, gender and birthday,
 * and open the password and address screens. onResume reloads the current user from the
 * application singleton each time and closes the screen if there is none; show() then fills the
 * views. Each field edit builds a map with one key and passes it to changeUserInfo. On success the
 * user returned by the server is stored in the application and the screen is redrawn. An avatar
 * change runs as a chain of activity results: gallery or camera, then crop, then upload of the
 * file that getUploadTempFile chose.
 */
package com.quabenor.onesell.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quabenor.onesell.BaseActivity;
import com.quabenor.onesell.OnesellApplication;
import com.quabenor.onesell.R;
import com.quabenor.onesell.api.UserAPI;
import com.quabenor.onesell.bean.Response;
import com.quabenor.onesell.bean.SelectDataModel;
import com.quabenor.onesell.bean.TbUser;
import com.quabenor.onesell.config.Config;
import com.quabenor.onesell.inteface.GJAsyncHttpResponseHandler;
import com.quabenor.onesell.inteface.LoadDatahandler;
import com.quabenor.onesell.utils.ImageUtils;
import com.quabenor.onesell.utils.SelectDataUtil;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectChoiceImagePopupWindow;
import com.quabenor.onesell.widget.selecttpopupwindow.SelectDatePopupWindow;
import com.quabenor.onesell.widget.selecttpopupwindow.SingleSelectionPopupWindow;
import com.quabenor.onesell.widget.sweetalert.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView userInfoBack;
	private LinearLayout chandpic,cname,csex,cbirth,cpassword,creceipt;
	private TextView show_sex,show_name,show_birth;
	private TbUser userInfo;
	private ImageView imagetoupic;
	/**
	 * Output location for the camera photo, set by getCameraTempFile and read when the camera
	 * result (code 1) is passed to cropping.
	 */
	private Uri cropUri;
    /**
     * Output file of the crop, set by getUploadTempFile before the crop starts and uploaded under
     * "file" when the crop result (code 2) arrives.
     */
    private File receiptFile ;
	/**
	 * Name as shown on screen, with the placeholder name put in when the user has none.
	 */
	private String show_cname;
	private ArrayList<SelectDataModel> userSexList;
	private SelectDatePopupWindow datePopupWindow;
	private SingleSelectionPopupWindow selectUserSexPopupWindow;
	private SelectChoiceImagePopupWindow selectChoiceImagePopupWindow;
	private String uploadPath ;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userinfo);
		findView();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so changes made on other screens or through changeUserInfo
		// appear here; with no user the screen closes.
		userInfo = OnesellApplication.getInstance().getCurrentUser();
		if(userInfo!=null){
			show();
		}else{
			finish();
		}
	}

	public void findView(){
		userInfoBack = (ImageView)findViewById(R.id.userinfo_back);
		chandpic = (LinearLayout)findViewById(R.id.changge_head_pic);
		cname = (LinearLayout)findViewById(R.id.changge_name);
		csex = (LinearLayout)findViewById(R.id.changge_sex);
		cbirth = (LinearLayout)findViewById(R.id.changge_birth);
		cpassword = (LinearLayout)findViewById(R.id.changge_password);
		creceipt = (LinearLayout)findViewById(R.id.changge_receipt);
		imagetoupic = (ImageView)findViewById(R.id.showheadpic);
		show_sex = (TextView)findViewById(R.id.show_sex);
		show_name = (TextView)findViewById(R.id.show_name);
		show_birth = (TextView)findViewById(R.id.show_birth);
		
	}
	
	private void setListener(){
		userInfoBack.setOnClickListener(this);
		chandpic.setOnClickListener(this);
		cname.setOnClickListener(this);
		cpassword.setOnClickListener(this);
		creceipt.setOnClickListener(this);
		// The gender and birthday rows get their own click listeners here, separate from onClick.
		initUserSex();
		initUserBirthday();
	};
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()){
			case R.id.userinfo_back:
				finish();
				break;
			case R.id.changge_head_pic:
				selectChoiceImagePopupWindow = new SelectChoiceImagePopupWindow(UserInfoActivity.this, new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row 0 of the popup opens the camera and row 1 the gallery; any other row
						// does nothing.
						switch (position) {
						case 0:
							selectChoiceImagePopupWindow.dismiss();
							startActionCamera();
							break;
						case 1:
							selectChoiceImagePopupWindow.dismiss();
							startImagePick();
							break;

						default:
							break;
						}						
					}
				});
				// Each popup is anchored to the bottom centre of the root layout.
				selectChoiceImagePopupWindow.showAtLocation(findViewById(R.id.activity_personalcenter_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.changge_name:
				String username = userInfo.getName();
				// An empty name is shown in the edit box as the placeholder name.
				if(StringUtils.isEmpty(username)){
					username = "匿名";
				}
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this)
                    .setEditText(username)
                    .setTitleText("修改昵称")
                    .setCancelText("取消")
                    .setConfirmText("修改")
                ;
				sweetAlertDialog.showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {					
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                    	// Empty input is rejected with a toast and the dialog stays open;
                    	// otherwise only the "name" key is sent and the dialog closes.
                    	if(!StringUtils.isEmpty(sweetAlertDialog.getEditText())){                    		
                    		Map<String, String> params = new HashMap<String, String>();
                    		params.put("name", sweetAlertDialog.getEditText());
                    		changeUserInfo(params);
                    		sweetAlertDialog.dismiss();
                    	}else{
                    		Toast.makeText(UserInfoActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    	}
                      
                    }
                })
                .show();
				break;
			case R.id.changge_password:
				intent = new Intent(this,ChangepsdActivity.class);
				startActivity(intent);
				break;
			case R.id.changge_receipt:
				intent = new Intent(this, AddressActivity.class);
				startActivity(intent);
				break;
			case R.id.changge_minebuy:
				intent = new Intent(this, BuyRecordActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	private void initUserBirthday(){
		cbirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens at the user's current birthday; on confirm, the date is read
				// from OnesellApplication.getBirthday() rather than from the popup.
				datePopupWindow = new SelectDatePopupWindow(UserInfoActivity.this, userInfo.getBirthday(), new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                	// The same date is formatted twice: the full timestamp is sent as
	                	// "birthday" and the date alone is shown.
	                	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                	DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
	                	String userBrithdayString = df.format(OnesellApplication.getInstance().getBirthday());
	                	String userBrithdayStr = df1.format(OnesellApplication.getInstance().getBirthday());
	                	// The label changes before the request is sent; after a successful request
	                	// show() redraws it from the user the server returns.
	                	show_birth.setText(userBrithdayStr);
	                	datePopupWindow.dismiss();
	                	
	                	Map<String, String> params = new HashMap<String, String>();
                		params.put("birthday", userBrithdayString);
                		changeUserInfo(params);
	                }
	            });
				datePopupWindow.showAtLocation(findViewById(R.id.activity_personalcenter_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	
	private void initUserSex(){
		csex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choices come from SelectDataUtil.userSex; the current gender is passed as
				// String.valueOf of a Boolean, which gives "true", "false" or "null".
				userSexList= (ArrayList<SelectDataModel>) SelectDataUtil.userSex;
				selectUserSexPopupWindow = new SingleSelectionPopupWindow(UserInfoActivity.this, userSexList, "性别", String.valueOf(userInfo.getGender()), new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
						// The chosen entry's value is shown and its key is sent as "gender".
						SelectDataModel selectDataModel = userSexList.get(position);
						show_sex.setText(selectDataModel.getValue());
						Map<String, String> params = new HashMap<String, String>();
                		params.put("gender", selectDataModel.getKey());
                		changeUserInfo(params);
						selectUserSexPopupWindow.dismiss();
					}
				});
				selectUserSexPopupWindow.showAtLocation(findViewById(R.id.activity_personalcenter_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	
	
	public void show(){
		
		if(userInfo!=null){
			if(userInfo.getAvatarUrl()!=null){
				ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(userInfo.getAvatarUrl()), imagetoupic);
			}	
			// A null name first appears as the text "null"; the check at the end of this method
			// replaces it with the placeholder name.
			show_name.setText(userInfo.getName()+"");
			if(userInfo.getGender()!=null){
				// Gender is a Boolean: true shows the male label, false the female label, and null
				// leaves the field blank.
				if(userInfo.getGender()==true){
					show_sex.setText("男");
				}else if(userInfo.getGender()==false){
					show_sex.setText("女");
				}
			}else{
				show_sex.setText("");
			}
			if(userInfo.getBirthday()!=null){
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				show_birth.setText(sdf.format(userInfo.getBirthday()));
			}else{
				show_birth.setText("");
			}
			show_cname = userInfo.getName();
			if(show_cname==null){
				show_cname = "匿名";
				show_name.setText("匿名");
			}
		}
	}
	
	
	

	/**
	 * Sends only the keys it is given; on success the TbUser the server returns replaces both the
	 * application's user and the local field, and show() redraws every field; on failure only the
	 * server's message is shown.
	 */
	public void changeUserInfo(Map<String, String> params){
		UserAPI.changeUserInfoAPI(params, new GJAsyncHttpResponseHandler(UserInfoActivity.this, true, new TypeToken<Response<TbUser>>(){}.getType(),
				new LoadDatahandler() {
			
					@SuppressWarnings("unchecked")
					public void onSuccess(Response result) {
						if(result.getIsSuccess()){
							Response<TbUser> resultObj= result;
							OnesellApplication.getInstance().setUser(resultObj.getData());
							userInfo = resultObj.getData();
							Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							show();
						}else{
							Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and in that case super.onActivityResult is not
		// called either.
		if (resultCode == RESULT_OK) {
			
			// The crop is square (1:1) with a 250x250 output.
			int aspectX =1;
        	int aspectY =1;
        	int outputX =250;
        	int outputY =250;
			
			// 0: picked from gallery, 1: taken by camera, 2: cropped and ready to upload
			switch (requestCode) {
				case 0:
					// The gallery returns the chosen image's Uri in data.
					startActionCrop(data.getData(),aspectX,aspectY,outputX, outputY);
					break;
				case 1:
					// The camera result carries no Uri that is used here; the file chosen before
					// the camera was launched (cropUri) is cropped instead.
					startActionCrop(cropUri,aspectX,aspectY,outputX,outputY);
					break;
				case 2:
						
						// The upload sends no form fields, only the cropped file.
						Map<String, String> params = new HashMap<String, String>();
						
						Map<String, File> files = new HashMap<String, File>();
						files.put("file", receiptFile);
						
						UserAPI.changeHandPicAPI(params, files, new GJAsyncHttpResponseHandler(UserInfoActivity.this, true, new TypeToken<Response<String>>(){}.getType(),
								new LoadDatahandler() {
									@SuppressWarnings("unchecked")
									public void onSuccess(Response result) {
										Response<String> resultObj= result;
								
										if(resultObj.getIsSuccess()){
											// The server returns the new avatar path, which is set
											// on the local userInfo and shown at once.
											userInfo.setAvatarUrl(resultObj.getData());
											ImageLoader.getInstance().displayImage("http://www.shop.example/osbk".concat(userInfo.getAvatarUrl()), imagetoupic);
											Toast.makeText(getApplicationContext(), resultObj.getMessage(), Toast.LENGTH_SHORT).show();
						                	 
										}else{											
										    Toast.makeText(getApplicationContext(), resultObj.getMessage(), Toast.LENGTH_SHORT).show();
										}
						              
									}
						}));
					break;
				default:
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);

		}

	}
	
	private void startImagePick() {
        // Both the gallery and the camera need mounted external storage; otherwise a toast is
        // shown and nothing is launched.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        } else {
            Toast.makeText(getApplicationContext(), "无法保存上传的图片，请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
        }
    }
	
	private void startActionCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo to the file chosen by getCameraTempFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(getApplicationContext(), "无法保存上传的图片，请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
        }
    }
	
	private void startActionCrop(Uri data,int aspectX,int aspectY,int outputX,int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // getUploadTempFile also sets receiptFile, which is the file the code-2 branch later
        // uploads.
        intent.putExtra("output",getUploadTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }
	
    private Uri getCameraTempFile() {
        // Creates the save directory if it does not exist yet.
        File savedir = new File(Config.FILE_SAVEPATH);
        if (!savedir.exists()) {
            savedir.mkdirs();
        }

        // The timestamp has one-second resolution, so two photos taken in the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String uploadPath = Config.FILE_SAVEPATH + "shop_camera_" + timeStamp + ".jpg";
        File uploadFile = new File(uploadPath);
        cropUri= Uri.fromFile(uploadFile);
         return Uri.fromFile(uploadFile);
      
    }

    private Uri getUploadTempFile(Uri uri) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The path is first resolved as a non-standard Uri, then through the content helper; if
        // both come back empty the extension stays "jpg".
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(UserInfoActivity.this, uri);
        }
        String ext = "jpg";
        if (StringUtils.isNotEmpty(thePath)) {
            // The extension is whatever follows the last dot of the file name: "/a/pic.png" gives
            // "png". A file name with no dot keeps "jpg".
            int point = thePath.lastIndexOf('.');
            if (point > thePath.lastIndexOf('/')) {
                ext = thePath.substring(point + 1);
            }
        }
        // For a source at "/a/pic.png" this gives FILE_SAVEPATH + "shop_head_upload_" + timestamp
        // + ".png"; the path is also kept in the uploadPath field.
        uploadPath = Config.FILE_SAVEPATH + "shop_head_upload_" + timeStamp + "." + ext;
        receiptFile = new File(uploadPath);
        return Uri.fromFile(receiptFile);
    }
	
	
	
}
