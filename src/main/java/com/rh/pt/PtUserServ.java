/*
 * Manages per-system user accounts stored in PT_SYS_USER. Passwords are Base64-encoded in
 * beforeSave. getSysPsd returns the login name and decoded password for one user and system.
 * getCsUser takes the first row matching the caller's query and adds DES-encrypted copies of its
 * login name and decoded password.
 */
package com.rh.pt;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.EncryptUtils;
import com.rh.core.util.encoder.Base64;

import java.util.List;

// 服务实体类
public class PtUserServ extends CommonServ {
	public static final String PT_SYS_USER = "PT_SYS_USER";
	
	public static final String PT_SYS_ACCOUNT_APPLY = "PT_SYS_ACCOUNT_APPLY";
	
	/**
	 * 保存(新增、修改) SAVE 执行前处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @return void 类型
	 */
	@Override
	protected void beforeSave(ParamBean paramBean) {
		// An empty password field is removed, so an edit that leaves it blank keeps the stored
		// value.
		if (paramBean.isNotEmpty("USER_PASSWORD")) {
			paramBean.set("USER_PASSWORD", new String(Base64.encode(paramBean.getStr("USER_PASSWORD").getBytes())));
		} else if (paramBean.contains("USER_PASSWORD")) {
			paramBean.remove("USER_PASSWORD");
		}
	}

	public OutBean getSysPsd(ParamBean paramBean) {
		OutBean outBean = new OutBean();

		String userCode = paramBean.getStr("USER_CODE");
		String sysId = paramBean.getStr("SYS_ID");

		ParamBean userSysFinBean = new ParamBean(PT_SYS_USER, "finds");
		userSysFinBean.setWhere(" and USER_CODE='" + escapeSql(userCode)
				+ "' and SYS_ID='" + escapeSql(sysId) + "'");
		List<Bean> userSysListBean = ServMgr.act(userSysFinBean).getDataList();

		// Only the first matching row is used; no match gives an error result.
		if (userSysListBean.size() > 0) {
			Bean userSysBean = userSysListBean.get(0);
			outBean.set("_PK_", userSysBean.getStr("_PK_"));
			outBean.set("USER_LOGIN_NAME",
					userSysBean.getStr("USER_LOGIN_NAME"));
			
			// An empty stored password is returned as is, without decoding.
			if(!userSysBean.getStr("USER_PASSWORD").equals("")){
				outBean.set("USER_PASSWORD",new String(Base64.decode(
						userSysBean.getStr("USER_PASSWORD").getBytes())));
			}else{
				outBean.set("USER_PASSWORD",userSysBean.getStr("USER_PASSWORD"));
			}
			
		} else {
			outBean.setError();
		}

		return outBean;
	}
	
	public OutBean getCsUser(ParamBean paramBean) {
		OutBean outBean = null;
		// The query uses the caller's service id and search condition.
		List<Bean> datas = ServDao.finds(paramBean.getServId(), paramBean.getQuerySearchWhere());
		
		// With no matching row the method returns null, not an empty OutBean.
		if(datas != null && datas.size()>0){
			Bean bean = datas.get(0);
			
			bean.set("CS_USER_LOGIN_NAME", EncryptUtils.encrypt(bean.getStr("USER_LOGIN_NAME"), "DES"));
			
			// The stored Base64 password is decoded first and then encrypted with DES.
			bean.set("CS_USER_PASSWORD", EncryptUtils.encrypt(new String(Base64.decode(bean.getStr("USER_PASSWORD").getBytes())), "DES"));
			
			outBean = new OutBean();
			
			outBean.setData(bean);
		}
		return outBean;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
