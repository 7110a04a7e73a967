// Stand-in for the Hiido statistics SDK's listener that gives it the current user id.
package com.yy.hiidostatis.api;

public interface OnStatisListener {
    long getCurrentUid();
}
