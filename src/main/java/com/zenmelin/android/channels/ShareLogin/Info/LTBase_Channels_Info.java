/*
 * Holds fixed identifying strings for the share-login channel: a class name and package name
 * returned by instance getters, plus a public version constant.
 */
package com.zenmelin.android.channels.ShareLogin.Info;

public class LTBase_Channels_Info {

    private static final String ClassName = "LTBaseManage";
    private static final String PackageName = "com.zenmelin.android.channels.ShareLogin";
    public static final String PUSHBASE_VER = "50009.004";


    public String getClassName() {
        return ClassName;
    }

    public String getPackageName() {
        return PackageName;
    }
}
