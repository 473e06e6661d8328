/*
 * Confirmation dialog that cannot be canceled and whose content is built by create. create
 * inflates the confirm layout, sets the title and message, and attaches the caller's listener to
 * the ripple completion of the confirm button.
 */
package com.qualeria.checkticket.customView;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;

public class CustomConfirmDialog extends Dialog {
    private Context context;
    private View view;
    private TextView title,message;//标题，内容
    private CustomRippleView confirm;

    public CustomConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The back key and outside touches cannot dismiss the dialog, so it has to be dismissed
        // from code.
        this.setCancelable(false);
    }

    /**
     * Call before show; each call inflates a fresh layout and replaces the content view.
     */
    public void create(String titles,String messages,RippleView.OnRippleCompleteListener confirmlistener){
        view = LayoutInflater.from(context).inflate(R.layout.applayout_confirmdialog,null);
        this.setContentView(view);
        title = (TextView) view.findViewById(R.id.title);
        message = (TextView) view.findViewById(R.id.message);
        confirm = (CustomRippleView) view.findViewById(R.id.confirmButton);
        title.setText(titles);
        message.setText(messages);
        confirm.setOnRippleCompleteListener(confirmlistener);
    }
}
