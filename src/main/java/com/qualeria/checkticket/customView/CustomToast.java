/*
 * Single shared helper that shows a toast with a custom view. ToastShow inflates the toast layout,
 * sets its text in white and passes the layout to showToast. showToast creates the Toast once and
 * afterwards only replaces its view, position and duration before each show.
 */
package com.qualeria.checkticket.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.checkticket.R;

/**
 * 自定义Toast
 */
public class CustomToast {

    private Toast mToast;
    /**
     * One shared instance, created on first call. It reuses one Toast, made with the application
     * context, so a new message replaces the view of the current toast.
     */
    private static CustomToast customToast;
   public void showToast(String text,Context context, View layout) {
       if (mToast == null) {
           mToast = Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_LONG);
       }
       // The toast is vertically centered and moved 200 px down. The duration is reset to short on
       // every call, overriding the long duration used at creation.
       mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
       mToast.setView(layout);
       mToast.setDuration(Toast.LENGTH_SHORT);
       mToast.show();
   }
    private CustomToast(){}
    public static CustomToast createToastConfig(){
        if (customToast==null)
            customToast = new CustomToast();
        return customToast;
    }
    public void ToastShow(Context context, ViewGroup view,String tvString){
         // With a non-null parent, inflate attaches the layout to it and returns that parent,
         // which then becomes the toast view.
         View layout = LayoutInflater.from(context).inflate(R.layout.applayout_custom_toast_xml, view);
        TextView text = (TextView) layout.findViewById(R.id.text);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv);
        text.setText(tvString);
        text.setTextColor(context.getResources().getColor(R.color.google_white));
        showToast(tvString,context, layout);
    }
}
