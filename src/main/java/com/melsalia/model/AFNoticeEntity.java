/*
 * Process-wide notice text store kept in one static list that every caller shares.
 */
package com.melsalia.model;

import java.util.ArrayList;

public class AFNoticeEntity {

	public static boolean NOTICE_SWITCH = false;

	private static ArrayList notices = new ArrayList();

	public static void addNotice(String text) {
		AFNoticeEntity.notices.add(text);
	}

	public static void clear() {
		AFNoticeEntity.notices.clear();
	}

	/**
	 * Returns the live list itself, so changes made by a caller alter the shared store.
	 */
	public static ArrayList getNotices() {
		return AFNoticeEntity.notices;
	}

	public static void setNotices(ArrayList notices) {
		AFNoticeEntity.notices = notices;
	}

}
