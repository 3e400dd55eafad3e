package com.rh.pt.serv.listener;

public class ListenerMgr {
	//操作类型
	public static final int ADD = 1;  //新增
	public static final int MODIFY = 2; //修改
	public static final int DELETE = 3; //删除
	//数据对象类型
	public static final int USER = 1; //用户
	public static final int DEPT = 2; //部门
	//是否已同步
	public static final int NO_SYNC = 2; //未同步
	public static final int YES_SYNC = 1; //已同步
	
	public static final String ORG_TYPE_HR = "HR"; //HR机构
	public static final String ORG_TYPE_DEFAULT = "DEFAULT"; //默认机构
}
