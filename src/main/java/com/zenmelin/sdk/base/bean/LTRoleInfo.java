/*
 * Mutable holder for the role the game reports: six string fields that default to empty strings,
 * with plain accessors. It is Serializable, so it can be written with Java serialization, for
 * example as an Intent extra.
 */
package com.zenmelin.sdk.base.bean;

import java.io.Serializable;

/**
 * 角色信息（游戏上报的角色）
 */
public class LTRoleInfo implements Serializable {

	/**
	 * Fixed at 1L; changing it or the field types stops earlier serialized instances from reading
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private String playerid = "";		// 角色id
	private String roleName = "";		// 角色名
	private String roleLv = "";			// 角色等级
	private String roleVipLv = "";		// 角色vip等级
	/**
	 * The setters store values as given, null included, and serverid and gameServerId are kept as
	 * two independent values.
	 */
	private String serverid = "";		// 区服id
	private String gameServerId = "";	// 游戏服务器id

	public String getPlayerid() {
		return playerid;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLv() {
		return roleLv;
	}

	public void setRoleLv(String roleLv) {
		this.roleLv = roleLv;
	}

	public String getRoleVipLv() {
		return roleVipLv;
	}

	public void setRoleVipLv(String roleVipLv) {
		this.roleVipLv = roleVipLv;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(String gameServerId) {
		this.gameServerId = gameServerId;
	}

	@Override
	public String toString() {
		return "LTRoleInfo [playerid=" + playerid + ", roleName=" + roleName + ", roleLv=" + roleLv
				+ ", roleVipLv=" + roleVipLv + ", serverid=" + serverid + ", gameServerId=" + gameServerId + "]";
	}
}
