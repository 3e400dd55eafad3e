/*
 * Writes change-log rows to PT_DATA_MODIFY_LOG when user-role links change, one row for each
 * PT_SYS_ROLE link of the role involved, so every system holding that role gets its own entry.
 * Adds and batch saves log OPT_TYPE ADD, and deletes log OPT_TYPE 4. An edit is logged as a
 * removal of the old link followed by an addition of the new one. Every row carries OBJ_TYPE 4,
 * SYNC_FLAG NO_SYNC and the service name from init as SERV_ID, and sqlValue escapes each role code
 * placed in a quoted filter.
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
 * 角色用户服务监听器
 *
 */
public class RoleUserListener {
    private Log log = LogFactory.getLog(RoleUserListener.class);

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

        if (act.equals("add") || (act.equals("save") && paramBean.getAddFlag())) {
            // The new link's systems are found through the role code in result, while DATA_IDS
            // takes the request's id. A role with no PT_SYS_ROLE rows logs nothing.
            List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                    + sqlValue(result.getStr("ROLE_CODE")) + "'");
            for (Bean sysBean : sysBeanList) {
                ParamBean logBean = new ParamBean();
                logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                    .set("DATA_IDS", paramBean.getId())
                    .set("DATAS", JsonUtils.toJson(result))
                    .set("SERV_ID", serv).set("OBJ_TYPE", 4)
                    .set("OPT_TYPE", ListenerMgr.ADD)
                    .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                    .set("DESCRIPTION", "为用户：" + result.get("USER_CODE") + "添加角色" + result.get("ROLE_CODE"));
                ServDao.save("PT_DATA_MODIFY_LOG", logBean);
            }
        } else if (act.equals("save") && !paramBean.getAddFlag()) {
            // getSaveOldData supplies the row as it was before the edit, so the old role code
            // drives the removal entries below.
            Bean oldBean = paramBean.getSaveOldData();
            // Only a result message starting with "OK," leads to logging; any other message skips
            // both passes.
            if (result.getMsg().startsWith("OK,")) {
                // First pass: one OPT_TYPE 4 entry for each system linked to the old role, with
                // the old row as DATAS.
                List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                    + sqlValue(oldBean.getStr("ROLE_CODE")) + "'");
                for (Bean sysBean : sysBeanList) {
                    ParamBean logBean = new ParamBean();
                    logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                        .set("DATA_IDS", paramBean.getId())
                        .set("DATAS", JsonUtils.toJson(oldBean))
                        .set("SERV_ID", serv).set("OBJ_TYPE", 4)
                        .set("OPT_TYPE", 4)
                        .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                        .set("DESCRIPTION", "删除用户角色关系：@@{ ROLE_CODE:" + oldBean.get("ROLE_CODE") + ",USER_CODE:"
                            + oldBean.get("USER_CODE") + "}");
                    ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                }

                // Second pass: one ADD entry for each system linked to the role in result. If the
                // role code did not change, each such system gets both a removal and an addition.
                // The description takes its codes from the request, not from result.
                List<Bean> nSysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                    + sqlValue(result.getStr("ROLE_CODE")) + "'");
                for (Bean sysBean : nSysBeanList) {
                    ParamBean logBean = new ParamBean();
                    logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                        .set("DATA_IDS", paramBean.getId())
                        .set("DATAS", JsonUtils.toJson(result))
                        .set("SERV_ID", serv).set("OBJ_TYPE", 4)
                        .set("OPT_TYPE", ListenerMgr.ADD)
                        .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                        .set("DESCRIPTION", "添加用户角色关系：@@{ ROLE_CODE:" + paramBean.get("ROLE_CODE") + ",USER_CODE:"
                            + paramBean.get("USER_CODE") + "}");
                    ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                }
            }
        } else if (act.equals("batchSave")) {
            // Saved keys arrive comma-separated, e.g. "a,b" gives two lookups, and an empty string
            // logs nothing.
            String saveIds = result.getSaveIds();
            if (saveIds.length() > 0) {
                String[] saveId = saveIds.split(",");
                for (String pk : saveId) {
                    // Each saved row is reread from the fixed service SY_ORG_ROLE_USER, not from
                    // serv, to obtain its ROLE_CODE and USER_CODE.
                    Bean dataBean = ServDao.find("SY_ORG_ROLE_USER", pk);
                    List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                        + sqlValue(dataBean.getStr("ROLE_CODE")) + "'");
                    for (Bean sysBean : sysBeanList) {
                        ParamBean logBean = new ParamBean();
                        logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                            .set("DATA_IDS", pk)
                            .set("DATAS", JsonUtils.toJson(dataBean))
                            .set("SERV_ID", serv).set("OBJ_TYPE", 4)
                            .set("OPT_TYPE", ListenerMgr.ADD)
                            .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                            .set("DESCRIPTION", "为用户: " + dataBean.getStr("USER_CODE") + "添加角色："
                                + dataBean.getStr("ROLE_CODE"));
                        ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                    }
                }
            }
        } else if (act.equals("delete")) {
            // Deleted rows come from result; an empty list writes nothing.
            List<Bean> delList = result.getDataList();
            if (delList.size() > 0) {
                for (Bean delBean : delList) {
                    List<Bean> sysBeanList = ServDao.finds("PT_SYS_ROLE", "and ROLE_CODE ='"
                        + sqlValue(delBean.getStr("ROLE_CODE")) + "'");
                    for (Bean sysBean : sysBeanList) {
                        ParamBean logBean = new ParamBean();
                        // DATA_IDS is each deleted row's own id and DATAS is that row itself,
                        // unlike the save branches, which use the request id.
                        logBean.setAddFlag(true).set("SYS_CODE", sysBean.getStr("SYS_ID"))
                            .set("DATA_IDS", delBean.getId())
                            .set("DATAS", JsonUtils.toJson(delBean))
                            .set("SERV_ID", serv).set("OBJ_TYPE", 4)
                            .set("OPT_TYPE", 4)
                            .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
                            .set("DESCRIPTION", "删除用户角色关系,用户："
                                + delBean.getStr("USER_CODE") + ";角色：" + delBean.getStr("ROLE_CODE"));
                        ServDao.save("PT_DATA_MODIFY_LOG", logBean);
                    }
                }
            }
        }
    }
}
