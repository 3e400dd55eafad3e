/*
 * Builds SQL where-clause fragments that limit portal queries to the current user's HR
 * organization, and pushes edits of a portal user's work number and department into HR user
 * records, the department-user relation table and the portal user table. treatOuterOrgUserInfo
 * sorts old and new work number and department code pairs into cases. Disallowed cases get a
 * warning text, and allowed ones call syncExtUserInfo, which finds the single HR user with the new
 * work number and saves copied portal fields onto it. syncExtRelationInfo and syncPtUserInfo are
 * public upsert entry points. Work numbers are put inside quoted literals through escapeSql.
 */
package com.rh.pt.serv.org;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.org.UserBean;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.EncryptUtils;
import com.rh.core.util.Lang;
import com.rh.core.util.Strings;

import java.util.HashMap;
import java.util.List;

/**
 * 门户用户管理类
 */
public class PortalUserMgr {
	/**
	 * 获得查询附加过滤条件
	 * @param servId 服务ID，以_SUB结尾时包含下级部门
	 * @return 附加过滤条件
	 */
	public static String getExtQueryWhere(String servId) {
		// The current user's HR organization code is resolved in two lookups: first the user code
		// is treated as a department number, then as a work number whose record supplies
		// ODEPT_CODE.
		UserBean ptUserBean = Context.getUserBean();
		//取当前用户对应的HR部门代码
		String userCode = ptUserBean.getCode();
		// It starts empty so the isEmpty checks below can tell that neither lookup matched.
		String hrOdeptCode = "";
		//1.根据用户编号检索部门表
		Bean hrOdept = ExtOrgMgr.getHROdeptByDeptNum(userCode);
		if(null != hrOdept) {
			hrOdeptCode = hrOdept.getId();
		}
		//2.如果1没有结果，则认为userCode是工号
		if(hrOdeptCode.isEmpty()) {
			//3.检索用户表获得部门编号
			Bean hrUser = ExtOrgMgr.getHROdeptByWorkNum(userCode);
			if(null != hrUser) {
				hrOdeptCode = hrUser.getStr("ODEPT_CODE");
			}
		}
		if(hrOdeptCode.isEmpty()) {
			// With no HR organization found, a clause that matches no rows is returned, so the
			// query yields nothing instead of unfiltered data.
			return " and 1=2";
		}
		String whStr = "";
		//包含下级部门或者所有数据
		if(servId.endsWith("_SUB")) {
			// For services ending in _SUB, the code is moved upward through ExtOrgMgr, and that
			// department's CODE_PATH becomes a prefix match. A path "001002" matches "001002"
			// itself and descendants such as "001002005".
			hrOdeptCode = ExtOrgMgr.transferHROdeptCodeUpwards(hrOdeptCode);
			hrOdept = ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", hrOdeptCode);
			String odeptCodePath = hrOdept.getStr("CODE_PATH");
			whStr = new StringBuilder()
					.append("and CODE_PATH like '").append(odeptCodePath)
					.append("%'")
					.toString();
		}
		//本部门
		else {
			// Without _SUB, the filter is exact ODEPT_CODE equality on the code after the downward
			// transfer.
			hrOdeptCode = ExtOrgMgr.transferHROdeptCodeDownwards(hrOdeptCode);
			whStr = new StringBuilder()
					.append(" and ODEPT_CODE = '")
					.append(hrOdeptCode)
					.append("'")
					.toString();
		}
		return whStr;
	}
	
