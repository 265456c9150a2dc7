package com.switfpass.pay.bean;

/**
 * STAND-IN for the SwiftPass SDK's pay request (billing service, not to be had here).
 */
public class RequestMsg {
    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
