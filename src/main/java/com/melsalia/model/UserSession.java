/*
 * Keeps the logged-in account's details in memory as a process-wide singleton and forwards
 * saved-account work to AccountStore. buildAccountInfos must run first: it creates the store and
 * loads recent accounts. Before that call, addAccount, deleteAccount and getCurrentUserInfo throw
 * IllegalStateException, and the other store calls would dereference a null db. setCurrentAccount
 * copies an entity into the current fields and cleanCurrent resets them. The visitor flag decides
 * which username getCurrentUsername reports.
 */
package com.melsalia.model;

import android.app.Application;

import com.melsalia.utils.PreferenceStore;
import com.melsalia.utils.db.AccountStore;

import java.util.ArrayList;

public class UserSession {
	private static UserSession instance;
	public ArrayList accountList;
	private AccountStore db;
	private String currentUserId;
	public String visitorUsername;
	public String currentUsername;
	private String currentToken;
	public String currentPhoneNo;
	private AFRoleInfo roleInfo = new AFRoleInfo();
	public String currentEmail;
	private boolean hadIDAuth = false;
	private boolean isAdult = false;
	private boolean isVisitor = false;

	private UserSession() {

	}

	// 获取实体
	public static UserSession getInstance() {
		// Created on the first call and reused by every later caller.
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * Does not touch isVisitor, visitorUsername or roleInfo.
	 */
	private void setCurrentAccount(AFAccountEntity entity) {
		this.currentUsername = entity.username;
		this.currentPhoneNo = entity.phoneNo;
		this.currentToken = entity.token;
		this.currentUserId = entity.userId;
		this.currentEmail = entity.email;
		this.isAdult = entity.isAdult;
		this.hadIDAuth = entity.hadIDAuth;
	}

	public void addAccount(AFAccountEntity entity) {
		if (db == null) {
			throw new IllegalStateException(
					"AoFeiDBManager is null.Please call buildAccountInfos first.");
		}
		try {
			// The in-memory state changes before the write. If db.addAccount throws, the error is
			// only printed and the session already points at the new entity.
			setCurrentAccount(entity);
			db.addAccount(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList buildAccountInfos(Application context) {
		db = AccountStore.getInstance(context);
		// Replaces the cached list on each call; UserAdapter removals act on whichever list it was
		// handed.
		accountList = db.getRecentAccounts();
		return this.accountList;
	}

	public boolean changeAutoLoginStatus() {
		// Toggles the flag stored under currentUsername, not the visitor name, and returns the
		// store's result.
		return db.toggleAutoLogin(currentUsername);
	}

	public boolean changeFloatStatus() {
		return db.toggleHideFloat(currentUsername);
	}

	public void changeVisitorToAccount(String uid, String phoneNumber) {
		db.changeVisitorToAccount(uid, phoneNumber);
		// Once the store converts the visitor record, preferences record the user-center origin
		// and the phone number to show.
		PreferenceStore.getInstance().setFromUserCenter();
		PreferenceStore.getInstance().setShowPhone(phoneNumber);

	}

	// 清除当前用户状态
	public void cleanCurrent() {
		// visitorUsername and roleInfo survive this reset.
		this.currentUsername = null;
		this.currentPhoneNo = null;
		this.currentToken = null;
		this.currentUserId = null;
		this.currentEmail = null;
		this.hadIDAuth = false;
		this.isAdult = false;
		this.isVisitor = false;
	}

	public void deleteAccount(String username) {
		if (db == null) {
			throw new IllegalStateException(
					"AoFeiDBManager is null.Please call buildAccountInfos first.");
		}
		try {
			// Store failures are printed and swallowed. The current in-memory account is not
			// cleared, even if it is the one deleted.
			db.deleteAccount(username);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getAutoLoginStatus() {
		// Assumes the store holds a record for currentUsername.
		return db.getAccount(currentUsername).isAutoLogin;
	}

	public String getCurrentToken() {
		return this.currentToken;
	}

	public String getCurrentUserId() {
		return this.currentUserId;
	}

	public AFAccountEntity getCurrentUserInfo() {
		if (db == null) {
			throw new IllegalStateException(
					"AoFeiDBManager is null.Please call buildAccountInfos first.");
		}
		// Builds a new entity from the in-memory fields only. Its username follows visitor mode,
		// and auto-login and float flags are left at their defaults.
		AFAccountEntity entity = new AFAccountEntity();
		entity.username = getCurrentUsername();
		entity.phoneNo = currentPhoneNo;
		entity.email = currentEmail;
		entity.userId = currentUserId;
		entity.token = currentToken;
		entity.hadIDAuth = hadIDAuth;
		entity.isAdult = isAdult;
		return entity;
	}

	public String getCurrentUsername() {
		// With isVisitor true, visitorUsername is returned even if currentUsername is also set.
		return isVisitor ? visitorUsername : currentUsername;
	}

	public boolean getFloatStatus() {
		return db.getAccount(currentUsername).isHideFloat;
	}

	public AFRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public boolean isVisitor() {
		return isVisitor;
	}

	public AFAccountEntity queryAccount(String username) {
		return db.getAccount(username);
	}

	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}

	public void setCurrentToken(String currentToken) {
		this.currentToken = currentToken;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}

	public void setHadIDAuth(boolean hadIDAuth) {
		this.hadIDAuth = hadIDAuth;
	}

	public void setRoleInfo(AFRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void setVisitor(boolean isVisitor) {
		this.isVisitor = isVisitor;
	}

	@Override
	public String toString() {
		return "UserSession [db=" + db
				+ ", currentUserId=" + currentUserId + ", visitorUsername="
				+ visitorUsername + ", currentUsername=" + currentUsername
				+ ", currentToken=" + currentToken + ", currentPhoneNo="
				+ currentPhoneNo + ", roleInfo=" + roleInfo + ", currentEmail="
				+ currentEmail + ", hadIDAuth=" + hadIDAuth + ", isAdult="
				+ isAdult + "]";
	}

	/**
	 * Writes the time, rereads the stored record, then overlays only hadIDAuth and isAdult from
	 * the argument before making it current. If the argument's token differs from the stored one,
	 * the stored token becomes current.
	 */
	public void updateTime(AFAccountEntity accountEntity) {
		db.updateTime(accountEntity);
		AFAccountEntity entity = queryAccount(accountEntity.username);
		entity.hadIDAuth = accountEntity.hadIDAuth;
		entity.isAdult = accountEntity.isAdult;
		setCurrentAccount(entity);
	}
}
