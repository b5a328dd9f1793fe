/*
 * Holds what a login hands the game about its user: uid, token, username, nickname, head image,
 * login type, channel id and a JSON string. Only uid and token can be read back through this
 * class; the other fields have setters only, so anything reading them needs a getter added here
 * first.
 */
package com.bh.sdk;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class LTGameUserData {

    private String uid;
    private String token;
    private String username;
    private String nickname;
    private String headimg;
    private String logintype;
    private String channelid;
    private String returnJson;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setReturnJson(String returnJson) {
        this.returnJson = returnJson;
    }
}