	/**
	 * @param paramBean 参数
	 * ptUserBean 当前门户账号
	 * oldWNum 原始工号
	 * newWNum 页面提交工号
	 * oldDCode 原始部门外围编号
	 * newDCode 页面提交部门外围编号
	 * @return 预警信息
	 */
	public static String treatOuterOrgUserInfo(ParamBean paramBean) {
		Bean ptUserBean = paramBean.getBean("ptUserBean");
		String oldWNum = paramBean.getStr("oldWNum");
		String newWNum = paramBean.getStr("newWNum");
		// The changed flags compare raw strings, so "" to "A1" counts as changed, and "A1" to "A1"
		// does not.
		boolean wNumChanged = !oldWNum.equals(newWNum);
		String oldDCode = paramBean.getStr("oldDCode");
		String newDCode = paramBean.getStr("newDCode");
		boolean dCodeChanged = !oldDCode.equals(newDCode);
		// Fixed to "HR"; it appears in warning texts and builds the service id PT_ORG_USER_EXT_HR
		// used in syncExtUserInfo.
		String deptSysType = "HR";
		// An empty result means no warning. An unchanged empty work number matches no branch and
		// returns "".
		String warn = "";
		//工号从空值改为有值
		if(wNumChanged && oldWNum.isEmpty()) {
			//部门从空值改为有值
			if(dCodeChanged && oldDCode.isEmpty()) {
				warn = " 不能在此功能中添加" + deptSysType + "部门项";
			}
			//部门不变且为空
			else if(!dCodeChanged && oldDCode.isEmpty()) {
				// A newly filled work number with the department still empty updates the HR user
				// record found by the new number.
				warn = syncExtUserInfo(ptUserBean, oldWNum, newWNum, newDCode, deptSysType);
			}
			//部门不变且有值
			else if(!dCodeChanged && !oldDCode.isEmpty()) {
				// 无法新增，暂时预留
			}
			//部门从有值改为另一个有值
			else if(dCodeChanged && !newDCode.isEmpty()) {
				// 无法新增，暂时预留
			}
		}
		//工号从有值改为空值
		else if(wNumChanged && newWNum.isEmpty()) {
			//部门不变且有值
			if(!dCodeChanged && !oldDCode.isEmpty()) {
				// A work number cannot be cleared while a department is set. The remaining
				// branches reject any department change once the number is cleared.
				warn = " 部门存在条件下，请勿清除工号";
			}
			//部门从空着改为有值
			else if(dCodeChanged && oldDCode.isEmpty()) {
				warn = " 工号不存在条件下，禁止新增" + deptSysType + "部门项";
			}
			//部门从有值改为空
			else if(dCodeChanged && newDCode.isEmpty()) {
				warn = " 工号不存在条件下，禁止取消" + deptSysType + "部门项";
			}
			//部门, 从有值改为另一个有值
			else if(dCodeChanged) {
				warn = " 工号不存在条件下，禁止调整" + deptSysType + "部门项";
			}
		}
		//old和new都有数据，并且不相等
		else if(wNumChanged) {
			//部门没变
			if(!dCodeChanged && !oldDCode.isEmpty()) {
				// A changed work number with an unchanged, non-empty department is synced.
				warn = syncExtUserInfo(ptUserBean, oldWNum, newWNum, newDCode, deptSysType);
			}
			//部门相对于空值改为有值
			else if(dCodeChanged && oldDCode.isEmpty()) {
				warn = " 不能在此功能中添加" + deptSysType + "部门项";
			}
			//部门相对于有值改为空值
			else if(dCodeChanged && newDCode.isEmpty()) {
				warn = " 不能在此功能中取消" + deptSysType + "部门项";
			}
			//部门相对于有值改为另一个有值
			else if(dCodeChanged) {
				warn = " 不能在此功能中修改" + deptSysType + "部门项";
			}
			else {
				// This else is reached only when the department is unchanged and empty.
				warn = syncExtUserInfo(ptUserBean, oldWNum, newWNum, newDCode, deptSysType);
			}
		}
		//old和new都有数据，并且相等
		else if(!wNumChanged && !oldWNum.isEmpty()) {
			//部门没变
			if(!dCodeChanged && !oldDCode.isEmpty()) {
				// Even with nothing changed, the HR record is resynced from the portal fields.
				warn = syncExtUserInfo(ptUserBean, oldWNum, newWNum, newDCode, deptSysType);
			}
			//部门相对于有值改为空值
			else if(dCodeChanged && newDCode.isEmpty()) {
				warn = " 不能在此功能中取消" + deptSysType + "部门项";
			}
			//部门相对于有值改为另一个有值
			else if(dCodeChanged && !oldDCode.isEmpty()) {
				warn = " 不能在此功能中修改" + deptSysType + "部门项";
			}
			else if(dCodeChanged && oldDCode.isEmpty()){
				warn = " 不能在此功能中添加" + deptSysType + "部门项";
			}
		}
		return warn;
	}
	
