/*
 * Holds the service id constant for the data modification log.
 */
package com.rh.pt;

public class SyncLogMgr {

	/** 实体类_数据修改日志 */
	public static final String PT_DATA_SYNC_LOG = "PT_DATA_MODIFY_LOG";
}
