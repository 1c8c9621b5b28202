package com.prilelor.gameapi.activity.base;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the SDK's base dialog: a Dialog that keeps its context. */
public class DcBaseDialog extends Dialog {
    protected Context mContext;

    public DcBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DcBaseDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }
}
