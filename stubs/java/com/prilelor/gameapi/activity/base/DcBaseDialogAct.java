package com.prilelor.gameapi.activity.base;

import android.content.Context;

/** Stand-in for the SDK's base of its screen dialogs. */
public class DcBaseDialogAct extends DcBaseDialog {
    public DcBaseDialogAct(Context context) {
        super(context);
    }

    public DcBaseDialogAct(Context context, int style) {
        super(context, style);
    }
}
