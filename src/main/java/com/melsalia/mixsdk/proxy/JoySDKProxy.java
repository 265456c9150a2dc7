/*
 * InvocationHandler that wraps an IJoySDK. For calls named in sdkMethods, it submits a list
 * holding a single action entry with the method name to AccessChecker. It then forwards every
 * call, listed or not, to sdkImpl by reflection and returns the result.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.AccessChecker;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class JoySDKProxy implements InvocationHandler {
	private IJoySDK sdkImpl;
	/**
	 * Names are compared after trimming. Unlisted methods, such as onLoginResult or the onApp*
	 * hooks, are forwarded without a report.
	 */
	private String[] sdkMethods = {"setSDKListener", "init", "onCreate", "onStart", "onPause", "onResume", "onStop", "onDestroy", "onRestart", "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onBackPressed"};
	
	public JoySDKProxy(IJoySDK sdkImpl){
		this.sdkImpl = sdkImpl;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		String methodName = method.getName().trim();
		if(Arrays.contain(sdkMethods, methodName)) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("action", methodName));
			addSdkParams(params, methodName, args);
			AccessChecker.getInstance().submitAccessData(params);
		}
		
		return method.invoke(sdkImpl, args);
	}

	private void addSdkParams(ArrayList<BasicNameValuePair> params, String methodName, Object[] args) {
		
	}

}
