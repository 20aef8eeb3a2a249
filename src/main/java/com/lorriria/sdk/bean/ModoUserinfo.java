/*
 * Data of the login answers; it holds only the user token.
 */
package com.lorriria.sdk.bean;

public class ModoUserinfo {

    private String token;

    public String getToken() {
        return token;
    }
}
