/*
 * Adapts two Runnables to dialog button callbacks: PositiveClickListener runs positiveAction and
 * NegativeClickListener runs negativeAction. Both fields start null, so each must be assigned
 * before its button can be clicked, or run() throws NullPointerException.
 */
package com.valdaza.lockscreenemoji;

import android.content.DialogInterface;

public class DialogHandler {
    public Runnable positiveAction = null;
    public Runnable negativeAction = null;

    static class PositiveClickListener implements DialogInterface.OnClickListener {
        public final DialogHandler handler;

        public PositiveClickListener(DialogHandler dialogHandler) {
            this.handler = dialogHandler;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // The action is read when the click happens, so assigning it after the listener is
            // built still takes effect.
            this.handler.positiveAction.run() ;
        }
    }

    static class NegativeClickListener implements DialogInterface.OnClickListener {
        public final DialogHandler handler;

        public NegativeClickListener(DialogHandler dialogHandler) {
            this.handler = dialogHandler;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            this.handler.negativeAction.run() ;
        }
    }
}
