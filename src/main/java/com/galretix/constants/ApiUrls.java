/*
 * Builds the log server's endpoint addresses from one host. refreshUrls picks the test or release
 * host by SdkDefaults.isTestMode and appends a fixed path to each. The static block runs it once
 * when the class loads, and every later call rebuilds all seven addresses.
 */
package com.galretix.constants;

/**
 * The log server's addresses, built from the test or the release host by SdkDefaults.isTestMode.
 */
public class ApiUrls {
	public static String testHost = "https://opslog-qa.gamesdk.example";
	public static String releaseHost = "https://opslog.gamesdk.example";

	public static String registrationUrl;
	public static String activationUrl;
	public static String createRoleUrl;
	public static String loginRoleUrl;
	public static String logoutRoleUrl;
	public static String prepaidUrl;
	public static String onlineUrl;

	static {
		refreshUrls();
	}

	/**
	 * The static block ran this once, so after SdkDefaults.isTestMode changes it must be called
	 * again. Otherwise the addresses still point at the old host. For example, with isTestMode
	 * true, registrationUrl becomes testHost + "/log/register".
	 */
	public static void refreshUrls() {
		String host = SdkDefaults.isTestMode ? testHost : releaseHost;
		registrationUrl = host + "/log/register";
		activationUrl = host + "/log/activation";
		createRoleUrl = host + "/log/create_role";
		loginRoleUrl = host + "/log/login_role";
		logoutRoleUrl = host + "/log/logout_role";
		prepaidUrl = host + "/log/prepaid";
		onlineUrl = host + "/log/online";
	}
}
