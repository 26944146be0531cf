// Stand-in for the channel login/pay SDK (com.yingxionguc), which cannot be had here: a plain
// stand-in that answers the project's calls. Not the real SDK.
package com.yingxionguc.entity;

public class GameRoleInfo {

	private String	serverID, serverName, gameRoleID, gameRoleName, vipLevel, gameUserLevel, gameBalance, partyName;

	public void setServerID(String v)		{ serverID = v; }
	public void setServerName(String v)		{ serverName = v; }
	public void setGameRoleID(String v)		{ gameRoleID = v; }
	public void setGameRoleName(String v)	{ gameRoleName = v; }
	public void setVipLevel(String v)		{ vipLevel = v; }
	public void setGameUserLevel(String v)	{ gameUserLevel = v; }
	public void setGameBalance(String v)	{ gameBalance = v; }
	public void setPartyName(String v)		{ partyName = v; }

	@Override
	public String toString() {
		return "server=" + serverID + "/" + serverName + " role=" + gameRoleID + "/" + gameRoleName + " level=" + gameUserLevel
				+ " vip=" + vipLevel + " balance=" + gameBalance + " party=" + partyName;
	}
}
