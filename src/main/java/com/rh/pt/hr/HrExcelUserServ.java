/*
 * Service action syncToPT runs the full HR user sync and returns OK once doWork returns.
 */
package com.rh.pt.hr;

import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;

public class HrExcelUserServ extends CommonServ {
	public OutBean syncToPT(ParamBean paramBean) {
		ExcelUserSync excelUserSync = new ExcelUserSync();
		excelUserSync.doWork();
		return new OutBean().setOk();
	}
}
