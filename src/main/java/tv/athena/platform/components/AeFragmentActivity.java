/*
 * Flutter host activity that gives each activity result to an overridable hook first, then to an
 * ActivityResultInterceptor, and only then to the superclass. The interceptor is created in
 * onCreate and shut down in onDestroy, alongside the activity's registration with and removal from
 * the bridge facade.
 */
package tv.athena.platform.components;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

import app.sly.SlyBridgeFacade;

import tv.athena.core.interceptor.ActivityResultCallback;
import tv.athena.core.interceptor.ActivityResultInterceptor;

public class AeFragmentActivity extends FlutterActivity {
    /**
     * Null until onCreate assigns it, so registerResultCallback and result delivery both depend on
     * onCreate having run.
     */
    public ActivityResultInterceptor resultInterceptor;

    public void registerResultCallback(ActivityResultCallback resultCallback) {
        resultInterceptor.registerActivityResultInterceptor(resultCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* 重写此方法，自定义拦截 */
        if (!interceptActivityResult(requestCode, resultCode, data)) {
            // 2、系统结果回调兜底分发
            if (resultInterceptor.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 扩展接口，如果需要重写此方法后，进行自定义拦截，优先触发测扩展拦截
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return true 表示自定义拦截 & 不在触发兜底分发
     * false 继续自定义拦截或者触发兜底分发流程
     */
    public boolean interceptActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultInterceptor = ActivityResultInterceptor.Factory.create();

        SlyBridgeFacade.Companion.registerObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resultInterceptor.onDestroy();

        SlyBridgeFacade.Companion.unregisterObserver(this);
    }
}
