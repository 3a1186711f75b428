package com.renlenor.personalsystem.view;

import android.widget.PopupWindow;

/**
 * 加载进度的弹出窗（Login 只持有它的引用）
 */
public class ProgressPopuView extends PopupWindow {
}
