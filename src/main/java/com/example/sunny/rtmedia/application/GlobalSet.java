/*
 * Holds shared message texts, page and WCF service addresses built from one server base, and the
 * bottom-navigation label lists, and runs SOAP calls against the WCF service. getNomalWcfData
 * starts a worker thread that calls loadResult, which sends a SOAP 1.1 request and returns the
 * first property of the reply. The outcome goes back to the caller's Handler as a Message. The
 * navigation and app-name statics are unsynchronised shared state: code that loads the language
 * data writes them and the UI reads them.
 */
package com.example.sunny.rtmedia.application;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 全局配置：提示文字、页面地址、WCF服务地址，以及调用WCF服务的方法
 */
public class GlobalSet {

    public static String NetError = "网络异常，请稍后再试！";
    public static String Toast_NetError = "网络未连接，请检查网络设置！";
    public static String Toast_NotGetCats = "栏目尚未加载完成，请稍后再试！";

    /** 服务器地址，可由系统属性 rt.server 指定 */
    private static final String SERVER = System.getProperty("rt.server", "http://127.0.0.1:8733");

    /** 新闻详情页，后面接 "&catid=…&id=…" */
    public static String WAP_DETAILS_PAGE = SERVER + "/index.php?m=appwap&c=index&a=show";
    /** 分享页，后面接 "catid=…&id=…" */
    public static String WAP_SHARE = SERVER + "/share.php?";

    /**
     * All addresses are concatenated once, when the class loads, so changing the rt.server
     * property afterwards has no effect on them.
     */
    public static final String WCF_URL = SERVER + "/sunny/Service.svc";
    public static final String WCF_NAMESPACE = "http://tempuri.org/";
    /**
     * Each call's SOAP action is this prefix plus the method name.
     */
    public static final String WCF_SOAP_ACTION = "http://tempuri.org/IRTService/";

    /** 底部导航的汉文名称 */
    private static List<String> mGuideChineseList = Arrays.asList("头条", "直播", "视讯", "政务", "社区");
    /** 底部导航的藏文名称（由语言字典得到） */
    private static List<String> mGuideTibetanList = new ArrayList<String>();
    /** 应用名称的藏文 */
    private static String mTibetanAppName = "";

    /**
     * Arrays.asList gives a fixed-size list with five entries, so add or remove throws
     * UnsupportedOperationException, while set still works.
     */
    public static List<String> getGuideChineseList() {
        return mGuideChineseList;
    }

    public static List<String> getGuideTibetanList() {
        return mGuideTibetanList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes by the caller show
     * through, and null is stored as given.
     */
    public static void setGuideTibetanList(List<String> list) {
        mGuideTibetanList = list;
    }

    public static String getTibetanAppName() {
        return mTibetanAppName;
    }

    public static void setTibetanAppName(String name) {
        mTibetanAppName = name;
    }

    /**
     * 在子线程调用WCF服务，结果通过handler返回：成功时 what 为传入的 what，
     * 失败时 what 为 101（IO，含HTTP错误状态）或 102（XML），Bundle中 "wcf_result" 为结果或 "error"
     *
     * @param interName  业务接口名，如 CategoryBusiness
     * @param methodName 方法名
     * @param json       参数（json文本）
     */
    public static void getNomalWcfData(final String interName, final String methodName, final String json,
                                       final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "error" stays as the payload when an exception is caught, because result is
                // reassigned only after loadResult returns.
                String result = "error";
                Message msg = Message.obtain();
                // Only IOException and XmlPullParserException are caught, so any other exception
                // ends the thread without sending a message.
                try {
                    result = loadResult(interName, methodName, json);
                    // If a caller passes 101 or 102 as its own what, a success looks like a
                    // failure and only the payload tells them apart.
                    msg.what = what;
                } catch (IOException e) {
                    // 非2xx的HTTP状态也以IOException的形式到达
                    msg.what = 101;
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    msg.what = 102;
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("wcf_result", result);
                msg.setData(bundle);
                // The Handler delivers the message on its own Looper thread, so the caller's
                // handling runs there rather than on this worker thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static String loadResult(String interName, String methodName, String json)
            throws IOException, XmlPullParserException {
        // The request element is named after the method, and interName and json are added as its
        // properties in that order.
        SoapObject so = new SoapObject(WCF_NAMESPACE, methodName);
        so.addProperty("interName", interName);
        so.addProperty("json", json);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = so;
        // dotNet makes ksoap2 serialise the parameters in the form .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(so);
        HttpTransportSE transport = new HttpTransportSE(WCF_URL);
        transport.debug = true;
        transport.call(WCF_SOAP_ACTION + methodName, envelope);
        // A SOAP fault reply is rethrown; in ksoap2 SoapFault extends IOException, so
        // getNomalWcfData reports it with what 101.
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        SoapObject object = (SoapObject) envelope.bodyIn;
        if (object != null) {
            // Only the first child property is read and turned into text; any further properties
            // in the reply are ignored.
            return object.getProperty(0).toString();
        } else {
            // A null body returns this fixed notice instead of throwing, so the caller receives it
            // with its own success what.
            return "结果信息为空";
        }
    }
}
