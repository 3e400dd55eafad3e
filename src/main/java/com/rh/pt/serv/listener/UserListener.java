/*
 * Collects one PT_DATA_MODIFY_LOG row for each affected sub-system after operations on a user
 * service, then inserts them in one batch at the end of after. Adds are logged for every ORG_SYNC
 * 1 system of type ListenerMgr.ORG_TYPE_DEFAULT without an existence check. Updates and batch
 * saves check every ORG_SYNC 1 system, and deletes check the ORG_TYPE_DEFAULT ones; for both, a
 * row is logged only where isExist finds the user in that system's configured sync user service.
 * createDesc and createLogBean build each row. When OA_UM_SWITCH is "1", single saves also fetch a
 * login name by work number from a UM web service and write it back.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.JsonUtils;
import com.rh.pt.um.zhbx.webservice.ServiceException_Exception;
import com.rh.pt.um.zhbx.webservice.UserInfo;
import com.rh.pt.um.zhbx.webservice.UserPojoServiceImplService;
import com.rh.pt.um.zhbx.webservice.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用户保存之后的调用函数，用户记录在人员中进行信息添加/修改/删除后，为需同步的子系统
 * 在 PT_DATA_MODIFY_LOG表中进行记录。
 * 
 */
public class UserListener {

  /**
   * log.
   */
  private Log log = LogFactory.getLog(UserListener.class);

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
    // Rows from every branch are gathered here and inserted together once the branches finish.
    List<Bean> logBeanList = new ArrayList<Bean>();
    // saveInfo and resetPwd take the same path as save, split by the add flag into the add and
    // update cases.
    if (act.equals("save") || act.equals("saveInfo") || act.equals("resetPwd")) {
      if (paramBean.getAddFlag()) {
        // For a new user, the saved record in result is the serialized user data in each log row.
        Iterator<Bean> it = getPortalSys().iterator();
        // A missing OA_UM_SWITCH defaults to "2", so the login-name lookup runs only for an
        // explicit "1"; here it runs before the logs are built, and in the update branch after
        // them.
        String switchum = Context.getSyConf("OA_UM_SWITCH", "2");
        if(switchum.equals("1")){
        	setUser_login_name(paramBean);
        }
        while (it.hasNext()) {
          Bean sysBean = it.next();
          String desc = createDesc(sysBean, result, ListenerMgr.ADD);
          ParamBean logBean = createLogBean(sysBean, result, ListenerMgr.ADD, desc);
          logBeanList.add(logBean);
        }
      } else {
        Iterator<Bean> it = getSys().iterator();
        while (it.hasNext()) {
          Bean sysBean = it.next();
          String sysId = sysBean.getStr("SYS_ID");
          String workNum = result.getStr("USER_WORK_NUM");
          // When result has no work number, it is read from PT_ORG_USER_ALL by the saved record's
          // id, so isExist can still match on it.
          if(StringUtils.isBlank(workNum)){
        	  workNum = ServDao.find("PT_ORG_USER_ALL", paramBean.getId()).getStr("USER_WORK_NUM");
          }
          // For updates, the logged data is the record found in the sub-system, not the saved
          // user.
          Bean userBean = isExist(paramBean.getId(), workNum, sysId);
          if (userBean != null) {
            String desc = createDesc(sysBean, userBean, ListenerMgr.MODIFY);
            ParamBean logBean = createLogBean(sysBean, userBean, ListenerMgr.MODIFY, desc);
            logBeanList.add(logBean);
          }
        }
        String switchum = Context.getSyConf("OA_UM_SWITCH", "2");
        System.out.println("UM控制开关人员监控 switchum = "+switchum);
        if(switchum.equals("1")){
        	setUser_login_name(paramBean);
        }
      }
    } else if (act.equals("batchSave")) {
      // getSaveIds gives a comma-separated id list, e.g. "a,b" yields two ids, each checked
      // against every ORG_SYNC 1 system; an empty string logs nothing.
      String dataIds = result.getSaveIds();
      if (dataIds.length() > 0) {
        String[] dataId = dataIds.split(",");
        for (String pk : dataId) {
          Iterator<Bean> it = getSys().iterator();
          while (it.hasNext()) {
            Bean sysBean = it.next();
            String sysId = sysBean.getStr("SYS_ID");
            // The work number is reloaded inside the inner loop, so there is one PT_ORG_USER_ALL
            // read per id per system.
            String workNum = ServDao.find("PT_ORG_USER_ALL", pk).getStr("USER_WORK_NUM");
            Bean userBean = isExist(pk, workNum, sysId);
            if (userBean != null) {
              String desc = createDesc(sysBean, userBean, ListenerMgr.MODIFY);
              ParamBean logBean = createLogBean(sysBean, userBean, ListenerMgr.MODIFY, desc);
              logBeanList.add(logBean);
            }
          }
        }
      }
    } else if (act.equals("delete")) {
      // Deleted users come from result's data list, which supplies USER_CODE and USER_WORK_NUM
      // directly.
      List<Bean> delUserList = result.getDataList();
      for (Bean delUserBean: delUserList) {
        String userCode = delUserBean.getStr("USER_CODE");
        Iterator<Bean> it = getPortalSys().iterator();
        while (it.hasNext()) {
          Bean sysBean = it.next();
          String sysId = sysBean.getStr("SYS_ID");
          String workNum = delUserBean.getStr("USER_WORK_NUM");
          Bean userBean = isExist(userCode, workNum, sysId);
          if (userBean != null) {
            String desc = createDesc(sysBean, userBean, ListenerMgr.DELETE);
            ParamBean logBean = createLogBean(sysBean, userBean, ListenerMgr.DELETE, desc);
            logBeanList.add(logBean);
          }
        }
      }
    }
    // The batch insert is skipped when no system produced a row.
    if (logBeanList.size() > 0) {
      ServDao.creates("PT_DATA_MODIFY_LOG", logBeanList);
    }
  }

  /**
   * 创建增量日志记录.
   * 
   * @param sysBean
   *          子系统
   * @param userBean
   *          用户
   * @param optType
   *          操作编号
   * @param desc
   *          操作描述
   * @return 日志记录
   */
  private ParamBean createLogBean(Bean sysBean, Bean userBean, int optType,
      String desc) {
    ParamBean logBean = new ParamBean();
    // SYS_CODE is the system record's id. DATA_IDS is the given bean's USER_CODE; for modify and
    // delete that bean is the sub-system record, whose code may be the matched work number.
    logBean.setAddFlag(true).set("SERV_ID", serv).set("OBJ_TYPE", ListenerMgr.USER)
        .set("SYNC_FLAG", ListenerMgr.NO_SYNC).set("SYS_CODE", sysBean.getId())
        .set("DATA_IDS", userBean.getStr("USER_CODE"))
        .set("DATAS", JsonUtils.toJson(userBean))
        .set("OPT_TYPE", optType).set("DESCRIPTION", desc);
    return logBean;
  }

  /**
   * 生成操作描述.
   * 
   * @param sysBean
   *          子系统
   * @param userBean
   *          人员
   * @param optType
   *          操作类型
   * @return 描述
   */
  private String createDesc(Bean sysBean, Bean userBean, int optType) {
    String optTypeStr = "";
    // Any unknown optType falls back to 修改 like MODIFY; e.g. SYS_NAME 门户, ADD and USER_NAME 张三
    // give 为门户添加了用户：张三.
    switch (optType) {
    case ListenerMgr.ADD:
      optTypeStr = "添加";
      break;
    case ListenerMgr.MODIFY:
      optTypeStr = "修改";
      break;
    case ListenerMgr.DELETE:
      optTypeStr = "禁用";
      break;
    default:
      optTypeStr = "修改";
      break;
    }
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("为");
    strBuf.append(sysBean.getStr("SYS_NAME"));
    strBuf.append(optTypeStr);
    strBuf.append("了用户：");
    strBuf.append(userBean.getStr("USER_NAME"));
    return strBuf.toString();
  }

  /**
   * 获取需同步的子系统.
   * 
   * @return 子系统列表
   */
  private List<Bean> getSys() {
    // Returns every system with ORG_SYNC 1, whatever its ORG_TYPE.
    return ServDao.finds("PT_SYS",
        new Bean().set("ORG_SYNC", 1));
  }
  
  /**
   * 按工号从UM服务获取登录名，并回写到用户记录中.
   * 
   * @param userBean
   *          用户数据
   */
  private void setUser_login_name(Bean userBean){
	  if(userBean != null){
		  String workNum = userBean.getStr("USER_WORK_NUM");
		  String userCode = userBean.getStr("USER_CODE");
		  
		  // Nothing happens without a work number; otherwise the bean's "serv" field names the
		  // service whose record, keyed by USER_CODE, is reloaded and updated.
		  if(workNum.length()>0){
			  Bean subSysBean = ServDao.find(userBean.getStr("serv"), userCode);
			  
			  UserPojoServiceImplService service = new UserPojoServiceImplService();
			  UserService port = service.getUserPojoServiceImplPort();
			  UserInfo userInfo;
			try {
				// If the web service throws, the stack trace is printed and the record is still
				// saved without a new login name; a null UserInfo also leaves USER_LOGIN_NAME as
				// it was.
				userInfo = port.getUserByEmpno(workNum);
				if(userInfo != null){
					subSysBean.set("USER_LOGIN_NAME", userInfo.getUserId());
					System.out.println(userInfo.getUserId());
				}
			} catch (ServiceException_Exception e) {
				e.printStackTrace();
			}
			  ServDao.save(userBean.getStr("serv"),subSysBean);
		  }
		  
	  }
  }
  

  /**
   * 获取组织类型为DEFAULT的需同步子系统.
   * 
   * @return 子系统列表
   */
  private List<Bean> getPortalSys() {
    // Only systems that are both of type ListenerMgr.ORG_TYPE_DEFAULT and marked ORG_SYNC 1.
    return ServDao.finds("PT_SYS",
        new Bean().set("ORG_TYPE", ListenerMgr.ORG_TYPE_DEFAULT).set("ORG_SYNC", 1));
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
    // The config key is SYNC_USER_SERV_ followed by the system's ORG_TYPE; with no entry the user
    // counts as absent.
    String syncUserServ = Context.getSyConf(syncUserServKey, null);
    if (syncUserServ == null) {
      return null;
    }
    List<Bean> list = ServDao.finds(syncUserServ,
        " and USER_CODE in ('" + escapeSql(userCode) + "','" + escapeSql(workNum) + "')");
    // The user code and the work number are both matched against USER_CODE; only the first
    // returned row is used.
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
    // Single quotes are doubled for the quoted IN list, e.g. O'Neil becomes O''Neil.
    return value == null ? null : value.replace("'", "''");
  }
}
