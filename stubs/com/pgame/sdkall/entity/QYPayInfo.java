/* Stand-in for the channel SDK's order; toString shows what the app set, for the channel's log. */
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String callBackStr;
    private String productId;
    private int money;
    private String noticeUrl;
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setCallBackStr(String callBackStr) { this.callBackStr = callBackStr; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setMoney(int money) { this.money = money; }
    public void setNoticeUrl(String noticeUrl) { this.noticeUrl = noticeUrl; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setMoreCharge(int moreCharge) { this.moreCharge = moreCharge; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setRate(int rate) { this.rate = rate; }
    public void setGameGold(String gameGold) { this.gameGold = gameGold; }

    @Override
    public String toString() {
        return "money=" + money + " cpOrderId=" + cpOrderId + " productId=" + productId + " productName=" + productName
                + " roleId=" + roleId + " roleName=" + roleName + " callBackStr=" + callBackStr + " noticeUrl="
                + noticeUrl + " payType=" + payType + " moreCharge=" + moreCharge + " rate=" + rate
                + " gameGold=" + gameGold;
    }
}
