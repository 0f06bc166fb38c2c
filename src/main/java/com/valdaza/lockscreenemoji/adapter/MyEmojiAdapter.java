/*
 * Shows emoji drawables in a RecyclerView and, when one is tapped, stores its resource id in one
 * of ten saved emoji slots, then opens ChangeImageActivity. A tap reads the target slot number
 * from the shared preferences exposed by DialogSelectEmoji. It then loads the current ten-slot
 * string for the active lock style through setupEmojis, replaces one slot, joins the ten slots
 * with colons and writes the result back under the passcode or pattern key. The slot fields and
 * styleSetting are adapter state shared across taps, refreshed from preferences on every tap
 * before one slot is changed.
 */
package com.valdaza.lockscreenemoji.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdaza.lockscreenemoji.ChangeImageActivity;
import com.valdaza.lockscreenemoji.DialogSelectEmoji;
import com.valdaza.lockscreenemoji.R;

import java.util.List;

/**
 * Holds the ten slots as separate string fields, each either "None" or a drawable resource id
 * written as decimal text. The fields keep their values between taps, which matters whenever the
 * saved string cannot be parsed. Clicks rely on the static prefs and prefsEditor from
 * DialogSelectEmoji being set before any item is tapped.
 */
public class MyEmojiAdapter extends RecyclerView.Adapter {
    /**
     * Drawable resource ids shown in order; an item's position in this list picks both the
     * drawable it shows and the id saved when it is tapped.
     */
    public List<Integer> emojiResIds;
    public Context context;
    /**
     * Lock style read by setupEmojis on each tap; 1 selects the passcode key, and any other value
     * selects the pattern key.
     */
    public int styleSetting;
    /**
     * passcodeEmojis caches the raw passcode string from the last setupEmojis call. The slots
     * start as "None", so a save made before any parsable string exists still yields ten parts.
     */
    public String passcodeEmojis, emojiSlot0 = "None", emojiSlot1 = "None", emojiSlot2 = "None", emojiSlot3 = "None", emojiSlot4 = "None", emojiSlot5 = "None", emojiSlot6 = "None", emojiSlot7 = "None", emojiSlot8 = "None", emojiSlot9 = "None";
    /**
     * slotNumber is the raw preference value, not a slot index: value n fills emojiSlot(n-1), and
     * 0 wraps around to emojiSlot9.
     */
    public int slotNumber, selectedEmoji;

    public MyEmojiAdapter(Context context, List<Integer> emojiResIds) {
        this.emojiResIds = emojiResIds;
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_view, parent, false);

