package com.yy.platform.service;

/**
 * R文件，不要关注
 * */
public final class R
{
    public static final class string {
        public string() {
        }
        public static final int app_name = 2131623963;

    }

}
