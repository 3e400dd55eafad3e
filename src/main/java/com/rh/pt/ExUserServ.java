/*
 * Extends the user service with hooks that fill in display fields, default values and follow-up
 * work around queries and saves. After list and single-record queries, each user's HR department
 * codes and full names are looked up by work number and written into display fields. Single-record
 * reads also get a comma-joined SUB_SYSTEM list. beforeSave fills an empty login name and email
 * from the work number, and on edits stores the pre-save record under "oldDataBean". afterSave
 * reads that record to pass old and new work numbers and department codes to PortalUserMgr unless
 * the sync flag is set, then reconciles PT_SYS_USER rows with the submitted SUB_SYSTEM list.
 */
package com.rh.pt;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.org.UserStateBean;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.org.serv.UserServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.serv.dict.DictMgr;
import com.rh.core.util.Strings;
import com.rh.pt.serv.mail.MailUtil;
import com.rh.pt.serv.org.PortalUserMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 　业务扩展定制
public class ExUserServ extends UserServ {

	/**
	 * 查询 SELECT 执行后处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @param outBean
	 *            输出参数Bean
	 * @return void 类型
	 */
	@Override
	protected void afterQuery(ParamBean paramBean, OutBean outBean) {
		super.afterQuery(paramBean, outBean);
		List<Bean> dataList = outBean.getDataList();
		// The size check only skips the loop, so an empty result is returned unchanged.
		if(dataList.size() > 0){
			for(Bean data : dataList){
				String workNum = data.getStr("USER_WORK_NUM");
				// The type is fixed to HR, so setViewField writes HR_DEPT_CODE and
				// HR_DEPT_CODE__NAME.
				String deptSysType = "HR";
				setViewField(data,workNum,deptSysType);
			}
		}
	}

	/**
	 * 按id查询 BYID 执行后处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @param outBean
	 *            输出参数Bean
	 * @return void 类型
	 */
	@Override
	protected void afterByid(ParamBean paramBean, OutBean outBean) {
		super.afterByid(paramBean, outBean);
		String workNum = outBean.getStr("USER_WORK_NUM");
		String deptSysType = "HR";
		setViewField(outBean,workNum,deptSysType);
		// The request id is used as USER_CODE, so SUB_SYSTEM lists the links of the requested
		// user.
		getSubSystemByUser(paramBean, outBean);
	}

	/**
	 * 保存(新增、修改) SAVE 执行前处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @return void 类型
	 */
	@Override
	protected void beforeSave(ParamBean paramBean) {
		super.beforeSave(paramBean);
		String workNum = paramBean.getSaveFullData().getStr("USER_WORK_NUM");
		Bean oldBean = paramBean.getSaveOldData();
		// 未填写登录用户名，自动取值为工号
		String ologinName = oldBean.getStr("USER_LOGIN_NAME");
		// The default applies only when neither the submitted nor the stored record has a login
		// name, so an edit never replaces an existing one.
		if (paramBean.isEmpty("USER_LOGIN_NAME") && ologinName.isEmpty()) {
			paramBean.set("USER_LOGIN_NAME", workNum);
		}
		// 未填写邮箱，自动取值为工号加邮箱后缀
		String oUserEmail = oldBean.getStr("USER_EMAIL");
		if (paramBean.isEmpty("USER_EMAIL") && oUserEmail.isEmpty()) {
			String emailSuffix = "";
			try {
				// A failed config load is only printed; the suffix is still read in finally, and
				// if it is empty no email is set.
				MailUtil.initConfParam();// 初始化邮箱参数配置
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				emailSuffix = MailUtil.getEmailSuffix();
			}
			if (!emailSuffix.isEmpty()) {
				paramBean.set("USER_EMAIL", workNum + emailSuffix);
			}
		}
		// A present _SyncPtFlag_ skips capturing old data here, and afterSave then skips the
		// portal handling too.
		if (paramBean.isEmpty("_SyncPtFlag_")) {// 同步标识为空？
			if (paramBean.getAddFlag()) {//新增时不进行处理
			} else {	// 修改时，将旧数据传递给更新后处理方法
				// The record is fetched before the update is written, so oldDataBean holds the
				// values as they were before this save.
				ParamBean byidBean = new ParamBean();
				byidBean.setServId("PT_ORG_USER_ALL");
				byidBean.setAct("byid");
				byidBean.setId(paramBean.getId());
				Bean oldDataBean = ServMgr.act(byidBean);
				paramBean.set("oldDataBean", oldDataBean);
			}
		}
	}


