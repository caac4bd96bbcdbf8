/*
 * Calls one remote SOAP (WCF) operation on a worker thread and hands the reply back through an
 * Android Handler. The constructor stores the operation name, its arguments, the target Handler
 * and a caller-chosen message code. run() calls LoadResult(), which builds the request, posts it
 * to GlobalSet.WCF_URL and returns the reply's first property as text. run() then wraps that text
 * in a Bundle under "wcf_result", so the receiving thread can switch on msg.what.
 */
package com.example.rtmedia.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.WcfParams;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WcfService implements Runnable { // Runnable接口实现多线程

	private List<WcfParams> mParams;
	private String mMethodName;
	private Handler mHandler;
	/**
	 * Copied into msg.what on success, so it should differ from the error codes 100, 101 and 102.
	 */
	private int mDataType;

	public WcfService(String MethodName, List<WcfParams> params,
			Handler mHandler, int DataType) { // 这里使用了构造函数 给这四个变量赋值
		mMethodName = MethodName;
		mParams = params;
		this.mHandler = mHandler;
		mDataType = DataType;
	}

	/**
	 * 根据WCF方法名和参数获取相应的返回值
	 * 
	 * @return 返回WCF类型的属性
	 * @throws HttpResponseException
	 * @throws XmlPullParserException
	 * @throws IOException
	 */

	public String LoadResult() throws HttpResponseException, IOException,
			XmlPullParserException {
		SoapObject so = new SoapObject(GlobalSet.WCF_NAMESPACE,
				mMethodName); // 此句用来创建so对象 用来连接.net的WCF服务

		// mParams must not be null. An empty list sends a call with no arguments, and properties
		// go out in list order.
		for (WcfParams arg : mParams) { // for循环 处理传入的参数值
			so.addProperty(arg.getParamName(), arg.getParamVal()); // wcf服务中这些方法都是添加属性
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11); // 对ksoap进行序列化
		envelope.bodyOut = so;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(so); // 设置soapobject
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				GlobalSet.WCF_URL); // 连接主机
		httpTransportSE.debug = true; // 启用debug
		// The SOAP action is the configured prefix with the method name appended.
		httpTransportSE.call(GlobalSet.WCF_SOAP_ACTION + mMethodName,
				envelope); // 调用WCF方法
		// A fault is thrown rather than returned as data. SoapFault extends IOException, so run()
		// reports it as code 101.
		if (envelope.bodyIn instanceof SoapFault) {
			throw (SoapFault) envelope.bodyIn;
		}
		SoapObject object = (SoapObject) envelope.bodyIn; // 用SoapObject类型接收切换的信息
		if (object != null) {
			// Only the first property of the reply is returned as text, and any further properties
			// are ignored.
			return object.getProperty(0).toString();
		} else
			return "结果信息为空";
	}

	@Override
	public void run() { // 线程中调用WCF服务 并通过Handler发送结果
		// Stays "error" whenever LoadResult throws, so a failure message still carries a string.
		String repsonseData = "error";
		Message msg = Message.obtain(); // 自定义消息
		// Unchecked exceptions from LoadResult, such as a failed cast of bodyIn, are not caught
		// here, so no message is sent for them.
		try {
			repsonseData = LoadResult();
			msg.what = mDataType; // 数据类型 ,唯一标识
		} catch (HttpResponseException e) {
			msg.what = 100;
			e.printStackTrace();
		} catch (IOException e) {
			msg.what = 101;
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			msg.what = 102;
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();		
		bundle.putString("wcf_result", repsonseData);
		msg.setData(bundle);
		// 消息发送
		mHandler.sendMessage(msg);
	}
}
