/*
 * Extends the department service so a department's unique number (DEPT_SRC_TYPE3) follows the
 * external HR department it is linked to through EXT_DEPT_CODE. afterSave runs after the normal
 * save: it rejects changing an existing number, clears the number when the link is removed, or
 * moves the HR department's number onto this department after clearing it from every other
 * department that holds it. syncDeptToOa creates new departments under a chosen parent from
 * selected HR departments. Every save issued from here carries _SyncFlag_, which afterSave checks
 * so its own writes do not trigger another sync.
 */
package com.rh.pt;

import com.rh.core.base.Bean;
import com.rh.core.base.TipException;
import com.rh.core.org.serv.DeptServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.Lang;

import java.util.List;

/**
 * 部门扩展Serv
 */
public class ExDeptServ extends DeptServ {
	@Override
	protected void afterSave(ParamBean paramBean, OutBean outBean) {
		super.afterSave(paramBean, outBean);
		// 同步产生的保存不再处理，避免重复同步
		if (paramBean.isEmpty("_SyncFlag_")) {
			// Only saves that submit EXT_DEPT_CODE are synced; other edits leave the number
			// untouched.
			if (paramBean.contains("EXT_DEPT_CODE")) {
				Bean oldData = paramBean.getSaveOldData();
				String oldDNum = oldData.getStr("DEPT_SRC_TYPE3");
				String oldDCode = oldData.getStr("EXT_DEPT_CODE");

				// When the save does not carry DEPT_SRC_TYPE3, the old value stands in, so the
				// check below passes.
				String newDNum = paramBean.contains("DEPT_SRC_TYPE3") ? paramBean.getStr("DEPT_SRC_TYPE3") : oldDNum;
				String newDCode = paramBean.getStr("EXT_DEPT_CODE");

				// A number may be set once but not changed: old "" to "100" passes, while old
				// "100" to "200" throws.
				if (!oldDNum.isEmpty() && !oldDNum.equals(newDNum)) {
					throw new TipException("部门唯一号码不允许修改");
				}

				// Removing the link clears the number only if the department was linked before.
				if (newDCode.isEmpty()) {
					if (!oldDCode.isEmpty()) {
						//清空部门唯一号码
						ParamBean bean = new ParamBean();
						bean.set("DEPT_SRC_TYPE3", "");
						bean.setServId("PT_ORG_DEPT_ALL");
						bean.setAct("save");
						bean.setId(paramBean.getId());
						bean.set("_SyncFlag_", true);
						ServMgr.act(bean);
					}
				} else {
					// The HR department is looked up through the _ALL service by the submitted
					// link code.
					Bean extDept = ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", newDCode);
					String extNum = extDept.getStr("DEPT_SRC_TYPE3");
					if (extNum.isEmpty()) {
						// A missing HR number gives a warning, not an error, and leaves this
						// department's number unchanged.
						outBean.setWarn("该HR部门还未分配唯一部门编号");
					} else {
						// Every department already holding the number is cleared first, possibly
						// including this one, so after the final save the number sits only on this
						// department.
						List<Bean> datas = ServDao.finds(paramBean.getServId(), new SqlBean().and("DEPT_SRC_TYPE3", extNum));
						if (datas != null && datas.size() > 0) {
							for (Bean b : datas) {
								//清空部门唯一号码
								ParamBean oldPtBean = new ParamBean();
								oldPtBean.set("DEPT_SRC_TYPE3", "");
								oldPtBean.setServId("PT_ORG_DEPT_ALL");
								oldPtBean.setAct("save");
								oldPtBean.setId(b.getId());
								oldPtBean.set("_SyncFlag_", true);
								ServMgr.act(oldPtBean);
							}
						}
						
						ParamBean newPtBean = new ParamBean();
						newPtBean.set("DEPT_SRC_TYPE3", extNum);
						newPtBean.setServId("PT_ORG_DEPT_ALL");
						newPtBean.setAct("save");
						newPtBean.setId(paramBean.getId());
						newPtBean.set("_SyncFlag_", true);
						ServMgr.act(newPtBean);
					}
				}
			}
		}
	}

	/**
	 * 从扩展HR体系同步机构树到PT
	 * 
	 * @param paramBean 参数Bean
	 * @return 处理结果
	 */
	public static OutBean syncDeptToOa(ParamBean paramBean) {
		String[] pks = paramBean.getStr("pkCodeStr").split(",");
		String ptParentDCode = paramBean.getStr("ptParentDCode");
		// The parent is read once and supplies the path, level and organization codes for every
		// new child.
		Bean ptPDept = ServDao.find(paramBean.getServId(), ptParentDCode);
		for (String pk : pks) {
			Bean extDept = ServDao.find("PT_ORG_DEPT_EXT_HR", pk);
			ParamBean newPtDept = new ParamBean();
			// The generated UUID serves as both the row id and DEPT_CODE.
			String randomPk = Lang.getUUID();
			newPtDept.setAddFlag(true);
			newPtDept.setId(randomPk);
			newPtDept.set("DEPT_SRC_TYPE3", extDept.getStr("DEPT_SRC_TYPE3"));
			newPtDept.set("DEPT_CODE", randomPk);
			newPtDept.set("DEPT_NAME", extDept.getStr("DEPT_NAME"));
			newPtDept.set("DEPT_PCODE", ptParentDCode);
			newPtDept.set("DEPT_SORT", 0);
			newPtDept.set("DEPT_MEMO", extDept.getStr("DEPT_MEMO"));
			newPtDept.set("DEPT_EMAIL", extDept.getStr("DEPT_EMAIL"));
			// The path extends the parent's: parent "A^" gives "A^" + uuid + "^", and the level is
			// the parent's plus one.
			newPtDept.set("CODE_PATH", ptPDept.getStr("CODE_PATH") + randomPk + "^");
			newPtDept.set("DEPT_LEVEL", ptPDept.getInt("DEPT_LEVEL") + 1);
			newPtDept.set("DEPT_TYPE", extDept.getStr("DEPT_TYPE"));
			newPtDept.set("DEPT_SHORT_NAME", extDept.getStr("DEPT_SHORT_NAME"));
			newPtDept.set("ODEPT_CODE", ptPDept.getStr("ODEPT_CODE"));
			newPtDept.set("TDEPT_CODE", ptPDept.getStr("TDEPT_CODE"));
			newPtDept.set("DEPT_LINE", extDept.getStr("DEPT_LINE"));
			newPtDept.set("DEPT_FULL_NAME", extDept.getStr("DEPT_FULL_NAME"));

			newPtDept.setServId("PT_ORG_DEPT");
			newPtDept.setAct("save");

			// Flagged so afterSave skips these inserts.
			newPtDept.set("_SyncFlag_", true);
			ServMgr.act(newPtDept);
		}

		return new OutBean().setOk();
	}
}
