/*
 * Lets a user write a manuscript (category, title, body) with photos or one video and submit it to
 * a remote service, either as a new item or as an edit of an item whose data arrives in intent
 * extras. onCreate reads any extras, fills the fields and preloads existing media URLs, then
 * initView wires the grid and the pick and delete dialogs. onActivityResult appends a thumbnail to
 * lists, a file name to list_path and Base64 text to uploadPicture or uploadVideo. publishReporter
 * validates, formats a JSON-like payload and passes it with mHandler to GlobalSet.getNomalWcfData;
 * mHandler's WHAT_UPLOAD_AUTH case then reads a reply string.
 */
package com.example.sunny.rtmedia.ui.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.GridViewAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsCategoryBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.FileUtils;
import com.example.sunny.rtmedia.util.ImageTools;
import com.example.sunny.rtmedia.util.encrpt.Base64Utils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.BottomDialog;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_publish)
public class PublishActivity extends BaseActivity {

    /**
     * Its right button calls publishReporter; changeTibetan and changeChinese swap its texts and
     * typeface.
     */
    @ViewInject(R.id.titlePublish)
    private TitleBarViewSecond mTitlePublish;

    /**
     * Category row; it is made INVISIBLE when the application is not in create mode, where no
     * category is needed.
     */
    @ViewInject(R.id.llNewsCategory)
    private LinearLayout mLlNewsCategory;

    /**
     * Set to GONE outside create mode, where the title is neither checked nor sent by submitNomal.
     */
    @ViewInject(R.id.etTitle)
    private EditText mEdtTitle;

    @ViewInject(R.id.llPublishList)
    private LinearLayout mLlPublishList;

    @ViewInject(R.id.etContent)
    private EditText mEdtContent;

    /**
     * Thumbnail grid whose adapter shows one cell more than lists holds: the trailing cell at
     * index lists.size() opens the pick dialog, so getCount() - 1 is the number of chosen items.
     */
    @ViewInject(R.id.gvPublish)
    private GridView mGvPublish;

    @ViewInject(R.id.tvCategory)
    private TextView mTvCategory;

    @ViewInject(R.id.tvPublishList)
    private TextView mTvPublishList;


    /**
     * Looked up in the bottom dialog each time it opens and hidden once a photo is chosen, so
     * photos and a video are not mixed.
     */
    private TextView mTvVideo;
    private View mViewSplitPublishVideo;


    private GridViewAdapter gvAdapter;

    /**
     * Request codes for the three pickers, dispatched by the switch in onActivityResult.
     */
    public static final int IMAGE_CAPTURE = 1;

    public static final int IMAGE_SELECT = 2;

    public static final int VIDEO_SELECT = 3;

    /**
     * Must match together with REQUEST_CODE_NEWS_CAT before onActivityResult reads the "category"
     * extra.
     */
    public static final int RESULT_CODE_NEWS_CAT = 0x201;//分类结果返回码

    private static final int REQUEST_CODE_NEWS_CAT = 0x101;// 分类请求码

    /**
     * Key used for the application page name and for the paired analytics start and end calls.
     */
    private final String mPageName = "PublishActivity";

    /**
     * Menu offering camera, album, video and cancel; its clicks are handled in initDialog.
     */
    private BottomDialog mBottomDialog;

    private RTApplication mApplication;

    /**
     * Confirmation shown on long press; OK removes the item, Cancel only dismisses.
     */
    private CenterDialog mDeleteDialog;

    /**
     * Upload dialog shown by publishReporter just before submitting and cancelled when mHandler
     * gets the reply.
     */
    private CenterDialog centerDialog;

    /**
     * Used by changeLanguage to read the cached translation list.
     */
    private DataLoader mDataLoader;

    private String mUserDataLanguage;

    /**
     * Set only in edit mode from the extras and sent by submitReporterModify as contentId and
     * oldCateId.
     */
    private int contentID;
    private int oldCatID;

    /**
     * Each side of a photo is divided by this before saving, e.g. 4000x3000 becomes 800x600.
     */
    private static final int SCALE = 5;//照片缩小比例

