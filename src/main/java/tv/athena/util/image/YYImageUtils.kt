/*
 * Holds a nested interface containing an empty class, and seven singleton objects that each
 * implement () -> Unit. Calling any of these objects does nothing and returns Unit.
 */
package tv.athena.util.image

class YYImageUtils {

    interface PORTRAIT_OPS {
        class PortraitOpsMarker
    }

    /**
     * invoke has an empty body, so the object carries no state and has no side effect.
     */
    object DecodeResource1 : () -> Unit {
        override fun invoke() {
        }
    }

    object DecodeResource2 : () -> Unit {
        override fun invoke() {
        }
    }

    object DecodeResource3 : () -> Unit {
        override fun invoke() {
        }
    }

    object GetGrayBmp1 : () -> Unit {
        override fun invoke() {
        }
    }

    object GetGrayBmp2 : () -> Unit {
        override fun invoke() {
        }
    }

    object ResizeAndRotateImage1 : () -> Unit {
        override fun invoke() {
        }
    }

    object ResizeImage1 : () -> Unit {
        override fun invoke() {
        }
    }

}
