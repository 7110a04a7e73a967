/*
 * Keeps one process-wide, mutable permission list that FacebookLogin reads, and may change, before
 * each login.
 */
package app.thirdparty.facebook

/**
 * 功能：Facebook 登录时申请的权限
 *
 */
class LoginPermissions {
    companion object {
        /**
         * get permissions
         */
        fun getPermissions(): ArrayList<String> {
            return permissions
        }

        private val permissions: ArrayList<String> = ArrayList()
    }
}
