package com.valdaza.lockscreenemoji;

import android.content.DialogInterface;

class DialogHandler$2 implements DialogInterface.OnClickListener {
    public final DialogHandler handler;

    public DialogHandler$2(DialogHandler dialogHandler) {
        this.handler = dialogHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // negativeAction must be set before the click, or run() throws NullPointerException.
        this.handler.negativeAction.run() ;
    }
}
