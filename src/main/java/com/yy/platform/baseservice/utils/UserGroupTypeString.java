/*
 * Group key held as a single string, compared and hashed by that string and serialized as its
 * bytes.
 */
package com.yy.platform.baseservice.utils;

import app.login.dialog.base.marshal.Marshallable;

import java.nio.ByteBuffer;

public class UserGroupTypeString extends Marshallable {
    /**
     * 直接用字符串作为group标志
     */
    public String mGroup;

    public UserGroupTypeString(String group) {
        mGroup = "";
        mGroup = group;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserGroupTypeString)) {
            return false;
        }
        UserGroupTypeString other = (UserGroupTypeString) obj;
        // equals and hashCode both derive from mGroup, so equal keys hash alike in hash-based
        // collections.
        return mGroup.equals(other.mGroup);
    }

    @Override
    public int hashCode() {
        return mGroup.hashCode();
    }

    @Override
    public void marshall(ByteBuffer buffer) {
        super.marshall(buffer);
        // getBytes uses the platform default charset, so the bytes written follow the device
        // setting.
        pushBytes(mGroup.getBytes());
    }

}
