/*
 * Handles platform account applications and keeps several tables consistent: the organization user
 * table, per-system account rows (PT_SYS_USER) and per-system role grants (PT_SYS_ROLE_USER), plus
 * the organization-wide role grants. addUser builds all of these from one application, modifyApply
 * reconciles existing role grants against a submitted per-system role map by disabling (S_FLAG 2),
 * re-enabling (S_FLAG 1) or adding rows, shutDownAccount disables active rows, and deleteUser
 * removes the user and its application records. modifyApply, shutDownAccount and deleteUser all
 * treat the USER_NAME parameter as the user code. addUser and modifyApply rely on hasCode for
 * whole-code matching in comma-separated lists.
 */
package com.rh.pt;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.serv.dict.DictMgr;
import com.rh.core.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 申请业务处理
 */
public class ApplyServ extends CommonServ {
	
	/**
	 * 平台系统用户表
	 */
	public static final String PT_SYS_USER = "PT_SYS_USER";
	/**
	 * 平台账号开通申请表
	 */
	public static final String PT_SYS_ACCOUNT_APPLY = "PT_SYS_ACCOUNT_APPLY";
	/**
	 * 平台添加账号申请表
	 */
	public static final String PT_ACCOUNT_APPLY = "PT_ACCOUNT_APPLY";
	/**
	 * 平台多系统角色授权信息表
	 */
	public static final String PT_SYS_ROLE_USER = "PT_SYS_ROLE_USER";
	/**
	 * 门户系统ID
	 */
	public static final String PORTAL = "PORTAL";

