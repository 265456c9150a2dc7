package com.galretix.web;

import com.galretix.model.HttpResult;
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
	public HttpResult submitLogin(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit logout
	 *
	 * @return
	 */
	public HttpResult submitLogout(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit pay
	 *
	 * @return
	 */
	public HttpResult submitPay(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit create role
	 *
	 * @return
	 */
	public HttpResult submitCreateRole(OPSLogEntity opsLogEntity);

	/**
	 * onsubmit register
	 *
	 * @param account_id
	 * @param registration_time
	 * @return
	 */
	public HttpResult submitRegister(boolean level, String account_id,
			String registration_time);

	/**
	 * onsubmit activation
	 *
	 * @return
	 */
	public HttpResult submitActivation(OPSLogEntity opsLogEntity);
}
