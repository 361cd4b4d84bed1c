package com.kongzue.stacklabelview.listener;

import android.view.View;

/**
 * Callback fired when a label is clicked, with its position, view and text.
 */
public interface OnItemClickListener {

    /**
     * 当标签被点击触发此事件
     * @param position
     * @param v
     * @param text
     */
    void onItemClick(int position, View v, String text);
}
