/*
 * A confirmation dialog fragment showing a title and message with two buttons, telling a listener
 * which one was pressed. newInstance reuses one static instance and stores the title, message and
 * listener in static fields, which onCreateView reads each time the view is built, so the values
 * from the latest newInstance call are the ones shown. Each click dismisses the dialog first and
 * then calls the listener method matching the button.
 */
package com.ralrabex.lkportal.view.mdialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;

public class HintDialog extends DialogFragment implements View.OnClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.conntent)
    TextView conntent;
    @Bind(R.id.negative)
    TextView negative;
    @Bind(R.id.positive)
    TextView positive;

    private static setOnHintListener mlistner;
    /**
     * Created on the first newInstance call and never cleared in this class.
     */
    private static HintDialog dialog;
    private static String mTitle;
    private static String mContent;

    public interface setOnHintListener {
        void onPositive();

        void onNegative();
    }

    public static HintDialog newInstance(String title, String content, setOnHintListener listner) {

        if (null == dialog) {
            dialog = new HintDialog();
        }
        mlistner = listner;
        mTitle = title;
        mContent = content;
        return dialog;
    }

    public HintDialog() {
        // Set in the constructor so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyTryUseDialogFragmentForUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint, container);
        ButterKnife.bind(this, view);
        // The fields are only filled by the bind call above, so setText must follow it.
        title.setText(mTitle);
        conntent.setText(mContent);
        negative.setOnClickListener(this);
        positive.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields so they do not outlive the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.negative:
                this.dismiss();
                mlistner.onNegative();
                break;
            case R.id.positive:
                this.dismiss();
                mlistner.onPositive();
                break;
        }
    }
}
