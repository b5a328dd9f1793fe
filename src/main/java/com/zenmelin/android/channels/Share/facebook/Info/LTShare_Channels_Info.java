/*
 * Holds fixed identifying strings for the Facebook share channel: a class name and package name,
 * returned by instance getters, plus two public version constants.
 */
package com.zenmelin.android.channels.Share.facebook.Info;

public class LTShare_Channels_Info {
    private static final String ClassName = "LTShareFacebook";
    private static final String PackageName = "com.zenmelin.android.channels.Share.facebook";
    public static final String PUSHBASE_VER = "70011.003";
    public static final String OTHER_VER = "V11.2.0";
	

    public String getClassName() {
        return ClassName;
    }

    public String getPackageName() {
        return PackageName;
    }

    
}
