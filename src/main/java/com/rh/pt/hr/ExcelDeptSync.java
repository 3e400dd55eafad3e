/*
 * Copies department records from an HR source service into an extended department table in three
 * steps run by doWork: clear update timestamps, walk every HR department page by page adding or
 * updating the matching record and stamping its time, then delete flagged records whose time was
 * not set again. New departments are added parent first, by recursion, and each gets a short name
 * taken from its full name minus its parent's name and fixed name fragments. After the walk,
 * ZhengliCode recomputes each department's TDEPT_CODE and ODEPT_CODE and the department dictionary
 * tree is rebuilt, so both follow the writes of the same run.
 */
package com.rh.pt.hr;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.db.Transaction;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.DateUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 从HR部门表同步部门数据到扩展部门表
 */
public class ExcelDeptSync {

	private static Log log = LogFactory.getLog(ExcelDeptSync.class);
	
	/**
	 * Source service read page by page; also queried by code when a missing parent has to be added
	 * first.
	 */
	private static final String HR_SERV_DEPT = "SY_ORG_DEPT_HR_OTHER";
	
	/**
	 * Service for the full extended department record: lookups by code, saves, and the final
	 * delete.
	 */
	private static final String PT_ORG_DEPT_EXT_HR = "PT_ORG_DEPT_EXT_HR_ALL";
	
	/**
	 * Service used for timestamp-style updates: DEPT_UTIME, MODIFY_TIME, and for an unchanged
	 * department also its sort and name.
	 */
	private static final String PT_ORG_DEPT_EXT_HR_TIME = "PT_ORG_DEPT_EXT_HR_EXCEL";
	
	/**
	 * Id passed to the dictionary service whose tree is rebuilt after the sync.
	 */
	private static final String PT_ORG_DEPT_EXT_DICT = "PT_ORG_DEPT_EXT_HR";
	
	public static final int QUERY_NUM = 5000;
	
	/**
	 * 同步入口
	 */
	public void doWork() {
		// The order matters: timestamps are cleared first so that only departments seen in this
		// run carry a fresh DEPT_UTIME when delNotExistDept selects what to remove.
		emptyDeptExtTime();
		recuDepts();
		delNotExistDept();
	}
	
	/**
	 * @Description 删除表中已经不存在的部门
	 */
	private void delNotExistDept() {
		Bean queryBean = new Bean();
		// Candidates are flagged records with no update time, except codes starting with kg and
		// the codes 01 and 00; they are removed through the service's delete action rather than
		// raw SQL.
		String where = " and dept_code not like 'kg%' and DEPT_UTIME is null "
				+ "and dept_code not in ('01', '00') and S_FLAG = 1";
		queryBean.set("_WHERE_", where);
		List<Bean> delDataList = ServDao.finds(PT_ORG_DEPT_EXT_HR, queryBean);
		ParamBean paramBean = new ParamBean();
		paramBean.setDeleteDatas(delDataList);
		ServMgr.act(PT_ORG_DEPT_EXT_HR, "delete", paramBean);
	}

