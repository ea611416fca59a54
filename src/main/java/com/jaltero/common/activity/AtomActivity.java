/*
 * Base activity of small view helpers. Each helper finds a view by id, casts it to TextView,
 * EditText, Button or ImageView, and sets or reads text, images, colors, backgrounds or click
 * listeners. onCreate removes the window title and stores the activity as context for subclasses.
 * The helpers need the content view already set and an id of the matching widget type: an absent
 * id yields null and then a NullPointerException, and a wrong type gives a ClassCastException.
 * Many setters skip a null string or zero resource id and leave the view unchanged.
 */
package com.jaltero.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class AtomActivity extends AnalyticsFragmentActivity {
    protected String tag ;
    public static final String TAG_ADAPTER = "adapter";
    public static final String TAG_LIST = "liST";
    public static final String TAG_LIFE = "life";
    public static final String TAG_SCREEN = "screen";
    public static final String TAG_TASK = "task";
    public static final String TAG_DB= "db";
    public static final String TAG_NETWORK= "network";
    public static final String TAG_EVENT= "event";
    public static final String TAG_FRAGMENT_LIFE ="fragment life";
    public static final String TAG_FRAGMENT ="fragment start";
    public static final String TAG_EVENT_CLICK="event_click";
    private static String mStr ;
    public Bundle extras;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is added to the window, so
        // subclasses can set their layout only after this super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context=this;
    }

    //按钮
    public void setBtnVisbleAndText(boolean is_visible,int btn_id,int text_id,View.OnClickListener onClickListener){
        // When hidden, the button is set to INVISIBLE, which keeps its space, and its text and
        // listener are left unchanged.
        if(is_visible){
            setBtnTextAndOnClick(btn_id, text_id, onClickListener);
        }else{
            setVisble(btn_id, View.INVISIBLE);
        }
    }
    public void setVisble(int id,int visible) {
        View view = findViewById(id);
        view.setVisibility(visible);
    }
    //字符串
    public void setText(int id, String str){
        if(str!=null){
            TextView textview = (TextView)findViewById(id);
            textview.setText(str);
        }
    }
    /**
     * Looks the TextView up inside the given view, such as a list row, rather than in the
     * activity. A null view or null string does nothing.
     */
    public void setText(View view, int id, String str){
        if(str!=null&&view!=null){
            TextView textview = (TextView)view.findViewById(id);
            textview.setText(str);
        }
    }
    public void setText(int id, int str_id){
        // Android never assigns 0 as a resource id, so 0 here means there is nothing to set.
        if(str_id!=0){
            TextView textview = (TextView)findViewById(id);
            textview.setText(str_id);
        }
    }
    public void setTextSize(int id, int sp){
        TextView textview = (TextView)findViewById(id);
        textview.setTextSize(sp);
    }
    //输入框
    public void setEditText(int id, String str){
        if(str!=null){
            EditText editText = (EditText)findViewById(id);
            editText.setText(str.toCharArray(), 0, str.length());
        }
    }
    public void setEditText(int id, String str,int max_lines){
        if(str!=null){
            EditText editText = (EditText)findViewById(id);
            editText.setText(str.toCharArray(), 0, str.length());
            // Max lines are applied only for a non-null str, since the whole body is skipped for
            // null.
            editText.setMaxLines(max_lines);
        }
    }

    //imageview
    public void setImage(int id, Bitmap bm){
        ImageView imageView = (ImageView)findViewById(id);
        imageView.setImageBitmap(bm);
    }
    public void setImage(int id, int resources){
        ImageView imageView = (ImageView)findViewById(id);
        imageView.setImageResource(resources);
    }
    //按钮
    public void setBtnText(int id, String str){
        if(str!=null){
            Button btn = (Button)findViewById(id);
            btn.setText(str);
        }
    }
    public void setBtnText(int id, int str_id){
        if(str_id!=0){
            Button btn = (Button)findViewById(id);
            btn.setText(str_id);
        }
    }
    //按钮
    public void setBtnTextAndOnClick(int btn_id, int str_id, View.OnClickListener onClickListener){
        Button btn = (Button)findViewById(btn_id);
        // A zero text id or a null listener leaves that part of the button unchanged, so this
        // method can attach just a listener.
        if(str_id!=0){
            btn.setText(str_id);
        }
        if(onClickListener!=null){
            btn.setOnClickListener(onClickListener);
        }
    }

    public void setBtnTextColor(int id, int color_id){
        if(color_id!=0){
            Button btn = (Button)findViewById(id);
            // getColor turns the color resource id into an ARGB value; passing color_id straight
            // to setTextColor would treat the id itself as a color.
            btn.setTextColor(getResources().getColor(color_id));
        }
    }

    public void setBtnBGResources(int id, int resources_id){
        if(resources_id!=0){
            Button btn = (Button)findViewById(id);
            btn.setBackgroundResource(resources_id);
        }
    }

    public void setBtnTResources(int id,Drawable DrawableTop){
        Button btn = (Button)findViewById(id);
        // Puts the drawable above the text at its own size and clears any left, right or bottom
        // drawables.
        btn.setCompoundDrawablesWithIntrinsicBounds(null,DrawableTop,null,null);
    }

    public String getTextText(int id){
        TextView textview = (TextView)findViewById(id);
        // The result is trimmed, while getTextLength counts the untrimmed text, so the two can
        // differ. For example, " ab " gives "ab" but a length of 4.
        String str = textview.getText().toString().trim();
        return str;
    }
    public int getTextLength(int id){
        TextView textview = (TextView)findViewById(id);
        int length = textview.getText().length();
        return length;
    }
    public String getEditText(int id){
        EditText editText = (EditText)findViewById(id);
        String str = editText.getText().toString().trim();
        return str;
    }


    public void insertEditText(int id,String s){
        EditText et = (EditText) findViewById(id);
        int i = et.getSelectionStart();// 获取光标所在位置
        Editable edit = et.getEditableText();// 获取EditText的文字
        // getSelectionStart is -1 when there is no cursor, and that case appends, as does a cursor
        // at or past the end. Otherwise s goes in at the cursor. Example: "abc" with the cursor at
        // 1 and s "X" gives "aXbc", and a cursor at 3 appends to give "abcX".
        if (i < 0 || i >= edit.length()) {
            edit.append(s);
        } else {
            edit.insert(i, s);// 光标所在位置插入文字
        }

    }



    public static enum TAG {VISIBLE, INVISIBLE, GONE;
        public static TAG getTag(String str) {
            // valueOf matches the exact constant name. "GONE" gives GONE, "gone" throws
            // IllegalArgumentException, and null throws NullPointerException.
            return Enum.valueOf(TAG.class , str);
        }
    }




}
