/*
 * The extra pairs sit in a TreeMap, so toString prints them in key order; a field never set prints
 * as null.
 */
package com.bee.unisdk.data;

import java.util.TreeMap;

/**
 * Stand-in for the channel SDK's game data: the player's login, role and server fields, and the
 * other pairs that setData adds, handed to the SDK with its calls.
 */
public class UniGameData {
	private String loginData;
	private String accountId;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private final TreeMap<String, String> data = new TreeMap<>();

	public String getLoginData() {
		return loginData;
	}

	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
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

	public void setData(String key, String value) {
		data.put(key, value);
	}

	@Override
	public String toString() {
		return "UniGameData{loginData=" + loginData + ", accountId=" + accountId + ", roleId=" + roleId
				+ ", roleLevel=" + roleLevel + ", roleName=" + roleName + ", serverId=" + serverId
				+ ", serverName=" + serverName + ", data=" + data + "}";
	}
}