	/**
	 * 平台账号录入
	 * 
	 * @param paramBean 参数Bean
	 * @return 处理结果
	 */
	public OutBean addUser(ParamBean paramBean) {
		OutBean outBean = new OutBean();
		// 保存用户成功后，将用户账号授权申请中的系统账号分别保存到用户系统账号信息表中
		ParamBean userBean = new ParamBean();
		// 录入用户信息
		userBean.setAddFlag(true).set("USER_LOGIN_NAME", paramBean.getStr("USER_LOGIN_NAME"))
			.set("USER_NAME", paramBean.getStr("USER_NAME")).set("CMPY_CODE", paramBean.getStr("S_CMPY"))
			.set("DEPT_CODE", paramBean.getStr("DEPT_CODE")).set("USER_WORK_NUM", paramBean.getStr("USER_WORK_NUM"))
			.set("USER_IDCARD", paramBean.getStr("USER_IDCARD")).set("USER_SORT", paramBean.getStr("USER_SORT"))
			.set("USER_EMAIL", paramBean.getStr("USER_EMAIL")).set("USER_MOBILE", paramBean.getStr("USER_MOBILE"))
			.set("USER_EXPIRE_DATE", paramBean.getStr("APY_END_DATE"));
		// The saved user bean returned here supplies the USER_CODE and CMPY_CODE used by every row
		// written afterwards.
		Bean user = ServDao.save("SY_ORG_USER", userBean);
		// 通过申请id查询所有系统账号信息
		ParamBean sysAplyBean = new ParamBean();
		// Per-system application rows are linked to the application by APY_ID, which is this
		// request's id.
		sysAplyBean.set("APY_ID", paramBean.getId());
		List<Bean> sysBeanList = ServDao.finds(PT_SYS_ACCOUNT_APPLY, sysAplyBean);

		// 默认录入门户系统的用户信息
		ParamBean portalBean = new ParamBean();
		// Every new user gets a portal account row, even when the application lists no other
		// systems.
		portalBean.setAddFlag(true).set("USER_CODE", user.get("USER_CODE"))
			.set("USER_LOGIN_NAME", user.getStr("USER_LOGIN_NAME")).set("SYS_ID", PORTAL);
		ServDao.save(PT_SYS_USER, portalBean);

		// 默认录入门户系统的授权角色信息
		ParamBean portalRoleUserPTBean = new ParamBean();
		// The portal grant uses the default role code and also carries the user's company code.
		portalRoleUserPTBean.setAddFlag(true).set("USER_CODE", user.get("USER_CODE"))
			.set("ROLE_CODE", paramBean.getStr("ROLE_CODE")).set("CMPY_CODE", user.getStr("CMPY_CODE")).set("SYS_ID", PORTAL);
		ServDao.save(PT_SYS_ROLE_USER, portalRoleUserPTBean);

		// 录入系统账号角色授权信息,默认的角色权限加上系统的角色权限同时保存在用户的授权里
		StringBuffer sb = new StringBuffer();
		// The merged role list starts with the default role, and each system's codes are appended
		// once. The duplicate check looks for the whole code between commas in the joined text.
		sb.append(paramBean.getStr("ROLE_CODE"));
		// Each application row yields one account row holding its raw ROLE_CODES, plus one role
		// grant row per listed code.
		for (Bean sysBean : sysBeanList) {
			// 录入用户系统账号信息
			ParamBean userSysBean = new ParamBean();
			userSysBean.setAddFlag(true).set("SYS_ID", sysBean.getStr("SYS_ID"))
				.set("USER_CODE", user.getStr("USER_CODE"))
				.set("ROLE_CODES", sysBean.getStr("ROLE_CODES"));
			ServDao.save(PT_SYS_USER, userSysBean);

			String[] roleStrArr = sysBean.getStr("ROLE_CODES").split(",");
			for (int i = 0; i < roleStrArr.length; i++) {
				// Example: sb "R1" and system codes "R2,R1" append only R2, giving "R1,R2".
				if (!hasCode(sb.toString(), roleStrArr[i])) {
					sb.append(",");
					sb.append(roleStrArr[i]);
				}
			}

			// Duplicate removal applies only to the merged list, so a code already in the default
			// role still gets its own per-system row here.
			for (String roleStr : roleStrArr) {
				ParamBean roleBean = new ParamBean();
				// 录入用户角色授权信息
				roleBean.setAddFlag(true).set("USER_CODE", user.get("USER_CODE"))
					.set("ROLE_CODE", roleStr)
					.set("SYS_ID", sysBean.getStr("SYS_ID"));
				ServDao.save(PT_SYS_ROLE_USER, roleBean);
			}
		}

		// 将申请时所有的角色权限保存到用户角色授权中
		String[] allRoleStrArr = sb.toString().split(",");
		for (String roleStr : allRoleStrArr) {
			ParamBean roleUserBean = new ParamBean();
			// 录入用户角色授权信息
			roleUserBean.setAddFlag(true).set("USER_CODE", user.get("USER_CODE"))
				.set("ROLE_CODE", roleStr)
				.set("CMPY_CODE", user.getStr("CMPY_CODE"));
			ServDao.save("SY_ORG_ROLE_USER", roleUserBean);
		}
		// Returns an empty result; callers learn of failure only from exceptions raised by the
		// saves.
		return outBean;
	}

	/**
	 * 逗号分隔的编码串中是否含有该编码（整个编码匹配）
	 */
	private static boolean hasCode(String codes, String code) {
		// Wrapping both sides in commas keeps partial codes from matching: ",R10,R2," does not
		// contain ",R1,", while ",R1,R2," does.
		return ("," + codes + ",").indexOf("," + code + ",") >= 0;
	}

	/**
	 * 通过字典ID取得字典项的名字
	 * 
	 * @param paramBean 参数对象
	 * @return 处理OutBean对象
	 */
	public OutBean getDictName(ParamBean paramBean) {
		OutBean outBean = new OutBean();
		StringBuffer sb = new StringBuffer();
		// Each code is looked up in the dictionary named by DICT_ID; the separator is added only
		// between names, so "A,B" becomes "nameA,nameB".
		String[] roleCodeArr = paramBean.getStr("ROLE_CODE").split(",");
		for (int i = 0; i < roleCodeArr.length; i++) {
			if (i == roleCodeArr.length - 1) {
				sb.append(DictMgr.getName(paramBean.getStr("DICT_ID"), roleCodeArr[i]));
			} else {
				sb.append(DictMgr.getName(paramBean.getStr("DICT_ID"), roleCodeArr[i]));
				sb.append(",");
			}
		}
		// The joined names are returned under ROLE_CODE__NAME for the caller to display.
		outBean.set("ROLE_CODE__NAME", sb.toString());
		return outBean;
	}

