/*
 * Click listener that ignores every click.
 */
package com.valdaza.lockscreenemoji;

import android.view.View;

public class GeneralListenerV1 implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
    }
}
