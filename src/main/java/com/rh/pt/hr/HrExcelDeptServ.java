/*
 * Service action syncToPT runs the full HR department sync and returns OK once doWork returns.
 */
package com.rh.pt.hr;

import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;

public class HrExcelDeptServ extends CommonServ {
	public OutBean syncToPT(ParamBean paramBean) {
		ExcelDeptSync excelDeptSync = new ExcelDeptSync();
		excelDeptSync.doWork();
		return new OutBean().setOk();
	}
}
