package com.privedex.xsmarttool.Bean;

/**
 * One account of a text library: a user name and its password.
 */
public class TextUserName {
    private String userName;
    private String password;

    public TextUserName(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
}
