-- Host stand-in: seed data so the program can be used at once (settings and one administrator,
-- password 123456 DES-encrypted with the SY_DES_KEY below).
INSERT INTO SY_COMM_CONFIG (CONF_KEY, CONF_VALUE, CONF_NAME) VALUES
('SY_DES_KEY', 'ptstandin', 'DES key of EncryptUtils'),
('SY_USER_PASSWORD_INIT', '123456', '初始密码');

INSERT INTO SY_ORG_DEPT (DEPT_CODE, DEPT_NAME, DEPT_TYPE, DEPT_LEVEL, CODE_PATH, ODEPT_CODE, TDEPT_CODE, CMPY_CODE) VALUES
('ROOT', '总公司', 2, 1, 'ROOT^', 'ROOT', 'ROOT', 'zhbx');

INSERT INTO SY_ORG_USER (USER_CODE, USER_LOGIN_NAME, USER_NAME, USER_PASSWORD, DEPT_CODE, CMPY_CODE, USER_WORK_NUM) VALUES
('admin', 'admin', '管理员', '8e7ac074a320a3cc', 'ROOT', 'zhbx', '');