	/**
	 * 同步部门数据
	 */
	private void recuDepts() {
		Transaction.begin();
		try {
			StringBuilder strWhere = new StringBuilder();
			Bean queryCount = new Bean();
			queryCount.set("_WHERE_", strWhere);
			// The StringBuilder is an empty condition, so this counts all HR departments, and the
			// same empty condition is reused as the page filter.
			int count = ServDao.count(HR_SERV_DEPT, queryCount);
			
			//每次查5000条，分页
			for (int i = 1; i <= count / QUERY_NUM + 1; i++) {
				Bean queryBean = new Bean();
				Bean page = new Bean();
				page.set("NOWPAGE", i);
				page.set("SHOWNUM", QUERY_NUM);
				// A fixed order keeps rows from shifting between the separate page queries.
				page.set("ORDER", "C_LEVEL , C_ORDER");
				queryBean.set("_PAGE_", page);
				queryBean.set("_extWhere", strWhere);
				
				Bean resultBean = ServMgr.act(HR_SERV_DEPT, "query", queryBean);
				List<Bean> deptList = resultBean.getList("_DATA_");

				//对每条数据进行操作
				for (Bean hrdept : deptList) {
					//根据hrcode去扩展部门表中找
					Bean extBean = getExtBean(hrdept.getStr("C_CODE"));
					// No extended record has this code, so the department is new and is added,
					// together with any parent missing from SY_ORG_DEPT.
					if (extBean == null) {//hr新增的部门
						hrdept.set("DEPT_UTIME", DateUtils.getDatetime());
						hrdept.set("MODIFY_TIME", DateUtils.getDatetime());
						transToNewOa(hrdept);//新增到oa的逻辑
					} else {
						// Code 01 is left untouched and gets no new DEPT_UTIME here, but
						// delNotExistDept excludes it anyway.
						if (hrdept.getStr("C_CODE").equals("01")) {
							continue;
						}
						int deptType = 1;
						// 数据存在
						String newType = hrdept.getStr("C_NAME_TYPE");
						String newPcode = hrdept.getStr("P_CODE");
						String newName = hrdept.getStr("C_NAME");
						int newOrder = hrdept.getInt("C_ORDER");
						
						// Only these four category names count as type 1; every other value gives
						// type 2.
						if(newType.equals("部门") || newType.equals("处室") || newType.equals("科室") || newType.equals("营销团队"))
							deptType = 1;
						else
							deptType = 2;
						
						// 判断是否改变
						extBean.set("S_FLAG", 1);
						Bean pDeptBean = null;
						// Parent code, type, name and sort are compared; the first branch writes
						// only through the timestamp service, the second saves the whole record.
						if (newPcode.equals(extBean.getStr("DEPT_PCODE")) && deptType == extBean.getInt("DEPT_TYPE") //父部门没有改变
								&& newName.equals(extBean.getStr("DEPT_NAME")) //部门名称未变
								&& newOrder == extBean.getInt("DEPT_SORT"))//排序也未改变
						{
							//只更新更新时间
							extBean.set("DEPT_SORT", hrdept.getInt("C_ORDER"));
							extBean.set("DEPT_UTIME", DateUtils.getDatetime());
							extBean.set("DEPT_NAME", hrdept.getStr("C_NAME"));
							ServDao.update(PT_ORG_DEPT_EXT_HR_TIME, extBean);
						} else {
							// The short name is recomputed only when the name changed and the new
							// parent exists in the extended table; a change of parent or type
							// alone keeps the old short name.
							boolean nameChanged = !newName.equals(extBean.getStr("DEPT_NAME"));
							extBean.set("DEPT_SORT", hrdept.getInt("C_ORDER"));
							extBean.set("DEPT_PCODE", hrdept.getStr("P_CODE"));
							extBean.set("DEPT_NAME", hrdept.getStr("C_NAME"));
							extBean.set("DEPT_TYPE", deptType);
							//获取部门的简称
							if (nameChanged) {
								pDeptBean = ServDao.find(PT_ORG_DEPT_EXT_HR, newPcode);
								if(pDeptBean != null) {
									extBean.set("DEPT_SHORT_NAME", getShortName(extBean, pDeptBean));
								}
							}
							ServMgr.act(PT_ORG_DEPT_EXT_HR, "save", new ParamBean(extBean));
							// The stamp goes through the timestamp service in a bean holding only
							// the key and the two times, so the saved fields are not written
							// again.
							Bean timeBean = new Bean(extBean.getId());
							timeBean.set("DEPT_UTIME", DateUtils.getDatetime());		// 先修改时间
							timeBean.set("MODIFY_TIME", DateUtils.getDatetime());		
							ServDao.update(PT_ORG_DEPT_EXT_HR_TIME, timeBean);
						}
					}
					// Commits after each department, so a failure later in the run keeps the
					// departments already written.
					Transaction.commit();
				}
			}
			// Unit and top department codes are recalculated only after all pages are written,
			// since they depend on the final parent links.
			ZhengliCode zhengli = new ZhengliCode();
			zhengli.doWork();
			
			ServMgr.act(
					"SY_SERV_DICT",
					"rebuildTree",
					new ParamBean().set("_PK_",
							PT_ORG_DEPT_EXT_DICT));
		} finally {
			// Closes the transaction opened above on every exit path.
			Transaction.end();
		}
	}
	
	private Bean getExtBean(String deptCode) {
		return 	ServDao.find(PT_ORG_DEPT_EXT_HR, deptCode);
	}
	
	/**
	 * Clears update times with raw SQL in its own committed transaction, before any department is
	 * stamped.
	 */
	private void emptyDeptExtTime() {
		Transaction.begin();
		try {
			String sql = "update SY_ORG_DEPT_EXT set DEPT_UTIME = '', MODIFY_TIME = ''"
					+ " where DEPT_UTIME is not null";
			Context.getExecutor().execute(sql);
			Transaction.commit();
		} finally {
			Transaction.end();
		}
	}
	
