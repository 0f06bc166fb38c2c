package com.valdaza.lockscreenemoji;

import java.util.List;

/**
 * Grades a drawn pattern: one point per cell and one per change of direction between strokes.
 * Adding a cell never lowers the grade.
 */
public class LockStrengthMeter {

    /** Weakest first; callers colour the ordinals red, orange, yellow, green. */
    public enum Strength {
        WEAK, MEDIUM, STRONG, VERY_STRONG
    }

    public Strength getStrength(List<LockPatternView.Cell> pattern) {
        int score = pattern.size();
        for (int i = 2; i < pattern.size(); i++) {
            LockPatternView.Cell a = pattern.get(i - 2);
            LockPatternView.Cell b = pattern.get(i - 1);
            LockPatternView.Cell c = pattern.get(i);
            // A turn: the two strokes are not parallel (their cross product is not zero).
            if ((b.row - a.row) * (c.column - b.column) != (b.column - a.column) * (c.row - b.row)) {
                score++;
            }
        }
        if (score < 4) {
            return Strength.WEAK;
        } else if (score < 7) {
            return Strength.MEDIUM;
        } else if (score < 10) {
            return Strength.STRONG;
        }
        return Strength.VERY_STRONG;
    }
}
