/*
 * Android broadcast receiver whose onReceive takes no action on any delivered intent or context.
 */
package com.yy.sofa_local_plugin.share.twitter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TwitterResultReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
