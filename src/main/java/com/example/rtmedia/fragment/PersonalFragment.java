/*
 * Builds the personal page from three parts. A header shows the logged-in user's name and photo,
 * or a login prompt. A grid of sixteen shortcut tiles opens web pages or a share screen. A set of
 * rows is handled by one click method. Login state, nickname, mobile and photo come from the
 * application object fetched in onCreateView, so click and result handlers rely on the view having
 * been created first. Login and profile screens are started for a result, and onActivityResult
 * refreshes the header when either returns OK; the version check builds its callback before
 * handing it to a new UpdateVersion.
 */
package com.example.rtmedia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.activity.FeedBackActivity;
import com.example.rtmedia.activity.LoginActivity;
import com.example.rtmedia.activity.MyCommentActivity;
import com.example.rtmedia.activity.MyFavoritesActivity;
import com.example.rtmedia.activity.PersonalInformationActivity;
import com.example.rtmedia.activity.PublishActivity;
import com.example.rtmedia.activity.ShareDownLoadActivity;
import com.example.rtmedia.activity.WebviewActivity;
import com.example.rtmedia.adapter.CommonAdapter;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.AppVersion;
import com.example.rtmedia.beam.GvFunctionBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.UpdateVersion;
import com.example.rtmedia.util.filecache.DataLoader;
import com.example.rtmedia.view.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.tools.utils.DeviceHelper;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.ArrayList;