	/**
	 * 用户角色授权信息的修改
	 * 
	 * @param paramBean 参数Bean
	 * @return  处理结果
	 */
	public OutBean modifyApply(ParamBean paramBean) {
		OutBean outBean = new OutBean();
		// 拿到用户默认角色权限
		String roleCode = paramBean.getStr("ROLE_CODE");
		// 拿到用户的登录名
		String userName = paramBean.getStr("USER_NAME");
		// 拿到修改后的用户角色权限信息
		String roleJson = paramBean.getStr("roleBean");
		// The JSON maps each system id to a comma-separated list of role codes; the portal entry
		// is then forced to the default role, replacing any portal entry in the JSON.
		Bean roleNewBean = JsonUtils.toBean(roleJson);
		roleNewBean.set(PORTAL, roleCode);
		// 通过登录名拿到用户原角色权限信息
		ParamBean userRoleBean = new ParamBean(PT_SYS_ROLE_USER, "finds");
		// Single quotes are doubled before the user code is placed inside the quoted where clause.
		userRoleBean.setWhere(" and USER_CODE='" + userName.replace("'", "''") + "'");
		List<Bean> roleListBean = ServMgr.act(userRoleBean).getDataList();
		Bean roleOldBean = new Bean();
		// 拿到用户原角色权限信息并整理归类
		for (Bean oldBean : roleListBean) {
			String sysStr = oldBean.getStr("SYS_ID");
			String roleStr = oldBean.getStr("ROLE_CODE");
			// Builds, per system, a comma-joined list of the old codes: rows (S1,A) and (S1,B)
			// give S1 = "A,B"; the add loop below compares against this list.
			if (roleOldBean.contains(sysStr)) {
				StringBuffer sb = new StringBuffer();
				sb.append(roleOldBean.getStr(sysStr));
				sb.append(",");
				sb.append(roleStr);
				roleOldBean.set(sysStr, sb.toString());
			} else {
				roleOldBean.set(sysStr, roleStr);
			}
			// 开始对角色表新数据进行检查是否包含在原数据中，修改或删除
			if (roleNewBean.containsKey(sysStr)) {
				// 当用户在门户系统中修改默认授权后，同时修改授权角色表中的默认角色信息，保持最新信息
				if (sysStr.equals(PORTAL) && !roleCode.equals(roleStr)) {
					ParamBean portalRoleBean = new ParamBean(PT_SYS_ROLE_USER, "save");
					portalRoleBean.setId(oldBean.getId());
					portalRoleBean.set("ROLE_CODE", roleCode);
					ServMgr.act(portalRoleBean);
					// 该行已是新的默认角色，不再禁用或重复新增
					roleStr = roleCode;
					roleOldBean.set(sysStr, roleOldBean.getStr(sysStr) + "," + roleCode);
				}
				// 如果修改后的角色信息中不包含原数据则不能修改，需要将该角色权限禁用
				if (!hasCode(roleNewBean.getStr(sysStr), roleStr)) {
					ParamBean forbidRoleBean = new ParamBean(PT_SYS_ROLE_USER, "save");
					forbidRoleBean.setId(oldBean.getId());
					forbidRoleBean.set("S_FLAG", 2);
					ServMgr.act(forbidRoleBean);
				}
				// 当原数据中含有已禁用的数据，而操作中又重新启用该数据，则将其重新启用
				if (hasCode(roleNewBean.getStr(sysStr), roleStr) && oldBean.getInt("S_FLAG") == 2) {
					ParamBean forbidRoleBean = new ParamBean(PT_SYS_ROLE_USER, "save");
					forbidRoleBean.setId(oldBean.getId());
					forbidRoleBean.set("S_FLAG", 1);
					ServMgr.act(forbidRoleBean);
				}
			} else {
				// 先关闭用户角色授权表中该系统的拥有的所有角色
				ParamBean fobidSysBean = new ParamBean(PT_SYS_ROLE_USER, "save");
				fobidSysBean.setId(oldBean.getId());
				fobidSysBean.set("S_FLAG", 2);
				ServMgr.act(fobidSysBean);

				// 关闭用户系统账号信息表中的此系统
				ParamBean fobidUserSysBean = new ParamBean(PT_SYS_USER, "save");
				fobidUserSysBean.set("S_FLAG", 2);
				fobidUserSysBean.setWhere(" and USER_CODE='" + userName.replace("'", "''") + "' and SYS_ID ='"
					+ sysStr.replace("'", "''") + "'");

				ServMgr.act(fobidUserSysBean);
			}
		}
		// 对角色表新数据进行检查新增
		for (Map.Entry<Object, Object> entry : roleNewBean.entrySet()) {
			// Any code not in the system's old list gets a new grant row; an empty code, which
			// splitting an empty list produces, also passes the condition and is saved.
			String[] roleStrArr = entry.getValue().toString().split(",");
			for (String str : roleStrArr) {
				if (!hasCode(roleOldBean.getStr(entry.getKey()), str) || str.equals("")) {
					ParamBean addRoleBean = new ParamBean(PT_SYS_ROLE_USER, "save");
					addRoleBean.set("USER_CODE", userName);
					addRoleBean.set("SYS_ID", entry.getKey());
					addRoleBean.set("ROLE_CODE", str);
					ServMgr.act(addRoleBean);
				}
			}
			// A system account row is created only for systems the user had no role rows on
			// before; the account of a system the user had is enabled again.
			if (!roleOldBean.containsKey(entry.getKey())) {
				ParamBean addUserSysBean = new ParamBean(PT_SYS_USER, "save");
				addUserSysBean.set("USER_CODE", userName);
				addUserSysBean.set("SYS_ID", entry.getKey());
				ServMgr.act(addUserSysBean);
			} else {
				// The update matches rows by user code and system id rather than by row id.
				ServDao.updates(PT_SYS_USER + "_ALL", new Bean().set("S_FLAG", 1),
					new SqlBean().and("USER_CODE", userName).and("SYS_ID", entry.getKey()));
			}
		}
		
		// Marks success only after all per-row saves have run.
		outBean.setOk();
		return outBean;
	}
	
