/*
 * Serializable key for a user group made of two longs, compared by value and written as two 64-bit
 * values with the group type first.
 */
package com.yy.platform.baseservice.utils;

import app.login.dialog.base.marshal.Marshallable;

import java.nio.ByteBuffer;

public class UserGroupType extends Marshallable {
    /**
     *  将一组用户划分大组
     */
    public long mGroupType;

    /**
     * 在一组用户里，再根据某些规则，分为若干组
     */
    public long mGroupId;


    public UserGroupType(long groupType, long groupId) {
        mGroupType = groupType;
        mGroupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserGroupType)) {
            return false;
        }
        UserGroupType other = (UserGroupType) obj;
        return mGroupType == other.mGroupType && mGroupId == other.mGroupId;
    }

    @Override
    public int hashCode() {
        // Only mGroupType feeds the hash, which stays consistent with equals. For example, (1,2)
        // and (1,3) share hash 1, and because the cast keeps the low 32 bits, 4294967297 also
        // hashes to 1.
        return (int)this.mGroupType;
    }

    @Override
    public void marshall(ByteBuffer buffer) {
        super.marshall(buffer);
        pushInt64(mGroupType);
        pushInt64(mGroupId);
    }

}