	//将页面保存的门户用户信息同步到门户其他表中
	private static String syncExtUserInfo(Bean ptUserBean, String oldWorkNum, String newWorkNum, String deptCode, String deptSysType) {
		String warn = "";

		//同步用户信息
		ParamBean bean = new ParamBean();
		// All portal user fields are copied, then identity, state, ordering, department, flag and
		// source fields are removed, so the save overwrites only the remaining profile fields on
		// the HR record.
		bean.copyFrom(ptUserBean);
		//去除不需要同步的字段
		bean.remove("_PK_");
		bean.remove("USER_CODE");
		bean.remove("USER_NAME");
		bean.remove("USER_WORK_NUM");
		bean.remove("USER_STATE");
		bean.remove("S_MTIME");
		bean.remove("USER_SORT");
		bean.remove("USER_POST");
		bean.remove("DEPT_CODE");
		bean.remove("DEPT_CODE_REL");
		bean.remove("S_FLAG");
		bean.remove("USER_FROM");
		//根据新工号，检索用户信息里该工号所在的记录
		List<Bean> datalList = checkExtUserNumExist(newWorkNum, deptSysType);
		//如果不存在该工号的记录，不做任何处理
		if(datalList.size() != 0) {
			//如果所有的过滤条件满足，存在两条数据，有问题，直接抛错
			if(datalList.size() > 1) {
				// An HR work number must map to one record. Two or more matches abort the whole
				// save with a TipException.
				throw new TipException(
						new StringBuilder()
						.append("该工号在").append(deptSysType)
						.append("系统组织机构中重复，请检查")
						.toString());
			}
			//检查数据
			if(datalList.size() != 1) {
				throw new TipException(
						new StringBuilder()
						.append("按工号在").append(deptSysType)
						.append("系统组织机构中查询结果数小于零")
						.toString());
			}
			//满足过滤条件的数据只有一条
			Bean extUserBean = datalList.get(0);
			//密码
			bean.set("USER_PASSWORD", EncryptUtils.desDecrypt(ptUserBean.getStr("USER_PASSWORD")));
			// The save updates the matched HR record by its id. Before that, the portal password
			// is decrypted from its DES form.
			bean.setAddFlag(false);
			bean.setId(extUserBean.getId());
			bean.setServId("PT_ORG_USER_EXT_" + deptSysType);
			bean.setAct("save");
			bean.set("_SyncExtFlag_", true);
			ServMgr.act(bean);
		}
		
		return warn;
	}
	
	//检查传入的用户账号，是否存在于下级系统
	private static List<Bean> checkExtUserNumExist(String workNum, String deptSysType) {
		// The query runs on PT_ORG_USER_EXT_<type>_ALL, filtered by USER_FROM equal to the system
		// type and by the escaped work number.
		List<Bean> datalList = ServDao.finds(
				new StringBuilder()
						.append("PT_ORG_USER_EXT_").append(deptSysType).append("_ALL")
						.toString(),
				new StringBuilder()
						.append(" and USER_FROM = ").append("'").append(deptSysType).append("'")
						.append(" and USER_WORK_NUM = ").append("'").append(escapeSql(workNum)).append("'")
						.toString()
				);
		return datalList;
	}
	
