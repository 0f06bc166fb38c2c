package com.valdaza.lockscreenemoji;

import android.content.DialogInterface;

class DialogHandler$1 implements DialogInterface.OnClickListener {
    public final DialogHandler handler;

    public DialogHandler$1(DialogHandler dialogHandler) {
        this.handler = dialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // positiveAction must be set before the click, or run() throws NullPointerException.
        this.handler.positiveAction.run() ;
    }
}
