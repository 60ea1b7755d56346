package com.bramerel.edit.lthree.entity;

import java.util.Map;

/** The server's answer to api/queryConfigByKey. */
public class AdConfigModel {
    private int code;
    /** Per-channel values and switches such as "status", "meizu" and "baidu". */
    private Map<String, String> obj;
    /** 1 turns ads off, 0 on; -1 when the server leaves it out. */
    private int closeAd = -1;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
