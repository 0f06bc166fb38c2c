package com.valdaza.lockscreenemoji;

/**
 * Holds the actions run by the dialog's positive and negative buttons. Both start null.
 */
public class DialogHandler {
    public Runnable positiveAction = null;
    public Runnable negativeAction = null;
}
