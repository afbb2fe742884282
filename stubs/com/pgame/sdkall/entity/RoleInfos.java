/* Stand-in for the channel SDK's role report; toString shows what the app set, for the channel's log. */
package com.pgame.sdkall.entity;

public class RoleInfos {
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String serverName;
    private String serverId;
    private String createRoleTime;
    private String roleUpLevelTime;
    private String partyName;
    private String balance;
    private String vip;
    private int infoType;

    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }
    public void setRoleUpLevelTime(String roleUpLevelTime) { this.roleUpLevelTime = roleUpLevelTime; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setVip(String vip) { this.vip = vip; }
    public void setInfoType(int infoType) { this.infoType = infoType; }

    @Override
    public String toString() {
        return "infoType=" + infoType + " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " serverId=" + serverId + " serverName=" + serverName + " createRoleTime=" + createRoleTime
                + " roleUpLevelTime=" + roleUpLevelTime + " partyName=" + partyName + " balance=" + balance
                + " vip=" + vip;
    }
}
