/*
 * Serves the current user's personal settings by sending the page to the card view of
 * SY_ORG_USER_INFO_SELF. It also forwards byid and save requests to that service and merges its
 * results into the response.
 */
package com.rh.pt;

import com.rh.core.base.Context;
import com.rh.core.org.serv.UserSelfInfoServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServMgr;

/**
 * 用户个人信息服务类
 */
public class PtUserSelfInfoServ extends UserSelfInfoServ {
    
    private final String useSyServId = "SY_ORG_USER_INFO_SELF";
    
    /**
     * 个人设置入口
     * 
     * @param paramBean
     *            参数
     * @return OutBean
     */
    public OutBean show(ParamBean paramBean) {
        OutBean outBean = new OutBean();
        // pkCode is the logged-in user's code, so the card always opens that user's own record.
        String url = Context.appStr(Context.APP.CONTEXTPATH)
                + "/sy/base/view/stdCardView.jsp?sId=" + useSyServId + "&pkCode="
                + Context.getUserBean().getCode();
        outBean.setToDispatcher(url).setOk();
        
        return outBean;
    }
    
    @Override
    protected void afterByid(ParamBean paramBean, OutBean outBean) {
        //转由系统个人信息服务处理
        ParamBean bean = paramBean.copyOf();
        bean.setServId(useSyServId);
        // The inherited afterByid is not called; the response is filled from the other service's
        // byid result.
        outBean.putAll(ServMgr.act(useSyServId, "byid", bean));
    }
    @Override
    protected void afterSave(ParamBean paramBean, OutBean outBean) {
        //转由系统个人信息服务处理
        ParamBean bean = paramBean.copyOf();
        bean.setServId(useSyServId);
        // The save is run again through SY_ORG_USER_INFO_SELF on a copy of the request, and its
        // result is merged in.
        outBean.putAll(ServMgr.act(useSyServId, "save", bean));
        
    }
}
