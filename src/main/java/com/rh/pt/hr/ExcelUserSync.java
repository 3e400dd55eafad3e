/*
 * Synchronizes user records from an HR staging service into an extended user table in the same
 * three steps as the department sync: clear USER_UTIME, process every HR user page by page, then
 * delete active users whose time was not stamped in this run. Each user is handled by operOneUser
 * and committed on its own; a failing user is rolled back but still stamped, so it survives the
 * delete. Existing users are rewritten only when name, department, on-duty state or sex differ,
 * and their HR department relation is then replaced; new users get the configured initial password
 * and one relation row.
 */
package com.rh.pt.hr;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.db.Transaction;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.DateUtils;
import com.rh.core.util.EncryptUtils;
import com.rh.core.util.Lang;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 人员数据Excel同步
 */
public class ExcelUserSync {
	private static Log log = LogFactory.getLog(ExcelUserSync.class);
	/**
	 * Source service paged through for HR users.
	 */
	public static final String SY_ORG_USER_HR = "SY_ORG_USER_HR_TEMP";
	public static final String PT_ORG_USER_EXT_HR_ALL = "PT_ORG_USER_EXT_HR_ALL";
	/**
	 * Service used only to stamp USER_UTIME.
	 */
	public static final String PT_ORG_USER_EXT_HR_TIME = "PT_ORG_USER_EXT_HR_EXCEL";
	
	/**
	 * Values stored in USER_SEX: 女 maps to FEMALE, anything else to MALE.
	 */
	public static final int MALE = 0;
	public static final int FEMALE = 1;
	public static final int QUERY_NUM = 5000;
	
	/**
	 * 同步入口
	 */
	public void doWork() {
		// Order matters: delNotExistUser removes only users left without a fresh USER_UTIME after
		// recuUsers.
		emptyUserExtTime();
		recuUsers();
		delNotExistUser();
	}

	private void delNotExistUser() {
		Bean queryBean = new Bean();
		// Codes starting with K are excluded from the delete, as are users whose S_FLAG is not 1.
		queryBean.set("_WHERE_", " and user_code not like 'K%' and USER_UTIME is null and S_FLAG = 1");
		List<Bean> delDataList = ServDao.finds(PT_ORG_USER_EXT_HR_ALL, queryBean);
		ParamBean paramBean = new ParamBean();
		paramBean.setDeleteDatas(delDataList);
		ServMgr.act(PT_ORG_USER_EXT_HR_ALL, "delete", paramBean);
	}

	/**
	 * 人员数据同步
	 */
	private void recuUsers() {
		StringBuilder strWhere = new StringBuilder();
		Bean whereBean = new Bean();
		whereBean.set("_WHERE_", strWhere);
		// Counted before the transaction opens; the empty StringBuilder means no filter on either
		// the count or the page queries.
		int count = ServDao.count(SY_ORG_USER_HR, whereBean);
		Transaction.begin();
		try {
			// Same paging as the department sync: count / 5000 + 1 pages, so 7000 users give pages
			// of 5000 and 2000.
			for (int i = 1; i <= count / QUERY_NUM + 1; i++) {
				Bean queryBean = new Bean();
				Bean page = new Bean();
				page.set("NOWPAGE", i);
				page.set("SHOWNUM", QUERY_NUM);
				page.set("ORDER", "U_SORT");
				queryBean.set("_PAGE_", page);
				queryBean.set("_extWhere", strWhere);
				Bean resultBean = ServMgr.act(SY_ORG_USER_HR, "query", queryBean);
				List<Bean> userList = resultBean.getList("_DATA_");
				for (Bean userInfo : userList) {
					try {
						operOneUser(userInfo);
						Transaction.commit();
					} catch (Exception e) {
						// 撤销该用户未完成的修改，并保留该用户，不在delNotExistUser中删除
						Transaction.rollback();
						// The code is trimmed as in operOneUser so the stamp reaches the same
						// record.
						updateUserUtime(userInfo.getStr("U_CODE").trim());
						Transaction.commit();
						log.error("error " + userInfo.getStr("U_CODE"), e);
					}
				}
			}
		} finally {
			Transaction.end();
		}
	}
	