    /**
     * Message code handed to the network call with mHandler; the handler's matching case parses
     * the reply.
     */
    private final int WHAT_UPLOAD_AUTH = 3;
    /**
     * Dismisses the upload dialog first, then reads "wcf_result": the literal "error" gives the
     * network toast; otherwise Status 0 with UserData true is success, Status 0 with UserData
     * false is failure, and any other Status gives the network toast. A JSON parse failure is only
     * logged, so no toast appears.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPLOAD_AUTH:
                    if (centerDialog != null && centerDialog.isShowing()) {
                        centerDialog.cancel();
                    }
                    String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);
                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject json = new JSONObject(wcf_result);
                            if (json.getInt("Status") == 0) {
                                if (json.getBoolean("UserData")) {
                                    CommonFuncUtil.getToast(PublishActivity.this, "发表成功");
                                    // An edit returns to the caller by finishing; a new item in
                                    // create mode opens PublishListActivity, and outside create
                                    // mode the screen stays after the toast.
                                    if (1 == typeFrom) {
                                        finish();
                                    } else {
                                        if (mApplication.isCreate())
                                            CommonFuncUtil.goNextActivityWithNoArgs(PublishActivity.this, PublishListActivity.class, true);
                                    }
                                } else {
                                    CommonFuncUtil.getToast(PublishActivity.this, "发表失败");
                                }
                            } else {
                                CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code 101 is treated as an I/O failure and only shows the network toast.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(PublishActivity.this, GlobalSet.NetError);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Mutually exclusive; onActivityResult sets one and clears the other, long-press delete clears
     * both when only the add cell remains, and they gate the video menu item and publish checks.
     */
    private boolean isSelectedPhoto = false;
    private boolean isSelectedVideo = false;

    /**
     * lists holds grid bitmaps and list_pic the remote URLs of an edited item's media; list_path
     * holds, per bitmap at the same index, a photo name relative to FileUtils.SDPATH or a video's
     * absolute path with ".jpg" appended.
     */
    private List<Bitmap> lists = new ArrayList<Bitmap>();
    private List<String> list_pic = new ArrayList<String>();
    private List<String> list_path = new ArrayList<String>();
    /**
     * uploadPicture concatenates Base64 photos, each followed by a comma, so two photos A and B
     * give "A,B,"; uploadVideo holds one Base64 video and is replaced, not appended.
     */
    private String uploadPicture = "";
    private String uploadVideo = "";
    /**
     * Filled only in edit mode from the extras; these, not uploadPicture and uploadVideo, are what
     * submitReporterModify sends.
     */
    private String uploadPictureFromList = "";
    private String uploadVideoFromList = "";

    /**
     * Null until a category is chosen in create mode; in edit mode it comes from the "category"
     * extra.
     */
    private NewsCategoryBean mCategory = null;

    /**
     * 是直接从创建按钮跳转的，还是从列表的修改按钮跳转的
     * 0是创建，1是修改
     */
    private int typeFrom = 0;