	/**
	 * 保存(新增、修改) SAVE 执行后处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @param outBean
	 *            输出参数Bean
	 * @return void 类型
	 */
	@Override
	protected void afterSave(ParamBean paramBean, OutBean outBean) {
		super.afterSave(paramBean, outBean);
		if(paramBean.isEmpty("_SyncPtFlag_")){
			Bean oldDataBean = paramBean.getBean("oldDataBean");
			// On an add there is no oldDataBean, so an empty Bean stands in and the old work
			// number and department code come from it.
			if(oldDataBean == null){
				oldDataBean  = new Bean();
			}
			String oldWNum = oldDataBean.getStr("USER_WORK_NUM");
			String oldDCode = oldDataBean.getStr("HR_DEPT_CODE");
			String newWNum = paramBean.getStr("USER_WORK_NUM");
			// A field left out of the save falls back to its old value, so it is not passed on as
			// a change.
			if(newWNum.isEmpty()){
				newWNum = oldDataBean.getStr("USER_WORK_NUM");
			}
			String newDCode= paramBean.getStr("HR_DEPT_CODE");
			if(newDCode.isEmpty()){
				newDCode = oldDataBean.getStr("HR_DEPT_CODE");
			}
			ParamBean param = new ParamBean();
			param.set("ptUserBean", outBean);//保存后的用户数据
			param.set("oldWNum", oldWNum);
			param.set("newWNum", newWNum);
			param.set("oldDCode", oldDCode);
			param.set("newDCode", newDCode);
			// A non-empty returned text becomes a warning on the save result; the save itself
			// still succeeds.
			String warn = PortalUserMgr.treatOuterOrgUserInfo(param);
			if(!warn.isEmpty()){
				outBean.setWarn(warn);
			}
		}
		// Runs whether or not the sync flag is set.
		saveSubSystem(paramBean);
	}

	/**
	 * 删除 DELETE 执行后处理
	 * 
	 * @param paramBean
	 *            输入参数Bean
	 * @param outBean
	 *            输出参数Bean
	 * @return void 类型
	 */
	@Override
	protected void afterDelete(ParamBean paramBean, OutBean outBean) {
		super.afterDelete(paramBean, outBean);
	}

