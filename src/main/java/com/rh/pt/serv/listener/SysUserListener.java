/*
 * Writes a PT_DATA_MODIFY_LOG row after operations on the PT_SYS_USER service. A row is written
 * when a user-to-system binding is added, deleted, or has its S_FLAG changed from 1 to 2. init
 * stores the service name that after writes as SERV_ID, so init must be called first. For each
 * binding, after loads the org user and calls isExist, which looks the user up in the sync user
 * service configured for that system's ORG_TYPE. A log row is written only when that lookup finds
 * a record.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 组织参与者记录保存之后的调用函数，将用户与系统进行绑定之后的 添加/禁用 操作记录在
 * PT_DATA_MODIFY_LOG表中。
 * 
 * 调用服务 PT_SYS_USER
 * 
 */
public class SysUserListener  {

  /**
   * log.
   */
  private Log log = LogFactory.getLog(SysUserListener.class);

  /**
   * 服务名.
   */
  private String serv;

  /**
   * 初始化配置.
   * 
   * @param serv
   *          服务名
   * @param conf
   *          附加参数
   */
  public void init(String serv, String conf) {
    // conf must be non-null, because its length decides whether the configuration text is added to
    // the log line.
    log.info("服务[" + serv + "]信息监听初始化"
        + (conf.length() > 0 ? "，配置：" + conf : ""));
    this.serv = serv;
  }

  /**
   * 操作结束的调用函数.
   * 
   * @param act
   *          操作名
   * @param paramBean
   *          操作的参数
   * @param result
   *          操作的结果
   */
  public void after(String act, ParamBean paramBean, OutBean result) {
    log.info("操作[" + this.serv + "." + act + "]执行完成，结果："
        + result + "参数为：" + paramBean);
    // && binds tighter than ||, so this reads "add", or "save" with the add flag set; a save of an
    // existing row falls through to the disable check below.
    if (act.equals("add") || act.equals("save") && paramBean.getAddFlag()) {

      // The binding row is reloaded by the SU_ID in the parameters to get its system id, user code
      // and short system name.
      Bean sysUserBean = ServDao.find("PT_SYS_USER",
          paramBean.getStr("SU_ID"));
      String sysId = sysUserBean.getStr("SYS_ID");
      Bean sysBean = ServDao.find("PT_SYS", new Bean(sysId));

      String userCode = sysUserBean.getStr("USER_CODE");
      Bean userBean = ServDao.find("SY_ORG_USER", userCode);

      // JIANGANG_FLAG 为 1 且系统 SYNC_JIANGANG 为 2 时不记录
      int jianGangFlag = userBean.getInt("JIANGANG_FLAG");
      // 系统的兼岗同步标志
      int syncJianGang = sysBean.getInt("SYNC_JIANGANG");
      if (jianGangFlag == 1 && syncJianGang == 2) {
        return;
      }

      String sysName = sysUserBean.getStr("SYS_SNAME");
      // Users missing from the sub-system's synced user table get no log; when a record is found,
      // DATA_IDS holds that record's id, not the user code.
      Bean syncUserBean = isExist(userCode, userBean.getStr("USER_WORK_NUM"), sysId);
      if (syncUserBean != null) {
        ParamBean logBean = new ParamBean();
        logBean.setAddFlag(true)
            .set("SYS_CODE", sysId)
            .set("DATA_IDS", syncUserBean.getId())
            .set("DATAS", JsonUtils.toJson(userBean))
            .set("SERV_ID", serv).set("OBJ_TYPE", ListenerMgr.USER).set("OPT_TYPE", ListenerMgr.ADD)
            .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
            .set("DESCRIPTION",
                "为" + sysName + "系统添加用户：" + userBean.get("USER_NAME"));
        ServDao.save("PT_DATA_MODIFY_LOG", logBean);
      }
    } else if (act.equals("delete")
        || act.equals("save") && paramBean.getInt("S_FLAG") == 2
            && paramBean.getSaveOldData().getInt("S_FLAG") == 1) {
      /*
       * 删除（每条删除的记录）和从正常状态变更为停用状态（划掉数据）会进入此处
       * 
       */
      List<Bean> sysBeans = new ArrayList<Bean>();
      // A delete can carry several rows from getDeleteDatas; the disable case reads SYS_ID and
      // USER_CODE from the record as it was before this save.
      if (act.equals("delete")) {
        sysBeans.addAll(paramBean.getDeleteDatas());
      } else {
        sysBeans.add(paramBean.getSaveOldData());
      }
      for (Bean sysBean : sysBeans) {
        String sysCode = sysBean.getStr("SYS_ID");
        String userCode = sysBean.getStr("USER_CODE");
        Bean userBean = ServDao.find("SY_ORG_USER", userCode);
        String sysName = sysBean.getStr("SYS_SNAME");

        Bean syncUserBean = isExist(userCode, userBean.getStr("USER_WORK_NUM"), sysCode);
        if (syncUserBean != null) {
          ParamBean logBean = new ParamBean();
          String datas = JsonUtils.toJson(userBean);
          logBean.setAddFlag(true)
              .set("SYS_CODE", sysCode)
              .set("DATA_IDS", syncUserBean.getId()).set("DATAS", datas)
              .set("SERV_ID", serv).set("OBJ_TYPE", ListenerMgr.USER).set("OPT_TYPE", ListenerMgr.DELETE)
              .set("SYNC_FLAG", ListenerMgr.NO_SYNC)
              .set("DESCRIPTION",
                  "为" + sysName + "系统禁用用户：" + userBean.get("USER_NAME"));
          ServDao.save("PT_DATA_MODIFY_LOG", logBean);
        }
      }
    }
  }

  /**
   * 判断用户在子系统中是否存在.
   * 
   * @param userCode
   *          用户ID
   * @param workNum
   *          工号
   * @param sysId
   *          系统ID
   * @return 子系统中的用户记录，不存在时为null
   */
  private Bean isExist(String userCode, String workNum, String sysId) {
    Bean subSysBean = ServDao.find("PT_SYS", sysId);
    String syncUserServKey = "SYNC_USER_SERV_" + subSysBean.getStr("ORG_TYPE");
    // The system's ORG_TYPE picks the config key, e.g. ORG_TYPE X gives SYNC_USER_SERV_X; with no
    // such entry the user counts as absent and the caller writes nothing.
    String syncUserServ = Context.getSyConf(syncUserServKey, null);
    if (syncUserServ == null) {
      return null;
    }
    // 按用户编码或工号查询
    List<Bean> list = ServDao.finds(syncUserServ,
        " and USER_CODE in ('" + escapeSql(userCode) + "','" + escapeSql(workNum) + "')");
    // The user code and the work number are both matched against USER_CODE; when several rows
    // match, only the first returned is used.
    return list.size() > 0 ? list.get(0) : null;
  }

  /**
   * 转义SQL字符串中的单引号.
   * 
   * @param value
   *          原始值
   * @return 转义后的值
   */
  private static String escapeSql(String value) {
    // Each single quote is doubled so the value can sit inside the quoted IN list, e.g. O'Neil
    // becomes O''Neil.
    return value == null ? null : value.replace("'", "''");
  }
}
