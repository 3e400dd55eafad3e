/*
 * Part of the host stand-in: the web entry. /<SERV_ID>.<act>.do runs the action with the request
 * parameters (_PK_ as the id) as the session's user (SID cookie or parameter) and answers the
 * OutBean as JSON, unless the action wrote the response itself; an OutBean with a dispatcher
 * address sends the browser on to it. /sy/base/view/stdCardView.jsp?sId=..&pkCode=.. answers the
 * card (byid) of that service.
 */
package com.rh.core.host;

import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.org.serv.LoginServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.JsonUtils;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactory.getLog(ServServlet.class);

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
        req.setCharacterEncoding("UTF-8");
        String path = req.getRequestURI().substring(req.getContextPath().length());
        ParamBean paramBean = new ParamBean();
        for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
            paramBean.set(e.getKey(), String.join(",", e.getValue()));
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("stdCardView.jsp")) {
            paramBean.setServId(paramBean.getStr("sId")).setAct("byid").setId(paramBean.getStr("pkCode"));
        } else if (name.endsWith(".do") && name.indexOf('.') < name.length() - 3) {
            String[] parts = name.substring(0, name.length() - 3).split("\\.", 2);
            paramBean.setServId(parts[0]).setAct(parts[1]);
        } else {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        Context.setRequest(req, res);
        Context.setOnlineUserState(LoginServ.getState(sid(req)));
        OutBean out;
        try {
            out = ServMgr.act(paramBean);
        } catch (TipException e) {
            out = new OutBean().setError(e.getMessage());
        } catch (RuntimeException e) {
            LOG.error(path, e);
            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            out = new OutBean().setError(String.valueOf(e.getMessage()));
        } finally {
            Context.setRequest(null, null);
            Context.setOnlineUserState(null);
        }
        if (res.isCommitted()) {
            return;
        }
        if (out.isNotEmpty(OutBean.DISPATCHER)) {
            res.sendRedirect(out.getStr(OutBean.DISPATCHER));
            return;
        }
        res.setContentType("application/json;charset=UTF-8");
        res.getWriter().write(JsonUtils.toJson(out));
    }

    private static String sid(HttpServletRequest req) {
        if (req.getParameter(LoginServ.SID) != null) {
            return req.getParameter(LoginServ.SID);
        }
        if (req.getCookies() != null) {
            for (Cookie c : req.getCookies()) {
                if (c.getName().equals(LoginServ.SID)) {
                    return c.getValue();
                }
            }
        }
        return null;
    }
}
