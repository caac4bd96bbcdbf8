/*
 * Lets the user compose a post, attach photos or one video, and send it to the server. There are
 * two modes: a new reporter submission with a category and title, or a plain post with content
 * only. mApplication.isCreate() picks the mode. onCreate can pre-fill an existing submission for
 * editing, which sets typeFrom to 1. Media picked through the bottom dialog arrive in
 * onActivityResult, which adds a bitmap to lists and a name to list_path at the same index and
 * appends the encoded file to uploadPicture or uploadVideo. publishReporter checks the form, then
 * one of the three submit methods sends a formatted string whose reply comes back to mHandler as
 * WHAT_UPLOAD_AUTH.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.GridViewAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.NewsCategoryBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.FileUtils;
import com.example.rtmedia.util.ImageTools;
import com.example.rtmedia.util.filecache.Base64Utils;
import com.example.rtmedia.util.filecache.DataLoader;
import com.example.rtmedia.view.BottomDialog;
import com.example.rtmedia.view.CenterDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表新闻
 */
public class PublishActivity extends AppCompatActivity {
	private final String mPageName = "PublishActivity";
	private RTApplication mApplication;
	private DataLoader mDataLoader;

	private static final int REQUEST_CODE_NEWS_CAT = 0x101;
	public static final int RESULT_CODE_NEWS_CAT = 0x201;

	/**
	 * Message code passed to every submit call, so all server replies for this screen come back to
	 * the first branch of the handler.
	 */
	private final int WHAT_UPLOAD_AUTH = 0x003;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_UPLOAD_AUTH:
					// Closes the progress dialog that publishReporter showed before sending,
					// whatever the outcome.
					if (centerDialog != null && centerDialog.isShowing())
						centerDialog.cancel();

					Bundle b = msg.getData();
					String jsonResult = b.getString("wcf_result");
					Log.d("ICS_DEBUG",jsonResult);