    /**
     * Any extras at all switch the screen to edit mode; then the "category" parcelable must be
     * present, because its getCatID is read at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every view access below, since it fills the @ViewInject fields.
        ViewUtils.inject(this);

        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            typeFrom = 0;
        } else {
            typeFrom = 1;
            mTvCategory.setText(bundle.getString("cat"));
            mEdtTitle.setText(bundle.getString("title"));
            mEdtContent.setText(bundle.getString("content"));
            contentID = bundle.getInt("contentid");
            mCategory = bundle.getParcelable("category");
            oldCatID = mCategory.getCatID();

            // Type 0 carries a single URL: picurl is preferred and picurlv is the fallback, so at
            // most one URL enters list_pic.
            if (bundle.getInt("type") == 0) {

                if (!bundle.getString("picurl").equals(""))
                    list_pic.add(bundle.getString("picurl"));
                else if (!bundle.getString("picurlv").equals(""))
                    list_pic.add(bundle.getString("picurlv"));
                uploadPictureFromList = bundle.getString("picurl");
                uploadVideoFromList = bundle.getString("picurlv");
            } else {
                // Other types carry a JSON array of objects with "url"; [{"url":"a"},{"url":"b"}]
                // gives list_pic [a, b] and uploadPictureFromList "a,b,". A parse error keeps the
                // entries read so far.
                try {
                    if (!bundle.getString("picurl").equals("")) {
                        JSONArray array = new JSONArray(bundle.getString("picurl"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            list_pic.add(jsonObject.getString("url"));
                            uploadPictureFromList = uploadPictureFromList + jsonObject.getString("url") + ",";
                            Log.e("照片", uploadPictureFromList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }


        mApplication.setPageName(mPageName);

        // Runs after list_pic is filled, because the adapter is built from it and the grid is
        // hidden when it is empty in edit mode.
        initView();

        // The application-wide create flag chooses between a full manuscript (category and title)
        // and a plain post (content only).
        if (mApplication.isCreate()) {
            mLlNewsCategory.setVisibility(View.VISIBLE);
            mEdtTitle.setVisibility(View.VISIBLE);
        } else {
            mLlNewsCategory.setVisibility(View.INVISIBLE);
            mEdtTitle.setVisibility(View.GONE);
        }

        // A non-empty video URL makes the adapter get the same true flag that the video branch of
        // onActivityResult passes to setList.
        if (typeFrom == 1) {
            if (!bundle.getString("picurlv").equals(""))
                gvAdapter.setListString(list_pic, true);
        }


    }


    /**
     * mBottomDialog must be built before initDialog attaches its listener, and the adapter before
     * the grid listeners refer to it.
     */
    private void initView() {
        centerDialog = new CenterDialog(this, R.layout.dialog_publish_upload);

        mTitlePublish.setTitleBackground(R.color.app_bg_title);        //set title bar
        mTitlePublish.setText("发表稿件", R.color.WHITE_H);
        mTitlePublish.setRightText("发表", R.color.WHITE_H);
        mTitlePublish.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                publishReporter();
            }
        });

        mDeleteDialog = new CenterDialog(this, R.layout.dialog_publish_delete, R.id.btnOK, R.id.btnCancel);

        mBottomDialog = new BottomDialog(this, R.layout.dialog_publish, R.id.tvCamera, R.id.tvAlbum, R.id.tvVideo, R.id.tvCancel);

        initDialog();

        mGvPublish.setVisibility(View.VISIBLE);
        // In edit mode with no existing media the grid is hidden, so there is no add cell to tap.
        if (typeFrom == 1 && list_pic.size() <= 0)
            mGvPublish.setVisibility(View.INVISIBLE);
        gvAdapter = new GridViewAdapter(this, lists, list_pic, typeFrom);
        mGvPublish.setAdapter(gvAdapter);
        gvAdapter.setList(lists, false);
        mGvPublish.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only the trailing add cell opens the menu; with two thumbnails, positions 0 and
                // 1 do nothing and position 2 opens it.
                if (position == lists.size()) {
                    mBottomDialog.show();
                    mViewSplitPublishVideo = mBottomDialog.findViewById(R.id.viewSplitPublishVideo);
                    mTvVideo = (TextView) mBottomDialog.findViewById(R.id.tvVideo);

                    if (isSelectedPhoto) {
                        mViewSplitPublishVideo.setVisibility(View.GONE);
                        mTvVideo.setVisibility(View.GONE);
                    } else {
                        mViewSplitPublishVideo.setVisibility(View.VISIBLE);
                        mTvVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mGvPublish.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletion works only for new items and only on cells backed by list_path; with
                // three items, positions 0 to 2 qualify and the add cell does not.
                if (typeFrom == 0) {
                    if (position <= list_path.size() - 1) {
                        mDeleteDialog.show();
                        mDeleteDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                            @Override
                            public void OnCenterItemClick(CenterDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.btnOK:
                                        // lists and list_path are removed at the same index to
                                        // stay aligned, then the Base64 strings are rebuilt
                                        // because uploadPicture cannot be trimmed item by item.
                                        lists.remove(position);
                                        list_path.remove(position);
                                        rebuildUploadStrings();
                                        gvAdapter.notifyDataSetChanged();
                                        // A count of 1 means only the add cell is left, so both
                                        // photos and video may be chosen again.
                                        if (gvAdapter.getCount() == 1) {
                                            isSelectedPhoto = false;
                                            isSelectedVideo = false;
                                        }
                                        dialog.dismiss();
                                        break;
                                    case R.id.btnCancel:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                    }
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * 根据剩余的条目重新生成上传字符串
     */
    private void rebuildUploadStrings() {
        uploadPicture = "";
        uploadVideo = "";
        for (String p : list_path) {
            try {
                if (new File(FileUtils.SDPATH + p).exists()) {
                    uploadPicture = uploadPicture + Base64Utils.encodeFile(FileUtils.SDPATH + p) + ",";
                } else {
                    uploadVideo = Base64Utils.encodeFile(p.substring(0, p.length() - 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转义字符串，使其可以安全地放入JSON字符串值中
     */
    private static String escapeJson(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 发表——稿件
     *
     * @param CatID    新闻分类ID
     * @param Title    新闻标题
     * @param Content  新闻内容
     * @param Picture  图片
     * @param Video    视频
     * @param UserName 用户名
     */

    private void submitReporter(int CatID, String Title, String Content, String Picture, String Video, String UserName) {
        String XMLDATA = String.format("{catId:\"%1$d\",title:\"%2$s\",content:\"%3$s\",video:\"%4$s\",picture:\"%5$s\",username:\"%6$s\"}", CatID, escapeJson(Title), escapeJson(Content), Video, Picture, escapeJson(UserName));
        GlobalSet.getNomalWcfData("ReporterBusiness", "SubmitReporter", XMLDATA, mHandler, WHAT_UPLOAD_AUTH);
    }

    /**
     * Unlike the manuscript payloads, keys here are quoted, and only content, pictures and user
     * name are sent.
     */
    private void submitNomal(String Content, String Picture, String UserName) {
        String XMLDATA = String.format("{\"content\":\"%1$s\",\"picture\":\"%2$s\",\"username\":\"%3$s\"}", escapeJson(Content), Picture, escapeJson(UserName));
        Log.e("发送内容", XMLDATA);
        GlobalSet.getNomalWcfData("NetPostBusiness", "SubmitNetPost", XMLDATA, mHandler, WHAT_UPLOAD_AUTH);
    }

    /**
     * Uses the same service method as submitReporter and adds contentId and oldCateId; video comes
     * before picture in both the parameters and the call site.
     */
    private void submitReporterModify(int CatID, String Title, String Content, String video, String picture, String UserName, int confid, int oldCatID) {
        String XMLDATA = String.format("{catId:\"%1$d\",title:\"%2$s\",content:\"%3$s\",video:\"%4$s\",picture:\"%5$s\",username:\"%6$s\",contentId:\"%7$d\",oldCateId:\"%8$d\"}", CatID, escapeJson(Title), escapeJson(Content), video, picture, escapeJson(UserName), confid, oldCatID);
        GlobalSet.getNomalWcfData("ReporterBusiness", "SubmitReporter", XMLDATA, mHandler, WHAT_UPLOAD_AUTH);
    }

    /**
     * Checks run in order and each failure shows a toast and returns before the upload dialog
     * appears: category in create mode, then title and content (content only outside create mode),
     * then media rules for new manuscripts only.
     */
    private void publishReporter() {
        if (mCategory == null && mApplication.isCreate()) {
            CommonFuncUtil.getToast(this, "请先选择稿件分类");
            return;
        }
        if (mApplication.isCreate()) {
            if (mEdtTitle.getText().toString().trim().equals("") || mEdtContent.getText().toString().trim().equals("")) {
                CommonFuncUtil.getToast(this, "请先完善稿件内容再发表");
                return;
            }
        } else {
            if (mEdtContent.getText().toString().trim().equals("")) {
                CommonFuncUtil.getToast(this, "请先完善稿件内容再发表");
                return;
            }
        }
        if (mApplication.isCreate()) {
            if (typeFrom != 1) {
                // A "video" model rejects photos; any other model rejects a video, and models
                // other than "picture" reject more than one item, e.g. getCount() of 3 means two
                // items and is refused.
                if (mCategory.getModelName().equals("video")) {
                    if (isSelectedPhoto) {
                        CommonFuncUtil.getToast(this, "已选择视频类型，无法上传图片");
                        return;
                    }
                } else {
                    if (isSelectedVideo) {
                        CommonFuncUtil.getToast(this, "已选择非视频类型，无法上传视频");
                        return;
                    } else {

                        if (!mCategory.getModelName().equals("picture")) {
                            if (gvAdapter.getCount() - 1 > 1) {
                                CommonFuncUtil.getToast(this, "只有分类为图集时才能上传多张图片");
                                return;
                            }
                        }

                    }
                }
            }

        }


        centerDialog.show();

        // 提交发布
        if (mApplication.isCreate()) {
            if (typeFrom == 0) {
                // The category ID is turned into an int via its string form, and an empty user
                // name is replaced by a fixed placeholder in all three submit calls.
                submitReporter(Integer.parseInt(mCategory.getCatID() + ""), mEdtTitle.getText().toString().trim(), mEdtContent.getText().toString().trim(), uploadPicture, uploadVideo,
                        mApplication.getUserName().equals("") ? "测试名称" : mApplication.getUserName());
            } else if (typeFrom == 1) {
                // Edits send the media strings taken from the extras; media picked on this screen
                // are not part of this payload.
                submitReporterModify(Integer.parseInt(mCategory.getCatID() + ""), mEdtTitle.getText().toString().trim(), mEdtContent.getText().toString().trim(), uploadVideoFromList, uploadPictureFromList,
                        mApplication.getUserName().equals("") ? "测试名称" : mApplication.getUserName(), contentID, oldCatID);
            }

        } else {
            // Outside create mode only the content, uploadPicture and user name are posted.
            submitNomal(mEdtContent.getText().toString().trim(), uploadPicture, mApplication.getUserName().equals("") ? "测试名称" : mApplication.getUserName());
        }
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        mBottomDialog.setOnBottomMenuItemClickListener(new BottomDialog.OnBottomMenuItemClickListener() {

            @Override
            public void onBottomMenuItemClick(BottomDialog dialog, View view) {
                switch (view.getId()) {

                    case R.id.tvCamera:
                        if (mApplication.isCreate()) {
                            if (mCategory == null) {
                                CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
                                break;
                            }
                            if (typeFrom != 1) {
                                if (mCategory.getModelName().equals("video")) {
                                    CommonFuncUtil.getToast(PublishActivity.this, "已选择视频类型，无法上传图片");
                                    break;
                                } else {
                                    if (!mCategory.getModelName().equals("picture")) {
                                        // Stricter than publishReporter: once any item is chosen,
                                        // a model other than "picture" blocks another photo, e.g.
                                        // one photo gives getCount() 2 and 1 > 0 refuses.
                                        if (gvAdapter.getCount() - 1 > 0) {
                                            CommonFuncUtil.getToast(PublishActivity.this, "只有分类为图集时才能上传多张图片");
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        captureImage(FileUtils.SDPATH);
                        break;

                    case R.id.tvAlbum:
                        if (mApplication.isCreate()) {
                            if (mCategory == null) {
                                CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
                                break;
                            }
                            if (typeFrom != 1) {
                                if (mCategory.getModelName().equals("video")) {
                                    CommonFuncUtil.getToast(PublishActivity.this, "已选择视频类型，无法上传图片");
                                    break;
                                } else {
                                    if (!mCategory.getModelName().equals("picture")) {
                                        if (gvAdapter.getCount() - 1 > 0) {
                                            CommonFuncUtil.getToast(PublishActivity.this, "只有分类为图集时才能上传多张图片");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        selectImage();
                        break;
                    case R.id.tvVideo:
                        if (mApplication.isCreate()) {
                            if (mCategory == null) {
                                CommonFuncUtil.getToast(PublishActivity.this, "请先选择稿件分类");
                                break;
                            }
                            if (typeFrom != 1) {
                                // Only a "video" model may add a video when creating a new
                                // manuscript.
                                if (!mCategory.getModelName().equals("video")) {
                                    CommonFuncUtil.getToast(PublishActivity.this, "只有分类为视频时才能上传视频");
                                    break;
                                }
                            }
                        }

                        selectVideo();
                        break;
                    case R.id.tvCancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 拍照获取图片
     */
    public void captureImage(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, "image.jpg")));
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    /**
     * 选择图片
     */
    public void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, IMAGE_SELECT);
    }

    /**
     * 选择视频
     */
    public void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, VIDEO_SELECT);
    }

    @OnClick(R.id.llNewsCategory)
    public void onLlNewsCategoryClick(View v) {
        CommonFuncUtil.goNextActivityWithNoArgsForResult(this, NewsCategoryListActivity.class, REQUEST_CODE_NEWS_CAT);
    }

    /**
     * The list is reachable only in create mode.
     */
    @OnClick(R.id.llPublishList)
    public void onLlPublishListClick(View v) {
        if (mApplication.isCreate())
            CommonFuncUtil.goNextActivityWithNoArgs(this, PublishListActivity.class, false);
    }

    /**
     * Same action as the title bar's right button.
     */
    @OnClick(R.id.llPublish)
    public void onLlPublishClick(View v) {
        publishReporter();
    }

    /**
     * The category pair is checked first; any other result is handled only when it is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_NEWS_CAT == requestCode && RESULT_CODE_NEWS_CAT == resultCode) {
            mCategory = data.getParcelableExtra("category");

            mTvCategory.setText(mCategory.getCatName());
            mTvCategory.setTag(mCategory.getCatID());
        } else {
            if (resultCode == RESULT_OK && resultCode != 0) {
                //通过传入的requestcode进行判断图片来源
                switch (requestCode) {
                    case IMAGE_CAPTURE:
                        // The full-size capture is shrunk by SCALE and recycled, the smaller copy
                        // is saved under a millisecond-time name, and that saved copy, not the
                        // original, is Base64-encoded for upload.
                        Bitmap bmp = BitmapFactory.decodeFile(FileUtils.SDPATH + "/image.jpg");//初始化一张图
                        Bitmap bitmap = ImageTools.zoomBitmap(bmp, bmp.getWidth() / SCALE, bmp.getHeight() / SCALE);
                        bmp.recycle();
                        String fileName = String.valueOf(System.currentTimeMillis());
                        ImageTools.savePhotoToSDCard(bitmap, FileUtils.SDPATH, fileName);
                        lists.add(bitmap);

                        list_path.add(fileName + ".jpg");

                        // If encoding fails the thumbnail still shows, but uploadPicture lacks
                        // that photo.
                        try {
                            uploadPicture = uploadPicture + Base64Utils.encodeFile(FileUtils.SDPATH + fileName + ".jpg") + ",";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < list_path.size(); i++) {
                            Log.i("UPLOAD", "第" + i + "张照片的地址：" + list_path.get(i));
                        }


                        gvAdapter.setList(lists, false);
                        isSelectedPhoto = true;
                        isSelectedVideo = false;

                        break;
                    // Reuses bmp, bitmap and fileName declared in the previous case, since all
                    // cases share one switch scope; a null bitmap from the store adds nothing.
                    case IMAGE_SELECT:
                        ContentResolver resolver = getContentResolver();
                        Uri originalUri = data.getData();        //获得图片的uri
                        try {
                            Bitmap picked = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            if (picked != null) {
                                bmp = picked;
                                bitmap = ImageTools.zoomBitmap(bmp, bmp.getWidth() / SCALE, bmp.getHeight() / SCALE);
                                bmp.recycle();
                                fileName = String.valueOf(System.currentTimeMillis());
                                ImageTools.savePhotoToSDCard(bitmap, FileUtils.SDPATH, fileName);
                                lists.add(bitmap);

                                list_path.add(fileName + ".jpg");
                                try {
                                    uploadPicture = uploadPicture + Base64Utils.encodeFile(FileUtils.SDPATH + fileName + ".jpg") + ",";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                for (int i = 0; i < list_path.size(); i++) {
                                    Log.i("UPLOAD", "第" + i + "照片的地址：" + list_path.get(i));
                                }


                                gvAdapter.setList(lists, false);
                                isSelectedPhoto = true;
                                isSelectedVideo = false;
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reads the first matching row; the size limit is in megabytes, e.g. a limit
                    // of 20 allows at most 20971520 bytes, and a larger file shows a toast and
                    // leaves the method.
                    case VIDEO_SELECT:
                        originalUri = data.getData();        //获得视频的uri

                        resolver = getContentResolver();
                        Cursor cursor = resolver.query(originalUri, null, null,
                                null, null);

                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                                String title = cursor.getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));

                                String filePath = cursor.getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                                int duration = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                long size = cursor.getLong(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                                if (size > mApplication.getUploadVideoLimit() * 1024 * 1024) {
                                    CommonFuncUtil.getToast(this, "视频大小超过" + mApplication.getUploadVideoLimit() + "MB，请压缩后上传");
                                    return;
                                }

                                String path = cursor.getString(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                // The grid uses the store's micro thumbnail looked up by the row's
                                // _ID.
                                Bitmap bitmap2 = MediaStore.Video.Thumbnails.getThumbnail(resolver, cursor.getInt(cursor
                                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID)), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                                ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                                lists.add(bitmap2);
                                // The added ".jpg" marks this entry as a video for
                                // rebuildUploadStrings, which cuts it off again.
                                list_path.add(path + ".jpg");

                                try {
                                    // Replaces any earlier video, so only the latest pick is
                                    // uploaded.
                                    uploadVideo = Base64Utils.encodeFile(filePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                gvAdapter.setList(lists, true);
                                isSelectedPhoto = false;
                                isSelectedVideo = true;

                            }

                            // Closed after the first-row branch, whether or not a row was found.
                            cursor.close();
                        }

                        break;
                }
            }
        }

    }

    /**
     * Depends on getStrTibetan having filled the four strings; otherwise the views get null texts.
     */
    private void changeTibetan() {
        mTitlePublish.setText(mStrTibetan1, R.color.WHITE_H, mTfTibetan);
        mTitlePublish.setRightText(mStrTibetan2, R.color.WHITE_H, mTfTibetan);
        mTvCategory.setText(mStrTibetan3);
        mTvCategory.setTypeface(mTfTibetan);
        mTvPublishList.setText(mStrTibetan4);
        mTvPublishList.setTypeface(mTfTibetan);
    }

    /**
     * Restores the default Chinese texts and typeface on the same views changeTibetan changes.
     */
    private void changeChinese() {
        mTitlePublish.setText("发表稿件", R.color.WHITE_H, mTfChinese);
        mTitlePublish.setRightText("发表", R.color.WHITE_H, mTfChinese);
        mTvCategory.setText("选择分类+");
        mTvCategory.setTypeface(mTfChinese);
        mTvPublishList.setText("稿件列表");
        mTvPublishList.setTypeface(mTfChinese);
    }

    private String mStrTibetan1;
    private String mStrTibetan2;
    private String mStrTibetan3;
    private String mStrTibetan4;
    private Typeface mTfChinese;
    private Typeface mTfTibetan;

    /**
     * In Tibetan mode the translations are read from the "language_cache" entry, parsed, then
     * applied; otherwise Chinese defaults are set.
     */
    private void changeLanguage() {

        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");

            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }

    }

    /**
     * 获取中文对应的藏文翻译
     */
    private void getStrTibetan(String strResult) {
        try {
            JSONArray array = new JSONArray(strResult);
            for (int index = 0; index < array.length(); index++) {
                if (array.getJSONObject(index).getString("key").equals("发表")) {
                    mStrTibetan1 = array.getJSONObject(index).getString("value");
                }
                if (array.getJSONObject(index).getString("key").equals("发表")) {
                    mStrTibetan2 = array.getJSONObject(index).getString("value");
                }
                if (array.getJSONObject(index).getString("key").equals("选择分类")) {
                    // The "+" suffix matches the Chinese label "选择分类+".
                    mStrTibetan3 = array.getJSONObject(index).getString("value") + "+";
                }
                if (array.getJSONObject(index).getString("key").equals("稿件列表")) {
                    mStrTibetan4 = array.getJSONObject(index).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers the visible period.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, as the last step when the screen is destroyed.
        FileUtils.deleteDir();
        super.onDestroy();
    }
}
