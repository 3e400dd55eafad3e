/*
 * Recomputes TDEPT_CODE and ODEPT_CODE for every extended department, page by page, committing
 * after each one. A unit (type 2) points both codes at itself; a department (type 1) under a unit
 * gets itself as TDEPT_CODE and the unit as ODEPT_CODE, and one under another department copies
 * both codes from that parent. Example: unit U, D1 under U and D2 under D1 give D1 (D1, U) and D2
 * (D1, U).
 */
package com.rh.pt.hr;

import com.rh.core.base.Bean;
import com.rh.core.base.db.Transaction;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;

import java.util.List;

public class ZhengliCode {
	
	/**
	 * Same constant name as in ExcelDeptSync but a different service id, so this class reads and
	 * writes through that service.
	 */
	private static final String PT_ORG_DEPT_EXT_HR = "PT_ORG_DEPT_EXT_HR";
	public static final int QUERY_NUM = 5000;
	
	public void doWork() {
		Transaction.begin();
		try {
			StringBuilder strWhere = new StringBuilder();
			Bean queryCount = new Bean();
			queryCount.set("_WHERE_", strWhere);
			int count = ServDao.count(PT_ORG_DEPT_EXT_HR, queryCount);
			
			//每次查5000条，分页
			for (int i = 1; i <= count / QUERY_NUM + 1; i++) {
				Bean queryBean = new Bean();
				Bean page = new Bean();
				page.set("NOWPAGE", i);
				page.set("SHOWNUM", QUERY_NUM);
				page.set("ORDER", "DEPT_LEVEL , DEPT_SORT");
				queryBean.set("_PAGE_", page);
				queryBean.set("_extWhere", strWhere);
				
				Bean resultBean = ServMgr.act(PT_ORG_DEPT_EXT_HR, "query", queryBean);
				List<Bean> deptList = resultBean.getList("_DATA_");

				for (Bean extdept : deptList) {//循环对所有部门进行操作
					String deptCode = extdept.getStr("DEPT_CODE");
					Bean newBean = new Bean(deptCode);
					if (extdept.getInt("DEPT_TYPE") == 2) {//单位
						newBean.set("TDEPT_CODE", deptCode);
						newBean.set("ODEPT_CODE", deptCode);
						ServDao.update(PT_ORG_DEPT_EXT_HR, newBean);
					}
					if (extdept.getInt("DEPT_TYPE") == 1) {//部门
						String deptPcode = extdept.getStr("DEPT_PCODE");
						Bean pBean = ServDao.find(PT_ORG_DEPT_EXT_HR, deptPcode);
						if (pBean.getInt("DEPT_TYPE") == 2) {
							newBean.set("TDEPT_CODE", deptCode);
							newBean.set("ODEPT_CODE", deptPcode);
							ServDao.update(PT_ORG_DEPT_EXT_HR, newBean);
						} else if (pBean.getInt("DEPT_TYPE") == 1) {
							newBean.set("TDEPT_CODE", pBean.getStr("TDEPT_CODE"));
							newBean.set("ODEPT_CODE", pBean.getStr("ODEPT_CODE"));
							ServDao.update(PT_ORG_DEPT_EXT_HR, newBean);
						}
					}
					Transaction.commit();
				}
			}
		} finally {
			Transaction.end();
		}
	}
}
