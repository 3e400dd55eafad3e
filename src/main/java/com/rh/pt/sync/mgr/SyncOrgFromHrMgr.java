/*
 * Pulls department and employee change records from an HR web service and applies them to the
 * local department and user extension tables, logging each step. start takes a cross-server task
 * lock, asks the service for changes after the highest successfully applied sequence of each type,
 * parses each XML reply and passes it to doHandler. doHandler saves one batch row to
 * PT_SYNC_LOGS_ALL and hands the change elements to handleDept or handleUser. Those save one
 * PT_SYNC_LOGS row per change, flagged as success, before applying it, and rewrite that row when
 * the apply marks a failure or throws. Departments are fetched and applied before users in each
 * run, and syncUserData requires the user's department to exist locally.
 */
package com.rh.pt.sync.mgr;

import com.rh.core.base.Bean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.DateUtils;
import com.rh.core.util.Strings;
import com.rh.core.util.TaskLock;
import com.rh.core.util.exception.ExceptionUtil;
import com.rh.pt.serv.org.PortalUserMgr;
import com.rh.pt.zhbx.hr.wsdl.OrgWebServiceServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SyncOrgFromHrMgr {
	private static Log log = LogFactory.getLog(SyncOrgFromHrMgr.class);

	/**
	 * Service ids used with ServMgr and ServDao: user and department extension tables,
	 * user-department relations, the per-batch log and the per-change log.
	 */
	private static final String PT_ORG_USER_EXT_HR_ALL = "PT_ORG_USER_EXT_HR_ALL";
	private static final String PT_ORG_DEPT_EXT_HR_ALL = "PT_ORG_DEPT_EXT_HR_ALL";
	private static final String PT_DEPT_USER_RELATION = "PT_DEPT_USER_RELATION";
	private static final String PT_SYNC_LOGS_ALL = "PT_SYNC_LOGS_ALL";
	private static final String PT_SYNC_LOGS = "PT_SYNC_LOGS";
	/* 部门类型 */
	private static final int PT_SYNC_TYPE_DEPT = 1;
	/* 人员类型 */
	private static final int PT_SYNC_TYPE_USER = 2;
	/* 增加 */
	private static final String ADD_ACT = "1";
	/* 修改 */
	private static final String UPDATE_ACT = "2";
	/* 删除 */
	private static final String DEL_ACT = "3";

	/* 未同步 */
	private static final int NO_SYNC = 2;
	/* 同步成功 */
	private static final int SYNC_OK = 1;
	/* 同步失败 */
	private static final int SYNC_ERROR = 2;

	/**
	 * User state values written to USER_STATE: 1 for on post, 2 for every other state name.
	 */
	private static final int IS_STSTUS = 1;
	private static final int NO_STSTUS = 2;

	/**
	 * Values stored in USER_SEX.
	 */
	private static final int IS_MALE = 0;
	private static final int IS_FEMALE = 1;

	public static void start(String url, String seq) throws MalformedURLException, DocumentException {
		// 防止多台服务器同时执行定时Job
		// The lock is keyed on "JOB"/"SyncHrOrgJob", so only one server runs the sync at a time.
		TaskLock lock = new TaskLock("JOB", FilenameUtils.getName("SyncHrOrgJob"));
		// When another server holds the lock, locked is false and this run fetches nothing.
		boolean locked = lock.lock();
		try {
			if (locked) {

				OrgWebServiceServiceLocator locater = new OrgWebServiceServiceLocator();
				locater.setOAResumeChangeInfoServiceAddress(url);
				String deptXml = "";
				String userXml = "";

				try {
					// The sequence from getMaxSeq makes the service return only changes after the
					// last successful one. If the call fails, deptXml stays empty and parsing it
					// throws DocumentException, which leaves start before the user request.
					deptXml = locater.getOAResumeChangeInfoService().getOrgUnitChangeInfo(getMaxSeq(PT_SYNC_TYPE_DEPT));
				} catch (Exception e) {
					log.error("同步HR部门异常接口，IOException" + e.getMessage(), e);
				}
				doHandler(readXML(deptXml));

				try {
					userXml = locater.getOAResumeChangeInfoService().getEmployeeChangeInfo(getMaxSeq(PT_SYNC_TYPE_USER));
				} catch (Exception e) {
					log.error("同步HR用户异常接口，IOException" + e.getMessage(), e);
				}
				doHandler(readXML(userXml));
			}
		} catch (IOException e) {
			log.error("同步HR异常，IOException" + e.getMessage(), e);
		} finally {
			lock.release();
		}
	}

	/**
	 * Parses a reply with external entities and external DTD loading turned off; a parser that
	 * rejects these features only logs a warning, and parsing still goes ahead.
	 */
	public static Document readXML(InputStream in) throws MalformedURLException, DocumentException {
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn("禁用XML外部实体失败" + e.getMessage(), e);
		}
		return reader.read(in);
	}

	public static Document readXML(String xml) throws DocumentException, IOException {
		// The string is turned back into UTF-8 bytes so it goes through the same hardened parser.
		return readXML(IOUtils.toInputStream(xml, "UTF-8"));
	}

	public static void doHandler(Document doc) {
		Element root = doc.getRootElement();

		Element maxSeqEle = root.element("最大流水号");

		String maxSeq = maxSeqEle.getText();

		// Batch log row: a new record saved in a transaction, holding the reply's max sequence and
		// its full XML.
		ParamBean paramBean = new ParamBean();
		paramBean.setServId(PT_SYNC_LOGS_ALL);
		paramBean.setAct("save");
		paramBean.setAddFlag(true);
		paramBean.setTransFlag(true);
		paramBean.set("LOG_SEQ", maxSeq);
		paramBean.set("LOG_XML", doc.asXML());

		Bean pLogBean = null;

		String name = root.getName();
		// ==================================================同步组织数据
		if (name.equals("组织机构数据")) {
			paramBean.set("LOG_TYPE", PT_SYNC_TYPE_DEPT);

			Element sjzlDept = root.element("数据增量");
			// With changes, a batch row is always saved and its id becomes the LOG_PID of every
			// change row. With none, a row is saved only if this max sequence is not yet logged
			// for the type, so repeated empty polls returning sequence 500 write one row.
			if (sjzlDept.elements().size() > 0) {
				pLogBean = ServMgr.act(paramBean);
				handleDept(sjzlDept, pLogBean.getId());
			} else {
				if (!seqIsExist(PT_SYNC_TYPE_DEPT, maxSeq)) {
					pLogBean = ServMgr.act(paramBean);
				}
			}

		} else if (name.equals("人员数据")) { // ==================================================同步人员数据
			paramBean.set("LOG_TYPE", PT_SYNC_TYPE_USER);

			Element sjzlUser = root.element("数据增量");
			if (sjzlUser.elements().size() > 0) {
				pLogBean = ServMgr.act(paramBean);
				handleUser(sjzlUser, pLogBean.getId());
			} else {
				if (!seqIsExist(PT_SYNC_TYPE_USER, maxSeq)) {
					pLogBean = ServMgr.act(paramBean);
				}
			}
		} else {
			// 数据错误
			log.error("返回的数据错误，" + root.asXML());
		}
	}

	public static void handleUser(Element users, String pId) {
		List<Element> list = users.elements();
		Iterator<Element> it = list.iterator();

		String seq = "";
		String deptCode = "";

		while (it.hasNext()) {
			Element ele = it.next();
			String name = ele.getName();
			// Only employee change elements are handled; other children of the increment element
			// are skipped.
			if (name.equals("人员变动")) {

				ParamBean logBean = new ParamBean();
				logBean.set("LOG_TYPE", PT_SYNC_TYPE_USER);
				// The regex drops all whitespace, so " U 01 " becomes "U01".
				logBean.set("LOG_PID", pId.replaceAll("\\s*", ""));
				logBean.set("LOG_CODE", ele.elementText("用户编号").replaceAll("\\s*", ""));
				logBean.set("DEPT_CODE", ele.elementText("部门编号").replaceAll("\\s*", ""));

				// addPtLogs adds LOG_SEQ, LOG_ACT and LOG_FLAG to logBean and inserts it; the
				// returned bean's id is the row rewritten in the finally block.
				Bean retLogBean = addPtLogs(ele, logBean);
				try {
					seq = logBean.getStr("LOG_SEQ");
					deptCode = ele.elementText("部门编号");
					deptCode = deptCode.replaceAll("\\s*", "");

					// The service returns this code when the department is unknown; such a change
					// is logged as failed and not applied.
					if (deptCode.equals("NoCodeRule!")) {
						logBean.set("LOG_FLAG", SYNC_ERROR);
						logBean.set("FAIL_LOG", "user sync---流水号为：" + seq + "的部门不存在,返回结果为[No CodeRule !]");
						log.error("user sync---流水号为：" + seq + "的部门不存在,返回结果为[No CodeRule !]");
					} else {
						// 判断是不是删除事件
						if (logBean.getStr("LOG_ACT").equals(DEL_ACT)) {
							// Deletes are applied even with an empty department code, while adds
							// and updates with an empty code are skipped and stay logged as
							// successful.
							syncUserData(ele, logBean);
						} else {
							// 部门编号不为空时才同步
							if (!Strings.isEmpty(deptCode)) {
								syncUserData(ele, logBean);
							}
						}
					}
				} catch (Exception e) {
					logBean.set("LOG_FLAG", SYNC_ERROR);
					logBean.set("FAIL_LOG", "HR同步组织数据异常，流水号为：" + seq + "的失败原因为" + ExceptionUtil.toMsgString(e));
					log.error("HR同步用户数据异常，流水号为：" + seq, e);
				} finally {
					// Only changes whose flag moved off SYNC_OK are rewritten; logBean still
					// carries every logged field plus FAIL_LOG, so updateLogFlag overwrites the
					// same row.
					if (logBean.getInt("LOG_FLAG") != SYNC_OK) {
						updateLogFlag(retLogBean.getId(), logBean);
					}
				}
			}
		}
	}

	public static void handleDept(Element depts, String pId) {
		List<Element> list = depts.elements();
		Iterator<Element> it = list.iterator();

		String seq = "";
		String deptCode = "";
		String deptPcode = "";
		boolean havaDeptCode = true;
		while (it.hasNext()) {
			Element ele = it.next();
			String name = ele.getName();
			// Reset for each element so a failure on one department does not block the next.
			havaDeptCode = true;

			if (name.equals("机构变动")) {
				ParamBean logBean = new ParamBean();
				logBean.set("LOG_TYPE", PT_SYNC_TYPE_DEPT);
				logBean.set("LOG_PID", pId.replaceAll("\\s*", ""));
				logBean.set("LOG_CODE", ele.elementText("部门编号").replaceAll("\\s*", ""));

				logBean.set("PDEPT_CODE", ele.elementText("父部门编号").replaceAll("\\s*", ""));
				logBean.set("DEPT_CODE", ele.elementText("部门编号").replaceAll("\\s*", ""));

				Bean retLogBean = addPtLogs(ele, logBean);

				try {
					seq = logBean.getStr("LOG_SEQ");
					deptCode = ele.elementText("部门编号");
					deptCode = deptCode.replaceAll("\\s*", "");
					deptPcode = ele.elementText("父部门编号");
					deptCode = deptCode.replaceAll("\\s*", "");

					if (deptCode.equals("NoCodeRule!")) {
						havaDeptCode = false;
						logBean.set("LOG_FLAG", SYNC_ERROR);
						logBean.set("FAIL_LOG", "流水号为：" + seq + "的部门不存在,返回结果为[No CodeRule !]");
						log.error("dept sync---流水号为：" + seq + "的部门不存在,返回结果为[No CodeRule !]");
					}
					// Checked only when the department code itself passed, so each change gets at
					// most one failure reason here.
					if (havaDeptCode == true && deptPcode.equals("No CodeRule !")) {
						havaDeptCode = false;
						logBean.set("LOG_FLAG", SYNC_ERROR);
						logBean.set("FAIL_LOG", "流水号为：" + seq + "的父部门不存在,返回结果为[No CodeRule !]");
						log.error("dept sync---流水号为：" + seq + "的父部门不存在,返回结果为[No CodeRule !]");
					}
					// 父部门编号存在或为删除操作时才同步
					if ((havaDeptCode == true && !Strings.isEmpty(deptPcode))
							|| logBean.getStr("LOG_ACT").equals(DEL_ACT)) {
						syncDeptData(ele, logBean);
					}
				} catch (Exception e) {
					logBean.set("LOG_FLAG", SYNC_ERROR);
					logBean.set("FAIL_LOG", "HR同步组织数据异常，流水号为：" + seq + "的失败原因为" + ExceptionUtil.toMsgString(e));
					log.error("HR同步组织数据异常，流水号为：" + seq, e);
				} finally {
					if (logBean.getInt("LOG_FLAG") != SYNC_OK) {
						updateLogFlag(retLogBean.getId(), logBean);
					}
				}
			}
		}
	}

	/**
	 * The where fragment is appended as-is, so callers double single quotes in values they embed.
	 */
	private static boolean isExist(String servId, String sql) {
		ParamBean paramBean = new ParamBean();
		paramBean.set("_WHERE_", sql);
		if (ServDao.count(servId, paramBean) > 0) {
			return true;
		}
		return false;
	}

	private static String getMaxSeq(int logType) {
		SqlBean sql = new SqlBean();
		// to_number makes the comparison numeric, so "10" beats "9"; only rows flagged successful
		// of the given type count.
		sql.selects("max(to_number(log_seq)) LOG_SEQ").and("log_type", logType).and("log_flag", SYNC_OK);
		Bean bean = ServDao.find(PT_SYNC_LOGS, sql);

		// No successful row yet gives an empty max, and "0" asks the service for everything.
		if (bean.getStr("LOG_SEQ").isEmpty()) {
			return "0";
		} else {
			return bean.getStr("LOG_SEQ");
		}
	}

	/**
	 * Maps the three action names to 1, 2 and 3. Any other name gives 0, which neither the
	 * add/update nor the delete branch in the sync methods handles.
	 */
	private static int getActCode(String actName) {
		if (actName.equals("增加")) {
			return Integer.parseInt(ADD_ACT);
		}
		if (actName.equals("修改")) {
			return Integer.parseInt(UPDATE_ACT);
		}
		if (actName.equals("删除")) {
			return Integer.parseInt(DEL_ACT);
		}
		return 0;
	}

	// 将同步流水记录到日志表中
	private static Bean addPtLogs(Element ele, ParamBean logBean) {
		// Removing _PK_ and LOG_ID makes save insert a fresh row even when the bean was used
		// before. The flag is set to success first and corrected later only on failure.
		String seq = ele.elementText("流水号");
		String time = ele.elementText("时间");
		String act = ele.elementText("操作");
		logBean.remove("_PK_");
		logBean.remove("LOG_ID");
		logBean.setServId(PT_SYNC_LOGS);
		logBean.setAct("save");
		logBean.setAddFlag(true);
		logBean.set("LOG_SEQ", seq);
		logBean.set("LOG_TIME", time);
		logBean.set("LOG_ACT", getActCode(act));
		logBean.set("LOG_XML", ele.asXML());
		logBean.set("LOG_FLAG", SYNC_OK);

		logBean.setTransFlag(true);

		return ServMgr.act(logBean);
	}

	/**
	 * Same bean, now with an id and add flag false, so save updates the existing change row.
	 */
	private static void updateLogFlag(String logId, ParamBean logBean) {
		logBean.setServId(PT_SYNC_LOGS);
		logBean.setAct("save");
		logBean.setId(logId);
		logBean.setAddFlag(false);

		ServMgr.act(logBean);
	}

	private static boolean seqIsExist(int syncType, String thisSeq) {
		SqlBean sql = new SqlBean();
		// Looks in the batch log table, not the per-change table.
		sql.and("LOG_SEQ", thisSeq).and("LOG_TYPE", syncType);
		if (ServDao.count(PT_SYNC_LOGS_ALL, sql) > 0) {
			return true;
		}
		return false;
	}

	private static void syncDeptData(Element ele, Bean logBean) {
		String deptCode = ele.elementText("部门编号");
		deptCode = deptCode.replaceAll("\\s*", "");

		String deptPcode = ele.elementText("父部门编号");

		deptPcode = deptPcode.replaceAll("\\s*", "");

		String deptTypeName = ele.elementText("部门类型");
		String act = logBean.getStr("LOG_ACT");

		// 部门、处室、科室、营销团队 是部门
		int deptType = 2;
		if (deptTypeName.equals("部门") || deptTypeName.equals("处室") || deptTypeName.equals("科室")
				|| deptTypeName.equals("营销团队")) {
			deptType = 1;
		}

		boolean isExist = isExist(PT_ORG_DEPT_EXT_HR_ALL, " and DEPT_CODE='" + deptCode.replace("'", "''") + "'");

		ParamBean paramBean = new ParamBean();

		// The parent is looked up by primary key, which is its code. A missing parent fails adds
		// and updates, but not deletes.
		Bean pdeptBean = ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, deptPcode);
		if (pdeptBean == null && ! act.equals(DEL_ACT)) {
			log.error("流水号为" + ele.elementText("流水号") + "的父部门不存在");
			logBean.set("LOG_FLAG", SYNC_ERROR);
			logBean.set("FAIL_LOG", "流水号为" + ele.elementText("流水号") + "的父部门不存在");
			return;
		}

		// 增加和修改
		if (act.equals(ADD_ACT) || act.equals(UPDATE_ACT)) {
			// The stored row lets stuffDeptParamBean tell whether the name changed.
			Bean deptBean = ServDao.find(PT_ORG_DEPT_EXT_HR_ALL, deptCode);
			stuffDeptParamBean(ele, pdeptBean, deptBean, paramBean, deptType, act);
			// 如果已经存在。修改
			if (isExist && act.equals(ADD_ACT)) {
				// 如果部门已经存在,不能进行增加操作，应该是修改
				paramBean.setAddFlag(false);
				paramBean.set("S_FLAG", "1");
			} else if (isExist && act.equals(UPDATE_ACT)) {
				// 如果部门已经存在，进行修改操作
				paramBean.setAddFlag(false);
			} else {
				// Reached for an add on a new code and also for an update on a code not yet
				// stored, so both insert a row with the company code.
				paramBean.set("CMPY_CODE", "zhbx");
				paramBean.setAddFlag(true);
			}
			paramBean.set("S_FLAG", "1");
			ServMgr.act(paramBean);
		} else if (act.equals(DEL_ACT)) {
			// Deleting a department that is not stored does nothing and stays logged as
			// successful.
			if (isExist) {
				paramBean.setServId(PT_ORG_DEPT_EXT_HR_ALL);
				paramBean.setId(deptCode);
				paramBean.setAct("delete");
				paramBean.set("DEPT_UTIME",DateUtils.getDatetime());
				ServMgr.act(paramBean);
			}
		}
	}

	private static void syncUserData(Element ele, Bean logBean) {
		String userCode = ele.elementText("用户编号");
		userCode = userCode.replaceAll("\\s*", "");

		// 判断部门是不是存在

		String deptCode = ele.elementText("部门编号");
		deptCode = deptCode.replaceAll("\\s*", "");

		// Adds and updates need the department stored locally; deletes skip this check.
		boolean isExistDept = isExist(PT_ORG_DEPT_EXT_HR_ALL, " and DEPT_CODE='" + deptCode.replace("'", "''") + "'");
		if (!isExistDept && !logBean.getStr("LOG_ACT").equals(DEL_ACT)) {
			log.error("流水号为" + ele.elementText("流水号") + "的部门不存在");
			logBean.set("LOG_FLAG", SYNC_ERROR);
			logBean.set("FAIL_LOG", "流水号为" + ele.elementText("流水号") + "的部门不存在");
			return;
		}

		// Only IS_SYNC is read; a null result means the user is not stored yet.
		Bean userExt = ServDao.find(PT_ORG_USER_EXT_HR_ALL, new SqlBean().selects("IS_SYNC").and("USER_CODE", userCode));

		ParamBean paramBean = new ParamBean();
		stuffUserParamBean(ele, paramBean, userExt, logBean.getStr("LOG_ACT"));

		SqlBean sql = new SqlBean();
		List<Bean> addUserList = ServDao.finds(PT_DEPT_USER_RELATION, sql.and("USER_CODE", userCode));
		Bean addUser = null;
		// Duplicate relation rows are all deleted and addUser stays null; with exactly one row it
		// is kept for a later delete.
		if (addUserList.size() > 1) {
			for (Bean user : addUserList) {
				ServDao.delete(PT_DEPT_USER_RELATION, user);
			}
		} else if (addUserList.size() == 1) {
			addUser = addUserList.get(0);
		}

		if (logBean.getStr("LOG_ACT").equals(ADD_ACT) || logBean.getStr("LOG_ACT").equals(UPDATE_ACT)) {
			// An add for a user who already exists is saved as an update.
			if ((userExt != null && logBean.getStr("LOG_ACT").equals(ADD_ACT))) {
				paramBean.setAddFlag(false);
				paramBean.set("S_FLAG", "1");
			} else if (userExt != null && logBean.getStr("LOG_ACT").equals(UPDATE_ACT)) {
				paramBean.setAddFlag(false);
			} else {
				paramBean.setAddFlag(true);
				paramBean.set("CMPY_CODE", "zhbx");
			}
			ServMgr.act(paramBean);
			// DEPT_CODE_REL is set only for users HR maintains, so users with IS_SYNC 2 keep their
			// department relation.
			if (paramBean.isNotEmpty("DEPT_CODE_REL")) {
				PortalUserMgr.syncExtRelationInfo(userCode, userCode, deptCode, "HR");
			}
		} else if (logBean.getStr("LOG_ACT").equals(DEL_ACT)) {
			// 是否存在人员基表中
			if (userExt != null) {
				// The relation row is removed only when exactly one existed; duplicates were
				// already deleted above.
				paramBean.setAct("delete");
				paramBean.set("USER_UTIME",DateUtils.getDatetime());
				ServMgr.act(paramBean);
				if (addUser != null) {
					ServDao.delete(PT_DEPT_USER_RELATION, addUser);
				}
			}
		}

	}

	private static void stuffDeptParamBean(Element ele, Bean pdeptBean, Bean deptBean, ParamBean paramBean, int deptType,
			String act) {
		String deptName = ele.elementText("部门名称");

		String deptPcode = ele.elementText("父部门编号");
		deptPcode = deptPcode.replaceAll("\\s*", "");

		String deptCode = ele.elementText("部门编号");
		deptCode = deptCode.replaceAll("\\s*", "");

		// An empty sort becomes 0; non-numeric text throws NumberFormatException, which handleDept
		// catches and logs as a failure.
		int deptSort = Integer.parseInt(ele.elementText("排序").length() > 0 ? ele.elementText("排序") : "0");
		paramBean.setServId(PT_ORG_DEPT_EXT_HR_ALL);
		paramBean.setId(deptCode);
		paramBean.set("DEPT_UTIME", DateUtils.getDatetime());
		paramBean.set("DEPT_PCODE", deptPcode);
		paramBean.set("DEPT_CODE", deptCode);
		paramBean.set("DEPT_NAME", deptName);
		paramBean.set("DEPT_TYPE", deptType);
		paramBean.set("DEPT_SRC_TYPE3", deptCode);

		// A sort of 99999 on an update leaves the stored sort unchanged; on an add it is stored.
		if (!(deptSort == 99999 && act.equals(UPDATE_ACT))) {
			paramBean.set("DEPT_SORT", deptSort);
		}
		// The short name is computed from paramBean, whose DEPT_NAME was just set, for a new dept
		// or when the name changed. Otherwise the stored one is kept.
		if (deptBean == null) {
			paramBean.set("DEPT_SHORT_NAME", getShortName(paramBean, pdeptBean));
		} else if (!deptName.equals(deptBean.getStr("DEPT_NAME"))) {
			paramBean.set("DEPT_SHORT_NAME", getShortName(paramBean, pdeptBean));
		}
		paramBean.setAct("save");
	}

	private static void stuffUserParamBean(Element ele, ParamBean paramBean, Bean userExt, String act) {
		String userCode = ele.elementText("用户编号");
		userCode = userCode.replaceAll("\\s*", "");

		// 用户名
		String userName = ele.elementText("用户名");

		String userStateName = ele.elementText("用户状态名称").length() > 0 ? ele.elementText("用户状态名称") : "";
		// 用户状态 2====离岗/离职
		// 1====在岗
		int userState = NO_STSTUS;
		// "在岗" gives state 1 and S_FLAG "1"; any other name, including empty, gives state 2 and
		// S_FLAG "2".
		if (userStateName.equals("在岗")) {
			userState = IS_STSTUS;
			paramBean.set("S_FLAG", "1");
		} else {
			paramBean.set("S_FLAG", "2");

			if (userStateName.equals("离职")) {
				// 2====离岗/离职
				paramBean.set("USER_STATE", "2");
			}
		}

		// 性别
		String userSexName = ele.elementText("性别").length() > 0 ? ele.elementText("性别") : "";
		int userSex = IS_MALE;
		// Any other value, including empty, is stored as male.
		if (userSexName.equals("女")) {
			userSex = IS_FEMALE;
		}

		// 排序
		int userSort = Integer.parseInt(ele.elementText("排序").length() > 0 ? ele.elementText("排序") : "0");

		String deptCode = ele.elementText("部门编号");
		deptCode = deptCode.replaceAll("\\s*", "");

		paramBean.setServId(PT_ORG_USER_EXT_HR_ALL);
		paramBean.setId(userCode);
		paramBean.set("USER_UTIME", DateUtils.getDatetime());
		paramBean.set("USER_CODE", userCode);

		paramBean.set("USER_NAME", userName);
		paramBean.set("USER_WORK_NUM", userCode);

		paramBean.set("USER_SEX", userSex);
		if (!(userSort == 99999 && act.equals(UPDATE_ACT))) {
			paramBean.set("USER_SORT", userSort);
		}

		// 标记人员来源为HR
		paramBean.set("USER_FROM", "HR");

		// userExt is null for new users, so they always get department and state from HR.
		if (userExt == null || (userExt != null && userExt.getInt("IS_SYNC") != NO_SYNC)) {
			// "是否由HR维护"(IS_SYNC) 为 "2" 时不更新部门和状态
			paramBean.set("DEPT_CODE", deptCode);
			paramBean.set("USER_STATE", userState);
			paramBean.set("DEPT_CODE_REL", deptCode);
		}

		paramBean.setAct("save");
	}

	private static String getShortName(Bean deptBean, Bean pdeptBean) {
		// pdeptBean is non-null here, because syncDeptData returns early on adds and updates whose
		// parent is missing.
		String pName = pdeptBean.getStr("DEPT_NAME");
		String deptName = deptBean.getStr("DEPT_NAME");
		String shortName = repToBlank(deptName, pName);
		// Removes the parent name, then fixed group names, then cuts up to and including the first
		// branch suffix found inside the name. Parent "A公司" and name "A公司B分公司C部" give "B分公司C部",
		// then "C部"; a name ending in a suffix, such as "B分公司", is kept whole.
		shortName = repToBlank(shortName, "远航联创产险集团");
		shortName = repToBlank(repToBlank(shortName, "远航产险"), "远航联创产险");
		// 分公司、中心支公司、支公司、中支
		if (!shortName.endsWith("分公司") && shortName.indexOf("分公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("分公司") + 3);
		}
		if (!shortName.endsWith("中心支公司") && shortName.indexOf("中心支公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("中心支公司") + 5);
		}
		if (!shortName.endsWith("支公司") && shortName.indexOf("支公司") >= 0) {
			shortName = shortName.substring(shortName.indexOf("支公司") + 3);
		}
		if (!shortName.endsWith("中支") && shortName.indexOf("中支") >= 0) {
			shortName = shortName.substring(shortName.indexOf("中支") + 2);
		}
		return shortName;
	}

	private static String repToBlank(String orgStr, String keyword) {
		// Literal replacement of every occurrence, not a regex.
		return orgStr.replace(keyword, "");
	}
}
