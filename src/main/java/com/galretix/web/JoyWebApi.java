package com.galretix.web;

import com.galretix.model.HttpResult2;
import com.galretix.model.OPSLogEntity;

/**
 * interface of web-oriented api
 *
 */
public interface JoyWebApi {

	/**
	 * onsubmit login
	 *
	 * @return
	 */
	public HttpResult2 submitLogin(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit logout
	 *
	 * @return
	 */
	public HttpResult2 submitLogout(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit pay
	 *
	 * @return
	 */
	public HttpResult2 submitPay(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit create role
	 *
	 * @return
	 */
	public HttpResult2 submitCreateRole(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit register
	 *
	 * @param account_id
	 * @param registration_time
	 * @return
	 */
	public HttpResult2 submitRegister(boolean level, String account_id,
			String registration_time);

	/**
	 * onsubmit activation
	 *
	 * @return
	 */
	public HttpResult2 submitActivation(OPSLogEntity opsLogEntity);
}
