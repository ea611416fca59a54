/*
 * Base list adapter that keeps its own item list and answers getCount and getItem from it, while
 * subclasses supply getView. Items come in by copying the elements of caller lists. The
 * constructors and the set, init and add methods reject a null list with NullPointerException. The
 * text helpers show a TextView when its string is non-empty and hide it otherwise. No method here
 * calls notifyDataSetChanged, so callers must do so after changing items for a bound view to
 * refresh.
 */
package com.jaltero.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.ui.view.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter{

    String tag ="ListBaseAdapter";

    protected ImageFetcher imageFetcher;
    protected Context context;
    /**
     * The adapter owns this list. addNewItems copies element references into it with addAll, so
     * later changes to a caller's list do not reach it. getList hands out this same list.
     */
    protected List<Object> list = new ArrayList<Object>();
    protected ViewUtil viewUtil;
    protected int resId ;
    protected ImageCache.ImageCacheParams cacheParams;

    boolean isTextMode = false;
    String title=null;


    public ListBaseAdapter(Context context, List<?> list) {
        this.context = context;
        this.initNewItems(list);
        viewUtil = ViewUtil.getInstence(context);

    }

    public ListBaseAdapter(Context context, List<?> list, ImageFetcher imageFetcher) {
        this.context = context;
        this.initNewItems(list);
        viewUtil = ViewUtil.getInstence(context);
        this.imageFetcher=imageFetcher;
    }


    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * 清除原有数据后添加新数据
     */
    public void setNewItems(List<?> mNewItems) {
        // The null check comes before clear, so a null argument throws without wiping the current
        // items.
        if (mNewItems == null) {
            throw new NullPointerException();
        }
        this.clear();

        addNewItems(mNewItems);
    }

    /**
     * Has the same effect as addNewItems and appends rather than replaces; the constructors use it
     * to load the starting items.
     */
    public void initNewItems(List<?> mNewItems) {
        if (mNewItems == null) {
            throw new NullPointerException();
        }

        addNewItems(mNewItems);
    }

    public void addNewItems(List<?> list) {
        if (list == null) {
            throw new NullPointerException();
        }
        this.list.addAll(list);
    }

    /**
     * Returns the live internal list, not a copy, so edits through it change getCount and getItem
     * directly.
     */
    public List<?> getList() {

        return this.list;
    }

    public void setLayout(int resId) {
        this.resId = resId;
    }

    /**
     * 清除adapter中的内容，而不是手动对list做清除
     */
    public void clear() {
        this.list.clear();

    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return this.list.get(position);
    }


    /**
     * TextView赋值方法,内容为空时设为不可见
     */
    public void setText(TextView mTextView, String str) {
        if (!TextUtils.isEmpty(str)) { // 值不为空让他显示
            mTextView.setVisibility(View.VISIBLE); // 标题内容不为空显示标题
            mTextView.setText(str);
        } else {
            mTextView.setVisibility(View.INVISIBLE); // 标题为空让标题不可见
        }

    }

    /**
     * TextView赋值方法,内容为空时使用传入的可见性
     */
    public void setText(TextView mTextView, String str, int visibility) {
        // Example: an empty str with View.GONE hides the view and frees its space, whereas the
        // two-argument version keeps the space with INVISIBLE.
        if (!TextUtils.isEmpty(str)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(str);
        } else {
            mTextView.setVisibility(visibility);
        }
    }

}
