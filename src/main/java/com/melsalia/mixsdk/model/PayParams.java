/*
 * A plain bean the game fills for one purchase and hands to a pay plugin. Nothing is checked, so
 * unset strings stay null and unset numbers stay 0. DefaultPay reads only the order ID, product
 * name, description and price, which it passes as extras to the web pay page.
 */
package com.melsalia.mixsdk.model;

/**
 * One purchase as the game asks for it: the order, the product (price in yuan) and the role.
 */
public class PayParams {
    /**
     * Passed as the orderID extra; WebPayActivity signs it and puts it in both the pay URL and the
     * order query.
     */
    private String orderID;
    private String productId;
    /**
     * Goes into the pay page's subject parameter, appended to the URL as it is.
     */
    private String productName;
    /**
     * Goes into the pay page's body parameter, appended to the URL as it is.
     */
    private String productDesc;
    /**
     * Whole yuan as an int. WebPayActivity turns it into money text by multiplying by 100.0f, so 6
     * becomes 600.0 and an unset 0 becomes 0.0.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String cpOrderId;
    private String extension;
    private String sdkExtension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSdkExtension() {
        return sdkExtension;
    }
}
