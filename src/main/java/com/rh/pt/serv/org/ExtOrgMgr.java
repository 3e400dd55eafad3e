/*
 * Resolves HR department and user records to the code of their owning unit, where a unit is a
 * department with DEPT_TYPE 2, by querying three HR services through ServDao. getHROdeptByDeptNum
 * and getHROdeptByWorkNum both use transferHROdeptCodeDownwards, which reads the unit code stored
 * on a department record. transferHROdeptCodeUpwards instead walks the parent links.
 */
package com.rh.pt.serv.org;

import com.rh.core.base.Bean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.bean.SqlBean;

import java.util.HashSet;
import java.util.Set;

/**
 * 外部(HR)组织机构管理类
 */
public class ExtOrgMgr {
	private static final String PT_ORG_DEPT_EXT_HR = "PT_ORG_DEPT_EXT_HR";
	private static final String PT_ORG_DEPT_EXT_HR_ALL = "PT_ORG_DEPT_EXT_HR_ALL";
	private static final String PT_ORG_USER_EXT_HR = "PT_ORG_USER_EXT_HR";
	/** 部门类型：单位 */
	private static final int DEPT_TYPE_ODEPT = 2;

	/**
	 * 根据部门唯一号码取HR机构
	 * @param deptNum 部门唯一号码(DEPT_SRC_TYPE3)
	 * @return 该部门所在的HR机构，找不到时为null
	 */
	public static Bean getHROdeptByDeptNum(String deptNum) {
		Bean dept = ServDao.find(PT_ORG_DEPT_EXT_HR, new SqlBean().and("DEPT_SRC_TYPE3", deptNum));
		if (dept == null) {
			return null;
		}
		// The matched department's id is turned into its unit code, and then the full record of
		// that unit is loaded.
		return ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, transferHROdeptCodeDownwards(dept.getId()));
	}

	/**
	 * 根据工号取HR用户，并带上其部门所在机构ODEPT_CODE
	 * @param workNum 工号
	 * @return HR用户，找不到时为null
	 */
	public static Bean getHROdeptByWorkNum(String workNum) {
		Bean user = ServDao.find(PT_ORG_USER_EXT_HR, new SqlBean().and("USER_WORK_NUM", workNum));
		if (user == null) {
			return null;
		}
		Bean dept = ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, user.getStr("DEPT_CODE"));
		// A user whose department record is missing gets an empty ODEPT_CODE rather than null.
		user.set("ODEPT_CODE", dept == null ? "" : transferHROdeptCodeDownwards(dept.getId()));
		return user;
	}

	/**
	 * 沿上级部门向上找到最近的单位(DEPT_TYPE为2)
	 * @param deptCode 部门编码
	 * @return 单位编码，找不到时为原编码
	 */
	public static String transferHROdeptCodeUpwards(String deptCode) {
		Set<String> seen = new HashSet<String>();
		Bean dept = ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, deptCode);
		// The seen set ends the walk on a parent cycle: if A's parent is B and B's parent is A,
		// the second visit to A stops the loop and deptCode is returned.
		while (dept != null && seen.add(dept.getId())) {
			if (dept.getInt("DEPT_TYPE") == DEPT_TYPE_ODEPT) {
				return dept.getId();
			}
			dept = dept.isEmpty("DEPT_PCODE") ? null : ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, dept.getStr("DEPT_PCODE"));
		}
		return deptCode;
	}

	/**
	 * 取部门记录中ODEPT_CODE所存的机构编码(单位为其本身)
	 * @param deptCode 部门编码
	 * @return 机构编码
	 */
	public static String transferHROdeptCodeDownwards(String deptCode) {
		Bean dept = ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, deptCode);
		if (dept == null || dept.getInt("DEPT_TYPE") == DEPT_TYPE_ODEPT || dept.isEmpty("ODEPT_CODE")) {
			return deptCode;
		}
		return dept.getStr("ODEPT_CODE");
	}
}