	/**
	 * 根据工号设置对应系统的部门编码及部门名称显示字段
	 * @param outBean
	 * @param workNum
	 * @param deptSysType
	 */
	private void setViewField(Bean outBean,String workNum,String deptSysType){
		// With no work number the code is cleared and the name shows a marker, and no query is
		// run.
		if(workNum.isEmpty()){
			outBean.set(deptSysType + "_DEPT_CODE", "");
			outBean.set(deptSysType + "_DEPT_CODE__NAME", "*工号为空*");
			return;
		}
		SqlBean sql = new SqlBean();
		sql.and("USER_WORK_NUM", workNum); // 工号
		sql.and("USER_FROM", deptSysType); // 来源系统
		sql.and("S_FLAG", 1); // 默认条件
		List<Bean> list = ServDao.finds("PT_ORG_USER_EXT_HR_ALL", sql);
		int size = list.size();
		// Exactly one row sets the fields only if DEPT_CODE_REL is filled. With no rows the fields
		// are left as they are.
		if(size == 1){
			Bean data = list.get(0);
			if(data.isNotEmpty("DEPT_CODE_REL")){
				outBean.set(deptSysType + "_DEPT_CODE", data.getStr("DEPT_CODE_REL"));
				outBean.set(deptSysType + "_DEPT_CODE__NAME", DictMgr.getFullNames("PT_ORG_DEPT_EXT_HR_ALL", data.getStr("DEPT_CODE_REL")));
			}
		}else if(size > 1){
			// With several rows, codes and full names are joined with Strings.addValue. Rows
			// without DEPT_CODE_REL are skipped, but the two fields are still set even if every
			// row is skipped.
			String deptCodes = "";
			String deptNames = "";
			for(Bean data : list){
				if(data.isNotEmpty("DEPT_CODE_REL")){
					deptCodes = Strings.addValue(deptCodes, data.getStr("DEPT_CODE_REL"));
					deptNames = Strings.addValue(deptNames, DictMgr.getFullNames("PT_ORG_DEPT_EXT_HR_ALL", data.getStr("DEPT_CODE_REL")));
				}
			}
			outBean.set(deptSysType + "_DEPT_CODE", deptCodes);
			outBean.set(deptSysType + "_DEPT_CODE__NAME", deptNames);
		}
		return;
	}
	/**
	 * 给二级单位业务需求用：查询用户关联的子系统，以逗号分隔写入SUB_SYSTEM。
	 * 
	 * @param paramBean
	 * @param outBean
	 */
	private void getSubSystemByUser(ParamBean paramBean, OutBean outBean) {
		ParamBean queryBean = new ParamBean();
		queryBean.set("USER_CODE", paramBean.getId());
		queryBean.setServId("PT_SYS_USER");
		queryBean.setAct("finds");
		List<Bean> listBean = ServMgr.act(queryBean).getDataList();
		Iterator<Bean> it = listBean.iterator();
		String sysIds = "";
		while (it.hasNext()) {
			Bean subSystem = it.next();
			String sysId = subSystem.getStr("SYS_ID");
			// Each id is followed by a comma and the last one is cut off. For example, rows A and
			// B give "A,B", and no rows give an empty string.
			sysIds += sysId + ",";
		}
		if (sysIds.length() > 0) {
			sysIds = sysIds.substring(0, sysIds.length() - 1);
		}
		outBean.set("SUB_SYSTEM", sysIds);
	}

	/**
	 * 给二级单位业务需求用：保存用户关联的子系统。
	 * 
	 * @param paramBean
	 */
	private void saveSubSystem(ParamBean paramBean) {
		// Only runs when the request carries SUB_SYSTEM. An empty value removes every link for the
		// user.
		if (paramBean.contains("SUB_SYSTEM")) {
			String userCode = paramBean.getId();
			String sysIds = paramBean.getStr("SUB_SYSTEM");
			// The empty check is needed because "".split(",") yields one empty string, which would
			// otherwise be added as a subsystem id.
			String[] sysIdArr = sysIds.isEmpty() ? new String[0] : sysIds.split(",");
			// 根据用户编号，查询出用户对应的旧的子系统列表
			List<Bean> oldBeanList = ServMgr.act(new ParamBean("PT_SYS_USER").setAct(
					"finds").set("USER_CODE", userCode)).getDataList();
			// 界面上选择的子系统
			List<String> newSubSystemIdList = Arrays.asList(sysIdArr);
			// 旧的子系统
			List<String> oldSubSystemIdList = getOldSubSystemIdList(oldBeanList);
			// 根据旧的子系统ID列表，和新传入的子系统ID列表，找到增加的ID列表
			List<String> addIdList = getDiffList(newSubSystemIdList,
					oldSubSystemIdList);
			// 根据旧的子系统ID列表，和新传入的子系统ID列表，找到需要删除的ID列表
			List<String> delIdList = getDiffList(oldSubSystemIdList,
					newSubSystemIdList);
			// 执行增加
			doAddSubSystem(addIdList, userCode);
			// 执行删除
			doDelSubSystem(delIdList, userCode);
			// 重置用户的菜单权限缓存
			UserMgr.clearMenuByUsers(userCode);
			
			// 修改的是当前登录用户时，同步更新在线状态中的管理子系统
			if (Context.getUserBean().getCode().equals(userCode)) {
				// When the edited user is the one logged in, their links are read again and the
				// online state's SUB_SYSTEM is replaced with a set of those SYS_IDs.
				UserStateBean userState = Context.getOnlineUserState();
				List<Bean> sysUserList = ServDao.finds("PT_SYS_USER", 
						" and USER_CODE='"+escapeSql(userState.getStr("USER_CODE")) + "'");
				Set<String> sysIdSet = new HashSet<String>();
				for (int i=0;i<sysUserList.size();i++) {
					sysIdSet.add(sysUserList.get(i).getStr("SYS_ID"));
				}
				
				// 当前登录管理员管理的子系统
				userState.set("SUB_SYSTEM", sysIdSet);
			}
		}
	}