	/**
	 * Builds a new extended record from one HR row and adds it; if its parent is not yet in
	 * SY_ORG_DEPT, the parent row is fetched from the HR service and added first by a recursive
	 * call, so a chain of missing ancestors is added top down. Any exception is logged and
	 * swallowed, so one failing department does not stop the page loop.
	 */
	public void transToNewOa(Bean hrDept) {
		Bean newDept = new Bean();
		String deptName = hrDept.getStr("C_NAME");
		String newType = hrDept.getStr("C_NAME_TYPE");
		
		if (newType.equals("部门") || newType.equals("处室") || newType.equals("科室") || newType.equals("营销团队"))
			newDept.set("DEPT_TYPE", 1);
		else
			newDept.set("DEPT_TYPE", 2);
	
		
		newDept.set("DEPT_CODE", hrDept.getStr("C_CODE"));
		newDept.set("DEPT_SRC_TYPE3", hrDept.getStr("C_CODE"));
		newDept.set("DEPT_NAME", deptName);

		String parentId = hrDept.getStr("P_CODE");
		// P_CODE 00 is the root, so such a department gets no parent code and skips the parent
		// lookup below.
		if (!parentId.equals("00")) { //00为根节点
			newDept.set("DEPT_PCODE", parentId);
		}

		newDept.set("DEPT_SORT", hrDept.getInt("C_ORDER"));
		newDept.set("CMPY_CODE", "zhbx");
		newDept.set("S_FLAG", 1);
		//HR系统
		newDept.set("DEPT_SYS_TYPE", "HR");

		try {
			if (newDept.isNotEmpty("DEPT_PCODE")) {
				Bean pbean = ServDao.find("SY_ORG_DEPT", new Bean().set("DEPT_CODE", parentId));
				if (pbean == null && !parentId.equals("00")) {
					// 找上级找不到
					// 再去上级的库里面找
					Bean parentBean = ServDao.find(HR_SERV_DEPT, parentId);
					transToNewOa(parentBean);
				}
			}
			addDept(newDept);
		} catch (Exception e) {
			log.error("添加部门出错" + ": C_CODE = " + hrDept.getStr("C_CODE")
					+ " P_CODE = " + hrDept.getStr("P_CODE"), e);
		}
	}
	
	/**
	 * Saves a new department with the add flag and stamps its times; a code holding anything but
	 * ASCII letters and digits is logged and skipped before any write.
	 */
	private void addDept(Bean deptBean) {
		String deptPid = deptBean.getStr("DEPT_PCODE");
		String deptCode = deptBean.getStr("DEPT_CODE");
		
		//如果部门编号中有特殊字符，则不同步
		if(existSymble(deptCode)) {
			log.error("部门编号存在特殊字符" + " dept_code = " + deptCode);
			return;
		}
		
		Bean pdeptBean = ServDao.find(PT_ORG_DEPT_EXT_HR, deptPid);
		// Without an extended parent record the department is treated as a unit: type 2, with
		// TDEPT_CODE and ODEPT_CODE both pointing to itself, overriding the type chosen from its
		// category name.
		if(pdeptBean == null) {
			deptBean.set("DEPT_TYPE", 2);
			deptBean.set("TDEPT_CODE", deptCode);
			deptBean.set("ODEPT_CODE", deptCode);
		}
		// 计算部门简称
		deptBean.set("DEPT_SHORT_NAME", getShortName(deptBean, pdeptBean));
		ServMgr.act(PT_ORG_DEPT_EXT_HR,
				"save", new ParamBean(deptBean).setAddFlag(true));
		//修改部门更新时间
		Bean timeBean = new Bean(deptCode);
		timeBean.set("DEPT_UTIME", DateUtils.getDatetime());	// 先修改时间
		timeBean.set("MODIFY_TIME", DateUtils.getDatetime());	
		ServDao.update(PT_ORG_DEPT_EXT_HR_TIME, timeBean);
	}
	
	/**
	 * 根据中支名称计算简称, 直接根据名称计算
	 * 规则：去掉上级部门的name + 中华财险 + 分公司
	 */
	private String getShortName(Bean deptBean, Bean pdeptBean) {
		// Removes the parent name and three fixed company name fragments everywhere in the name,
		// then for each suffix in turn (分公司, 中心支公司, 支公司, 中支) that occurs but does not end the
		// name, keeps only the text after its first occurrence. Example with no parent: X分公司Y中支营业部
		// becomes Y中支营业部, then 营业部; a name ending in 中支 keeps that suffix.
		String pName = pdeptBean == null ? "" : pdeptBean.getStr("DEPT_NAME");
		String deptName = deptBean.getStr("DEPT_NAME");
		
		String shortName = repToBlank(deptName, pName);
		shortName = repToBlank(shortName, "中华财险");
		shortName = repToBlank(shortName, "中华联合财险");
		shortName = repToBlank(shortName, "中华联合财产保险股份有限公司");
		// The offsets 3, 5, 3 and 2 are the character lengths of the matched suffixes, so each cut
		// starts right after the suffix.
		if(!shortName.endsWith("分公司") && shortName.indexOf("分公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("分公司") + 3);
		}	
		if(!shortName.endsWith("中心支公司") && shortName.indexOf("中心支公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("中心支公司") + 5);
		} 
		if(!shortName.endsWith("支公司") && shortName.indexOf("支公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("支公司") + 3);
		}	
		if(!shortName.endsWith("中支") && shortName.indexOf("中支") >= 0) {
			shortName = shortName.substring(shortName.indexOf("中支") + 2);
		}	
			
		return shortName;
	}
	
	
	private String repToBlank(String orgStr, String keyword) {
		// Removes every occurrence, not just the first.
		return orgStr.replace(keyword, "");
	}


	/**
	 * @Description 判断字符串中是否存在特殊字符，若有，则返回true，否则返回false
	 */
	private boolean existSymble(String str) {
		// Returns true unless the whole string is made of ASCII digits and letters; a hyphen,
		// space or underscore makes it true.
		boolean hasSymble = true;
		if (str.matches("^[\\da-zA-Z]*$")) {
			hasSymble = false;
		}
		return hasSymble;
	}
}
