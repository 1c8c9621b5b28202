package com.dcproxy.framework.bean;

/** Stand-in for the SDK's payment order: the fields the game sets, listed by toString for the log. */
public class DcPayParam {
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private float price;
    private String extension;

    public void setCpBill(String cpBill) { this.cpBill = cpBill; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setVip(String vip) { this.vip = vip; }
    public void setPrice(float price) { this.price = price; }
    public void setExtension(String extension) { this.extension = extension; }

    @Override
    public String toString() {
        return "DcPayParam{cpBill=" + cpBill + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vip=" + vip
                + ", price=" + price + ", extension=" + extension + "}";
    }
}
