/*
 * Callback that TrackStore gives the Track table's row count after each event insert.
 */
package com.melsalia.utils.db;

public interface RowCountListener {
	public  void onRowCount(long rowCount);
}
