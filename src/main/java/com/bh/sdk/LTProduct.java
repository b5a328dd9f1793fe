/*
 * Holds the product a game wants to buy, all as strings. LTBaseSDKPay copies each field into its
 * order request, and productId, price and currencyType also serve as fallbacks when the order
 * reply leaves them out.
 */
package com.bh.sdk;

/**
 * 游戏传入的商品信息，下单时发给服务器
 */
public class LTProduct {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price and buyNum are strings and go into the order as given, with no number check in this
     * class.
     */
    private String price;
    private String currencyType;
    private String buyNum;
    private String extension;        // 游戏订单号/透传参数
    private String gamedDeliverUrl;  // 游戏发货地址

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGamedDeliverUrl() {
        return gamedDeliverUrl;
    }

    public void setGamedDeliverUrl(String gamedDeliverUrl) {
        this.gamedDeliverUrl = gamedDeliverUrl;
    }

    /**
     * This is the form logged at pay start, and it leaves out productDesc and gamedDeliverUrl.
     */
    @Override
    public String toString() {
        return "LTProduct{productId='" + productId + "', productName='" + productName + "', price='" + price
                + "', currencyType='" + currencyType + "', buyNum='" + buyNum + "', extension='" + extension + "'}";
    }
}
