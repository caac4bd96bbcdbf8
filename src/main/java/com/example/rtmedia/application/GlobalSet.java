/*
 * Holds the server addresses, all built from one base, and starts every back-end call on its own
 * thread.
 */
package com.example.rtmedia.application;

import android.os.Handler;

import com.example.rtmedia.beam.WcfParams;
import com.example.rtmedia.util.WcfService;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses of the back end and the one call every screen uses to reach it. The server base comes
 * from the system property rt.server, by default the replacement server on this machine.
 */
public class GlobalSet {

    /**
     * Read once when the class initialises, so the addresses built from it keep that value even if
     * the property changes later.
     */
    private static final String SERVER = System.getProperty("rt.server", "http://127.0.0.1:8733");

    // WCF 服务地址、命名空间和 SOAPAction 前缀
    public static String WCF_URL = SERVER + "/rtmedia/Service.svc";
    /**
     * The namespace and the action prefix are fixed; only the addresses follow rt.server.
     */
    public static String WCF_NAMESPACE = "http://tempuri.org/";
    public static String WCF_SOAP_ACTION = "http://tempuri.org/IRTService/";

    // 详情页，调用方追加 "&catid=..&id=.."
    public static String WAP_DETAILS_PAGE = SERVER + "/index.php?m=appwap&c=index&a=show";
    // 分享页，调用方追加 "catid=..&id=.."
    public static String WAP_SHARE = SERVER + "/share.php?";

    public static String NetError = "网络连接失败，请重试";

    /**
     * Calls the operation methodName with the parameters interName and json on a new thread. The
     * reply reaches handler as msg.what = what with the text under "wcf_result"; transport
     * failures arrive as 100, 101 or 102 with the text "error".
     */
    public static void getNomalWcfData(String interName, String methodName, String json,
                                       Handler handler, int what) {
        // Each call starts a new thread and returns at once; the caller learns the outcome only
        // through handler.
        List<WcfParams> params = new ArrayList<WcfParams>();
        params.add(new WcfParams("interName", interName));
        params.add(new WcfParams("json", json));
        new Thread(new WcfService(methodName, params, handler, what)).start();
    }
}