	/**
	 * Clears USER_UTIME with raw SQL and commits before any user is stamped.
	 */
	private void emptyUserExtTime() {
		Transaction.begin();
		try {
			String sql = "update SY_ORG_USER_EXT set USER_UTIME = ''"
					+ " where USER_UTIME is not null";
			Context.getExecutor().execute(sql);
			Transaction.commit();
		} finally {
			Transaction.end();
		}
	}
	
	private void operOneUser(Bean hrUser) {
		int sort = 0;//在未找到前先给0值
		String deptCode = hrUser.getStr("D_CODE");
		// The trimmed code is the key for all later lookups, saves, relation rows and time stamps.
		String userCode = hrUser.getStr("U_CODE").trim();
		sort = hrUser.getInt("U_SORT");
		//有的U_CODE有空格，需去掉
		// 判断用户是否存在
		Bean userExt = ServDao.find(PT_ORG_USER_EXT_HR_ALL, userCode);
		if (userExt != null) {
			Bean userUpdate = new Bean(userCode);
			//判断数据是否改变
			boolean dataChanged = checkDataChanged(userExt, hrUser);
			// When nothing differs only the time is stamped; a change in sort or ID card alone is
			// not written, because checkDataChanged ignores those fields.
			if(dataChanged) {
				userUpdate.set("USER_SORT", sort);
				userUpdate.set("USER_UTIME", DateUtils.getDatetime());
				userUpdate.set("USER_NAME", hrUser.getStr("U_NAME"));
				userUpdate.set("USER_IDCARD", hrUser.getStr("U_IDENTI"));
				// The stored password is passed back through desDecrypt before the save.
				userUpdate.set("USER_PASSWORD", 
						EncryptUtils.desDecrypt(userExt.getStr("USER_PASSWORD")));
				// Users with IS_SYNC 2 keep their department and state, yet their relation row
				// below is still rebuilt from the HR department.
				if (userExt.getInt("IS_SYNC") != 2) {
					// IS_SYNC不为2时才更新部门和在岗状态
					userUpdate.set("DEPT_CODE", deptCode);
					if (hrUser.getStr("U_STATE").equalsIgnoreCase("在岗")) {
						userUpdate.set("USER_STATE", 1);
					} else {
						userUpdate.set("USER_STATE", 2);
					}
				}
				userUpdate.set("USER_WORK_NUM", userCode);
				if (hrUser.getStr("U_SEX").equalsIgnoreCase("女")) {
					userUpdate.set("USER_SEX", FEMALE);
				} else {
					userUpdate.set("USER_SEX", MALE);
				}
				userUpdate.set("S_FLAG", 1);
				ServMgr.act(PT_ORG_USER_EXT_HR_ALL, "save",
						new ParamBean(userUpdate));
				// 删除部门关系表
				delPtUserRelate(userCode);
				// 增加部门关系表
				addPtUserRelate(deptCode, userCode);
			}
			// 更新用户时间
			updateUserUtime(userCode);
		} else {
			// 新增数据
			Bean newUser = new Bean();
			newUser.set("USER_CODE", userCode);
			newUser.set("DEPT_CODE", deptCode);
			newUser.set("USER_SORT", sort);
			newUser.set("USER_NAME", hrUser.getStr("U_NAME"));
			//如果用户编号中有特殊字符，则不同步
			if(existSymble(userCode)) {
				log.error("用户编号存在特殊字符" + " USER_CODE = " + userCode + " USER_NAME = " + hrUser.getStr("U_NAME"));
				return;
			}
			if (hrUser.getStr("U_SEX").equalsIgnoreCase("女")) {
				newUser.set("USER_SEX", FEMALE);
			} else {
				newUser.set("USER_SEX", MALE);
			}
			if (hrUser.getStr("U_STATE").equalsIgnoreCase("在岗")) {
				newUser.set("USER_STATE", 1);
			} else {
				newUser.set("USER_STATE", 2);
			}
			
			newUser.set("USER_WORK_NUM", userCode);
			newUser.set("CMPY_CODE", "zhbx");
			newUser.set("USER_FROM", "HR");
			newUser.set("USER_UTIME", DateUtils.getDatetime());
			newUser.set("USER_IDCARD", hrUser.getStr("U_IDENTI"));
			// 默认密码：系统初始密码
			newUser.set("USER_PASSWORD", Context.getSyConf("SY_USER_PASSWORD_INIT", "123456"));
			ServMgr.act(PT_ORG_USER_EXT_HR_ALL, "save", new ParamBean(newUser).setAddFlag(true));
			// 增加部门关系表
			addPtUserRelate(deptCode, userCode);
			// 更新更新时间
			updateUserUtime(userCode);
		}
	}
	
