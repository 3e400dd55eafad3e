/*
 * Adds a USER_PASSWORD_MD5 field to every user row this service returns, after both list queries
 * and by-ID lookups. Each hook runs the parent hook first and then passes the resulting bean or
 * beans to setMD5Password. setMD5Password decrypts USER_PASSWORD with EncryptUtils.desDecrypt and
 * stores the MD5 of the plain text.
 */
package com.rh.pt.sync;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.util.EncryptUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 人员同步和人员列表等一样，只是在后面增加了MD5加密的密码。此类作用：
 * <li>查询时将解密后的用户密码进行MD5加密，填入USER_PASSWORD_MD5字段。
 */
public class SyncUserServ extends CommonServ {

	/**
	 * 查询时需要将密码字段进行MD5加密并返回该字段。
	 * @param paramBean Bean对象
	 * @param outBean 输出Bean
	 */
	@Override
	protected void afterQuery(ParamBean paramBean, OutBean outBean) {
		super.afterQuery(paramBean, outBean);
		// The beans are changed in place inside the output data list, so the new field reaches the
		// caller without rebuilding the list.
		List<Bean> userList = outBean.getDataList();
		Iterator<Bean> it = userList.iterator();
		while (it.hasNext()) {
			Bean userBean = it.next();
			this.setMD5Password(userBean);
		}
	}
	
	/**
	 * 按ID查询时增加MD5加密的密码字段。
	 * @param paramBean Bean对象
	 * @param outBean 输出Bean
	 */
	@Override
	protected void afterByid(ParamBean paramBean, OutBean outBean) {
		super.afterByid(paramBean, outBean);
		this.setMD5Password(outBean);
	}
	
	/**
	 * 密码MD5加密。密码为空则该字段为空字符串。
	 * @param userBean Bean对象
	 */
	private void setMD5Password(Bean userBean) {
		// 密码解密
		String userPassword = EncryptUtils.desDecrypt(userBean.getStr("USER_PASSWORD"));
		// An empty decrypted password stores an empty string, not the MD5 of an empty string, so
		// callers can test the field for emptiness.
		if (!userPassword.isEmpty()) {
			String userPasswordMD5 = EncryptUtils.encrypt(userPassword, "MD5");
			userBean.set("USER_PASSWORD_MD5", userPasswordMD5);
		} else {
			userBean.set("USER_PASSWORD_MD5", "");
		}
	}

}