public class PersonalFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    @BindView(R.id.zhongwen)
    TextView zhongwen;
    @BindView(R.id.zangwen)
    TextView zangwen;
    @BindView(R.id.my_information)
    RelativeLayout myInformation;
    @BindView(R.id.my_comment)
    RelativeLayout myComment;
    @BindView(R.id.my_follow)
    RelativeLayout myFollow;
    @BindView(R.id.relative_name)
    RelativeLayout relativeName;
    @BindView(R.id.login_personal)
    ImageView loginPersonal;
    @BindView(R.id.hand_clap)
    LinearLayout handClap;
    @BindView(R.id.explosives)
    LinearLayout explosives;
    @BindView(R.id.prize)
    LinearLayout prize;
    @BindView(R.id.publish)
    RelativeLayout publish;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.about_rt)
    RelativeLayout aboutRt;
    @BindView(R.id.user_feedback)
    RelativeLayout userFeedback;
    @BindView(R.id.convenient)
    MyGridView convenient;
    /**
     * One request code serves both the login screen and the profile screen, so a successful return
     * from either is handled the same way in onActivityResult.
     */
    private static final int REQUEST_CODE_GO_TO_REGIST = 100;
    /**
     * Assigned in onCreateView; every login check in the click handlers and in onActivityResult
     * dereferences it.
     */
    private RTApplication mApplication;
    private CommonAdapter mAdapter;
    /**
     * Replaced on every version check; the download callback reads this field, so it always acts
     * on the most recent instance.
     */
    private UpdateVersion mUpdateVersion;
    /**
     * Built by initcallback just before it is passed to the UpdateVersion constructor.
     */
    private UpdateVersion.DownCallBack mDownCallBack;
    private DataLoader mDataLoader;

    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment always gets an empty argument Bundle.
     */
    public static PersonalFragment newInstance(String param1, String param2) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, view);
        // The Application object obtained through DeviceHelper is cast to RTApplication, so the
        // app's Application class must be RTApplication or this line throws ClassCastException.
        mApplication = (RTApplication) DeviceHelper.getApplication();
        mDataLoader = DataLoader.getInstance(getActivity());
        // The grid is filled after binding because parseGridView sets its adapter and click
        // listener on the bound convenient view.
        parseGridView();
        if (mApplication.isLogin()) {
            // A nickname stored as the literal text "null" counts as missing. The fallback masks
            // the mobile, e.g. 13812345678 shows as 138****5678: it keeps the first three
            // characters and everything from index 7, so the mobile must be at least seven
            // characters long.
            if (!mApplication.getNickName().equals("null")) {
                zhongwen.setText(mApplication.getNickName());
            } else {
                // No nickname: show the mobile number with its middle digits masked
                zhongwen.setText(mApplication.getMobile().substring(0, 3) + "****" + mApplication.getMobile().substring(7));
            }
            // The stored photo string is loaded as an image URI by the Fresco drawee view.
            headImg.setImageURI(mApplication.getUserPhoto());
        } else {
            // When logged out, the header shows a login prompt, with the second line in Tibetan
            // script.
            zhongwen.setText("立即登录");
            zangwen.setText("དགའ་བསུ་བཀོལ་སྤྱོད།");
        }
        return view;
    }

    /**
     * Builds one tile per entry from three parallel arrays: name, icon glyph taken from string
     * resources, and icon color. It then installs the click handler that maps each tile position
     * to its destination.
     */
    private void parseGridView() {
        ArrayList<GvFunctionBean> cards = new ArrayList<GvFunctionBean>();
        String[] cardsNameStrArray = new String[]{"火车票", "机票", "天气", "违章查询", "快递查询", "壤塘电商", "办事查询", "猫眼电影", "淘宝", "京东", "滴滴打车", "汽车票", "网络电视", "四川政务", "苏宁易购", "分享下载"};
        // Every tile uses the same icon color.
        String[] cardsIconColorStr = new String[]{"#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE", "#00b9EE"};
        // Icons are glyph strings read from resources, and several tiles share the same glyph.
        String[] cardsIconStr = new String[]{getResources().getString(R.string.icon_railway), getResources().getString(R.string.icon_airplain), getResources().getString(R.string.icon_weather),
         getResources().getString(R.string.icon_illegal), getResources().getString(R.string.icon_express), getResources().getString(R.string.icon_food),
        getResources().getString(R.string.icon_personal_func_comment), getResources().getString(R.string.icon_main_nav_video_normal), getResources().getString(R.string.icon_food), getResources().getString(R.string.icon_food),
        getResources().getString(R.string.icon_railway), getResources().getString(R.string.icon_railway), getResources().getString(R.string.icon_main_nav_video_normal), getResources().getString(R.string.icon_main_nav_gov_normal),
        getResources().getString(R.string.icon_food), getResources().getString(R.string.icon_comment_bar_share)};
        // The loop runs over the names' length and indexes the other two arrays with the same i.
        // All three arrays must therefore keep the same length (sixteen) and the same order; one
        // extra name would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cardsNameStrArray.length; i++) {
            GvFunctionBean GvFunctionBean = new GvFunctionBean();
            GvFunctionBean.setName(cardsNameStrArray[i]);
            GvFunctionBean.setIcon(cardsIconStr[i]);
            GvFunctionBean.setIconcolor(cardsIconColorStr[i]);
            cards.add(GvFunctionBean);
        }
        // The adapter receives the finished list; the tile order in cards decides each tile's
        // position in the grid.
        mAdapter = new CommonAdapter(getActivity(), cards);
        convenient.setAdapter(mAdapter);
        // The position is the tile's index in cards, so each case number must match the order of
        // cardsNameStrArray; e.g. position 2 is the third name and opens the matching page.
        // Positions 0 to 14 open WebviewActivity, 15 opens ShareDownLoadActivity, and any other
        // position falls through every case and does nothing.
        convenient.setOnItemClickListener((adapterView, view, position, l) -> {
            switch (position) {
                case 0:
                    // Each web tile builds a fresh Bundle with the same two keys, title and
                    // website, and passes false as the last argument of the same helper.
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("title", "火车票");
                    bundle0.putString("website", "http://data.example:7788/serviceapp/qntrain.htm");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle0, false);
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", "机票");
                    bundle1.putString("website", "http://data.example:7788/serviceapp/qnfly.htm");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle1, false);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", "天气");
                    bundle2.putString("website", "http://m.nmc.cn/publish/forecast/ASC/rangtang.html");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle2, false);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("title", "违章查询");
                    bundle3.putString("website", "http://sc.122.gov.cn/views/inquiry.html");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle3, false);
                    break;
                case 4:
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("title", "快递查询");
                    bundle4.putString("website", "http://m.kuaidi100.com/index.jsp");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle4, false);
                    break;
                case 5:
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("title", "壤塘电商");
                    bundle5.putString("website", "https://h5.youzan.com/v2/showcase/homepage?alias=RLSyfme3n5&sf=wx_menu&redirect_count=1");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle5, false);
                    break;
                case 6:
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("title", "办事查询");
                    bundle6.putString("website", "http://services.example:29001/touchapp");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle6, false);
                    break;
                case 7:
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("title", "猫眼电影");
                    bundle7.putString("website", "http://m.maoyan.com");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle7, false);
                    break;
                case 8:
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("title", "淘宝");
                    bundle8.putString("website", "http://www.taobao.com");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle8, false);
                    break;
                case 9:
                    Bundle bundle9 = new Bundle();
                    bundle9.putString("title", "京东");
                    bundle9.putString("website", "http://www.jd.com");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle9, false);
                    break;
                case 10:
                    Bundle bundle10 = new Bundle();
                    bundle10.putString("title", "滴滴打车");
                    bundle10.putString("website", "https://common.diditaxi.com.cn/general/webEntry?wx=true&bizid=257&channel=70365");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle10, false);
                    break;
                case 11:
                    Bundle bundle11 = new Bundle();
                    bundle11.putString("title", "汽车票");
                    bundle11.putString("website", "https://wap.tz12306.com");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle11, false);
                    break;
                case 12:
                    Bundle bundle12 = new Bundle();
                    bundle12.putString("title", "网络电视");
                    bundle12.putString("website", "http://m.miguvideo.com/mgs/msite/prd/liveChannel.html?channelId=10010001005");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle12, false);
                    break;
                case 13:
                    Bundle bundle13 = new Bundle();
                    bundle13.putString("title", "四川政务");
                    bundle13.putString("website", "http://www.sczwfw.gov.cn/app/weixinIndex/showPage?from=singlemessage&isappinstalled=0");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle13, false);
                    break;
                case 14:
                    Bundle bundle14 = new Bundle();
                    bundle14.putString("title", "苏宁易购");
                    bundle14.putString("website", "http://m.suning.com");
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle14, false);
                    break;
                case 15:
                    // The last tile opens its screen directly, without a Bundle.
                    CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), ShareDownLoadActivity.class, false);
                    break;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach keeps the fragment from holding its former host.
        mListener = null;
    }

    /**
     * One handler serves every listed id. Ids listed here that have no case below (my_information,
     * head_img, relative_name, hand_clap, explosives, prize) do nothing when clicked.
     */
    @OnClick({R.id.my_information, R.id.my_comment, R.id.my_follow, R.id.login_personal, R.id.head_img, R.id.relative_name, R.id.hand_clap, R.id.explosives, R.id.prize, R.id.publish, R.id.setting, R.id.user_feedback, R.id.about_rt, R.id.check_new})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login_personal:
                // Logs the login flag under the video player library's tag.
                Log.d(GSYVideoBaseManager.TAG, "onViewClicked: " + mApplication.isLogin());
                // Both branches use the same request code, so a successful login and a successful
                // profile visit both lead to the header refresh in onActivityResult.
                if (!mApplication.isLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_GO_TO_REGIST);
                } else {
                    intent = new Intent(getActivity(), PersonalInformationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_GO_TO_REGIST);
                }
                break;
            case R.id.my_comment:
                // Comments, favorites and publishing each require login; otherwise only a "please
                // log in" toast is shown.
                if (mApplication.isLogin()) {
                    startActivity(new Intent(getActivity(), MyCommentActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_follow:
                if (mApplication.isLogin()) {
                    startActivity(new Intent(getActivity(), MyFavoritesActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.publish:
                if (mApplication.isLogin()) {
                    CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), PublishActivity.class, false);
                }else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.setting:
                // The setting row logs the user out. It clears the login flag and resets the
                // header text and photo to the logged-out look without leaving the page.
                mApplication.setLogin(false);
                zhongwen.setText("立即登录");
                zangwen.setText("འཕྲལ་དུ་ནང་འཇུག་བྱེད་པ།");
                headImg.setImageResource(R.mipmap.presonal_head);
                Toast.makeText(getActivity(), "已退出登陆", Toast.LENGTH_SHORT).show();
                break;
            // The about row opens a fixed page in WebviewActivity with the same title and website
            // keys the grid tiles use.
            case R.id.about_rt:
                Bundle bundle = new Bundle();
                bundle.putString("title", "关于壤塘家园");
                bundle.putString("website", "http://media.example:4455/index.php?m=appwap&c=index&a=show&catid=101&id=3342");
                CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                break;
            case R.id.check_new:
                // Order matters: initcallback must run before the constructor, which receives
                // mDownCallBack. The current version code comes from getVersion, and the check URL
                // comes from the update_url resource.
                AppVersion appVersion = CommonFuncUtil.getVersion(DeviceHelper.getApplication());
                initcallback();
                mUpdateVersion = new UpdateVersion(DeviceHelper.getApplication(), appVersion.getVersionCode(), mDownCallBack);
                String url = getResources().getString(R.string.update_url);
                mUpdateVersion.checkVersion(url);
                break;
            case R.id.user_feedback:
                // Feedback opens without any login check.
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
               break;
        }

    }

    /**
     * Replaces mDownCallBack with a handler keyed on the status code passed back. A value of 1
     * starts the APK download through the current mUpdateVersion, 0 shows an "already the latest
     * version" toast, and any other value is ignored, as is obj.
     */
    protected void initcallback() {
        mDownCallBack = new UpdateVersion.DownCallBack() {

            @Override
            public void onDownCallBack(int upvision, Object obj) {
                switch (upvision) {
                    case 1:
                        // Reads the field rather than a captured instance, so the download runs on
                        // whichever UpdateVersion the latest check created.
                        mUpdateVersion.downLoadApk2();
                        break;
                    case 0:
                        CommonFuncUtil.getToast(DeviceHelper.getApplication(), "当前已经是最新版 !");
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 100 refreshes the header; a cancelled return
        // leaves it unchanged. The nickname is written as stored, with no masking fallback.
        if (requestCode == REQUEST_CODE_GO_TO_REGIST && resultCode == Activity.RESULT_OK) {
            zhongwen.setText(mApplication.getNickName());
            zangwen.setText("བེད་སྤྱོད་པར་དགའ་བསུ་ཞུ།");
            // The photo is replaced only when one is stored, so the current image stays otherwise.
            if (mApplication.getUserPhoto() != null) {
                headImg.setImageURI(mApplication.getUserPhoto());
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
