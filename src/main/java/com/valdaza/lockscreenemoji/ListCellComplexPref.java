/*
 * Wraps the list of pattern cells that LockOldPassCodeActivity reads from ComplexPreferences as
 * the saved pattern.
 */
package com.valdaza.lockscreenemoji;

import java.util.List;

public class ListCellComplexPref {
    public List<LockPatternView.Cell> cells;
}