        return new RecyclerViewHolder(view);
    }

    /**
     * Sets the row's background to its emoji drawable and installs a click listener that captures
     * this bind's position, so a tap saves the id at that position.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerViewHolder) holder).emojiImage.setBackgroundResource(emojiResIds.get(position));
        ((RecyclerViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("HNVV", ":" + emojiResIds.get(position).toString());
                // Re-read on every tap so the slot chosen since the last bind is used; a missing
                // key gives 0, which writes emojiSlot9.
                slotNumber = DialogSelectEmoji.prefs.getInt("number", 0);
                selectedEmoji = emojiResIds.get(position);
                // Must run before the switch: it reloads all ten slots and styleSetting from
                // preferences. If it ran after the assignment below, the stored value would
                // overwrite the new selection.
                setupEmojis();
                // Example: number 3, selected id 42 and a stored passcode string of ten "None"
                // parts set emojiSlot2 to "42" and save
                // "None:None:42:None:None:None:None:None:None:None". Values outside 0..9 match no
                // case, so nothing is saved or launched.
                switch (slotNumber) {
                    case 0:
                        emojiSlot9 = String.valueOf(selectedEmoji);

                        // Always ten colon-separated parts in slot order 0..9, matching the split
                        // in setupEmojis.
                        String selectedEmojis9 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        // Writes under the same key that setupEmojis just read from, since both
                        // branch on styleSetting.
                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis9);
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so the activity started next can read the new
                            // value from the same preferences.
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis9);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        // Launched only after saving, so the new screen finds the updated slot
                        // string.
                        startChangeImageActivity();
                        break;
                    case 1:
                        // Each remaining case follows the same shift: preference value n fills
                        // emojiSlot(n-1).
                        emojiSlot0 = String.valueOf(selectedEmoji);

                        String selectedEmojis0 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis0);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis0);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 2:
                        emojiSlot1 = String.valueOf(selectedEmoji);

                        String selectedEmojis1 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis1);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis1);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 3:
                        emojiSlot2 = String.valueOf(selectedEmoji);

                        String selectedEmojis2 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis2);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis2);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 4:
                        emojiSlot3 = String.valueOf(selectedEmoji);

                        String selectedEmojis3 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis3);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis3);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 5:
                        emojiSlot4 = String.valueOf(selectedEmoji);

                        String selectedEmojis4 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis4);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis4);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 6:
                        emojiSlot5 = String.valueOf(selectedEmoji);

                        String selectedEmojis5 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis5);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis5);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 7:
                        emojiSlot6 = String.valueOf(selectedEmoji);

                        String selectedEmojis6 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis6);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis6);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 8:
                        emojiSlot7 = String.valueOf(selectedEmoji);

                        String selectedEmojis7 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis7);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis7);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                        break;
                    case 9:
                        emojiSlot8 = String.valueOf(selectedEmoji);

                        String selectedEmojis8 = emojiSlot0 + ":" + emojiSlot1 + ":" + emojiSlot2 + ":" + emojiSlot3 + ":" + emojiSlot4 + ":" + emojiSlot5 + ":" + emojiSlot6 + ":" + emojiSlot7 + ":" + emojiSlot8 + ":" + emojiSlot9;

                        if (styleSetting == 1)
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_passcode", selectedEmojis8);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        else
                        {
                            DialogSelectEmoji.prefsEditor.putString("list_image_btns_emoji_pattern", selectedEmojis8);
                            DialogSelectEmoji.prefsEditor.apply();
                        }
                        startChangeImageActivity();
                    // Case 9 continues here after launching, and this break ends it with no
                    // further effect.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The intent carries no extras, so the saved preference string is the only data handed to
     * ChangeImageActivity; the outer Intent is built as a copy of the inner one.
     */
    public final void startChangeImageActivity() {
        Intent startIntent = new Intent(new Intent(context, ChangeImageActivity.class));
        context.startActivity(startIntent);
    }

    /**
     * Restores every slot to the "None" placeholder; setupEmojis calls it before copying the
     * parsed parts.
     */
    public final void resetEmojiSlots() {
        emojiSlot0 = "None";
        emojiSlot1 = "None";
        emojiSlot2 = "None";
        emojiSlot3 = "None";
        emojiSlot4 = "None";
        emojiSlot5 = "None";
        emojiSlot6 = "None";
        emojiSlot7 = "None";
        emojiSlot8 = "None";
        emojiSlot9 = "None";
    }

    // Loads the saved emoji slots for the current lock style (1 = passcode, otherwise pattern)
    private void setupEmojis() {
        styleSetting = DialogSelectEmoji.prefs.getInt("style_setting_num", 1);

        // Both keys default to the empty string, which splits into a single part and so leaves the
        // slots unchanged.
        passcodeEmojis = DialogSelectEmoji.prefs.getString("list_image_btns_emoji_passcode", "");
        String patternEmojis = DialogSelectEmoji.prefs.getString("list_image_btns_emoji_pattern", "");
        if (styleSetting == 1)
        {
            String[] split = passcodeEmojis.split(":");
            // Needs at least ten parts; a shorter string leaves the slot fields as they were at
            // construction or after the previous tap, and parts past the tenth are ignored.
            // String.split drops trailing empty parts, so a string ending in empty slots counts
            // fewer parts.
            if (split.length > 9) {
                resetEmojiSlots();
                emojiSlot0 = split[0];
                emojiSlot1 = split[1];
                emojiSlot2 = split[2];
                emojiSlot3 = split[3];
                emojiSlot4 = split[4];
                emojiSlot5 = split[5];
                emojiSlot6 = split[6];
                emojiSlot7 = split[7];
                emojiSlot8 = split[8];
                emojiSlot9 = split[9];
            }
        }
        else
        {
            // Same parsing as the passcode branch, applied to the pattern string.
            String[] split = patternEmojis.split(":");
            if (split.length > 9) {
                resetEmojiSlots();
                emojiSlot0 = split[0];
                emojiSlot1 = split[1];
                emojiSlot2 = split[2];
                emojiSlot3 = split[3];
                emojiSlot4 = split[4];
                emojiSlot5 = split[5];
                emojiSlot6 = split[6];
                emojiSlot7 = split[7];
                emojiSlot8 = split[8];
                emojiSlot9 = split[9];
            }
        }
    }

    @Override
    public final int getItemCount() {
        // One item per resource id.
        return emojiResIds.size();
    }

    /**
     * Caches the clickable container and the image view from item_emoji_view so binding avoids
     * repeated view lookups.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView emojiImage;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.rl_item_emoji);
            emojiImage = itemView.findViewById(R.id.imv_emoji);
        }
    }
}
