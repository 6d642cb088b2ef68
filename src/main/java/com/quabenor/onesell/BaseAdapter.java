package com.quabenor.onesell;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
