-- Host stand-in: seed data so the program can be used at once (settings and one administrator,
-- password 123456 DES-encrypted with the SY_DES_KEY below).
INSERT INTO SY_COMM_CONFIG (CONF_KEY, CONF_VALUE, CONF_NAME) VALUES
('SY_DES_KEY', 'ptstandin', 'DES key of EncryptUtils'),
('SY_USER_PASSWORD_INIT', '123456', '初始密码');

INSERT INTO SY_ORG_DEPT (DEPT_CODE, DEPT_NAME, DEPT_TYPE, DEPT_LEVEL, CODE_PATH, ODEPT_CODE, TDEPT_CODE, CMPY_CODE) VALUES
('ROOT', '总公司', 2, 1, 'ROOT^', 'ROOT', 'ROOT', 'zhbx');

INSERT INTO SY_ORG_USER (USER_CODE, USER_LOGIN_NAME, USER_NAME, USER_PASSWORD, DEPT_CODE, CMPY_CODE, USER_WORK_NUM) VALUES
('admin', 'admin', '管理员', '8e7ac074a320a3cc', 'ROOT', 'zhbx', '');

INSERT INTO PT_SYS (SYS_ID, SYS_CODE, SYS_NAME, SYS_SNAME, ORG_TYPE, ORG_SYNC) VALUES
('PORTAL', 'PORTAL', '门户系统', '门户', 'DEFAULT', 2),
('OA', 'OA', '办公系统', 'OA', 'DEFAULT', 1),
('HRS', 'HR', '人力资源系统', 'HR', 'HR', 1);

INSERT INTO PT_SYS_USER (SU_ID, SYS_ID, USER_CODE, USER_LOGIN_NAME) VALUES
('admin-PORTAL', 'PORTAL', 'admin', 'admin'),
('admin-OA', 'OA', 'admin', 'admin');

INSERT INTO SY_COMM_MENU (MENU_ID, MENU_PID, MENU_NAME, MENU_URL, MENU_SYS_ID, MENU_SORT) VALUES
('M_ORG', NULL, '组织机构', NULL, NULL, 1),
('M_ORG_USER', 'M_ORG', '门户用户', '/PT_ORG_USER.query.do', NULL, 1),
('M_ORG_DEPT', 'M_ORG', '门户部门', '/PT_ORG_DEPT.query.do', NULL, 2),
('M_OA', NULL, '办公系统', NULL, 'OA', 2),
('M_OA_TODO', 'M_OA', '待办', '/PT_CROSS_DOMAIN.getUrl.do', NULL, 1),
('M_HR', NULL, '人力资源', NULL, 'HRS', 3),
('M_HR_URL', 'M_HR', '进入HR', '/PT_CROSS_DOMAIN.getHRUrl.do', NULL, 1);

-- The HR org's top unit, under which the stand-in HR feed adds its depts.
INSERT INTO SY_ORG_DEPT_EXT (DEPT_CODE, DEPT_NAME, DEPT_TYPE, DEPT_LEVEL, CODE_PATH, ODEPT_CODE, TDEPT_CODE, DEPT_SRC_TYPE3, CMPY_CODE) VALUES
('1000', '远航产险', 2, 1, '1000^', '1000', '1000', '1000', 'zhbx');

-- Outside addresses point at the stand-ins that the start command runs on this machine.
INSERT INTO SY_COMM_CONFIG (CONF_KEY, CONF_VALUE, CONF_NAME) VALUES
('HR_WEBSERVICE_URL', 'http://localhost:18081/cichr/services/OAResumeChangeInfoService', 'HR组织机构接口地址'),
('HR_TEST_WEBSERVICE_URL', 'http://localhost:18081/cichr/services/OAResumeChangeInfoService', 'HR测试接口地址'),
('UM_HOST_ADDRESS', 'http://localhost:18082/um-intf/services/userService', 'UM服务地址'),
('UM_USER_SERVICE_WSDL', 'http://localhost:18082/um-intf/services/userService?wsdl', 'UM用户服务WSDL地址');

INSERT INTO SY_COMM_SCHED (JOB_CODE, JOB_NAME, JOB_CLASS, JOB_CRON, JOB_DATA) VALUES
('HR_WEBSERVICE_URL', '同步HR组织机构', 'com.rh.pt.sync.mgr.SyncOrgFromHrJob', '0 0 2 * * ?',
 'HR_WEBSERVICE_URL=http://localhost:18081/cichr/services/OAResumeChangeInfoService');
