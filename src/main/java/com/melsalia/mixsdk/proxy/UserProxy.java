/*
 * InvocationHandler that JoyUser.init wraps around the IUser plugin. For each call named in
 * userMethods, it builds a parameter list, submits it to AccessChecker, then forwards the call to
 * userImpl. It returns the result, so isSupportMethod and getsdkExtension still yield the plugin's
 * own values. Methods outside the list pass through unreported.
 */
package com.melsalia.mixsdk.proxy;

import com.melsalia.mixsdk.access.AccessChecker;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.Arrays;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UserProxy implements InvocationHandler {
	private IUser userImpl;
	/**
	 * setFloatStatus is not listed, so JoyUser.setFloatStatus reaches the plugin without any
	 * report.
	 */
	private String[] userMethods = {"login", "logout", "exit", "switchLogin", "showAccountCenter", "submitExtraData", "getsdkExtension", "isSupportMethod"};
	
	public UserProxy(IUser userImpl) {
		this.userImpl = userImpl;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		String methodName = method.getName().trim();
		if(Arrays.contain(userMethods, methodName)) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// isSupportMethod gets its action entry in addUserParams instead, combined with the
			// queried name. Skipping it here keeps the list from carrying two action entries.
			if(!methodName.equalsIgnoreCase("isSupportMethod")) {
				params.add(new BasicNameValuePair("action", methodName));
			}
			addUserParams(params, methodName, args);
			AccessChecker.getInstance().submitAccessData(params);
		}
		// 转发给实际实现
		return method.invoke(userImpl, args);
	}

	private void addUserParams(ArrayList<BasicNameValuePair> params, String methodName, Object[] args) {
		if(methodName.equalsIgnoreCase("submitExtraData")) {
			// A UserExtraData argument adds nineteen role, server, party and profession fields.
			// The friend entry takes the string returned by getFriendWithJson. If the argument is
			// of another type, only the action entry is sent.
			if (args.length > 0 && args[0] instanceof UserExtraData) {
				UserExtraData extraData = (UserExtraData) args[0];
				params.add(new BasicNameValuePair("dataType", extraData.getDataType() + ""));
				params.add(new BasicNameValuePair("roleID", extraData.getRoleID()));
				params.add(new BasicNameValuePair("roleName", extraData.getRoleName()));
				params.add(new BasicNameValuePair("roleLevel", extraData.getRoleLevel()));
				params.add(new BasicNameValuePair("roleLevelMTime", extraData.getRoleLevelMTime()));
				params.add(new BasicNameValuePair("serverID", extraData.getServerID() + ""));
				params.add(new BasicNameValuePair("serverName", extraData.getServerName()));
				params.add(new BasicNameValuePair("moneyNum", extraData.getMoneyNum() + ""));
				params.add(new BasicNameValuePair("vipLevel", extraData.getVipLevel() + ""));
				params.add(new BasicNameValuePair("createRoleTime", extraData.getCreateRoleTime() + ""));
				params.add(new BasicNameValuePair("professionId", extraData.getProfessionId() + ""));
				params.add(new BasicNameValuePair("profession", extraData.getProfession()));
				params.add(new BasicNameValuePair("gender", extraData.getGender()));
				params.add(new BasicNameValuePair("power", extraData.getPower() + ""));
				params.add(new BasicNameValuePair("partyid", extraData.getPartyid() + ""));
				params.add(new BasicNameValuePair("partyname", extraData.getPartyname()));
				params.add(new BasicNameValuePair("partyroleid", extraData.getPartyroleid() + ""));
				params.add(new BasicNameValuePair("partyrolename", extraData.getPartyrolename()));
				params.add(new BasicNameValuePair("friend", extraData.getFriendWithJson()));
			}
		} else if(methodName.equalsIgnoreCase("isSupportMethod")) {
			// For example, isSupportMethod("pay") reports methodName "pay" and action
			// "isSupportMethod_pay". If the argument is not a String, the submitted list is empty.
			if(args.length > 0 && args[0] instanceof String) {
				params.add(new BasicNameValuePair("methodName", (String)args[0]));
				params.add(new BasicNameValuePair("action", "isSupportMethod_" + args[0]));
			}
		}
		
	}

}
