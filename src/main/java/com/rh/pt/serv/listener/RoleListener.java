/*
 * Reacts to finished role-service actions by keeping the per-system role table PT_SYS_ROLE and the
 * change log PT_DATA_MODIFY_LOG in step. Adding a public role links it to every PT_SYS row with
 * S_FLAG 1. Editing a role either re-enables its PT_SYS_ROLE rows or writes one modify-log row per
 * linked system, and batch saves log each saved key the same way. Deletes mark the linked rows
 * with S_FLAG 2. Each PT_SYS_ROLE query filters on ROLE_CODE, with sqlValue escaping the value
 * inside the quoted filter.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.JsonUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 角色服务监听器，记录角色数据更改情况
 *
 */
public class RoleListener {
    private Log log = LogFactory.getLog(RoleListener.class);

    private String serv;

    /**
     * conf must not be null because its length is read; an empty conf only drops the configuration
     * part of the log line.
     */
    public void init(String serv, String conf) {
        log.info("服务[" + serv + "]信息监听初始化" + (conf.length() > 0 ? "，配置：" + conf : ""));
        this.serv = serv;
    }

    private static String sqlValue(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    public void after(String act, ParamBean paramBean, OutBean result) {
        log.info("操作[" + serv + '.' + act + "]执行完成，结果：" + result + "参数为：" + paramBean);
        // A role counts as new for add, or for save with the add flag set. Only public roles
        // (S_PUBLIC equal to 1) are linked here. A new non-public role matches none of the later
        // branches, so nothing happens for it.
        if ((act.equals("add") || (act.equals("save") && paramBean.getAddFlag()))
            && paramBean.getInt("S_PUBLIC") == 1) {
            List<Bean> sysBeanList = ServDao.finds("PT_SYS", "and S_FLAG = 1");
            for (Bean sysBean : sysBeanList) {
                // Each PT_SYS row found becomes the record that is saved. It keeps its SYS_ID and
                // gets the new ROLE_CODE from result plus S_FLAG 1 before being saved into
                // PT_SYS_ROLE.
                sysBean.set("SYS_ID", sysBean.getStr("SYS_ID"));
            	sysBean.set("ROLE_CODE", result.getStr("ROLE_CODE"));
            	sysBean.set("S_FLAG", 1);
                ServDao.save("PT_SYS_ROLE", sysBean);
            } 
        } else if ((act.equals("save") && !paramBean.getAddFlag())) {
            //向日志表中写数据
            List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                + sqlValue(paramBean.getStr("ROLE_CODE")) + "'");
            for (Bean sysBean : sysBeanList) {
                //先判断是否是启用操作 ，不需要写日志
                ParamBean logBean = new ParamBean();
                // A change from S_FLAG 2 to 1 re-enables each linked PT_SYS_ROLE row. Any other
                // edit writes one log row for each linked system.
                if (paramBean.getInt("S_FLAG") == 1 && paramBean.getSaveOldData().getInt("S_FLAG") == 2) {
                    sysBean.set("S_FLAG", 1);
                    ServDao.save("PT_SYS_ROLE", sysBean);
                } else {
                    // SYS_CODE receives the system's SYS_ID and DATAS the result as JSON; OBJ_TYPE
                    // 3 is also what SysRoleListener writes, while RoleUserListener writes 4.
                    logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                        .set("DATA_IDS", paramBean.getId())
                        .set("DATAS", JsonUtils.toJson(result))
                        .set("SERV_ID", serv).set("OBJ_TYPE", 3)
                        .set("OPT_TYPE", ListenerMgr.MODIFY)
                        .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                        .set("DESCRIPTION", "为" + sysBean.getStr("SYS_SNAME") + "系统修改了角色："
                            + result.get("ROLE_NAME") + "的信息");
                    ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                }
            }
        } else if (act.equals("batchSave")) {
            // getSaveIds gives the saved keys as a comma-separated string. An empty string skips
            // the loop, while e.g. "R1,R2" logs each of the two roles once per linked system.
            String dataIds = result.getSaveIds();
            if (dataIds.length() > 0) {
                String[] dataId = dataIds.split(",");
                for (String pk : dataId) {
                    // Each key is reread from this listener's own service so the log carries the
                    // stored row. The same key also serves as the ROLE_CODE filter.
                    Bean dataBean = ServDao.find(serv, pk);
                    List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE = '" + sqlValue(pk)
                        + "'");
                    for (Bean sysBean : sysBeanList) {
                        ParamBean logBean = new ParamBean();
                        logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                            .set("DATA_IDS", pk)
                            .set("DATAS", JsonUtils.toJson(dataBean))
                            .set("SERV_ID", serv).set("OBJ_TYPE", 3)
                            .set("OPT_TYPE", ListenerMgr.MODIFY)
                            .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                            .set("DESCRIPTION", "为" + sysBean.getStr("SYS_SNAME") + "系统修改了角色："
                                + dataBean.get("ROLE_NAME") + "的信息");
                        ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                    }
                }
            }
        } else if (act.equals("delete")) {
            // The deleted rows come from result. Their PT_SYS_ROLE links are saved with S_FLAG 2
            // rather than removed, and no log row is written.
            List<Bean> roleList = result.getDataList();
            for (Bean roleBean : roleList) {
            	//删除角色时属于逻辑删除，所以在角色系统权限信息表中状态要改为删除状态
                List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                    + sqlValue(roleBean.getStr("ROLE_CODE")) + "'");
                for (Bean sysBean : sysBeanList) {
                    sysBean.set("S_FLAG", 2);
                    ServDao.save("PT_SYS_ROLE", sysBean);
                }
            }
        }
    }
}
