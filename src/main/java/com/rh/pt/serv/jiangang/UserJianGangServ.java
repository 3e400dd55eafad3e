/*
 * User-relation service whose save hook runs when a new relation with RELATION_TYPE 1 is added. It
 * copies every PT_SYS_USER row of ORIGIN_USER_CODE to the relation's USER_CODE before the relation
 * itself is saved.
 */
package com.rh.pt.serv.jiangang;

import com.rh.core.base.Bean;
import com.rh.core.org.serv.UserRelateServ;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.encoder.Base64;

import java.util.List;

/**
 * 用户服务
 */
public class UserJianGangServ extends UserRelateServ {

	@Override
	protected void beforeSave(ParamBean paramBean){
		super.beforeSave(paramBean);
		Bean userRelate = paramBean.getSaveFullData();

		String originUserCode = userRelate.getStr("ORIGIN_USER_CODE");
		//复制
		if( userRelate.getInt("RELATION_TYPE") == 1 && paramBean.getAddFlag()){
			ParamBean queryBean = new ParamBean();
			queryBean.set("USER_CODE", originUserCode);
			queryBean.setServId("PT_SYS_USER");
			queryBean.setAct("finds");
			List<Bean> listBean = ServMgr.act(queryBean).getDataList();
			for(Bean subSystem : listBean){
				subSystem.set("USER_CODE", paramBean.getStr("USER_CODE"));
				// Dropping the key fields makes the save below insert a new row instead of
				// updating the source user's row.
				subSystem.remove("_PK_");
				subSystem.remove("SU_ID");
				if (subSystem.isNotEmpty("USER_PASSWORD")) {
					// The stored password is Base64-decoded before it is passed back through the
					// save action.
					subSystem.set("USER_PASSWORD", new String(Base64.decode(subSystem.getStr("USER_PASSWORD").getBytes())));
				}
				ParamBean subParamBean = new ParamBean();
				subParamBean.putAll(subSystem);
				subParamBean.setServId("PT_SYS_USER");
				subParamBean.setAct("save");
				subParamBean.setAddFlag(true);
				ServMgr.act(subParamBean);
			}
		}
	}
}
