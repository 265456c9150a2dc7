/*
 * One flat record serves every kind of operations log event. port_id holds the event kind from the
 * constants below; only the fields that kind needs are filled, and the rest keep the empty-string
 * or zero values the constructor sets. Records come from the reporting methods, which clone a
 * caller's entity or build a new one, or from jsonToBean. db_id holds the id returned by the DAO
 * insert, and compareTo orders records by port_id.
 */
package com.galretix.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OPSLogEntity implements Serializable, Comparable {

	/**
	 * Set by the reporting methods to the value returned by OPSLogDao.insert; it stays 0 until
	 * then.
	 */
	public long db_id;

	/** 激活 */
	public static final int ACTIVATION = 0;

	/** 角色登出 */
	public static final int LOGOUTROLE = 1;
	/** 角色登入 */
	public static final int LOGINROLE = 2;
	/** 注册 */
	public static final int REGISTRATION = 3;
	/** 创建角色 */
	public static final int CREATEROLE = 4;
	/** 充值 */
	public static final int PREPAID = 5;
	/** 在线统计 */
	public static final int ONLINE = 6;
	
	/**
	 * Not set by the constructor, jsonToBean or clone, so a fresh or cloned entity has 0 here.
	 */
	public long insertTime;
	
	
	/**
	 * Like insertTime, this starts at 0 and is neither parsed from JSON nor copied by clone.
	 */
	public int flag = 0;
	

	/**
	 * Missing keys fall back to optInt/optLong zero and optString empty string. A parse error is
	 * only printed, and the entity is returned with constructor defaults. db_id, insertTime and
	 * flag are never read from JSON.
	 */
	public static OPSLogEntity jsonToBean(String jsonString) {
		OPSLogEntity entity = new OPSLogEntity();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			entity.server_id = jsonObject.optInt("server_id");
			entity.account_id = jsonObject.optString("account_id");
			entity.role_id = jsonObject.optString("role_id");
			entity.order_id = jsonObject.optString("order_id");
			entity.active_time = jsonObject.optLong("active_time");
			entity.app_ver = jsonObject.optString("app_ver");
			entity.end_state = jsonObject.optInt("end_state");
			entity.registration_time = jsonObject
					.optString("registration_time");
			entity.role_name = jsonObject.optString("role_name");
			entity.create_time = jsonObject.optString("create_time");
			entity.role_level = jsonObject.optInt("role_level");
			entity.login_time = jsonObject.optLong("login_time");
			entity.logout_time = jsonObject.optLong("logout_time");
			entity.online_time = jsonObject.optLong("online_time");
			entity.pay_channel = jsonObject.optString("pay_channel");
			entity.game_coin = jsonObject.optInt("game_coin");
			entity.free_game_coin = jsonObject.optInt("free_game_coin");
			// money is read as text and parsed with Float.valueOf, so a JSON value of 6 or "6.00"
			// both give 6.0 and a missing key gives 0. A non-numeric string throws
			// NumberFormatException, which the JSONException handler below does not catch.
			entity.money =Float.valueOf(jsonObject.optString("money", "0"));
			entity.pay_time = jsonObject.optLong("pay_time");
			entity.pay_method = jsonObject.optString("pay_method");
			entity.state = jsonObject.optInt("state");
			entity.online = jsonObject.optInt("online");
			entity.ip_online_num = jsonObject.optString("ip_online_num");
			entity.last_logout_time = jsonObject.optLong("last_logout_time");
			entity.port_id = jsonObject.optInt("port_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public int server_id;
	public String account_id;
	public String role_id;
	/** 充值字段 */
	public String order_id;
	public long active_time;
	public String app_ver;
	public int end_state;

	/** 注册字段 */
	public String registration_time;

	/** 角色字段 */
	public String role_name;
	public String create_time;
	public int role_level;
	public long login_time;
	public long logout_time;
	public long online_time;
	public String pay_channel;
	public int game_coin;
	public int free_game_coin;
	public float money;
	public long pay_time;
	public String pay_method;
	public int state;
	public int online;
	public String ip_online_num;
	public long last_logout_time;
	public int port_id;

	/**
	 * Sets every String field to an empty string, so a fresh entity has no null String fields.
	 * last_logout_time, db_id, insertTime and flag rely on Java's default 0.
	 */
	public OPSLogEntity() {
		server_id = 0;
		account_id = "";
		role_id = "";
		order_id = "";
		active_time = 0;
		app_ver = "";
		end_state = 0;
		registration_time = "";
		role_name = "";
		create_time = "";
		role_level = 0;
		login_time = 0;
		logout_time = 0;
		online_time = 0;
		pay_channel = "";
		game_coin = 0;
		free_game_coin = 0;
		money = 0;
		pay_time = 0;
		pay_method = "";
		state = 0;
		online = 0;
		ip_online_num = "";
		port_id = 0;
	}

	/**
	 * Copies every event field but not port_id, db_id, insertTime or flag, which all stay 0 on the
	 * copy. The reporting methods set port_id and db_id right after cloning, so the caller's own
	 * entity is left unmodified.
	 */
	@Override
	public OPSLogEntity clone() {
		OPSLogEntity newEntity = new OPSLogEntity();
		newEntity.server_id = server_id;
		newEntity.account_id = account_id;
		newEntity.role_id = role_id;
		newEntity.order_id = order_id;
		newEntity.active_time = active_time;
		newEntity.app_ver = app_ver;
		newEntity.end_state = end_state;
		newEntity.registration_time = registration_time;
		newEntity.role_name = role_name;
		newEntity.create_time = create_time;
		newEntity.role_level = role_level;
		newEntity.login_time = login_time;
		newEntity.logout_time = logout_time;
		newEntity.online_time = online_time;
		newEntity.pay_channel = pay_channel;
		newEntity.game_coin = game_coin;
		newEntity.free_game_coin = free_game_coin;
		newEntity.money = money;
		newEntity.pay_time = pay_time;
		newEntity.pay_method = pay_method;
		newEntity.state = state;
		newEntity.online = online;
		newEntity.ip_online_num = ip_online_num;
		newEntity.last_logout_time = last_logout_time;
		return newEntity;
	}

	// 按 port_id 排序
	public int compareTo(OPSLogEntity another) {
		// Sorts ascending by event kind: a LOGINROLE (2) record against a PREPAID (5) record gives
		// 2 - 5 = -3, so the login sorts first.
		return this.port_id - another.port_id;
	}

	/**
	 * Bridge for the raw Comparable; an argument that is not an OPSLogEntity throws
	 * ClassCastException from the cast.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((OPSLogEntity) another);
	}

	@Override
	public String toString() {
		// Lists every field, including db_id, insertTime and flag, so logged output also shows the
		// DAO id.
		return "OPSLogEntity [db_id=" + db_id + ", server_id=" + server_id
				+ ", account_id=" + account_id + ", role_id=" + role_id
				+ ", order_id=" + order_id + ", active_time=" + active_time
				+ ", app_ver=" + app_ver + ", end_state=" + end_state
				+ ", registration_time=" + registration_time + ", role_name="
				+ role_name + ", create_time=" + create_time + ", role_level="
				+ role_level + ", login_time=" + login_time + ", logout_time="
				+ logout_time + ", online_time=" + online_time
				+ ", pay_channel=" + pay_channel + ", game_coin=" + game_coin
				+ ", free_game_coin=" + free_game_coin + ", money=" + money
				+ ", pay_time=" + pay_time + ", pay_method=" + pay_method
				+ ", state=" + state + ", online=" + online + ", ip_online_num="
				+ ip_online_num + ", last_logout_time=" + last_logout_time
				+ ", port_id=" + port_id + ", insertTime=" + insertTime
				+ ", flag=" + flag + "]";
	}
	
	

}