	/**
	 * 给二级单位业务需求用：为用户增加子系统关联。
	 * 
	 * @param addIdList
	 * @param userCode
	 */
	private void doAddSubSystem(List<String> addIdList, String userCode) {
		Iterator<String> it = addIdList.iterator();
		while (it.hasNext()) {
			String sysId = it.next();
			try {
				// Each add is a separate save. A failure is logged and the loop continues, so some
				// ids may be added and others not.
				ServMgr.act(new ParamBean("PT_SYS_USER").setAct("save").set(
						"USER_CODE", userCode).set("SYS_ID", sysId).setAddFlag(
						true));
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * 给二级单位业务需求用：删除用户的子系统关联。
	 * 
	 * @param delIdList
	 * @param userCode
	 */
	private void doDelSubSystem(List<String> delIdList, String userCode) {
		Iterator<String> it = delIdList.iterator();
		while (it.hasNext()) {
			String sysId = it.next();
			try {
				// The link row's primary key is looked up by user code and system id, then the
				// delete goes through the service with that id. Failures are logged per id.
				Bean bean = ServDao.find("PT_SYS_USER", new ParamBean().setWhere(
						" and USER_CODE='" + escapeSql(userCode) + "' and SYS_ID='" + escapeSql(sysId)
								+ "'"));
				ServMgr.act(new ParamBean("PT_SYS_USER").set("USER_CODE",
						userCode).set("SYS_ID", sysId).setAct("delete").setId(
						bean.getId()));
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * 给二级单位业务需求用：找出listA中有而listB中没有的元素。
	 * 
	 * @param listA
	 *            待比较的列表
	 * @param listB
	 *            比较基础列表
	 * @return List
	 */
	private List<String> getDiffList(List<String> listA, List<String> listB) {
		List<String> retList = new ArrayList<String>();
		Iterator<String> it = listA.iterator();
		while (it.hasNext()) {
			String str = it.next();
			// Duplicates in listA are kept. For example, old [A,B] and new [B,C] give adds [C] and
			// deletes [A].
			if (!listB.contains(str))
				retList.add(str);
		}
		return retList;
	}

	/**
	 * 给二级单位业务需求用：取出旧的子系统ID列表。
	 * 
	 * @param oldBeanList
	 * @return List
	 */
	private List<String> getOldSubSystemIdList(List<Bean> oldBeanList) {
		List<String> oldIdList = new ArrayList<String>();
		Iterator<Bean> it = oldBeanList.iterator();
		while (it.hasNext()) {
			Bean subSysBean = it.next();
			oldIdList.add(subSysBean.getStr("SYS_ID"));
		}
		return oldIdList;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling single quotes lets the value sit inside a quoted SQL literal; null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * [管理端]: 重置用户密码
	 * 
	 * @param paramBean
	 * 
	 * @return 
	 */
	public OutBean resetPwd(ParamBean paramBean) {
		
		String userCode = paramBean.getId();
		
		ParamBean updateBean = new ParamBean();
		// The update goes through SY_ORG_USER_ALL with the request id as the user code and the
		// SY_USER_PASSWORD_INIT setting as the password value.
		updateBean.setServId("SY_ORG_USER_ALL");
		updateBean.setAct("save");
		updateBean.setId(userCode);
		
		//从系统参数获取初始密码
		String password = Context.getSyConf("SY_USER_PASSWORD_INIT", "123456");
		
		updateBean.set("USER_PASSWORD", password);
		
		ServMgr.act(updateBean);
		
		return new OutBean().setOk("重置密码成功！");
	}

}
