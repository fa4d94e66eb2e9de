/*
 * Swaps only the scheme-and-host part of a fixed address, keeping the path, when obtevan.server is
 * set.
 */
package com.obtevan.student.com.tools;

/**
 * 服务器地址设置：系统属性 obtevan.server（主机:端口）设置后，代码中的固定地址都改指这台机器，
 * 没有设置时仍用代码原来的地址。
 */
public class ServerAddress {
    public static String of(String address) {
        String server = System.getProperty("obtevan.server");
        if (server == null || server.isEmpty()) {
            return address;
        }
        return address.replaceFirst("^(https?://)?[^/]+", "$1" + server);
    }
}
