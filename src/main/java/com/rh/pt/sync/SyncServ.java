/*
 * Serves department, user and role data to subsystems as XML, either as a paged full dump or as an
 * incremental feed built from pending rows of the modify-log service, and lets the subsystem mark
 * those log rows as synced or failed. Each public action first checks the SID through the login
 * service. It then loads the subsystem bean from PT_SYS and picks the department and user query
 * services from system config by the subsystem's ORG_TYPE. Full dumps run parseData, then
 * getAllData, then getPageData, which query page by page and add2XML each bean. The incremental
 * path runs getSyncData and handlerData per log row, then toXML groups the records by type. Paging
 * settings, counters, the subsystem bean and the chosen services live in instance fields that the
 * helpers read, so the setup steps must run before any XML is built.
 */
package com.rh.pt.sync;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.DateUtils;
import com.rh.core.util.RequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 同步数据接口
 * 
 */
public class SyncServ extends CommonServ {
	private static Log log = LogFactory.getLog(SyncServ.class);

	/**
	 * Role query service name; it is the fixed value of syncRoleServ and is also used directly by
	 * getSyncData to look up one role by role_code.
	 */
	private static final String PT_SYNC_ROLE = "PT_SYNC_ROLE";
	/**
	 * 日志服务
	 */
	private static final String PT_DATA_MODIFY_LOG = "PT_DATA_MODIFY_LOG";

	/**
	 * 类型-用户
	 */
	private static final int PT_OBJ_TYPE_USER = 1;
	/**
	 * The string forms are written as OBJ_TYPE onto incremental records by handlerData, and toXML
	 * matches them to sort records into DEPTS, USERS and ROLES.
	 */
	private static final String PT_OBJ_TYPE_USER_STR = "USER";
	/**
	 * 类型-部门
	 */
	private static final int PT_OBJ_TYPE_DEPT = 2;
	private static final String PT_OBJ_TYPE_DEPT_STR = "DEPT";
	/**
	 * 类型-角色
	 */
	private static final int PT_OBJ_TYPE_ROLE = 3;
	private static final String PT_OBJ_TYPE_ROLE_STR = "ROLE";
	/**
	 * 类型-其他
	 */
	private static final int PT_OBJ_TYPE_OTHER = 4;
	private static final String PT_OBJ_TYPE_OTHER_STR = "OTHER";
	/**
	 * 类型-增加
	 */
	private static final int PT_OPT_TYPE_ADD = 1;
	/**
	 * handlerData maps the numeric OPT_TYPE of a log row to these strings; for example 2 becomes
	 * MODIFY and 4 becomes DESTROY.
	 */
	private static final String PT_OPT_TYPE_ADD_STR = "ADD";
	/**
	 * 类型-修改
	 */
	private static final int PT_OPT_TYPE_MODIFY = 2;
	private static final String PT_OPT_TYPE_MODIFY_STR = "MODIFY";
	/**
	 * 类型-删除
	 */
	private static final int PT_OPT_TYPE_DELETE = 3;
	private static final String PT_OPT_TYPE_DELETE_STR = "DELETE";

	/**
	 * 类型-注销
	 */
	private static final int PT_OPT_TYPE_DESTROY = 4;
	private static final String PT_OPT_TYPE_DESTROY_STR = "DESTROY";

	/**
	 * 返回数据的根节点
	 */
	private static final String RTN_RESULT = "result";
	/**
	 * 分页每页的记录数
	 */
	private int pageNum = 100;
	/**
	 * 返回的总记录数
	 */
	private int deptNum = 0;
	/**
	 * Per-type row counters. The public full-sync actions reset them, getPageData adds each page's
	 * size, and getAllData writes the total into ALLNUM.
	 */
	private int userNum = 0;
	private int roleNum = 0;
	/**
	 * 用户注销状态：1 离退 2 注销
	 */
	private int userState = 0;
	/**
	 * LOG_IDS is the comma-separated list read by isOk. LOG_ID is the single id read by isError,
	 * and it is also the key handlerData stores on each incremental record.
	 */
	private static final String LOG_IDS = "LOG_IDS";
	private static final String LOG_ID = "LOG_ID";
	private static final String ERROR_INFO = "ERROR_INFO";
	/**
	 * 当前页码
	 */
	private int nowNum = 0;
	/**
	 * Session id key, passed on unchanged to the login service by isLogin.
	 */
	private static final String SID = "SID";
	// 是否以XML文件输出到浏览器
	private static final String BROWSER = "BROWSER";
	// 定义子系统ID
	private static final String SYS_ID = "SYS_ID";
	/**
	 * FORMAT sets the static pretty-print flag read by dumpXML. PAGENUM overrides pageNum only
	 * when it is non-zero.
	 */
	private static final String FORMAT = "FORMAT";
	private static final String PAGENUM = "PAGENUM";
	// 定义用户注销状态
	private static final String USERSTATE = "USERSTATE";
	// 格式化输出XML，便于人工查看
	private static boolean format = false;
	// 子系统ID
	private String sysId = "";
	// 子系统信息
	private Bean sysBean = null;

