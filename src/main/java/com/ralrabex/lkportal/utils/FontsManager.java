package com.ralrabex.lkportal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * describe: 应用字体
 *      initFormAssets 从 assets 读取字体，changeFonts 给 activity 的 LayoutInflater 装一个 Factory2（setContentView 前调用），
 *      之后 inflate 出的 TextView（含 Button、EditText）都用这个字体
 */
public class FontsManager {

    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private static Typeface typeface;

    public static void initFormAssets(Context context, String fontsPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontsPath);
    }

    public static void changeFonts(final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        //AppCompatActivity 在 onCreate 里已装了它的 Factory2：放开一次，新装的 factory 先交给它
        final LayoutInflater.Factory2 previous = inflater.getFactory2();
        if (previous != null) {
            try {
                Field factorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
                factorySet.setAccessible(true);
                factorySet.setBoolean(inflater, false);
            } catch (Exception e) {
                LogUtil.e("FontsManager", e.toString());
                return;
            }
        }
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                //先交给 AppCompat，再交给 activity（fragment 标签），最后按 LayoutInflater 的默认方式创建
                View view = previous != null ? previous.onCreateView(parent, name, context, attrs) : null;
                if (view == null) {
                    view = activity.onCreateView(parent, name, context, attrs);
                }
                if (view == null) {
                    view = createView(inflater, name, context, attrs);
                }
                if (view instanceof TextView && typeface != null) {
                    TextView textView = (TextView) view;
                    Typeface old = textView.getTypeface();
                    textView.setTypeface(typeface, old != null ? old.getStyle() : Typeface.NORMAL);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    private static View createView(LayoutInflater inflater, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') != -1) {
            try {
                return inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                //试下一个包
            }
        }
        return null;
    }
}
