/*
 * Holds the mail address suffix read from system config key PT_EMAIL_SUFFIX; it stays empty until
 * initConfParam runs.
 */
package com.rh.pt.serv.mail;

import com.rh.core.base.Context;

/**
 * 邮件参数配置
 */
public class MailUtil {
	/** 邮箱后缀，如 @example.com */
	private static String emailSuffix = "";

	/**
	 * 从系统配置读取邮箱参数
	 */
	public static void initConfParam() {
		emailSuffix = Context.getSyConf("PT_EMAIL_SUFFIX", "");
	}

	/**
	 * @return 邮箱后缀，未配置时为空字符串
	 */
	public static String getEmailSuffix() {
		return emailSuffix;
	}
}
