/*
 * Builds a title-less alert dialog from a layout with a title, a message and one confirm button,
 * and reports the confirm click to a listener. createdialog must be called on an instance made
 * with the (Context, int) constructor, and it returns a second, newly built HintAlertDialog rather
 * than setting up itself. The listener is held in a static field shared by all instances, so the
 * latest createdialog call decides which listener every confirm button reaches.
 */
package com.ralrabex.lkportal.view.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrabex.lkportal.R;

public class HintAlertDialog extends Dialog {
    private Context mContext;
    TextView title;
    TextView content;
    TextView comfirm;


    HintAlertDialog dialog;
    /**
     * Static, so each createdialog call replaces the listener for dialogs built earlier too.
     */
    private static setOnHintListener mlistner;

    public interface setOnHintListener {
        void onComfirm();
    }

    public HintAlertDialog(Context context) {
        super(context);
    }

    public HintAlertDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected HintAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Needs mContext, which only the (Context, int) constructor sets. The confirm button calls listner.
     */
    public HintAlertDialog createdialog(String titlestr, String conntentstr, String comfirmstr, setOnHintListener listner) {
        mlistner = listner;
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The returned dialog is a new instance; the caller's instance only serves as a factory
        // holding the context.
        dialog = new HintAlertDialog(mContext, R.style.MyTryUseDialogFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = inflater.inflate(R.layout.dialog_hintalert, null);
        dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        title = (TextView) layout.findViewById(R.id.title);
        content = (TextView) layout.findViewById(R.id.conntent);
        comfirm = (TextView) layout.findViewById(R.id.comfirm);
        title.setText(titlestr);
        content.setText(conntentstr);
        comfirm.setText(comfirmstr);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time, not the listener passed when this dialog
                // was built; the dialog is not dismissed here.
                mlistner.onComfirm();
            }
        });
        dialog.setContentView(layout);
        return dialog;
    }
}
