/*
 * Collects a passcode of four to six digits on a ten-key emoji keypad and passes it to
 * ConfirmPassCodeActivity in the "password" extra. onCreate binds each key to addDigit, which
 * appends to mPassword, keeps passwordLength equal to its length, and calls updateDots to redraw
 * the six slots. From four digits on, a next button can forward the passcode; the sixth digit
 * forwards it automatically and closes this screen. Key backgrounds come from a colon-separated
 * list of drawable ids in SharedPreferences. The "createpasscodestyle1" extra, copied into
 * styleType, decides whether a style value is passed on and where back navigation goes.
 */
package com.valdaza.lockscreenemoji.passcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaza.lockscreenemoji.ChangeStyleActivityV1;
import com.valdaza.lockscreenemoji.R;

public class CreatePassCodeActivity extends Activity{
    /**
     * Upper bound on digits. addDigit compares against it to refuse a seventh digit and to trigger
     * the automatic forward, and also uses it as the styleType cut-off there.
     */
    public int maxLength = 6; // Passcode max length
    /**
     * Digits entered so far, in order. Long-press on back replaces the builder rather than
     * clearing it, so callers must read the field each time instead of keeping a reference.
     */
    public StringBuilder mPassword;
    public ImageView passImage1, passImage2,passImage3,passImage4, passImage5, passImage6;
    /**
     * Kept equal to mPassword.length() by addDigit and the back handlers; this counter, not the
     * builder, is what updateDots receives.
     */
    public int passwordLength;
    public RelativeLayout oneBtnLayout, twoBtnLayout, threeBtnLayout, fourBtnLayout, fiveBtnLayout, sixBtnLayout,
            sevenBtnLayout, eightBtnLayout, nineBtnLayout, zeroBtnLayout;
    /**
     * backButton and backIcon are both bound to R.id.back_btn in onCreate, so they are one view.
     * Hiding backIcon also hides the delete control, and backTextView takes its place.
     */
    public TextView backButton, backTextView, backIcon, nextConfirmButton;
    /**
     * Stays 99 until the end of onCreate reads "createpasscodestyle1". That extra also defaults to
     * 99, which makes every "< 4" check false and sends back navigation to a plain finish().
     */
    public int styleType = 99;
    /**
     * Colon-separated list of ten entries, keys 1 to 9 then 0, read from prefs. Each entry is a
     * drawable id as decimal text, or "None".
     */
    public String savedButtonList;
    // Drawable resource ids of the digit buttons, as strings, or "None"
    public String emojiImage1="None", emojiImage2="None", emojiImage3="None", emojiImage4="None", emojiImage5="None",
            emojiImage6="None", emojiImage7="None", emojiImage8="None", emojiImage9="None", emojiImage0="None";
    /**
     * Read twice in onCreate, first from "style_num" and then from "style_setting_num"; the second
     * value wins. A value of 1 makes updateDots fill slots with emoji_0 and lets the saved key
     * images apply; any other value uses feel_pass and shows the digit labels.
     */
    public int styleNum;
    public SharedPreferences prefs;
    /**
     * Has the same effect as the next button's listener. The public (View) signature is the form
     * Android needs for an onClick attribute in layout XML. It does not call finish(), so
     * returning from the confirm screen lands back here with the digits still entered.
     */
    public void OnclickToMainConfirm(View v) {
        String pwd = mPassword.toString();
        if(styleType < 4) {
            Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
            intent.putExtra("createpasscodestyle2", styleType);
            intent.putExtra("password", pwd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
            intent.putExtra("password", pwd);
            startActivity(intent);
        }
    }

    public final void addDigit(String digit) {
        // Increments first and checks afterwards; if the limit is passed, the else branch takes
        // the increment back so the counter stays in step with mPassword.
        passwordLength++;
        if (passwordLength <= maxLength) {
            // Redraws before appending. updateDots reads only the count, so this order has no
            // visible effect.
            updateDots(passwordLength);
            mPassword.append(digit);
            // The sixth digit forwards at once, with no need to press next.
            if (mPassword.length() == maxLength) {
                String pwd = mPassword.toString();
                Log.d("HIEN", "PW");
                // This compares against maxLength (6), while the next button and
                // OnclickToMainConfirm compare against 4. For example, styleType 5 sends
                // "createpasscodestyle2" from here but not from the next button.
                if(styleType < maxLength) {
                    Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
                    intent.putExtra("createpasscodestyle2", styleType);
                    intent.putExtra("password", pwd);
                    startActivity(intent);
                    // finish() removes this screen, so back from the confirm screen does not
                    // return to a full six-digit entry.
                    finish();
                } else {
                    Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
                    intent.putExtra("password", pwd);
                    startActivity(intent);
                    finish();
                }
            }
        } else
            passwordLength--;
    }

    /**
     * Maps a digit count to the slot images and controls. Counts 1 to 6 fill that many slots and
     * show the back icon. Counts 4 and 5 also show the next button, while count 6 leaves it as
     * count 5 set it. Any other value, in practice 0 after a delete or long-press, resets the
     * screen.
     */
    public final void updateDots(Integer length) {
        Log.d("setButtonState", "length: " + length);
        if (length == 1) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.open_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.open_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                // Only the non-1 style turns the key number labels on; the style-1 branches leave
                // them as they are.
                showDigitLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);
            // Below four digits the next button is hidden (INVISIBLE, so it still takes up layout
            // space).
            nextConfirmButton.setVisibility(View.INVISIBLE);
        } else if (length == 2) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                showDigitLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);
            nextConfirmButton.setVisibility(View.INVISIBLE);
        } else if (length == 3) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                showDigitLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);
            nextConfirmButton.setVisibility(View.INVISIBLE);
        } else if (length == 4) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                showDigitLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);
            // Four digits is the shortest passcode that the next button can forward.
            nextConfirmButton.setVisibility(View.VISIBLE);

        } else if (length == 5) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);
                passImage5.setImageResource(R.drawable.emoji_0);
                passImage6.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);
                passImage5.setImageResource(R.drawable.feel_pass);
                passImage6.setImageResource(R.drawable.open_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                showDigitLabels();
            }
            // At five digits the slot images are set inside each branch, so only the next button
            // is handled here.
            nextConfirmButton.setVisibility(View.VISIBLE);

        } else if (length == 6) {
            if(styleNum == 1) {
                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);
                passImage5.setImageResource(R.drawable.emoji_0);
                passImage6.setImageResource(R.drawable.emoji_0);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
            } else {
                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);
                passImage5.setImageResource(R.drawable.feel_pass);
                passImage6.setImageResource(R.drawable.feel_pass);
                backTextView.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                // Count 6 sets no nextConfirmButton visibility and leaves it as count 5 left it.
                // In addDigit, this count is followed at once by the forward to the confirm
                // screen.
                showDigitLabels();
            }
        } else {
            // Empty state, reached when passwordLength is 0, for example after backspacing the
            // last digit or a long-press on back.
            passImage1.setImageResource(R.drawable.open_pass);
            passImage2.setImageResource(R.drawable.open_pass);
            passImage3.setImageResource(R.drawable.open_pass);
            passImage4.setImageResource(R.drawable.open_pass);
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);
            // With nothing to delete, the back text replaces the back_btn icon. Because backIcon
            // is the delete button itself, delete cannot be tapped here.
            backTextView.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
            nextConfirmButton.setVisibility(View.INVISIBLE);
            // Hides the key number labels that showDigitLabels turns on in the non-1 style; each
            // view is looked up again on every call.
            TextView txt_num1 = (TextView) findViewById(R.id.txt_num1);
            txt_num1.setVisibility(View.GONE);
            TextView txt_num2 = (TextView) findViewById(R.id.txt_num2);
            txt_num2.setVisibility(View.GONE);
            TextView txt_num3 = (TextView) findViewById(R.id.txt_num3);
            txt_num3.setVisibility(View.GONE);
            TextView txt_num4 = (TextView) findViewById(R.id.txt_num4);
            txt_num4.setVisibility(View.GONE);
            TextView txt_num5 = (TextView) findViewById(R.id.txt_num5);
            txt_num5.setVisibility(View.GONE);
            TextView txt_num6 = (TextView) findViewById(R.id.txt_num6);
            txt_num6.setVisibility(View.GONE);
            TextView txt_num7 = (TextView) findViewById(R.id.txt_num7);
            txt_num7.setVisibility(View.GONE);
            TextView txt_num8 = (TextView) findViewById(R.id.txt_num8);
            txt_num8.setVisibility(View.GONE);
            TextView txt_num9 = (TextView) findViewById(R.id.txt_num9);
            txt_num9.setVisibility(View.GONE);
            TextView txt_num0 = (TextView) findViewById(R.id.txt_num0);
            txt_num0.setVisibility(View.GONE);
        }
    }

    /**
     * Makes all ten key number labels visible. updateDots calls it for every non-empty count in
     * the non-1 style. Views are found by id on each call rather than cached in fields.
     */
    public final void showDigitLabels() {
        TextView txt_num1 = (TextView) findViewById(R.id.txt_num1);
        txt_num1.setVisibility(View.VISIBLE);
        TextView txt_num2 = (TextView) findViewById(R.id.txt_num2);
        txt_num2.setVisibility(View.VISIBLE);
        TextView txt_num3 = (TextView) findViewById(R.id.txt_num3);
        txt_num3.setVisibility(View.VISIBLE);
        TextView txt_num4 = (TextView) findViewById(R.id.txt_num4);
        txt_num4.setVisibility(View.VISIBLE);
        TextView txt_num5 = (TextView) findViewById(R.id.txt_num5);
        txt_num5.setVisibility(View.VISIBLE);
        TextView txt_num6 = (TextView) findViewById(R.id.txt_num6);
        txt_num6.setVisibility(View.VISIBLE);
        TextView txt_num7 = (TextView) findViewById(R.id.txt_num7);
        txt_num7.setVisibility(View.VISIBLE);
        TextView txt_num8 = (TextView) findViewById(R.id.txt_num8);
        txt_num8.setVisibility(View.VISIBLE);
        TextView txt_num9 = (TextView) findViewById(R.id.txt_num9);
        txt_num9.setVisibility(View.VISIBLE);
        TextView txt_num0 = (TextView) findViewById(R.id.txt_num0);
        txt_num0.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // With a style below 4, back leaves for ChangeStyleActivityV1. Otherwise, including the
        // default 99, it only closes this screen.
        if(styleType < 4) {
            // NEW_TASK together with CLEAR_TASK empties the current task, so ChangeStyleActivityV1
            // becomes its only activity and finish() simply drops this one.
            Intent i = new Intent(this, ChangeStyleActivityV1.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Builds the screen. It binds the keypad and controls, applies saved key images, then reads
     * styleType and binds the slot and back views. Listeners are attached before styleType and
     * passImage1..6 are assigned; this is safe only because clicks cannot be delivered until
     * onCreate has returned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_create_passcode);
        // "MY_PREFS" holds both the style number and the saved key image list read below.
        prefs = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        // Counter and buffer start empty together, which is the state updateDots(0) draws.
        passwordLength = 0;
        mPassword = new StringBuilder();
        Log.d("AAAAA", "First" + mPassword.toString());
        // Overwritten by the "style_setting_num" read further down before any key can be pressed.
        styleNum = prefs.getInt("style_num", 1);
        oneBtnLayout = (RelativeLayout) findViewById(R.id.one_btn_lv);
        RelativeLayout oneBtnPress = (RelativeLayout) findViewById(R.id.one_btn_press);
        // Each key's press area (the *_press view) is separate from its *_lv layout, which only
        // receives the background image. Every press appends one character through addDigit.
        oneBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("1");
            }
        });
        twoBtnLayout = (RelativeLayout) findViewById(R.id.two_btn_lv);
        RelativeLayout twoBtnPress = (RelativeLayout) findViewById(R.id.two_btn_press);
        twoBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("2");
            }
        });
        threeBtnLayout = (RelativeLayout) findViewById(R.id.three_btn_lv);
        RelativeLayout threeBtnPress = (RelativeLayout) findViewById(R.id.three_btn_press);
        threeBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("3");
            }
        });
        fourBtnLayout = (RelativeLayout) findViewById(R.id.four_btn_lv);
        RelativeLayout fourBtnPress = (RelativeLayout) findViewById(R.id.four_btn_press);
        fourBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("4");
            }
        });
        fiveBtnLayout = (RelativeLayout) findViewById(R.id.five_btn_lv);
        RelativeLayout fiveBtnPress = (RelativeLayout) findViewById(R.id.five_btn_press);
        fiveBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("5");
            }
        });
        sixBtnLayout = (RelativeLayout) findViewById(R.id.six_btn_lv);
        RelativeLayout sixBtnPress = (RelativeLayout) findViewById(R.id.six_btn_press);
        sixBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("6");
            }
        });
        sevenBtnLayout = (RelativeLayout) findViewById(R.id.seven_btn_lv);
        RelativeLayout sevenBtnPress = (RelativeLayout) findViewById(R.id.seven_btn_press);
        sevenBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("7");
            }
        });
        eightBtnLayout = (RelativeLayout) findViewById(R.id.eight_btn_lv);
        RelativeLayout eightBtnPress = (RelativeLayout) findViewById(R.id.eight_btn_press);
        eightBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("8");
            }
        });
        nineBtnLayout = (RelativeLayout) findViewById(R.id.nine_btn_lv);
        RelativeLayout nineBtnPress = (RelativeLayout) findViewById(R.id.nine_btn_press);
        nineBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("9");
            }
        });
        zeroBtnLayout = (RelativeLayout) findViewById(R.id.zero_btn_lv);
        RelativeLayout zeroBtnPress = (RelativeLayout) findViewById(R.id.zero_btn_press);
        zeroBtnPress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addDigit("0");
            }
        });
        // Same view as backIcon; it serves as the delete key.
        backButton = (TextView)findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps passwordLength from going below 0 and avoids deleteCharAt(-1) on
                // an empty buffer. Example: "123" becomes "12" and updateDots(2) refills two
                // slots.
                if (mPassword.length() > 0) {
                    passwordLength--;
                    mPassword.deleteCharAt(mPassword.length() - 1);
                    updateDots(passwordLength);
                }
            }
        });
        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the whole entry at once by resetting both the counter and the buffer
                // before redrawing the empty state.
                passwordLength = 0 ;
                mPassword = new StringBuilder();
                updateDots(passwordLength);
                // Returning false leaves the long-click unconsumed, so a normal click can follow
                // it. By then mPassword is empty and the delete listener's guard makes that click
                // do nothing.
                return false;
            }
        });

        // Shown by updateDots only at counts 4 and 5. It forwards whatever is in mPassword without
        // calling finish().
        nextConfirmButton = (TextView) findViewById(R.id.btn_next_confirm);
        nextConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pwd = mPassword.toString();
                // Only styles below 4 pass "createpasscodestyle2" on to the confirm screen.
                if(styleType < 4) {
                    Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
                    intent.putExtra("createpasscodestyle2", styleType);
                    intent.putExtra("password", pwd);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CreatePassCodeActivity.this, ConfirmPassCodeActivity.class);
                    intent.putExtra("password", pwd);
                    startActivity(intent);
                }
            }
        });

        // Change style list image buttons
        savedButtonList = prefs.getString("list_image_btns_emoji_passcode", "");
        // This read replaces the "style_num" value read above and is the one updateDots later
        // uses.
        styleNum = prefs.getInt("style_setting_num", 1);
        if(styleNum == 1) {
            // With nothing saved, the list is built from the ten "None" defaults, so the split
            // below still yields ten entries and every key gets its default image.
            if(savedButtonList.equals("")) {
                savedButtonList = emojiImage1 + ":" + emojiImage2 + ":" + emojiImage3 + ":" + emojiImage4 + ":"
                        + emojiImage5 + ":"  + emojiImage6 + ":" + emojiImage7 + ":"  + emojiImage8 + ":"
                        + emojiImage9 + ":"  + emojiImage0;
            }
            // split drops trailing empty strings. For example, "a:b:" yields 2 entries, not 3.
            String[] setlist = savedButtonList.split(":");

            // Saved entries are used only if there are at least ten of them. Example:
            // "None:None:None" yields 3, so all keys keep "None" and show their default emoji_N
            // images. Entries past the tenth are ignored.
            if(setlist.length > 9) {
                emojiImage1 = setlist[0];
                emojiImage2 = setlist[1];
                emojiImage3 = setlist[2];
                emojiImage4 = setlist[3];
                emojiImage5 = setlist[4];
                emojiImage6 = setlist[5];
                emojiImage7 = setlist[6];
                emojiImage8 = setlist[7];
                emojiImage9 = setlist[8];
                emojiImage0 = setlist[9];
            }
        }
        Log.d("AAA", "image_1:" + emojiImage1);
        // "None" selects the key's own default drawable. Any other entry is parsed as a resource
        // id, and if that fails the default is used. The catch covers both NumberFormatException
        // from parsing and Resources.NotFoundException from an unknown id.
        if(emojiImage1.equals("None") || emojiImage1 == null) {
            oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
        } else {
            try {
                oneBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage1));
            } catch (Exception e) {
                oneBtnLayout.setBackgroundResource(R.drawable.emoji_1);
            }
        }

        // Same rule for key 2: "None", text that is not a number, or an id with no resource all
        // fall back to emoji_2.
        if(emojiImage2.equals("None") || emojiImage2 == null) {
            twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
        } else {
            try {
                twoBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage2));
            } catch (Exception e) {
                twoBtnLayout.setBackgroundResource(R.drawable.emoji_2);
            }
        }

        if(emojiImage3.equals("None") || emojiImage3 == null) {
            threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
        } else {
            try {
                threeBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage3));
            } catch (Exception e) {
                threeBtnLayout.setBackgroundResource(R.drawable.emoji_3);
            }
        }

        if(emojiImage4.equals("None") || emojiImage4 == null) {
            fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
        } else {
            try {
                fourBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage4));
            } catch (Exception e) {
                fourBtnLayout.setBackgroundResource(R.drawable.emoji_4);
            }
        }

        if(emojiImage5.equals("None") || emojiImage5 == null) {
            fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
        } else {
            try {
                fiveBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage5));
            } catch (Exception e) {
                fiveBtnLayout.setBackgroundResource(R.drawable.emoji_5);
            }
        }

        // Same rule for key 6, with emoji_6 as its fallback.
        if(emojiImage6.equals("None") || emojiImage6 == null) {
            sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
        } else {
            try {
                sixBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage6));
            } catch (Exception e) {
                sixBtnLayout.setBackgroundResource(R.drawable.emoji_6);
            }
        }

        if(emojiImage7.equals("None") || emojiImage7 == null) {
            sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
        } else {
            try {
                sevenBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage7));
            } catch (Exception e) {
                sevenBtnLayout.setBackgroundResource(R.drawable.emoji_7);
            }
        }

        if(emojiImage8.equals("None") || emojiImage8 == null) {
            eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
        } else {
            try {
                eightBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage8));
            } catch (Exception e) {
                eightBtnLayout.setBackgroundResource(R.drawable.emoji_8);
            }
        }

        if(emojiImage9.equals("None") || emojiImage9 == null) {
            nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
        } else {
            try {
                nineBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage9));
            } catch (Exception e) {
                nineBtnLayout.setBackgroundResource(R.drawable.emoji_9);
            }
        }

        // The zero key's default, emoji_0, is the same drawable that style 1 uses for filled slots
        // in updateDots.
        if(emojiImage0.equals("None") || emojiImage0 == null) {
            zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
        } else {
            try {
                zeroBtnLayout.setBackgroundResource(Integer.parseInt(emojiImage0));
            } catch (Exception e) {
                zeroBtnLayout.setBackgroundResource(R.drawable.emoji_0);
            }
        }

        // Read last, so the < 4 and < maxLength checks in the listeners see the extra's value;
        // those listeners can only run after onCreate returns.
        styleType = getIntent().getIntExtra("createpasscodestyle1", 99);
        Log.d("HNV", "number" + styleType);
        passImage1 = (ImageView) findViewById(R.id.imgpass1);
        passImage2 = (ImageView) findViewById(R.id.imgpass2);
        passImage3 = (ImageView) findViewById(R.id.imgpass3);
        passImage4 = (ImageView) findViewById(R.id.imgpass4);
        passImage5 = (ImageView) findViewById(R.id.imgpass5);
        passImage6 = (ImageView) findViewById(R.id.imgpass6);
        ImageView passImage7 = (ImageView) findViewById(R.id.imgpass7);
        ImageView passImage8 = (ImageView) findViewById(R.id.imgpass8);
        // Same view as backButton (R.id.back_btn).
        backIcon = (TextView)findViewById(R.id.back_btn);
        backTextView = (TextView)findViewById(R.id.txtv_back);
        // Start in the empty state: delete hidden and back text shown, matching what updateDots(0)
        // would draw.
        backIcon.setVisibility(View.GONE);
        backTextView.setVisibility(View.VISIBLE);

        // Tapping the back text behaves like onBackPressed.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleType < 4) {
                    // The intent is started from the Application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also removes the rest of the current
                    // task.
                    Intent i = new Intent(getApplication(),ChangeStyleActivityV1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }
}