	/**
	 * 同步外部系统用户部门关联关系到对应的中间表中
	 * @param oldWorkNum 原来的工号
	 * @param newWorkNum 新的工号
	 * @param deptCode 部门编号
	 * @param deptSysType 部门关联类型 HR
	 * @return 提示内容
	 */
	public static String syncExtRelationInfo(String oldWorkNum, String newWorkNum, String deptCode, String deptSysType) {
		String warn = "";
		// The relation is looked up by the old work number. With no match, a row is inserted;
		// otherwise the first match is updated. Its USER_CODE is rewritten to the new number, so a
		// changed work number carries the relation along.
		List<Bean> datalList = ServDao.finds("PT_DEPT_USER_RELATION", 
				new StringBuilder()
				.append(" and USER_CODE = ").append("'").append(escapeSql(oldWorkNum)).append("'")
				.append(" and DEPT_SYS_TYPE = ").append("'").append(deptSysType).append("'")
				.toString());
		ParamBean bean = new ParamBean();
		//意味着没有查询到任何记录，则直接生成后返回
		if(datalList.size() == 0) {
			bean.setAddFlag(true);
			bean.set("USER_CODE", newWorkNum);
			bean.set("DEPT_CODE", deptCode);
			bean.set("DEPT_SYS_TYPE", deptSysType);
			bean.setServId("PT_DEPT_USER_RELATION");
			bean.setAct("save");
			ServMgr.act(bean);
		}
		else {
			Bean extUserBean = datalList.get(0);
			bean.setAddFlag(false);
			bean.setId(extUserBean.getId());
			bean.set("USER_CODE", newWorkNum);
			bean.set("DEPT_CODE", deptCode);
			bean.set("DEPT_SYS_TYPE", deptSysType);
			bean.setServId("PT_DEPT_USER_RELATION");
			bean.setAct("save");
			ServMgr.act(bean);
		}
		return warn;
	}

	/**
	 * Copies an external user record into PT_ORG_USER. It inserts under a new UUID when no active
	 * portal user has the old work number, and otherwise updates the main account from UserMgr. A
	 * changed work number that an active portal user already holds is rejected with a
	 * TipException.
	 */
	public static String syncPtUserInfo(Bean extUserBean, String oldWorkNum, String newWorkNum, String deptCode) {
		String warn = "";
		//同步门户用户信息表
		ParamBean bean = new ParamBean();
		bean.copyFrom(extUserBean);
		//检查传入的新工号是否合法(只检查了门户用户表，没有检查其他关联表)
		bean.remove("_PK_");
		bean.remove("USER_CODE");
		bean.remove("S_MTIME");
		bean.remove("PT_DEPT_CODE");
		bean.remove("DEPT_SORT");
		bean.remove("DEPT_FLAG");
		bean.remove("DEPT_NAME");
		bean.remove("_MSG_");
		bean.remove("_SERV_ID");
		bean.remove("S_FLAG");
		//除了下面手动加入的字段需要修改，其他按照外部系统即可
		bean.remove("CODE_PATH");
		bean.remove("DEPT_CODE");
		bean.remove("DEPT_PT_ID");
		bean.remove("DEPT_LEVEL");
		bean.remove("TDEPT_CODE");
		bean.remove("ODEPT_CODE");
		//子系统权限以门户为准
		bean.remove("SUB_SYSTEM");
		//门户有密码，需要清空
		bean.remove("USER_PASSWORD");
		//如果工号发生了变化
		if(!oldWorkNum.equals(newWorkNum)) {
			// This conflict check runs before any save, so a duplicate new work number leaves
			// every table untouched.
			List<Bean> checkList = ServDao.finds("PT_ORG_USER_ALL", 
					new StringBuilder()
					.append(" and S_FLAG = 1")
					.append(" and USER_WORK_NUM = ").append("'").append(escapeSql(newWorkNum)).append("'")
					.toString());
			//如果在工号在门户存在，提示这个工号已经被门户系统组织机构使用
			if (checkList.size() > 0) {
				//工号已被使用，将工号恢复原值
				newWorkNum = oldWorkNum;
				warn = " 该工号已被门户系统组织机构使用";
				throw new TipException("该工号已被门户系统组织机构使用");
			}
		}
		//按工号查询门户用户的时候，需要判断工号对应的有效数据数量，并且分布进行处理
		List<Bean> datalList = ServDao.finds("PT_ORG_USER_ALL", 
				new StringBuilder()
				.append(" and S_FLAG = 1")
				.append(" and USER_WORK_NUM = ").append("'").append(escapeSql(oldWorkNum)).append("'")
				.toString());
		//如果门户用户表中没有对应记录则直接新增
		if(datalList.size() == 0) {
			// Only rows with S_FLAG = 1 and the old work number count, so a changed number is
			// looked up by its previous value.
			bean.setAddFlag(true);
			//设置生成新的主键
			String pkCode = Lang.getUUID();
			bean.setId(pkCode);
			// The same UUID serves as primary key and USER_CODE.
			bean.set("USER_CODE", pkCode);
			//工号和部门以外系统提交的为准
			bean.set("USER_WORK_NUM", newWorkNum);
			bean.set("DEPT_CODE", deptCode);
			bean.set("USER_FROM", "HR");
			bean.setServId("PT_ORG_USER");
			bean.setAct("save");
			//设置门户用户初始子系统权限
			setSubSystemOpen(bean);
			bean.set("_SyncPtFlag_", true);
			ServMgr.act(bean);
		}
		//如果门户用户表已存在对应数据
		else {
			//采用统一的方法获得门户账号
			UserBean ptUserBean = UserMgr.getMainUserByWorkNum(oldWorkNum);
			// Active rows exist but no main account was found, so the sync fails instead of
			// guessing a record.
			if(null == ptUserBean) {
				throw new TipException("根据工号无法在门户找到对应主账号");
			}
			String ptUserId = ptUserBean.getId();
			bean.setAddFlag(false);
			//此部门要按照门户的部门编号来
			bean.set("DEPT_CODE", deptCode);
			bean.setId(ptUserId);
			bean.setServId("PT_ORG_USER");
			bean.setAct("save");
			//强制同步门户用户信息
			bean.set("_SyncPtFlag_", true);
			ServMgr.act(bean);
		}
		return warn;
	}

