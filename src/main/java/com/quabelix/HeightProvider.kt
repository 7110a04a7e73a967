/*
 * Tracks the keyboard height through a popup that the window manager shrinks. The constructor sets
 * up the popup and listens to its layout passes. init shows the popup once the activity's decor
 * view can host it. Each layout pass then compares the popup's height with the tallest seen so
 * far, and the listener hears only changes.
 */
package com.quabelix

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Measures the soft keyboard: an invisible full-height popup that the keyboard resizes. The
 * height reported is how much the popup lost from its tallest, in px; 0 while the keyboard is
 * hidden.
 */
class HeightProvider(private val activity: Activity) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {

  interface HeightListener {
    fun onHeightChanged(height: Int)
  }

  private val rootView = View(activity)
  private var listener: HeightListener? = null
  private var fullHeight = 0
  /**
   * Starts at -1, which no real height equals, so the first layout always reports, even when the
   * height is 0.
   */
  private var lastHeight = -1

  init {
    contentView = rootView
    // A transparent background, so the popup draws nothing visible.
    setBackgroundDrawable(ColorDrawable(0))
    // Zero width keeps the popup out of sight and out of reach of touches, while MATCH_PARENT
    // height lets it follow the usable screen height.
    width = 0
    height = ViewGroup.LayoutParams.MATCH_PARENT
    // ADJUST_RESIZE shrinks the popup when the keyboard opens, and INPUT_METHOD_NEEDED keeps it
    // laid out alongside the keyboard; together they are what make its height change.
    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    inputMethodMode = INPUT_METHOD_NEEDED
    rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
  }

  fun init(): HeightProvider {
    if (!isShowing) {
      val decorView = activity.window.decorView
      // Posting waits until the decor view is attached. The finishing check avoids showing a popup
      // on an activity that is going away.
      decorView.post {
        if (!activity.isFinishing) {
          showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
        }
      }
    }
    return this
  }

  fun setHeightListener(listener: HeightListener): HeightProvider {
    this.listener = listener
    return this
  }

  override fun onGlobalLayout() {
    val height = rootView.height
    if (height > fullHeight) {
      fullHeight = height
    }
    // With a tallest height of 2000 px and 1200 px now, the keyboard is 800 px; when the popup is
    // back at 2000, it is 0.
    val keyboardHeight = fullHeight - height
    if (keyboardHeight != lastHeight) {
      lastHeight = keyboardHeight
      listener?.onHeightChanged(keyboardHeight)
    }
  }
}
