package com.welmenix.bocop.caipiao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE=
                "com.welmenix.bocop.caipiao.permission.JPUSH_MESSAGE";
    }
}