					// The literal reply "error" marks a failed request; any other text is parsed
					// as JSON with a Status field and a boolean UserData.
					if (jsonResult.equals("error")) {
						Log.e("ERR_INFO", "SERVER_ERR");
						CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
					} else {
						try {
							JSONObject resultObject = new JSONObject(jsonResult);
							// Success needs both Status 0 and UserData true; Status 0 with
							// UserData false is shown as a failed publish, and a non-zero Status
							// as a network error.
							if (resultObject.getInt("Status") == 0) {
								//UserData为true代表投稿成功，为false代表失败
								if(resultObject.getBoolean("UserData")){
									CommonFuncUtil.getToast(PublishActivity.this, "发表成功");

									// When editing an existing submission (typeFrom 1), the screen
									// closes after a successful send.
									if(1==typeFrom){
										finish();
									}else{
										mApplication.isCreate();
									}
								}else{
									CommonFuncUtil.getToast(PublishActivity.this, "发表失败");
								}
							} else {
								CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
							}
						} catch (JSONException excp) {
							excp.printStackTrace();
						}
					}
					break;
				// Code 101 is handled as an IO failure: it is logged and the network-error toast
				// is shown.
				case 101:
					Log.e("ERR_INFO", "IOEXCEPTION");
					CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
					break;
			}
		}
	};

	public static final int IMAGE_CAPTURE = 1; // 设置拍照后返回的requestCode
	public static final int IMAGE_SELECT = 2; // 设置从媒体库选择后返回的requestCode //android.intent.action.PICK
	public static final int VIDEO_SELECT = 3; // 设置从媒体库选择后返回的requestCode //android.intent.action.PICK
	/**
	 * Divisor for both sides of a picked or captured photo; a 4000x3000 image becomes 800x600
	 * before it is saved and encoded.
	 */
	private static final int SCALE = 5;// 照片缩小比例

	private GridViewAdapter gvAdapter;
	private boolean isSelectedPhoto = false;
	private boolean isSelectedVideo = false;
	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.send_publish)
	TextView sendPublish;
	@BindView(R.id.tvCategory)
	TextView tvCategory;
	@BindView(R.id.llNewsCategory)
	LinearLayout llNewsCategory;
	@BindView(R.id.etTitle)
	EditText etTitle;
	@BindView(R.id.etContent)
	EditText etContent;
	@BindView(R.id.gvPublish)
	GridView gvPublish;
	@BindView(R.id.llPublishList)
	LinearLayout llPublishList;
	@BindView(R.id.tvPublishList)
	TextView tvPublishList;
	@BindView(R.id.llPublish)
	LinearLayout llPublish;
	private BottomDialog mBottomDialog;
	/**
	 * lists holds the grid bitmaps and list_path the matching file names at the same indices; a
	 * delete removes from both at one position to keep them aligned.
	 */
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	private List<String> list_pic= new ArrayList<String>();
	private List<String> list_path = new ArrayList<String>();
	/**
	 * Comma-joined encoded photos with a trailing comma, e.g. two photos give "A,B,"; uploadVideo
	 * holds at most one encoded video and is overwritten, not appended.
	 */
	private String uploadPicture = "";
	private String uploadVideo = "";
	/**
	 * Pre-filled media for an edited submission, sent as they are by submitReporterModify instead
	 * of the freshly encoded uploads.
	 */
	private String uploadPictureFromList = "";
	private String uploadVideoFromList = "";
	private CenterDialog centerDialog;//发表中
	private CenterDialog mDeleteDialog;
	private Typeface mTfTibetan,mTfChinese;
	private String mStrTibetan1,mStrTibetan2,mStrTibetan3,mStrTibetan4;//藏文字
	private String mUserDataLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		ButterKnife.bind(this);

		mApplication = (RTApplication)getApplication();
		mDataLoader = DataLoader.getInstance(this);


		//是否是从我的投稿传过来的数据，是为1，不是为0。
		Bundle bundle = getIntent().getExtras();
		// With no extras this is a new post; with extras every key below is read as an existing
		// submission to edit, and "category" must be present or getCatID fails.
		if(null==bundle){
			typeFrom = 0;

		}else{
			typeFrom = 1;
			tvCategory.setText(bundle.getString("cat"));
			etTitle.setText(bundle.getString("title"));
			etContent.setText(bundle.getString("content"));
			contentID = bundle.getInt("contentid");
			mCategory = bundle.getParcelable("category");
			oldCatID = mCategory.getCatID();

			// Type 0 carries a single picture URL or a video cover URL; any other type carries
			// picurl as a JSON array of objects with a "url" key.
			if(bundle.getInt("type")==0){
				//图片
				if(!bundle.getString("picurl").equals("")){
					list_pic.add(bundle.getString("picurl"));
				}else if(!bundle.getString("picurlv").equals("")){//视频
					list_pic.add(bundle.getString("picurlv"));
				}
				uploadPictureFromList = bundle.getString("picurl");
				uploadVideoFromList = bundle.getString("picurlv");
			}else{//多图
				try {
                    if(!bundle.getString("picurl").equals("")){
						JSONArray picurllileobject = new JSONArray(bundle.getString("picurl"));
						for(int k=0;k<picurllileobject.length();k++){
							JSONObject item = picurllileobject.getJSONObject(k);
							list_pic.add(item.getString("url"));
							// Builds a trailing-comma list, e.g. [{"url":"a"},{"url":"b"}] gives
							// "a,b,".
							uploadPictureFromList += item.getString("url")+",";
							Log.e("照片",uploadPictureFromList);
						}
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		initView();

		// Reporter mode shows the category picker and title field; plain mode hides the category
		// row but keeps its space, and removes the title from layout.
		if(mApplication.isCreate()){
			llNewsCategory.setVisibility(View.VISIBLE);
			etTitle.setVisibility(View.VISIBLE);
		}else{
			llNewsCategory.setVisibility(View.INVISIBLE);
			etTitle.setVisibility(View.GONE);
		}

		//刷新已选择的图片及视频
		if(typeFrom==1&&!bundle.getString("picurlv").equals("")){
			gvAdapter.setListString(list_pic,true);
		}
	}

	private int contentID;
	private int typeFrom=0;//是否是从我的投稿传过来的数据，是为1，不是为0。
	private NewsCategoryBean mCategory = null;
	private int oldCatID;

	/**
	 * Creates the dialogs before the grid so the click listeners below can use them, and attaches
	 * the adapter with both the local bitmaps and the pre-filled URLs.
	 */
	private void initView() {
		centerDialog = new CenterDialog(this,R.layout.dialog_publish_upload);
		mDeleteDialog = new CenterDialog(this, R.layout.dialog_publish_delete,
				R.id.btnOK,R.id.btnCancel);
		mBottomDialog = new BottomDialog(this, R.layout.dialog_publish,
				R.id.tvCamera,R.id.tvAlbum,R.id.tvVideo,R.id.tvCancel);
		initDialog();
		gvPublish.setVisibility(View.VISIBLE);

		if(typeFrom==1&&list_pic.size()<=0){
			gvPublish.setVisibility(View.INVISIBLE);
		}

        gvAdapter = new GridViewAdapter(this, lists,list_pic,typeFrom);
		gvPublish.setAdapter(gvAdapter);
		gvAdapter.setList(lists, false);
		gvPublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index lists.size(), one past the last bitmap, opens the media menu;
				// taps on existing bitmaps do nothing.
				if (position == lists.size()) {
					mBottomDialog.show();
					mViewSplitPublishVideo = mBottomDialog.findViewById(R.id.viewSplitPublishVideo);
					mTvVideo = (TextView) mBottomDialog.findViewById(R.id.tvVideo);
					if (isSelectedPhoto) {//已选择照片，不能选择视频，故隐藏拍摄视频选项
						mViewSplitPublishVideo.setVisibility(View.GONE);
						mTvVideo.setVisibility(View.GONE);
					} else {
						mViewSplitPublishVideo.setVisibility(View.VISIBLE);
						mTvVideo.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// 图片长按删除
		gvPublish.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Deleting is only offered for new posts and only on cells that have a matching
				// list_path entry, so the extra cell after the media and pre-filled items are
				// skipped.
				if(typeFrom==0&&position<=list_path.size()-1) {//新投稿时可删除
					mDeleteDialog.show();
					mDeleteDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
						@Override
						public void OnCenterItemClick(CenterDialog dialog, View view) {
							switch (view.getId()) {
								case R.id.btnOK:
									lists.remove(position);
									list_path.remove(position);
									// The encoded upload strings are rebuilt from the remaining
									// names because a single entry cannot be cut out of the joined
									// text.
									rebuildUploadData();
									gvAdapter.notifyDataSetChanged();

									// The checks elsewhere treat getCount() minus one as the
									// number of selected items, so a count of 1 means nothing is
									// left and both media types are allowed again.
									if (gvAdapter.getCount() == 1) {//如果图片或视频全都删除，则可继续选择图片或视频
										isSelectedPhoto = false;
										isSelectedVideo = false;
									}
									dialog.dismiss();
									break;
								case R.id.btnCancel:
									dialog.dismiss();
									break;
								default:
									break;
							}
						}
					});
				}
				return true;
			}
		});
	}

	// 按剩余的图片或视频重新生成上传内容
	private void rebuildUploadData() {
		uploadPicture = "";
		uploadVideo = "";
		for (String name : list_path) {
			try {
				if (!new File(FileUtils.SDPATH + name).exists()) {
					uploadVideo = Base64Utils.encodeFile(name.substring(0, name.length() - 4));
				} else {
					uploadPicture += Base64Utils.encodeFile(FileUtils.SDPATH + name) + ",";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 转义JSON字符串中的特殊字符
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	private void submitReporter(int catId,String title,String content,String picture,String video,String username) {
		// catId is written as a quoted decimal string; title, content and username are escaped,
		// while picture and video are inserted as given.
		String strContent = String.format("{catId:\"%1$d\",title:\"%2$s\",content:\"%3$s\"," +
						"video:\"%4$s\",picture:\"%5$s\",username:\"%6$s\"}",
				catId,escapeJson(title),escapeJson(content),video,picture,escapeJson(username));
		GlobalSet.getNomalWcfData("ReporterBusiness", "SubmitReporter", strContent, mHandler, WHAT_UPLOAD_AUTH);
	}

	private void submitNomal(String content,String picture,String username) {
		// Plain posts send only content, pictures and username to a different service method, with
		// no category, title or video.
		String strContent = String.format("{\"content\":\"%1$s\",\"picture\":\"%2$s\",\"username\":\"%3$s\"}",
				escapeJson(content),picture,escapeJson(username));
		Log.e("发送内容",strContent);
		GlobalSet.getNomalWcfData("NetPostBusiness", "SubmitNetPost", strContent, mHandler, WHAT_UPLOAD_AUTH);
	}

	//修改投稿
	private void submitReporterModify(int catId,
								String title,String content,String video,
								String picture,String username,int contentID,
									  int oldCatID) {
		// Edits call the same SubmitReporter method as new submissions, adding contentId and the
		// category the submission had when loaded as oldCateId.
		String strContent = String.format("{catId:\"%1$d\",title:\"%2$s\",content:\"%3$s\"," +
						"video:\"%4$s\",picture:\"%5$s\",username:\"%6$s\"," +
						"contentId:\"%7$d\",oldCateId:\"%8$d\"}",
				catId,escapeJson(title),escapeJson(content),video,picture,escapeJson(username),contentID,oldCatID);
		GlobalSet.getNomalWcfData("ReporterBusiness", "SubmitReporter", strContent, mHandler, WHAT_UPLOAD_AUTH);
	}

	/**
	 * Checks run in order: category (reporter mode only), required text, media rules for new
	 * submissions, then the progress dialog and the send. The first failure shows a toast and
	 * returns before anything is sent.
	 */
	private void publishReporter(){
		if(mCategory==null){
			if(mApplication.isCreate()){
				CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
				return;
			}
		}

		if (mApplication.isCreate()) {
			if (etTitle.getText().toString().trim().equals("") || etContent.getText().toString().trim().equals("")) {
				CommonFuncUtil.getToast(PublishActivity.this, "请先完善稿件内容再发表");
				return;
			}
		} else {
			if (etContent.getText().toString().trim().equals("")) {
				CommonFuncUtil.getToast(PublishActivity.this, "请先完善稿件内容再发表");
				return;
			}
		}


		//如果是新投稿，则需要对图片和视频数量做判断。如果是从我的投稿传过来的，则不用判断。
		if(mApplication.isCreate()){
			if(typeFrom!=1){
				if(mCategory.getModelName().equals("video")){//如果是视频，不能上传图片
					if(isSelectedPhoto)	{
						CommonFuncUtil.getToast(PublishActivity.this, "已选择视频类型，无法上传图片");
						return;
					}
				}else{//如果不是视频，则不能上传视频
					if(isSelectedVideo){
						CommonFuncUtil.getToast(PublishActivity.this, "已选择非视频类型，无法上传视频");
						return;
					}

					//如果是非视频分类、并且不是图集，则不能上传多张图片。
					if(!(mCategory.getModelName().equals("picture"))&&gvAdapter.getCount() -1>1){
						CommonFuncUtil.getToast(PublishActivity.this,"只有分类为图集时才能上传多张图片");
						return;
					}
				}
			}
		}

		centerDialog.show();
		if (mApplication.isCreate()) {
			if(typeFrom==0){
				submitReporter(mCategory.getCatID(),
						etTitle.getText().toString().trim(),
						etContent.getText().toString().trim(),
						uploadPicture,
						uploadVideo,
						!(mApplication.getUserName().equals("")) ? mApplication.getUserName() : "测试名称");
			}else if(typeFrom==1){//处理修改投稿逻辑
				submitReporterModify(mCategory.getCatID(),
						etTitle.getText().toString().trim(),
						etContent.getText().toString().trim(),
						uploadVideoFromList,
						uploadPictureFromList,
						!(mApplication.getUserName().equals("")) ? mApplication.getUserName() : "测试名称",
						contentID,
						oldCatID);
			}
		} else {
			submitNomal(etContent.getText().toString().trim(),
					uploadPicture,
					!(mApplication.getUserName().equals("")) ? mApplication.getUserName() : "测试名称");
		}
	}

	private View mViewSplitPublishVideo;
	private TextView mTvVideo;

	/**
	 * The camera and album entries apply the same category rules as publishReporter, but reject a
	 * second image up front. Non-"picture" categories allow one image: with a count of 2 (one
	 * item), 2-1>0 blocks another.
	 */
	private void initDialog() {
		mBottomDialog.setOnBottomMenuItemClickListener(new BottomDialog.OnBottomMenuItemClickListener() {
			@Override
			public void OnBottomMenuItemClick(BottomDialog dialog, View view) {
				switch (view.getId()) {
					case R.id.tvCamera:
						if (mApplication.isCreate()){
							if(mCategory==null){
								CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
								return;
							}

							//照相的时候如果不是从我的投稿来的数据，则需要做一下判断
							if(typeFrom!=1){
								if(mCategory.getModelName().equals("video")){//如果是视频，不能上传图片
									CommonFuncUtil.getToast(PublishActivity.this, "已选择视频类型，无法上传图片");
									return;
								}else{
									//如果是非视频分类、并且不是图集，则不能上传多张图片。
									if(!(mCategory.getModelName().equals("picture"))&&gvAdapter.getCount() -1>0){
										CommonFuncUtil.getToast(PublishActivity.this,"只有分类为图集时才能上传多张图片");
										return;
									}
								}
							}
						}
						captureImage(FileUtils.SDPATH);
						break;
					case R.id.tvAlbum:
						if (mApplication.isCreate()){
							if(mCategory==null){
								CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
								return;
							}
							//从相册选择的时候如果不是从我的投稿来的数据，则需要做一下判断
							if(typeFrom!=1){
								if(mCategory.getModelName().equals("video")){//如果是视频，不能上传图片
									CommonFuncUtil.getToast(PublishActivity.this, "已选择视频类型，无法上传图片");
									return;
								}else{
									//如果是非视频分类、并且不是图集，则不能上传多张图片。
									if(!(mCategory.getModelName().equals("picture"))&&gvAdapter.getCount() -1>0){
										CommonFuncUtil.getToast(PublishActivity.this,"只有分类为图集时才能上传多张图片");
										return;
									}
								}
							}
						}
						selectImage();
						break;
					case R.id.tvVideo:
						if (mApplication.isCreate()){
							if(mCategory==null){
								CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
								return;
							}
							//选择视频的时候如果不是从我的投稿来的数据，则需要做一下判断
							if(typeFrom!=1){
								// The video entry is only allowed when the chosen category's model
								// is "video"; when editing (typeFrom 1) the category checks are
								// skipped.
								if(!(mCategory.getModelName().equals("video"))){//如果不是视频，不能上传视频
									CommonFuncUtil.getToast(PublishActivity.this, "只有分类为视频时才能上传视频");
									return;
								}
							}
						}
						selectVideo();
						break;
					case R.id.tvCancel:
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		});

	}

	// 从相机获取
	public void captureImage(String path) {
		// The camera writes its full-size result to image.jpg under the given path, and
		// onActivityResult decodes it from that location.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path, "image.jpg");
		Uri imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, IMAGE_CAPTURE);
	}

	// 从相册获取
	public void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, IMAGE_SELECT);
	}

	// 从媒体库获取 选择视频
	public void selectVideo() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, VIDEO_SELECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The category result is matched on both the request code and the custom result code; the
		// chosen id is kept as the label's tag along with the display name.
		if (requestCode == REQUEST_CODE_NEWS_CAT && resultCode == RESULT_CODE_NEWS_CAT) {
			mCategory = data.getParcelableExtra("category");
			tvCategory.setText(mCategory.getCatName());
			tvCategory.setTag(mCategory.getCatID());
		} else if (resultCode == -1) {
			if (resultCode == 0) {// 取消操作
			} else {
				Bitmap bitmap = null;
				switch (requestCode) {
					case IMAGE_CAPTURE:// 调用相机拍照
						bitmap = BitmapFactory.decodeFile(FileUtils.SDPATH + "/image.jpg");
						// 图片缩小,记得释放原图占用的内存，避免OOM
						Bitmap zoomBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
						bitmap.recycle();
						// The current time in milliseconds names the saved file, giving each
						// capture its own name under FileUtils.SDPATH.
						String photoName = String.valueOf(System.currentTimeMillis());
						ImageTools.savePhotoToSDCard(zoomBitmap, FileUtils.SDPATH, photoName);// 保存到SD卡
						lists.add(zoomBitmap);
						list_path.add(photoName+".jpg");
						try {
							String filePath = FileUtils.SDPATH+photoName+".jpg";
							// A failed encode leaves the photo in the grid and in list_path but
							// out of uploadPicture until rebuildUploadData runs after a delete.
							uploadPicture += Base64Utils.encodeFile(filePath)+",";
						} catch (Exception e) {
							e.printStackTrace();
						}
						for(int i=0;i<list_path.size();i++) {
							Log.i("UPLOAD","第"+i+"张照片的地址："+list_path.get(i));
						}
						gvAdapter.setList(lists, false);
						isSelectedPhoto = true;
						isSelectedVideo = false;//选择照片，则不能选择视频
						break;

					case IMAGE_SELECT:// 调用相册
						ContentResolver mContentResolver = getContentResolver();
						Uri originalUri = data.getData();// 获得图片的uri
						try {
							// Album photos go through the same scale, save, record and encode
							// steps as camera photos; a null bitmap adds nothing.
							bitmap = MediaStore.Images.Media.getBitmap(mContentResolver, originalUri);
							if (bitmap != null) {
								// 图片缩小,记得释放原图占用的内存，避免OOM
								Bitmap zoomBitmap2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
								bitmap.recycle();
								String PhotoName =String.valueOf(System.currentTimeMillis());
								ImageTools.savePhotoToSDCard(zoomBitmap2, FileUtils.SDPATH, PhotoName);// 保存到SD卡
								lists.add(zoomBitmap2);
								list_path.add(PhotoName+".jpg");
								try {
									String filePath2 = FileUtils.SDPATH+PhotoName+".jpg";
									uploadPicture +=Base64Utils.encodeFile(filePath2)+",";
								} catch (Exception e) {
									e.printStackTrace();
								}
								for(int i=0;i<list_path.size();i++) {
									Log.i("UPLOAD","第"+i+"照片的地址："+list_path.get(i));
								}
								gvAdapter.setList(lists, false);
								isSelectedPhoto = true;
								isSelectedVideo = false;//选择照片，则不能选择视频
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case VIDEO_SELECT:
						Uri videoSelectUri = data.getData();// 获得视频的uri
						ContentResolver contentResolver = getContentResolver();
						Cursor cursor = contentResolver.query(videoSelectUri, null, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
								cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
								String realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
								cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
								long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
								// The limit is in megabytes, e.g. a limit of 50 allows up to
								// 52,428,800 bytes; larger videos are refused and the cursor is
								// closed before returning.
								if (size > mApplication.getUploadVideoLimit() * 1024 * 1024) {
									CommonFuncUtil.getToast(PublishActivity.this, "视频大小超过" + mApplication.getUploadVideoLimit() + "MB，请压缩后上传");
									cursor.close();
									return;
								}

								String data2 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

								Bitmap bitmap1 = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
										cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
										MediaStore.Images.Thumbnails.MICRO_KIND,
										null);
								ThumbnailUtils.createVideoThumbnail(data2, MediaStore.Images.Thumbnails.MICRO_KIND);

								lists.add(bitmap1);
								// The ".jpg" suffix marks this entry as a video for
								// rebuildUploadData, since the path does not exist under
								// FileUtils.SDPATH.
								list_path.add(data2+".jpg");
								try {
									uploadVideo = Base64Utils.encodeFile(realPath);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Choosing a video clears isSelectedPhoto, which the grid click
								// uses to decide whether the video option is shown.
								gvAdapter.setList(lists, true);
								isSelectedPhoto = false;
								isSelectedVideo = true;//选择视频，则不能选择照片
							}
							cursor.close();
						}
						break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause under the same page
		// name, so time on this screen is counted per visit.
		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Runs FileUtils.deleteDir on every destroy, so files saved under FileUtils.SDPATH while
		// on this screen are not kept for a later visit.
		FileUtils.deleteDir();
		super.onDestroy();
	}

	@OnClick({R.id.back, R.id.send_publish, R.id.llNewsCategory,R.id.llPublish
			, R.id.llPublishList})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.send_publish:
			// The send button and the llPublish row both go through the same validation in
			// publishReporter.
			case R.id.llPublish:
				publishReporter();
				break;
			case R.id.llNewsCategory:
				// The category screen is started for REQUEST_CODE_NEWS_CAT; its answer is read in
				// onActivityResult only when it returns RESULT_CODE_NEWS_CAT.
				CommonFuncUtil.goNextActivityWithNoArgsForResult(PublishActivity.this,
						NewsCategoryListActivity.class, REQUEST_CODE_NEWS_CAT);
				break;
			case R.id.llPublishList:
				mApplication.isCreate();
				break;
		}
	}
}
