/*
 * Applies HR-to-OA department mappings sent as one delimited string in _DATA_ to OA department
 * rows. Entries are separated by ";" and fields by ",": OA department code, HR department code, HR
 * department name. Each row is marked with HR as its source type.
 */
package com.rh.pt;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 组织架构服务类
 */
public class OrgServ extends CommonServ {
	// 日志
	private static Log log = LogFactory.getLog(OrgServ.class);
	
	/** 实体类_OA部门 */
	public static final String PT_OA_ORG_DEPT = "PT_OA_ORG_DEPT";
    /** 实体类_HR部门 */
    public static final String PT_HR_ORG_DEPT = "PT_HR_ORG_DEPT";

	
	/**
	 * 将HR单位部门维护为OA下对应的部门
	 * @param paramBean
	 * @return outbean  比对结果
	 */
    public OutBean merge(ParamBean paramBean) {
    	OutBean outBean = new OutBean();
    	
    	String data = paramBean.getStr("_DATA_");
    	if(data.length() == 0){
    		return outBean.setError("没有数据需要比对！");
    	}
    	// For example, "D1,H9,Finance;D2" updates D1 with H9 and Finance, and marks D2 with only
    	// the HR type.
    	String[] deptArr = data.split(";");
    	
    	int len = deptArr.length;
    	for (int i=0; i<len; i++) {
    		String deptStr = deptArr[i];
    		String[] deptData = deptStr.split(",");
    		
    		String deptCode = deptData[0];
    		// An empty first field, such as from ";;", skips the entry.
    		if (deptCode == null || deptCode.length()==0) {
    			continue ;
    		}
    		String hrDeptCode = deptData.length > 1 ? deptData[1] : "";
    		String hrDeptName = deptData.length > 2 ? deptData[2] : "";
    		
    		
    		Bean updateBean = new Bean(deptCode);
    		
    		// A value of "undefined" in any letter case is ignored, so the column keeps its
    		// current value.
    		if (hrDeptCode.length() > 0 && !hrDeptCode.toLowerCase().equals("undefined")) {
    			updateBean.set("DEPT_SRC_TYPE3", hrDeptCode);
    		}
    		if (hrDeptName.length() > 0 && !hrDeptName.toLowerCase().equals("undefined")) {
    			updateBean.set("DEPT_FULL_NAME", hrDeptName);
    		}
    		updateBean.set("DEPT_SRC_TYPE4","HR");
    		try {
    			ServDao.update(PT_OA_ORG_DEPT, updateBean);
    		} catch (Exception e) {
    			// The first failed update returns an error at once, and later entries are not
    			// processed.
    			return outBean.setError("比对失败！");
    		}
    		
    		log.debug("部门CODE："+deptCode + "  "+"HR部门CODE："+ hrDeptCode + "  " +"HR部门名："+hrDeptName);
    		
    	}
    	
        return outBean.setOk("比对成功！");
    }
}
