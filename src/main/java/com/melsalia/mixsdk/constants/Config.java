/*
 * Holds the SDK's version name and numeric version code as constants.
 */
package com.melsalia.mixsdk.constants;

/**
 * 版本信息
 * */
public class Config {

	public static final String version_name = "V1.3.8.180821";// 版本名称
	public static final int version_code = 10008;// 版本号
}
