/*
 * Shows ten emoji drawables in a five-column grid and hands this activity to MyEmojiAdapter. The
 * static prefs and prefsEditor are reassigned on every onCreate, so they point at MY_PREFS only
 * once a picker has been created, and the adapter relies on them.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdaza.lockscreenemoji.adapter.MyEmojiAdapter;

import java.util.Arrays;

/**
 * The emoji picker that ChangeImageActivity opens for one keypad button. MyEmojiAdapter reads the
 * button's "number" from prefs, stores the pick through prefsEditor and reopens ChangeImageActivity.
 */
public class DialogSelectEmoji extends Activity {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_emoji);
        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        RecyclerView recyclerView = findViewById(R.id.rv_emoji);
        // Five columns over ten items gives two rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // List order sets the position: position n is emoji_n, so picking position 5 stores
        // emoji_5.
        recyclerView.setAdapter(new MyEmojiAdapter(this, Arrays.asList(R.drawable.emoji_0,
                R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
                R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8,
                R.drawable.emoji_9)));
    }
}