	/**
	 * Writes only USER_UTIME for the given code through the timestamp service; also called from
	 * the error path in recuUsers.
	 */
	public void updateUserUtime(String userCode) {
		Bean userTime = new Bean(userCode);
		userTime.set("USER_UTIME", DateUtils.getDatetime());
		ServDao.update(PT_ORG_USER_EXT_HR_TIME, userTime);
	}
	
	//判断人员数据是否改变, 经姓名，部门，在岗标志，性别确认数据是否改变
	private boolean checkDataChanged(Bean userExt, Bean hrUser) {
		if(!userExt.getStr("USER_NAME").equals(hrUser.getStr("U_NAME"))) {
			return true;
		}
		//部门是否改变
		if(!userExt.getStr("DEPT_CODE").equals(hrUser.getStr("D_CODE"))) {
			return true;
		}
		
		//在岗标志是否改变
		int newUserState = 2;
		if (hrUser.getStr("U_STATE").equalsIgnoreCase("在岗")) {
			newUserState = 1;
		} 
		if(userExt.getInt("USER_STATE") != newUserState) {
			return true;
		}
		
		//性别是否改变
		int newUserSex = MALE;
		if (hrUser.getStr("U_SEX").equalsIgnoreCase("女")) {
			newUserSex = FEMALE;
		}
		if(userExt.getInt("USER_SEX") != newUserSex) {
			return true;
		}
		
		return false;
	}
	
	public void delPtUserRelate(String userCode) {
		Bean dataBean = new Bean();
		// Single quotes in the code are doubled so the value stays inside the SQL literal; only
		// relations with DEPT_SYS_TYPE HR are removed, and others are kept.
		dataBean.set("_WHERE_", " and USER_CODE = '" + userCode.replace("'", "''") + "' and DEPT_SYS_TYPE = 'HR'");
		List<Bean> userRelations = ServDao.finds("PT_DEPT_USER_RELATION", dataBean);
		ParamBean paramBean = new ParamBean();
		paramBean.setDeleteDatas(userRelations);
		ServMgr.act("PT_DEPT_USER_RELATION", "delete", paramBean);
	}
	
	public void addPtUserRelate(String deptCode, String userCode) {
		Bean relateBean = new Bean();
		// A fresh UUID per call, so two calls add two rows; the update path deletes the HR
		// relations first.
		relateBean.set("ID", Lang.getUUID());
		relateBean.set("USER_CODE", userCode);
		relateBean.set("DEPT_CODE", deptCode);
		relateBean.set("DEPT_SYS_TYPE", "HR");
		ServDao.create("PT_DEPT_USER_RELATION", relateBean);
	}
	
	/**
	 * @Description 判断字符串中是否存在特殊字符，若有，则返回true，否则返回false
	 */
	public boolean existSymble(String str) {
		// Same rule as in the department sync: true unless every character is an ASCII letter or
		// digit.
		boolean hasSymble = true;
		if (str.matches("^[\\da-zA-Z]*$")) {
			hasSymble = false;
		}
		return hasSymble;
	}
}