	// 配置信息的key
	private static final String SYNC_DEPT_SERV_KEY = "SYNC_DEPT_SERV";
	/**
	 * getSyncOrgType builds config keys from the department and user names here by appending _ and
	 * the subsystem's ORG_TYPE.
	 */
	private static final String SYNC_USER_SERV_KEY = "SYNC_USER_SERV";
	private static final String SYNC_ROLE_SERV_KEY = "SYNC_ROLE_SERV";

	// 部门、用户服务会按子系统的组织机构类型从系统配置中重新取值
	private String syncDeptServ = "PT_SYNC_DEPT";
	/**
	 * These are the values used before getSyncOrgType runs. getPageData also compares the user
	 * service against PT_SYNC_USER to decide the JIANGANG_FLAG filter.
	 */
	private String syncUserServ = "PT_SYNC_USER";
	/**
	 * getSyncOrgType reassigns only the department and user services, so the role service keeps
	 * this value.
	 */
	private String syncRoleServ = "PT_SYNC_ROLE";

	/**
	 * 同步部门信息，一次全量同步
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean syncDept(final ParamBean paramBean) {
		// The login check also sets the static format flag from FORMAT, which is why it comes
		// before dumpXML can run. A failed check returns the not-logged-in error and changes no
		// paging or subsystem state.
		if (isLogin(paramBean)) {
			// 当前页码
			nowNum = paramBean.getInt("NOWPAGE");
			// 子系统ID标识
			sysId = paramBean.getStr(SYS_ID);
			// PAGENUM of 0 or absent keeps the current pageNum, 100 unless changed; for example
			// PAGENUM=50 makes each query fetch 50 rows.
			if (paramBean.getInt(PAGENUM) != 0) {
				pageNum = paramBean.getInt(PAGENUM);
			}

			if (StringUtils.isEmpty(sysId)) {
				return new OutBean().setError("子系统ID，SYS_ID不能为空！");
			}

			// The subsystem is looked up only while sysBean is null, so a later call on the same
			// instance reuses the bean already held.
			if (sysBean == null) {
				sysBean = ServDao.find("PT_SYS", new Bean(sysId));
				if (sysBean == null) {
					return new OutBean().setError("子系统不存在，SYS_ID=" + sysId);
				}
			}

			// 组织机构同步类型
			getSyncOrgType(sysId);

			// The tree built here is result/_DATA_/DEPTS; only the DEPTS subtree goes into the
			// returned bean.
			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement(RTN_RESULT);

			Element data = root.addElement("_DATA_");
			// The counter is reset first because getPageData adds to it page by page.
			deptNum = 0;

			// With NOWPAGE 0 this reads every page; otherwise it reads only that page.
			parseData(data, PT_OBJ_TYPE_DEPT);

			log.debug("成功取回部门数据");
			log.debug("部门总数：" + deptNum);

			// BROWSER additionally streams the whole document as a file download through the
			// servlet response.
			if (paramBean.getBoolean(BROWSER)) {
				dumpXML(doc, "部门树.xml");
			}

			// Returns the DEPTS subtree serialised, including its DEPT children and the trailing
			// ALLNUM.
			return new OutBean().set("_DATA_", data.element("DEPTS").asXML());
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 同步用户信息，一次全量同步
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean syncUser(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			// 当前页码
			nowNum = paramBean.getInt("NOWPAGE");
			// 子系统ID标识
			sysId = paramBean.getStr(SYS_ID);

			if (paramBean.getInt(PAGENUM) != 0) {
				pageNum = paramBean.getInt(PAGENUM);
			}
			// 获取注销人数的状态
			if (paramBean.getInt(USERSTATE) == 1 || paramBean.getInt(USERSTATE) == 2) {
				userState = paramBean.getInt(USERSTATE);
			}
			if (StringUtils.isEmpty(sysId)) {
				return new OutBean().setError("子系统ID，SYS_ID不能为空！");
			}

			if (sysBean == null) {
				sysBean = ServDao.find("PT_SYS", new Bean(sysId));
				if (sysBean == null) {
					return new OutBean().setError("子系统不存在，SYS_ID=" + sysId);
				}
			}

			// 组织机构同步类型
			getSyncOrgType(sysId);

			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement(RTN_RESULT);

			Element data = root.addElement("_DATA_");
			userNum = 0;

			// Users go through the extra JIANGANG, SYNC_ALL and USER_STATE filters that
			// getPageData adds for this type.
			parseData(data, PT_OBJ_TYPE_USER);

			log.debug("成功取回用户数据");
			log.debug("用户总数：" + userNum);

			if (paramBean.getBoolean(BROWSER)) {
				dumpXML(doc, "用户树.xml");
			}

			// Returns only the USERS subtree, ending with its ALLNUM.
			return new OutBean().set("_DATA_", data.element("USERS").asXML());
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 同步角色信息，一次全量同步
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean syncRole(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			// 当前页码
			nowNum = paramBean.getInt("NOWPAGE");
			// 子系统ID标识
			sysId = paramBean.getStr(SYS_ID);
			if (paramBean.getInt(PAGENUM) != 0) {
				pageNum = paramBean.getInt(PAGENUM);
			}

			if (StringUtils.isEmpty(sysId)) {
				return new OutBean().setError("子系统ID，SYS_ID不能为空！");
			}

			if (sysBean == null) {
				sysBean = ServDao.find("PT_SYS", new Bean(sysId));
				if (sysBean == null) {
					return new OutBean().setError("子系统不存在，SYS_ID=" + sysId);
				}
			}

			// 组织机构同步类型
			getSyncOrgType(sysId);

			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement(RTN_RESULT);

			Element data = root.addElement("_DATA_");
			roleNum = 0;

			// Queries syncRoleServ, which getSyncOrgType does not reassign.
			parseData(data, PT_OBJ_TYPE_ROLE);

			log.debug("成功取回角色数据");
			log.debug("角色总数：" + roleNum);

			if (paramBean.getBoolean(BROWSER)) {
				dumpXML(doc, "角色树.xml");
			}

			// Returns only the ROLES subtree, ending with its ALLNUM.
			return new OutBean().set("_DATA_", data.element("ROLES").asXML());
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 同步所有组织机构信息，一次全量同步（包括部门、用户和角色）
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean syncAll(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			// 当前页码
			nowNum = paramBean.getInt("NOWPAGE");
			// 子系统ID标识
			sysId = paramBean.getStr(SYS_ID);

			if (paramBean.getInt(PAGENUM) != 0) {
				pageNum = paramBean.getInt(PAGENUM);
			}
			// 获取注销人数的状态
			if (paramBean.getInt(USERSTATE) == 1 || paramBean.getInt(USERSTATE) == 2) {
				userState = paramBean.getInt(USERSTATE);
			}
			if (StringUtils.isEmpty(sysId)) {
				return new OutBean().setError("子系统ID，SYS_ID不能为空！");
			}

			if (sysBean == null) {
				sysBean = ServDao.find("PT_SYS", new Bean(sysId));
				if (sysBean == null) {
					return new OutBean().setError("子系统不存在，SYS_ID=" + sysId);
				}
			}

			// 组织机构同步类型
			getSyncOrgType(sysId);

			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement(RTN_RESULT);

			Element data = root.addElement("_DATA_");
			deptNum = 0;
			userNum = 0;
			roleNum = 0;

			// The call order fixes the child order under _DATA_ as DEPTS, USERS, ROLES, each
			// ending in its own ALLNUM.
			parseData(data, PT_OBJ_TYPE_DEPT);
			parseData(data, PT_OBJ_TYPE_USER);
			parseData(data, PT_OBJ_TYPE_ROLE);

			log.debug("成功取回所有数据");
			log.debug("部门总数：" + deptNum);
			log.debug("用户总数：" + userNum);
			log.debug("角色总数：" + roleNum);

			if (paramBean.getBoolean(BROWSER)) {
				dumpXML(doc, "组织机构树.xml");
			}

			// Concatenates the three subtrees without the _DATA_ wrapper, so the result looks like
			// <DEPTS>...</DEPTS><USERS>...</USERS><ROLES>...</ROLES>, stored as a StringBuffer.
			StringBuffer elementStr = new StringBuffer();
			for (Element ele : data.elements()) {
				elementStr.append(ele.asXML());
			}
			return new OutBean().set("_DATA_", elementStr);
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 是否登录 根据SID
	 * 
	 * @param paramBean
	 *            ParameterBean
	 * @return boolean
	 */
	private boolean isLogin(final ParamBean paramBean) {
		String sId = paramBean.getStr(SID);

		// 调用登录服务，实现判断是否已经登录
		ParamBean bean = new ParamBean();
		// Delegates to the isLogin action of SY_ORG_LOGIN, copying over only the SID.
		bean.setServId("SY_ORG_LOGIN");
		bean.setAct("isLogin");
		bean.set(SID, sId);

		// Every public action starts with isLogin, so the pretty-print flag is set before dumpXML
		// can run. The field is static, so the value is shared by all instances.
		format = paramBean.getBoolean(FORMAT);

		OutBean outBean = ServMgr.act(bean);
		// The session counts as logged in when _MSG_ contains "OK," anywhere; any other message
		// returns false.
		if (outBean.getStr("_MSG_").indexOf("OK,") >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * 转成XML输出
	 * 
	 * @param doc
	 *            Document
	 * @param fileName
	 *            String
	 */
	private void dumpXML(final Document doc, final String fileName) {
		HttpServletResponse res = Context.getResponse();
		HttpServletRequest req = Context.getRequest();
		// With no current response in the context, nothing is written.
		if (res != null) {
			// The download content type plus the file name make the browser save the XML as a file
			// named fileName.
			res.setContentType("application/x-msdownload");
			RequestUtils.setDownFileName(req, res, fileName);
			try {
				XMLWriter writer = null;
				// Pretty-print adds indentation and line breaks; otherwise dom4j's default compact
				// output is written.
				if (format) {
					OutputFormat xmlFormat = OutputFormat.createPrettyPrint();
					writer = new XMLWriter(res.getOutputStream(), xmlFormat);
				} else {
					writer = new XMLWriter(res.getOutputStream());
				}
				writer.write(doc);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * 循环生成数据
	 * 
	 * @param element
	 *            Element
	 * @param objType
	 *            int
	 */
	private void parseData(final Element element, final int objType) {
		// The query bean is built once per type and reused for every page; getPageData changes
		// only the page, the size and the filters.
		ParamBean paramBean = getParamBean(objType);
		String elementName = null;
		if (objType == PT_OBJ_TYPE_USER) {
			elementName = "USERS";
		} else if (objType == PT_OBJ_TYPE_DEPT) {
			elementName = "DEPTS";
		} else if (objType == PT_OBJ_TYPE_ROLE) {
			elementName = "ROLES";
		} else if (objType == PT_OBJ_TYPE_OTHER) {
			elementName = "OTHERS";
		}
		// Creates the container, such as DEPTS, that receives every page's records and then
		// ALLNUM.
		Element ele = element.addElement(elementName);

		getAllData(paramBean, ele, objType);
	}

	/**
	 * 循环获取最大范围的数据
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @param element
	 *            Element
	 * @param objType
	 *            int
	 */
	private void getAllData(final ParamBean paramBean, final Element element, final int objType) {
		int page = 1;
		// NOWPAGE 0 means read everything, requesting pages 1, 2 and so on until a page returns
		// fewer rows than pageNum. With pageNum 100 and 250 rows the pages return 100, 100 and 50,
		// and the loop stops after page 3. With exactly 200 rows an empty page 3 ends the loop.
		if (nowNum == 0) {
			while (true) {
				int size = getPageData(page, paramBean, element, objType);
				if (size < pageNum) {
					break;
				}
				page++;
			}
		} else {
			// A non-zero nowNum fetches that one page only, so ALLNUM then holds that page's row
			// count.
			getPageData(nowNum, paramBean, element, objType);
		}

		// ALLNUM is added after the records, so it is the last child of the container.
		Element allNumEle = element.addElement("ALLNUM");
		int allNum = 0;
		if (objType == PT_OBJ_TYPE_DEPT) {
			allNum = deptNum;
		} else if (objType == PT_OBJ_TYPE_USER) {
			allNum = userNum;
		} else if (objType == PT_OBJ_TYPE_ROLE) {
			allNum = roleNum;
		}
		allNumEle.setText(Integer.toString(allNum));

	}

	/**
	 * 获取分页数据
	 * 
	 * @param page
	 *            int
	 * @param paramBean
	 *            ParamBean
	 * @param element
	 *            Element
	 * @param objType
	 *            int
	 * @return int
	 */
	private int getPageData(final int page, final ParamBean paramBean, final Element element, final int objType) {
		// Page and size are set on each call because the same bean serves every page.
		paramBean.setNowPage(page);
		paramBean.setShowNum(pageNum);

		if (objType == PT_OBJ_TYPE_USER) {
			// A JIANGANG_FLAG=2 filter is set only when the user service is the default
			// PT_SYNC_USER and the subsystem's SYNC_JIANGANG is 2. setWhere replaces the clause,
			// while the filters below append to it.
			int syncJianGang = sysBean.getInt("SYNC_JIANGANG");
			// 同步检干的用户
			if (syncUserServ.equals("PT_SYNC_USER") && syncJianGang == 2) {
				paramBean.setWhere(" and JIANGANG_FLAG=2 ");
			}
			int syncAll = sysBean.getInt("SYNC_ALL");
			// 只同步此系统有权限的用户
			if (syncAll == 2) {
				// SYNC_ALL 2 limits users to those linked to this subsystem in PT_SYS_USER. Single
				// quotes in sysId are doubled so the id stays one SQL literal; for example a'b
				// becomes 'a''b'.
				paramBean.setWhere(paramBean.getWhere() + " and USER_CODE in"
						+ "(select USER_CODE from PT_SYS_USER where SYS_ID='" + sysId.replace("'", "''") + "')");
			}
			// 用户注销状态标识，1离退 2注销
			if (userState != 0) {
				// userState is an int, 1 or 2 here, so it is concatenated into the clause
				// directly.
				paramBean.setWhere(paramBean.getWhere() + " and USER_STATE=" + userState + " ");
			}
		}

		OutBean dataBean = ServMgr.act(paramBean);
		List<Bean> list = dataBean.getDataList();

		Bean bean = null;
		// Paging and key helper fields are removed so they do not turn into XML elements.
		for (Iterator<Bean> it = list.iterator(); it.hasNext();) {
			bean = it.next();
			if (bean.contains("_PK_")) {
				bean.remove("_PK_");
			}
			if (bean.contains("_ROWNUM_")) {
				bean.remove("_ROWNUM_");
			}
			if (bean.contains("ROWNUM_")) {
				bean.remove("ROWNUM_");
			}
		}

		// The returned size drives the stop test in getAllData.
		int size = list.size();
		if (objType == PT_OBJ_TYPE_DEPT) {
			deptNum += size;
		} else if (objType == PT_OBJ_TYPE_USER) {
			userNum += size;
		} else if (objType == PT_OBJ_TYPE_ROLE) {
			roleNum += size;
		}

		add2XML(element, list, objType);

		list = null;
		return size;
	}

	/**
	 * 获取参数记录
	 * 
	 * @param objType
	 *            int
	 * @return ParamBean
	 */
	private ParamBean getParamBean(final int objType) {
		ParamBean paramBean = new ParamBean();
		// Only DEPT, USER and ROLE map to a service; the query action returns one page of rows
		// through getDataList.
		if (objType == PT_OBJ_TYPE_DEPT) {
			paramBean.setServId(syncDeptServ);
		} else if (objType == PT_OBJ_TYPE_USER) {
			paramBean.setServId(syncUserServ);
		} else if (objType == PT_OBJ_TYPE_ROLE) {
			paramBean.setServId(syncRoleServ);
		}

		paramBean.setAct("query");
		paramBean.setShowNum(pageNum);
		return paramBean;
	}

	/**
	 * 将Bean列表添加到XML中
	 * 
	 * @param element
	 *            Element
	 * @param list
	 *            List<Bean>
	 * @param objType
	 *            int
	 */
	private void add2XML(final Element element, final List<Bean> list, final int objType) {
		Iterator<Bean> outIt = list.iterator();

		for (; outIt.hasNext();) {
			Bean bean = outIt.next();
			// Each bean becomes one element named by type, with one child per key holding its
			// value as text. For example {DEPT_CODE=D1, DEPT_NAME=X} becomes
			// <DEPT><DEPT_CODE>D1</DEPT_CODE><DEPT_NAME>X</DEPT_NAME></DEPT>.
			String elementName = null;
			if (objType == PT_OBJ_TYPE_USER) {
				elementName = "USER";
			} else if (objType == PT_OBJ_TYPE_DEPT) {
				elementName = "DEPT";
			} else if (objType == PT_OBJ_TYPE_ROLE) {
				elementName = "ROLE";
			} else if (objType == PT_OBJ_TYPE_OTHER) {
				elementName = "OTHER";
			}
			Element objEle = element.addElement(elementName);

			for (Iterator<Object> it = bean.keySet().iterator(); it.hasNext();) {
				// Keys are cast to String and used as element names, in the bean's key order.
				String key = (String) it.next();
				objEle.addElement(key).setText(bean.getStr(key));
			}
		}
	}

	/**
	 * 同步各个系统中其他组织机构模块的数据变化，就是增量同步部分各个系统的数据
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean sync(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			OutBean outBean = new OutBean();

			// NOWPAGE is required here because the log is read one page at a time; 0 or less is
			// rejected after the subsystem lookup.
			int nowPage = paramBean.getInt("NOWPAGE");
			// 子系统ID标识
			sysId = paramBean.getStr(SYS_ID);

			if (StringUtils.isEmpty(sysId)) {
				return new OutBean().setError("子系统ID，SYS_ID不能为空！");
			}

			if (sysBean == null) {
				sysBean = ServDao.find("PT_SYS", new Bean(sysId));
				if (sysBean == null) {
					return outBean.setError("子系统不存在，SYS_ID=" + sysId);
				}
			}
			// 组织机构同步类型
			getSyncOrgType(sysId);

			if (nowPage <= 0) {
				return outBean.setError("页码必须大于0!");
			}

			// 获取未同步部分的组织机构模块数据
			ParamBean queryBean = new ParamBean();
			queryBean.setServId(PT_DATA_MODIFY_LOG);
			queryBean.setAct("query");
			// Uses pageNum as last set on this instance, since sync does not read PAGENUM itself.
			queryBean.setShowNum(pageNum);
			queryBean.setNowPage(nowPage);
			// 同步状态:1 成功，2 待同步，3 失败
			queryBean.setWhere(" and SYNC_FLAG=2 and SYS_CODE='" + sysId.replace("'", "''") + "'");

			List<Bean> modifyLogList = ServMgr.act(queryBean).getDataList();

			Bean modifyBean = null;
			String logId, dataIds;
			int objType, optType;
			Iterator<Bean> it = modifyLogList.iterator();
			// Gathers at most one record per log row. getSyncData adds nothing for a row it
			// cancels or whose DATA_IDS is empty.
			List<Bean> dataList = new ArrayList<Bean>(modifyLogList.size());
			// 循环取得同步日志的数据
			while (it.hasNext()) {
				modifyBean = it.next();
				logId = modifyBean.getId();
				objType = modifyBean.getInt("OBJ_TYPE");
				optType = modifyBean.getInt("OPT_TYPE");
				dataIds = modifyBean.getStr("DATA_IDS");

				// The whole DATA_IDS value is passed on as the one key to look up.
				getSyncData(logId, objType, optType, dataIds, dataList);
			}

			Document doc = DocumentHelper.createDocument();
			Element root = doc.addElement(RTN_RESULT);

			Element data = root.addElement("_DATA_");
			// 返回同步总数量
			data.addElement("ALLNUM").setText(Integer.toString(dataList.size()));

			toXML(data, dataList);

			// Unlike the full-sync actions, this returns the whole _DATA_ element: ALLNUM first,
			// then DEPTS, USERS and ROLES.
			outBean.set("_DATA_", data.asXML());

			if (paramBean.getBoolean(BROWSER)) {
				dumpXML(doc, "增量数据树.xml");
			}
			return outBean;
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * list转化为XML格式
	 * 
	 * @param data
	 *            Element
	 * @param dataList
	 *            List<Bean>
	 */
	private void toXML(final Element data, final List<Bean> dataList) {
		Iterator<Bean> it = dataList.iterator();

		// 创建部门、用户、角色的父节点
		Element deptEle = data.addElement("DEPTS");
		Element userEle = data.addElement("USERS");
		Element roleEle = data.addElement("ROLES");
		List<Bean> deptList = new ArrayList<Bean>();
		List<Bean> userList = new ArrayList<Bean>();
		List<Bean> roleList = new ArrayList<Bean>();

		// 将部门、用户、角色的数据分开
		while (it.hasNext()) {
			Bean bean = it.next();
			// Routes each record by the OBJ_TYPE string that handlerData set; a record with any
			// other value is logged and left out of the XML.
			String objType = bean.getStr("OBJ_TYPE");
			if (PT_OBJ_TYPE_DEPT_STR.equals(objType)) {
				deptList.add(bean);
			} else if (PT_OBJ_TYPE_USER_STR.equals(objType)) {
				userList.add(bean);
			} else if (PT_OBJ_TYPE_ROLE_STR.equals(objType)) {
				roleList.add(bean);
			} else {
				log.error("同步数据类型错误！");
			}

		}
		add2XML(deptEle, deptList, PT_OBJ_TYPE_DEPT);
		add2XML(userEle, userList, PT_OBJ_TYPE_USER);
		add2XML(roleEle, roleList, PT_OBJ_TYPE_ROLE);
	}

	/**
	 * 组织机构服务的相关数据已经同步完成, 修改表PT_DATA_MODIFY_LOG的同步状态(SYNC_FLAG)
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean isOk(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			OutBean outBean = new OutBean();

			String logIds = paramBean.getStr(LOG_IDS);

			// LOG_IDS is comma-separated; for example "a,b" updates logs a and b. Ids that are not
			// found are skipped, and the reply still lists every id given.
			if (logIds != null && logIds.length() > 0) {
				String[] ids = logIds.split(",");

				Bean bean = null;
				for (int i = 0, len = ids.length; i < len; i++) {
					// The count check keeps find from being called for an id with no row.
					if (ServDao.count(PT_DATA_MODIFY_LOG, new Bean(ids[i])) > 0) {
						bean = ServDao.find(PT_DATA_MODIFY_LOG, new Bean(ids[i]));
						// Flag 1 marks success; the note @@同步成功 is appended to the existing
						// DESCRIPTION and SYNC_TIME is stamped.
						bean.set("SYNC_FLAG", 1);
						bean.set("DESCRIPTION", bean.getStr("DESCRIPTION") + "@@同步成功");
						bean.set("SYNC_TIME", DateUtils.getDatetime());
						ServDao.update(PT_DATA_MODIFY_LOG, bean);
					}
				}
				return outBean.setOk("数据同步成功，同步的数据ID如下：" + logIds);
			} else {
				return outBean.setError("同步数据ID为空！");
			}
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 组织机构服务的相关数据同步失败, 需要修改表PT_DATA_MODIFY_LOG的同步状态(SYNC_FLAG)
	 * 
	 * @param paramBean
	 *            ParamBean
	 * @return OutBean
	 */
	public OutBean isError(final ParamBean paramBean) {
		if (isLogin(paramBean)) {
			OutBean outBean = new OutBean();

			String logId = paramBean.getStr(LOG_ID);
			String errorInfo = paramBean.getStr(ERROR_INFO);

			Bean bean = null;
			// Handles a single LOG_ID only; a missing or unknown id falls through to the empty-id
			// error.
			if (logId != null && logId.length() > 0) {
				if (ServDao.count(PT_DATA_MODIFY_LOG, new Bean(logId)) > 0) {
					bean = ServDao.find(PT_DATA_MODIFY_LOG, new Bean(logId));
					// Flag 3 marks failure and ERROR_INFO follows the failure note; for example
					// DESCRIPTION x with ERROR_INFO timeout becomes x@@同步失败，timeout.
					bean.set("SYNC_FLAG", 3);
					bean.set("DESCRIPTION", bean.getStr("DESCRIPTION") + "@@同步失败，" + errorInfo);
					bean.set("SYNC_TIME", DateUtils.getDatetime());
					ServDao.update(PT_DATA_MODIFY_LOG, bean);
					return outBean.setOk("数据同步失败，同步的数据ID如下：" + logId);
				}
			}

			return outBean.setError("同步数据ID为空！");
		} else {
			return new OutBean().setError("没有登录");
		}
	}

	/**
	 * 修改同步数据的相关说明
	 * 
	 * @param id
	 *            String
	 * @param desc
	 *            String
	 */
	private void isCancle(final String id, final String desc) {
		// The bean carries only the id, SYNC_FLAG 3, DESCRIPTION and SYNC_TIME. Unlike isError,
		// desc replaces the old description instead of extending it.
		Bean bean = new Bean(id);
		bean.set("SYNC_FLAG", 3);
		bean.set("DESCRIPTION", desc);
		bean.set("SYNC_TIME", DateUtils.getDatetime());
		ServDao.update(PT_DATA_MODIFY_LOG, bean);
	}

	/**
	 * 获取具体需要同步的数据的信息
	 * 
	 * @param logId
	 *            String
	 * @param objType
	 *            int
	 * @param optType
	 *            int
	 * @param dataId
	 *            String
	 * @param dataList
	 *            List<Bean>
	 */
	private void getSyncData(final String logId, final int objType, final int optType, final String dataId, final List<Bean> dataList) {
		// An empty DATA_IDS leaves the log row untouched and adds nothing.
		if (dataId.length() > 0) {
			Bean data = null;
			String desc = "同步失败，无效的数据主键";
			// Each type follows the same steps. A record that is found is tagged by handlerData
			// and added. A record that is missing is sent only for DESTROY; otherwise isCancle
			// marks its log row failed.
			if (objType == PT_OBJ_TYPE_DEPT) {
				data = getDept(dataId);
				if (data != null) {
					if (optType == PT_OPT_TYPE_ADD) {
						handlerData(PT_OBJ_TYPE_DEPT, PT_OPT_TYPE_ADD, logId, data);
					} else if (optType == PT_OPT_TYPE_MODIFY) {
						handlerData(PT_OBJ_TYPE_DEPT, PT_OPT_TYPE_MODIFY, logId, data);
					} else if (optType == PT_OPT_TYPE_DELETE) {
						handlerData(PT_OBJ_TYPE_DEPT, PT_OPT_TYPE_DELETE, logId, data);
					}
					dataList.add(data);
				} else {
					// DESTROY applies when the record can no longer be read, so only the code from
					// the log row is sent, for example {DEPT_CODE=D1, OBJ_TYPE=DEPT,
					// OPT_TYPE=DESTROY, LOG_ID=...}.
					if (optType == PT_OPT_TYPE_DESTROY) {
						data = new Bean().set("DEPT_CODE", dataId);
						handlerData(PT_OBJ_TYPE_DEPT, PT_OPT_TYPE_DESTROY, logId, data);
						dataList.add(data);
					} else {
						isCancle(logId, desc);
					}
				}
			} else if (objType == PT_OBJ_TYPE_USER) {
				data = getUser(dataId);
				if (data != null) {
					if (optType == PT_OPT_TYPE_ADD) {
						handlerData(PT_OBJ_TYPE_USER, PT_OPT_TYPE_ADD, logId, data);
					} else if (optType == PT_OPT_TYPE_MODIFY) {
						handlerData(PT_OBJ_TYPE_USER, PT_OPT_TYPE_MODIFY, logId, data);
					} else if (optType == PT_OPT_TYPE_DELETE) {
						handlerData(PT_OBJ_TYPE_USER, PT_OPT_TYPE_DELETE, logId, data);
					}
					dataList.add(data);
				} else {
					if (optType == PT_OPT_TYPE_DESTROY) {
						data = new Bean().set("USER_CODE", dataId);
						handlerData(PT_OBJ_TYPE_USER, PT_OPT_TYPE_DESTROY, logId, data);
						dataList.add(data);
					} else {
						isCancle(logId, desc);
					}
				}
			} else if (objType == PT_OBJ_TYPE_ROLE) {

				// Roles are read straight from PT_SYNC_ROLE with role_code as a filter and quotes
				// doubled. A null result leads to the DESTROY-or-cancel branch.
				data = ServDao.find(PT_SYNC_ROLE, " and role_code='" + dataId.replace("'", "''") + "'");
				if (data != null) {
					if (optType == PT_OPT_TYPE_ADD) {
						handlerData(PT_OBJ_TYPE_ROLE, PT_OPT_TYPE_ADD, logId, data);
					} else if (optType == PT_OPT_TYPE_MODIFY) {
						handlerData(PT_OBJ_TYPE_ROLE, PT_OPT_TYPE_MODIFY, logId, data);
					} else if (optType == PT_OPT_TYPE_DELETE) {
						handlerData(PT_OBJ_TYPE_ROLE, PT_OPT_TYPE_DELETE, logId, data);
					}
					dataList.add(data);
				} else {
					if (optType == PT_OPT_TYPE_DESTROY) {
						data = new Bean().set("ROLE_CODE", dataId);
						handlerData(PT_OBJ_TYPE_ROLE, PT_OPT_TYPE_DESTROY, logId, data);
						dataList.add(data);
					} else {
						isCancle(logId, desc);
					}
				}
			}

		}
	}

	/**
	 * 获取用户的信息
	 * 
	 * @param userCode
	 *            String
	 * @return Bean
	 */
	private Bean getUser(final String userCode) {
		Bean userBean = null;

		// An empty code returns null without any query.
		if (userCode.length() > 0) {
			ParamBean paramBean = new ParamBean();
			paramBean.setServId(syncUserServ);
			paramBean.setId(userCode);
			paramBean.setAct("byid");
			try {
				// The byid action returns the record as an OutBean, which is used directly as the
				// user Bean.
				userBean = ServMgr.act(paramBean);
			} catch (TipException e) {
				// userBean is still null when a TipException is caught, so this call returns null
				// whatever the message, and getSyncData treats the user as missing.
				if (e.getMessage().indexOf("无效的数据主键") >= 0) {
					// 表示 USER_CODE有问题，同步失败，“@@同步失败，无效的数据主键”
					return null;
				}
			}
		}

		return userBean;
	}

	/**
	 * 获取部门的信息
	 * 
	 * @param deptCode
	 *            String
	 * @return Bean
	 */
	private Bean getDept(final String deptCode) {
		Bean deptBean = null;

		if (deptCode.length() > 0) {
			ParamBean paramBean = new ParamBean();
			paramBean.setServId(syncDeptServ);
			paramBean.setId(deptCode);
			paramBean.setAct("byid");
			try {
				// Same lookup as getUser through the department service; a TipException also
				// leaves the result null.
				deptBean = ServMgr.act(paramBean);
			} catch (TipException e) {
				if (e.getMessage().indexOf("无效的数据主键") >= 0) {
					// 表示 DEPT_CODE有问题，“同步失败，无效的数据主键”
					return null;
				}
			}
		}

		return deptBean;
	}

	/**
	 * 添加对象类型、操作类型、日志ID
	 * 
	 * @param objType
	 *            int
	 * @param optType
	 *            int
	 * @param logId
	 *            String
	 * @param data
	 *            Bean
	 */
	private void handlerData(final int objType, final int optType, final String logId, final Bean data) {
		// Tags the bean in place with the type string, the operation string and its log id, so the
		// subsystem can send that LOG_ID back to isOk or isError.
		if (data != null) {
			if (objType == PT_OBJ_TYPE_USER) {
				data.set("OBJ_TYPE", PT_OBJ_TYPE_USER_STR);
			} else if (objType == PT_OBJ_TYPE_DEPT) {
				data.set("OBJ_TYPE", PT_OBJ_TYPE_DEPT_STR);
			} else if (objType == PT_OBJ_TYPE_ROLE) {
				data.set("OBJ_TYPE", PT_OBJ_TYPE_ROLE_STR);
			} else if (objType == PT_OBJ_TYPE_OTHER) {
				data.set("OBJ_TYPE", PT_OBJ_TYPE_OTHER_STR);
			}

			if (optType == PT_OPT_TYPE_ADD) {
				data.set("OPT_TYPE", PT_OPT_TYPE_ADD_STR);
			} else if (optType == PT_OPT_TYPE_MODIFY) {
				data.set("OPT_TYPE", PT_OPT_TYPE_MODIFY_STR);
			} else if (optType == PT_OPT_TYPE_DELETE) {
				data.set("OPT_TYPE", PT_OPT_TYPE_DELETE_STR);
			} else if (optType == PT_OPT_TYPE_DESTROY) {
				data.set("OPT_TYPE", PT_OPT_TYPE_DESTROY_STR);
			}
			data.set(LOG_ID, logId);
		}
	}

	/**
	 * 获取组织机构同步类型
	 * 
	 * @param sysId
	 *            String
	 */
	private void getSyncOrgType(final String sysId) {
		// 按子系统的组织机构类型取部门、用户的同步服务
		String type = sysBean.getStr("ORG_TYPE");
		// For ORG_TYPE 2, for example, this reads config keys SYNC_DEPT_SERV_2 and
		// SYNC_USER_SERV_2, falling back to PT_SYNC_DEPT and PT_SYNC_USER when a key has no value.
		syncDeptServ = Context.getSyConf(SYNC_DEPT_SERV_KEY + "_" + type, "PT_SYNC_DEPT");
		syncUserServ = Context.getSyConf(SYNC_USER_SERV_KEY + "_" + type, "PT_SYNC_USER");
	}
}
