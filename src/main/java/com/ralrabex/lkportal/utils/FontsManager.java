/*
 * Keeps one app font loaded from assets, plus its four style variants, in static fields and
 * applies them to the text views under an activity's window. initFormAssets has to run before the
 * walk does anything, because while typeface is null text views are passed over.
 */
package com.ralrabex.lkportal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * describe: 应用字体
 *      initFormAssets 从 assets 读取字体，changeFonts 在 activity 的窗口每次布局时给其中的 TextView（含 Button、EditText）换上这个字体，
 *      所以 setContentView 前调用也能作用到之后 inflate 出的 view
 */
public class FontsManager {

    private static Typeface typeface;
    private static final Typeface[] styled = new Typeface[4];

    public static void initFormAssets(Context context, String fontsPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), fontsPath);
        // The Typeface styles NORMAL, BOLD, ITALIC and BOLD_ITALIC are 0 to 3, so styled can be
        // indexed directly by a view's current style.
        for (int style = 0; style < styled.length; style++) {
            styled[style] = Typeface.create(typeface, style);
        }
    }

    public static void changeFonts(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changeFonts(decorView);
            }
        });
    }

    private static void changeFonts(View view) {
        if (view instanceof TextView && typeface != null) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            // Keeps the view's bold or italic look by picking the matching variant. A view with no
            // typeface counts as NORMAL.
            Typeface font = styled[old != null ? old.getStyle() : Typeface.NORMAL];
            // Views already on the right variant are left alone, so repeated layout passes don't
            // set their typeface again.
            if (old != font) {
                textView.setTypeface(font);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFonts(group.getChildAt(i));
            }
        }
    }
}
