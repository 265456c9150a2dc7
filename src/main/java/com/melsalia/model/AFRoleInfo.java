/*
 * Game role identity made of level, name, id, server id and server name, with value-based
 * equality. equals and hashCode use the same five fields, so equal roles behave as one key in
 * hash-based collections.
 */
package com.melsalia.model;

public class AFRoleInfo {

	private int roleLevel;

	private String roleName;

	private String roleId;

	private String serverId;

	private String serverName;

	/**
	 * Compares the five fields in turn, treating two nulls as equal and null against non-null as
	 * different; the first mismatch sets false and skips the remaining checks.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = true;
		if (this == o) {
			ret = true;
		} else {
			if (o == null || getClass() != o.getClass()) {
				ret = false;
			} else {
				AFRoleInfo afRoleInfo = (AFRoleInfo) o;
				if (roleLevel != afRoleInfo.roleLevel) {
					ret = false;
				} else if (roleId != null ? !roleId
						.equals(afRoleInfo.roleId) : afRoleInfo.roleId != null) {
					ret = false;
				} else if (roleName != null ? !roleName
						.equals(afRoleInfo.roleName)
						: afRoleInfo.roleName != null) {
					ret = false;
				} else {
					if (serverId != null ? !serverId
							.equals(afRoleInfo.serverId) : afRoleInfo.serverId != null) {
						ret = false;
					} else {
						if (serverName != null ? !serverName
								.equals(afRoleInfo.serverName)
								: afRoleInfo.serverName != null) {
							ret = false;
						}
					}
				}
			}
		}
		return ret;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * Folds the fields with multiplier 31, with null strings counting as 0, so equal roles hash
	 * equally. Example: all strings null and level 3 gives ((0*31+0)*31+3) = 3, then 3*31+0 = 93,
	 * then 93*31+0 = 2883.
	 */
	@Override
	public int hashCode() {
		int roleIdHashCode = roleId != null ? roleId.hashCode() : 0;
		int roleNameHashCode = roleName != null ? roleName.hashCode() : 0;
		int serverIdHashCode = serverId != null ? serverId.hashCode() : 0;
		int serverNameHashCode = serverName != null ? serverName.hashCode() : 0;
		return (((roleIdHashCode * 31 + roleNameHashCode) * 31 + roleLevel) * 31
				+ serverIdHashCode) * 31 + serverNameHashCode;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}