	/**
	 * 关闭用户所有申请的系统账号
	 * 
	 * @param paramBean 参数Bean
	 * @return 处理结果
	 */
	public OutBean shutDownAccount(ParamBean paramBean) {
		OutBean outBean = new OutBean();
		String userCode = paramBean.getStr("USER_NAME");
		// Only active rows (S_FLAG=1) are matched, and the same condition is reused for the
		// account table and the role grant table.
		Bean whereBean = new Bean().set("_WHERE_",
			" and USER_CODE='" + userCode.replace("'", "''") + "' and S_FLAG=1");
		ServDao.updates(PT_SYS_USER, new Bean().set("S_FLAG", 2), whereBean);
		ServDao.updates(PT_SYS_ROLE_USER, new Bean().set("S_FLAG", 2), whereBean);
		outBean.setOk();
		return outBean;
	}
	
	/**
	 * 删除用户信息及账号申请
	 * 
	 * @param paramBean 参数Bean
	 * @return 处理结果
	 */
	public OutBean deleteUser(ParamBean paramBean) {
		OutBean outBean = new OutBean();
		// 与其他操作一致，USER_NAME即用户编码
		SqlBean userWhere = new SqlBean().and("USER_CODE", paramBean.getStr("USER_NAME"));
		// Removes by user code from the user table, both per-system tables and the organization
		// role grants.
		ServDao.destroys("SY_ORG_USER_ALL", userWhere);
		ServDao.destroys(PT_SYS_USER + "_ALL", userWhere);
		ServDao.destroys(PT_SYS_ROLE_USER, userWhere);
		ServDao.destroys("SY_ORG_ROLE_USER", userWhere);
		// Application rows are removed by APY_ID, which matches the request's id as in addUser.
		SqlBean applyWhere = new SqlBean().and("APY_ID", paramBean.getId());
		ServDao.destroys(PT_SYS_ACCOUNT_APPLY, applyWhere);
		ServDao.destroys(PT_ACCOUNT_APPLY, applyWhere);
		outBean.setOk();
		return outBean;
	}



}
