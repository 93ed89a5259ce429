package com.qianfan.qfim.entity;

/** The IM login answer (AuthApi.login): the token that opens the IM websocket. */
public class TokenEntity {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
