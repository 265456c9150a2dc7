/*
 * InvocationHandler for an IPay implementation. Before each call named pay, it builds an action
 * entry. When the first argument is a PayParams, it adds seventeen order, product, count, server
 * and role fields. It submits the list to AccessChecker, then forwards the call unchanged to
 * payImpl and returns its result. Other IPay methods are forwarded without a report.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.AccessChecker;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PayProxy implements InvocationHandler {
	private IPay payImpl;
	private String[] payMethods = {"pay"};
	public PayProxy(IPay payImpl){
		this.payImpl = payImpl;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		String methodName = method.getName().trim();
		// The report is submitted before the real pay runs, so it is sent even if the
		// implementation then throws. That exception reaches the handler wrapped in
		// InvocationTargetException.
		if(Arrays.contain(payMethods, methodName)) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("action", methodName));
			addPayParams(params, methodName, args);
			AccessChecker.getInstance().submitAccessData(params);
		}
		// 转发给实际实现
		return method.invoke(payImpl, args);
	}
	
	
	private void addPayParams(ArrayList<BasicNameValuePair> params, String methodName, Object[] args) {
		if(methodName.equalsIgnoreCase("pay")) {
			// If the first argument is not a PayParams, the submitted list holds only the action
			// entry.
			if(args.length > 0 && args[0] instanceof PayParams) {
				PayParams payParams = (PayParams)args[0];
				params.add(new BasicNameValuePair("orderID", payParams.getOrderID()));
				params.add(new BasicNameValuePair("productId", payParams.getProductId()));
				params.add(new BasicNameValuePair("productName", payParams.getProductName()));
				params.add(new BasicNameValuePair("productDesc", payParams.getProductDesc()));
				// Non-string getters are turned into text by concatenating with an empty string,
				// so a price of 6 is sent as "6". String getters are passed as they are.
				params.add(new BasicNameValuePair("price", payParams.getPrice()+""));
				params.add(new BasicNameValuePair("ratio", payParams.getRatio()+""));
				params.add(new BasicNameValuePair("buyNum", payParams.getBuyNum() + ""));
				params.add(new BasicNameValuePair("coinNum", payParams.getCoinNum() + ""));
				params.add(new BasicNameValuePair("serverID", payParams.getServerId()));
				params.add(new BasicNameValuePair("serverName", payParams.getServerName()));
				params.add(new BasicNameValuePair("roleID", payParams.getRoleId()));
				params.add(new BasicNameValuePair("roleName", payParams.getRoleName()));
				params.add(new BasicNameValuePair("roleLevel", payParams.getRoleLevel() + ""));
				params.add(new BasicNameValuePair("vip", payParams.getVip()));
				params.add(new BasicNameValuePair("cpOrderId", payParams.getCpOrderId()));
				params.add(new BasicNameValuePair("sdkExtension", payParams.getSdkExtension()));
				params.add(new BasicNameValuePair("extension", payParams.getExtension()));
			}
		}
	}
}
