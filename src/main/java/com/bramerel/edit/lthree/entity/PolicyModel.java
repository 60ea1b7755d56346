package com.bramerel.edit.lthree.entity;

/** The server's answer to api/getPolicy. */
public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        /** The privacy policy as escaped HTML. */
        public String privContent;
    }
}
