/*
 * Logs changes to system-role links into PT_DATA_MODIFY_LOG with OBJ_TYPE 3, one entry per added,
 * re-enabled, disabled or deleted link. An edit is logged only when S_FLAG flips: 2 to 1 as
 * MODIFY, and 1 to 2 as DELETE. In every branch DATAS is the role row read from SY_ORG_ROLE by
 * ROLE_CODE, and SYS_CODE is the SYS_ID taken from the request.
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
 * 系统角色关联服务监听器，记录系统角色关联数据更改情况
 *
 */
public class SysRoleListener {
    private Log log = LogFactory.getLog(SysRoleListener.class);

    private String serv;

    /**
     * conf must not be null because its length is read; an empty conf only drops the configuration
     * part of the log line.
     */
    public void init(String serv, String conf) {
        log.info("服务[" + serv + "]信息监听初始化" + (conf.length() > 0 ? "，配置：" + conf : ""));
        this.serv = serv;
    }

    public void after(String act, ParamBean paramBean, OutBean result) {
        log.info("操作[" + serv + '.' + act + "]执行完成，结果：" + result + "参数为：" + paramBean);
        // The system short name for the description comes from SYS_SNAME in the request. dataBean
        // supplies ROLE_NAME and the logged DATAS.
        if (act.equals("add") || (act.equals("save") && paramBean.getAddFlag())) {
            //添加系统角色关联
            Bean dataBean = ServDao.find("SY_ORG_ROLE", paramBean.getStr("ROLE_CODE"));
            //向日志表中写数据
            ParamBean logBean = new ParamBean();
            logBean.setAddFlag(true).set("SYS_CODE", paramBean.getStr("SYS_ID"))
                .set("DATA_IDS", paramBean.getStr("ROLE_CODE"))
                .set("DATAS", JsonUtils.toJson(dataBean))
                .set("SERV_ID", serv)
                .set("OBJ_TYPE", 3)
                .set("OPT_TYPE", ListenerMgr.ADD)
                .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                .set("DESCRIPTION", "为" + paramBean.getStr("SYS_SNAME")
                    + "系统添加角色：" + dataBean.get("ROLE_NAME"));
            ServDao.save("PT_DATA_MODIFY_LOG", logBean);
        } else if (act.equals("save") && !paramBean.getAddFlag()) {
            //修改系统角色关联信息 S_FLAG : 1启用 2禁用
            if (paramBean.getInt("S_FLAG") == 1
                && paramBean.getSaveOldData().getInt("S_FLAG") == 2) {
              //启用角色
                Bean dataBean = ServDao.find("SY_ORG_ROLE", paramBean.getStr("ROLE_CODE"));
                //向日志表中写数据
                ParamBean logBean = new ParamBean();
                // DATA_IDS takes the role code from the pre-edit row, while the role lookup above
                // uses the request's ROLE_CODE.
                logBean.setAddFlag(true).set("SYS_CODE", paramBean.getStr("SYS_ID"))
                    .set("DATA_IDS", paramBean.getSaveOldData().getStr("ROLE_CODE"))
                    .set("DATAS", JsonUtils.toJson(dataBean))
                    .set("SERV_ID", serv)
                    .set("OBJ_TYPE", 3)
                    .set("OPT_TYPE", ListenerMgr.MODIFY)
                    .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                    .set("DESCRIPTION", "为" + paramBean.getStr("SYS_SNAME")
                        + "系统启用角色：" + dataBean.get("ROLE_NAME"));
                ServDao.save("PT_DATA_MODIFY_LOG", logBean);
            } else if (paramBean.getInt("S_FLAG") == 2
                && paramBean.getSaveOldData().getInt("S_FLAG") == 1) {
              //禁用角色
                Bean dataBean = ServDao.find("SY_ORG_ROLE", paramBean.getStr("ROLE_CODE"));
                //向日志表中写数据
                ParamBean logBean = new ParamBean();
                // A change from 1 to 2 is logged with OPT_TYPE DELETE rather than MODIFY, and its
                // description names the role as disabled.
                logBean.setAddFlag(true).set("SYS_CODE", paramBean.getStr("SYS_ID"))
                    .set("DATA_IDS", paramBean.getSaveOldData().getStr("ROLE_CODE"))
                    .set("DATAS", JsonUtils.toJson(dataBean))
                    .set("SERV_ID", serv)
                    .set("OBJ_TYPE", 3)
                    .set("OPT_TYPE", ListenerMgr.DELETE)
                    .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                    .set("DESCRIPTION", "为" + paramBean.getStr("SYS_SNAME")
                        + "系统禁用角色：" + dataBean.get("ROLE_NAME"));
                ServDao.save("PT_DATA_MODIFY_LOG", logBean);
            }
        } else if (act.equals("delete")) {
            //删除系统角色关联
            List<Bean> deleteList = paramBean.getDeleteDatas();
            // getDeleteDatas gives the rows removed by this request, and each row yields one log
            // entry; an empty list writes nothing.
            for (int i = 0; i < deleteList.size(); i++) {
                Bean sysRoleBean = deleteList.get(i);
                String roleCode = sysRoleBean.getStr("ROLE_CODE");
                // The PT_SYS row for the link's SYS_ID supplies the system short name used in the
                // description.
                Bean subSysBean = ServDao.find("PT_SYS", sysRoleBean.getStr("SYS_ID"));
                String sysSname = subSysBean.getStr("SYS_SNAME");
                Bean roleBean = ServDao.find("SY_ORG_ROLE", roleCode);
                String roleName = sysRoleBean.getStr("ROLE_NAME");
                //向日志表中写数据
                ParamBean logBean = new ParamBean();
                // DATA_IDS is the link's role code and DATAS is the SY_ORG_ROLE row. OPT_TYPE 4
                // matches the value RoleUserListener writes for removed links.
                logBean.setAddFlag(true).set("SYS_CODE", paramBean.getStr("SYS_ID"))
                    .set("DATA_IDS", roleCode)
                    .set("DATAS", JsonUtils.toJson(roleBean))
                    .set("SERV_ID", serv)
                    .set("OBJ_TYPE", 3)
                    .set("OPT_TYPE", 4)
                    .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                    .set("DESCRIPTION", "为" + sysSname
                        + "系统禁用角色：" + roleName);
                ServDao.save("PT_DATA_MODIFY_LOG", logBean);
            }
        }
    }
}