	//设置用户默认打开的子系统
	private static void setSubSystemOpen(ParamBean bean) {
		//获得需要在用户中打开的子系统代码，逗号分隔
		String subSysCodes = Context.getSyConf("HR_USER_PT_DEFAULT_SUB_SYS", "");
		if(!subSysCodes.isEmpty()) {
			//获得所有门户子系统
			ParamBean query = new ParamBean();
			query.set("S_FLAG", 1);
			query.setServId("PT_SYS");
			query.setAct("finds");
			// The query loads PT_SYS records with S_FLAG = 1 to map each SYS_CODE to its SYS_ID.
			List<Bean> sysList = ServMgr.act(query).getDataList();
			//构建子系统代码和子系统ID映射关系
			HashMap<String, String> sysMap = new HashMap<String, String>();
			for(Bean sys : sysList) {
				sysMap.put(sys.getStr("SYS_CODE"), sys.getStr("SYS_ID"));
			}
			//从配置里解析每个具体的子系统代号，并且转化为ID字符串
			String[] sysCodeArr = subSysCodes.split(",");
			String subSysIds = "";
			for(String sysCode : sysCodeArr) {
				// Unknown codes are skipped and nothing is trimmed. With config "A,B,X" and only A
				// and B defined, their two IDs are joined by Strings.addValue, and " B" with a
				// space would not match.
				if(sysMap.containsKey(sysCode)) {
					subSysIds = Strings.addValue(subSysIds, sysMap.get(sysCode).toString());
				}
			}
			//设置到即将保存的用户中
			if(!subSysIds.isEmpty()) {
				// If no configured code matched, the field is left unset instead of set to an
				// empty string.
				bean.set("SUB_SYSTEM", subSysIds);
			}
		}
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Single quotes are doubled, so "a'b" becomes "a''b" inside the surrounding quoted
		// literal; null passes through.
		return value == null ? null : value.replace("'", "''");
	}
	
}
