/*
 * Screen that asks for the passcode already saved in the MY_PREFS preferences. Once it is typed
 * correctly, it opens either the style-change screen or the passcode-creation screen, chosen by
 * the boolean lockstyle extra. onCreate loads the stored password, sizes the dot row and the input
 * limit to its length, and gives the ten keys backgrounds taken from a saved colon-separated list.
 * Each key press calls addDigit, which redraws the dots and appends the digit, then checkPassword,
 * which runs checkTask 80 ms later. A full-length wrong entry vibrates, shakes the dots and
 * schedules resetTask, which clears the input buffer, enteredCount and the dots that all these
 * callbacks share.
 */
package com.valdaza.lockscreenemoji.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaza.lockscreenemoji.ChangeStyleActivityV1;
import com.valdaza.lockscreenemoji.R;

public class OldPassCodeActivity extends Activity {
    /**
     * Starts at 6 but onCreate overwrites it with the stored password's length, so addDigit can
     * never accept more digits than the password has.
     */
    public int maxLength = 6;
    /**
     * Mirrors input.length(): addDigit, the back-button listeners and resetTask each change both
     * together, and updateDots draws from this count.
     */
    public int enteredCount;
    public RelativeLayout oneButton,twoButton,threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton;
    public TextView backButton,backButtonText,backTextView;
    /**
     * Digits typed so far. resetTask empties it in place, while a long press on the back key
     * replaces it with a new builder.
     */
    public StringBuilder input;
    public SharedPreferences preferences;
    public String password;
    /**
     * Set once in onCreate from the stored password. It decides how many dot views stay in the
     * layout and when checkTask treats a wrong entry as complete.
     */
    public int passwordLength;
    /**
     * Filled from the lockstyle intent extra. On a correct passcode, true opens
     * ChangeStyleActivityV1 and false opens CreatePassCodeActivity.
     */
    public Boolean lockStyle=false;
    /**
     * Each imageNId holds a drawable resource id written as decimal text, or "None" to keep the
     * key's default emoji. image1Id to image9Id belong to keys 1 to 9, and image10Id belongs to
     * the zero key.
     */
    public String image1Id="None";
    public String image2Id="None";
    public String image3Id="None";
    public String image4Id="None";
    public String image5Id="None";
    public String image6Id="None";
    public String image7Id="None";
    public String image8Id="None";
    public String image9Id="None";
    public String image10Id="None";
    /**
     * Saved key images as ten resource ids joined by ':', in the order keys 1 to 9 and then 0.
     */
    public String emojiImageList;
    /**
     * Read from style_setting_num with a default of 1. Value 1 uses the saved key images and
     * emoji_0 for filled dots. Any other value keeps the default key images, uses feel_pass for
     * filled dots and shows the digit labels.
     */
    public int styleSetting;
    /**
     * Dot row showing how many digits are entered. onCreate removes the ones past the password
     * length, and updateDots only ever changes the first six.
     */
    public ImageView passImage1,passImage2,passImage3,passImage4,passImage5,passImage6,passImage7,passImage8;
    /**
     * Runs 80 ms after every key press, so several runs may be queued, and each one reads the
     * input as it is when it runs.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {


            Vibrator mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            preferences = getSharedPreferences("MY_PREFS", MODE_PRIVATE);
            Log.d("ccc","passs: checking");
            // A correct match leaves right away through finish(), so the mismatch branch below is
            // never reached for that entry.
            if (input.toString().equals(password)) {

                if(lockStyle){

                    startActivity(new Intent(getApplicationContext(), ChangeStyleActivityV1.class));
                    finish();

                }
                else{

                    startActivity(new Intent(OldPassCodeActivity.this, CreatePassCodeActivity.class));
                    finish();

                }


            } else if(input.length() >= passwordLength &&input.length() >= maxLength) {

                // Reached only when the entry is wrong and as long as the password. Because
                // maxLength equals passwordLength, both length tests agree. Example: password
                // 2580, input 2581, and the fourth press gives length 4 >= 4.
                Log.d("pwd_length","pwd_length: "+passwordLength);

                mVibrator.vibrate(200);

                // The shake runs on lout_dot. resetTask is delayed 220 ms so the full dot row
                // stays visible while the animation and vibration play.
                Handler mHandler = new Handler();
                Animation mShakeAnimation = AnimationUtils.loadAnimation(OldPassCodeActivity.this, R.anim.shake);
                findViewById(R.id.lout_dot).startAnimation(mShakeAnimation);
                mHandler.postDelayed(resetTask, 220);

            }


        }
    };

    /**
     * Returns the screen to its empty state after a wrong entry. input, enteredCount and the dots
     * must all go back to zero together, or the next addDigit would count from a stale value.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {

            input.setLength(0);
            // A count of 0 takes updateDots' last branch, which empties the dots, hides the back
            // key and the digit labels, and shows txtv_back.
            updateDots(0);
            enteredCount = 0;



            // Repeats the visibility swap so the exit text is shown even though updateDots(0)
            // already did this.
            backButtonText.setVisibility(View.GONE);
            backTextView.setVisibility(View.VISIBLE);
        }
    };
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_old_passcode);

        preferences = getSharedPreferences("MY_PREFS", MODE_PRIVATE);

        // The default is an empty string. In that case passwordLength and maxLength are 0,
        // addDigit discards every digit, and the first press's checkTask finds the empty input
        // equal to the empty password and moves on.
        password = preferences.getString("password", "");


        Log.d("1111","password loaded");

        passwordLength = password.length();
        // Caps input at the password's own length, replacing the field's starting value of 6.
        maxLength = passwordLength;

        lockStyle = getIntent().getBooleanExtra("lockstyle",false);

        Log.d("AA",""+passwordLength);

        // Must exist before any listener can fire, because addDigit, the back key and checkTask
        // all read it.
        input = new StringBuilder();

        // Each key has two views. The *_btn view gets the background image further down, and the
        // *_btn_press view receives the click.
        oneButton=(RelativeLayout)findViewById(R.id.one_btn);

        RelativeLayout oneBtnPress=(RelativeLayout)findViewById(R.id.one_btn_press);

        oneBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addDigit updates the dots and buffer first, so the check scheduled next sees
                // this digit.
                addDigit("1");
                checkPassword();
            }
        });

        twoButton=(RelativeLayout)findViewById(R.id.two_btn);

        RelativeLayout twoBtnPress=(RelativeLayout)findViewById(R.id.two_btn_press);

        twoBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("2");
                checkPassword();
            }
        });

        threeButton=(RelativeLayout)findViewById(R.id.three_btn);

        RelativeLayout threeBtnPress=(RelativeLayout)findViewById(R.id.three_btn_press);

        threeBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("3");
                checkPassword();
            }
        });

        fourButton=(RelativeLayout)findViewById(R.id.four_btn);

        RelativeLayout fourBtnPress=(RelativeLayout)findViewById(R.id.four_btn_press);

        fourBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("4");
                checkPassword();
            }
        });

        fiveButton=(RelativeLayout)findViewById(R.id.five_btn);

        RelativeLayout fiveBtnPress=(RelativeLayout)findViewById(R.id.five_btn_press);

        fiveBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("5");
                checkPassword();
            }
        });

        sixButton=(RelativeLayout)findViewById(R.id.six_btn);

        RelativeLayout sixBtnPress=(RelativeLayout)findViewById(R.id.six_btn_press);

        sixBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("6");
                checkPassword();
            }
        });

        sevenButton=(RelativeLayout)findViewById(R.id.seven_btn);

        RelativeLayout sevenBtnPress=(RelativeLayout)findViewById(R.id.seven_btn_press);

        sevenBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("7");
                checkPassword();
            }
        });

        eightButton=(RelativeLayout)findViewById(R.id.eight_btn);

        RelativeLayout eightBtnPress=(RelativeLayout)findViewById(R.id.eight_btn_press);

        eightBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("8");
                checkPassword();
            }
        });

        nineButton=(RelativeLayout)findViewById(R.id.nine_btn);

        RelativeLayout nineBtnPress=(RelativeLayout)findViewById(R.id.nine_btn_press);

        nineBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDigit("9");
                checkPassword();
            }
        });

        zeroButton=(RelativeLayout)findViewById(R.id.zero_btn);

        RelativeLayout zeroBtnPress=(RelativeLayout)findViewById(R.id.zero_btn_press);

        zeroBtnPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero key's background comes from image10Id, the tenth list entry.
                addDigit("0");
                checkPassword();
            }
        });

        // The same back_btn view is looked up again later as backButtonText. It starts hidden and
        // updateDots shows it once any digit is entered.
        backButton=(TextView)findViewById(R.id.back_btn);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards an empty buffer, so enteredCount cannot go below zero. Example: input 12
                // with enteredCount 2 becomes 1 and 1, and the first dot stays filled.
                if (input.length() > 0) {
                    enteredCount--;
                    input.deleteCharAt(input.length() - 1);
                    updateDots(enteredCount);
                }
            }
        });

        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears everything in one step. updateDots(0) then shows the exit text in place
                // of the back key.
                enteredCount = 0;
                input = new StringBuilder();
                updateDots(enteredCount);
                // Returning false leaves the press unconsumed, so the normal click also runs on
                // release. The buffer is already empty by then, so that click changes nothing.
                return false;
            }
        });

        // The colon-joined image list, with an empty default. It is parsed only when styleSetting
        // is 1.
        emojiImageList=preferences.getString("list_image_btns_emoji_passcode","");
        styleSetting=preferences.getInt("style_setting_num",1);


        Log.d("AAAA","::"+emojiImageList);
        if(styleSetting==1){

            // The button images are stored as ten resource ids joined by ':'
            if(emojiImageList.equals("")){

                // With no saved list, ten "None" entries are built, so every key falls back to its
                // default emoji below.
                emojiImageList=image1Id+":"+image2Id+":"+image3Id+":"+image4Id+":"+image5Id+":"+image6Id+":"+image7Id+":"+image8Id+":"+image9Id+":"+image10Id;

            }

            String[] emojiImageArray = emojiImageList.split(":");

            // A list with fewer than ten parts leaves all ten ids at "None". Parts past the tenth
            // are ignored.
            if(emojiImageArray.length>9) {

                image1Id = emojiImageArray[0];
                image2Id = emojiImageArray[1];
                image3Id = emojiImageArray[2];
                image4Id = emojiImageArray[3];
                image5Id = emojiImageArray[4];
                image6Id = emojiImageArray[5];
                image7Id = emojiImageArray[6];
                image8Id = emojiImageArray[7];
                image9Id = emojiImageArray[8];
                image10Id = emojiImageArray[9];

            }

        }

        Log.d("AAA","image_1:"+image1Id);

        // Any id that is not "None" is parsed as an int resource id. A non-numeric string
        // (NumberFormatException) or an unknown id (Resources.NotFoundException) is caught, and
        // the default emoji is used instead.
        if (!image1Id.equals("None") && image1Id != null) {
            try{
                oneButton.setBackgroundResource(Integer.parseInt(image1Id));
            }
            catch (Exception ex){

                oneButton.setBackgroundResource(R.drawable.emoji_1);
            }

        }
        else {

            oneButton.setBackgroundResource(R.drawable.emoji_1);
        }

        if (!image2Id.equals("None") && image2Id != null) {
            try{
                twoButton.setBackgroundResource(Integer.parseInt(image2Id));
            }
            catch (Exception ex){

                twoButton.setBackgroundResource(R.drawable.emoji_2);
            }

        }else{
            twoButton.setBackgroundResource(R.drawable.emoji_2);
        }

        if (!image3Id.equals("None") && image3Id != null) {
            try{
                threeButton.setBackgroundResource(Integer.parseInt(image3Id));
            }
            catch (Exception ex){
                threeButton.setBackgroundResource(R.drawable.emoji_3);
            }

        }
        else{
            threeButton.setBackgroundResource(R.drawable.emoji_3);
        }


        if (!image4Id.equals("None") && image4Id != null){
            try{
                fourButton.setBackgroundResource(Integer.parseInt(image4Id));
            }
            catch (Exception ex){
                fourButton.setBackgroundResource(R.drawable.emoji_4);
            }

        }
        else {
            fourButton.setBackgroundResource(R.drawable.emoji_4);
        }

        if (!image5Id.equals("None") && image5Id != null) {
            try{
                fiveButton.setBackgroundResource(Integer.parseInt(image5Id));
            }
            catch (Exception ex){
                fiveButton.setBackgroundResource(R.drawable.emoji_5);
            }

        }
        else{
            fiveButton.setBackgroundResource(R.drawable.emoji_5);
        }

        if (!image6Id.equals("None") && image6Id != null) {
            try{
                sixButton.setBackgroundResource(Integer.parseInt(image6Id));
            }
            catch (Exception ex){
                sixButton.setBackgroundResource(R.drawable.emoji_6);
            }

        }
        else{
            sixButton.setBackgroundResource(R.drawable.emoji_6);
        }

        if (!image7Id.equals("None") && image7Id != null){
            try{
                sevenButton.setBackgroundResource(Integer.parseInt(image7Id));
            }
            catch (Exception ex){
                sevenButton.setBackgroundResource(R.drawable.emoji_7);
            }

        }
        else {
            sevenButton.setBackgroundResource(R.drawable.emoji_7);
        }

        if (!image8Id.equals("None") && image8Id != null){
            try{
                eightButton.setBackgroundResource(Integer.parseInt(image8Id));
            }
            catch (Exception ex){
                eightButton.setBackgroundResource(R.drawable.emoji_8);
            }

        }
        else {
            eightButton.setBackgroundResource(R.drawable.emoji_8);
        }

        if (!image9Id.equals("None") && image9Id != null){
            try{
                nineButton.setBackgroundResource(Integer.parseInt(image9Id));
            }
            catch (Exception ex){
                nineButton.setBackgroundResource(R.drawable.emoji_9);
            }

        }
        else {
            nineButton.setBackgroundResource(R.drawable.emoji_9);
        }

        if (!image10Id.equals("None") && image10Id != null){
            try{
                zeroButton.setBackgroundResource(Integer.parseInt(image10Id));
            }
            catch (Exception ex){
                zeroButton.setBackgroundResource(R.drawable.emoji_0);
            }

        }
        else {
            zeroButton.setBackgroundResource(R.drawable.emoji_0);
        }



        styleSetting=preferences.getInt("style_setting_num",1);

        Log.d("STYLE","STYLE" + styleSetting);
        Log.d("sb",input.toString());

        // passImage7 and passImage8 are only used for the layout trimming below. updateDots never
        // sets their images.
        passImage1= (ImageView)findViewById(R.id.imgpass1);
        passImage2= (ImageView)findViewById(R.id.imgpass2);
        passImage3= (ImageView)findViewById(R.id.imgpass3);
        passImage4= (ImageView)findViewById(R.id.imgpass4);
        passImage5= (ImageView)findViewById(R.id.imgpass5);
        passImage6= (ImageView)findViewById(R.id.imgpass6);
        passImage7= (ImageView)findViewById(R.id.imgpass7);
        passImage8= (ImageView)findViewById(R.id.imgpass8);

        // Refers to the same view as backButton. The two fields are used interchangeably for its
        // visibility.
        backButtonText=(TextView)findViewById(R.id.back_btn);
        backTextView=(TextView)findViewById(R.id.txtv_back);

        // Starts with no digits entered, so the back key is hidden and the exit text is shown.
        backButtonText.setVisibility(View.GONE);
        backTextView.setVisibility(View.VISIBLE);

        // Tapping the exit text closes this screen without checking anything.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        LinearLayout loutCharacters=(LinearLayout)findViewById(R.id.shakelayout);

        // Keeps one dot per password character, up to eight. Example: length 4 removes dots 5 to
        // 8, length 6 removes 7 and 8, and length 8 or more removes none.
        if(passwordLength<5) {
            Log.d("pwd_length","<5");
            loutCharacters.removeView(passImage5);
            loutCharacters.removeView(passImage6);
            loutCharacters.removeView(passImage7);
            loutCharacters.removeView(passImage8);

        }
        else if(passwordLength <6)
        {   Log.d("pwd_length","<6");
            loutCharacters.removeView(passImage6);
            loutCharacters.removeView(passImage7);
            loutCharacters.removeView(passImage8);

        }
        else if(passwordLength<7)
        {
            Log.d("pwd_length","<7");
            loutCharacters.removeView(passImage7);
            loutCharacters.removeView(passImage8);

        }
        else if(passwordLength<8)
        {
            Log.d("pwd_length","<8");
            loutCharacters.removeView(passImage8);

        }



    }

    /**
     * Counts first and then rejects. If the new count would pass maxLength, the count is rolled
     * back and the digit is dropped, so input never grows past the password length.
     */
    public final void addDigit(String digit) {
        enteredCount++;
        if (enteredCount > maxLength) {
            enteredCount--;
        } else {
            // The dots are redrawn before the digit is appended. This is safe because updateDots
            // uses the already incremented count, not input.length().
            updateDots(enteredCount);
            input.append(digit);

        }
    }

    /**
     * Only schedules the check. The delay lets the dot redraw show before a match switches screens
     * or a mismatch shakes the row.
     */
    public final void checkPassword() {
        // A new Handler built on the UI thread posts to its looper, so checkTask and the later
        // resetTask both run on the main thread.
        new Handler().postDelayed(checkTask, 80);

    }

    /**
     * Draws the first numLength dots as filled and the others among the first six as empty. Counts
     * from 1 to 6 also show the back key, hide the exit text and, for styles other than 1, show
     * the digit labels. Any other count, such as 0, 7 or 8, takes the final branch and leaves
     * every dot empty.
     */
    public final void updateDots(Integer numLength) {

        Log.d("setButtonState","length: "+numLength);
        // Counts 1 to 4 fill dots 1 to 4 one by one, and dots 5 and 6 are reset to empty after the
        // style branch.
        if (numLength == 1) {

            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.open_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.open_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();

            }

            // Clears dots 5 and 6, so going back from 5 digits to 4 un-fills the fifth dot.
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);

        }
        else  if (numLength == 2) {

            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);
            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.open_pass);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);

        }
        else if (numLength == 3) {

            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);
            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);

        }
        else if (numLength == 4) {

            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);
            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();
            }
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);

        }
        else if (numLength == 5) {

            // With five digits, dots 1 to 5 are filled and dot 6 is left empty inside each style
            // branch.
            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);
                passImage5.setImageResource(R.drawable.emoji_0);
                passImage6.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);
            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);
                passImage5.setImageResource(R.drawable.feel_pass);
                passImage6.setImageResource(R.drawable.open_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();
            }

        }
        else if (numLength == 6) {

            // With six digits, the first six dots are filled and no empty dot remains for this
            // count.
            if(styleSetting==1) {

                passImage1.setImageResource(R.drawable.emoji_0);
                passImage2.setImageResource(R.drawable.emoji_0);
                passImage3.setImageResource(R.drawable.emoji_0);
                passImage4.setImageResource(R.drawable.emoji_0);
                passImage5.setImageResource(R.drawable.emoji_0);
                passImage6.setImageResource(R.drawable.emoji_0);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);
            }
            else {

                passImage1.setImageResource(R.drawable.feel_pass);
                passImage2.setImageResource(R.drawable.feel_pass);
                passImage3.setImageResource(R.drawable.feel_pass);
                passImage4.setImageResource(R.drawable.feel_pass);
                passImage5.setImageResource(R.drawable.feel_pass);
                passImage6.setImageResource(R.drawable.feel_pass);

                backButtonText.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.GONE);

                showNumberLabels();
            }

        } else {
            // Used for 0 by resetTask and the back key, and for any count above 6. It puts the
            // screen back in its no-input state.
            passImage1.setImageResource(R.drawable.open_pass);
            passImage2.setImageResource(R.drawable.open_pass);
            passImage3.setImageResource(R.drawable.open_pass);
            passImage4.setImageResource(R.drawable.open_pass);
            passImage5.setImageResource(R.drawable.open_pass);
            passImage6.setImageResource(R.drawable.open_pass);

            // Hides the back key and all ten digit labels so the exit text below is the only way
            // to leave.
            backButtonText.setVisibility(View.GONE);

            TextView txt_num1=(TextView)findViewById(R.id.txt_num1);
            txt_num1.setVisibility(View.GONE);
            TextView txt_num2=(TextView)findViewById(R.id.txt_num2);
            txt_num2.setVisibility(View.GONE);
            TextView txt_num3=(TextView)findViewById(R.id.txt_num3);
            txt_num3.setVisibility(View.GONE);
            TextView txt_num4=(TextView)findViewById(R.id.txt_num4);
            txt_num4.setVisibility(View.GONE);
            TextView txt_num5=(TextView)findViewById(R.id.txt_num5);
            txt_num5.setVisibility(View.GONE);
            TextView txt_num6=(TextView)findViewById(R.id.txt_num6);
            txt_num6.setVisibility(View.GONE);
            TextView txt_num7=(TextView)findViewById(R.id.txt_num7);
            txt_num7.setVisibility(View.GONE);
            TextView txt_num8=(TextView)findViewById(R.id.txt_num8);
            txt_num8.setVisibility(View.GONE);
            TextView txt_num9=(TextView)findViewById(R.id.txt_num9);
            txt_num9.setVisibility(View.GONE);
            TextView txt_num0=(TextView)findViewById(R.id.txt_num0);
            txt_num0.setVisibility(View.GONE);

            backTextView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Shows the ten digit labels next to the keys. updateDots calls it only when styleSetting is
     * not 1, and it is undone only by updateDots' final branch.
     */
    public final void showNumberLabels(){

        TextView txt_num1=(TextView)findViewById(R.id.txt_num1);
        txt_num1.setVisibility(View.VISIBLE);
        TextView txt_num2=(TextView)findViewById(R.id.txt_num2);
        txt_num2.setVisibility(View.VISIBLE);
        TextView txt_num3=(TextView)findViewById(R.id.txt_num3);
        txt_num3.setVisibility(View.VISIBLE);
        TextView txt_num4=(TextView)findViewById(R.id.txt_num4);
        txt_num4.setVisibility(View.VISIBLE);
        TextView txt_num5=(TextView)findViewById(R.id.txt_num5);
        txt_num5.setVisibility(View.VISIBLE);
        TextView txt_num6=(TextView)findViewById(R.id.txt_num6);
        txt_num6.setVisibility(View.VISIBLE);
        TextView txt_num7=(TextView)findViewById(R.id.txt_num7);
        txt_num7.setVisibility(View.VISIBLE);
        TextView txt_num8=(TextView)findViewById(R.id.txt_num8);
        txt_num8.setVisibility(View.VISIBLE);
        TextView txt_num9=(TextView)findViewById(R.id.txt_num9);
        txt_num9.setVisibility(View.VISIBLE);
        TextView txt_num0=(TextView)findViewById(R.id.txt_num0);
        txt_num0.setVisibility(View.VISIBLE);

    }

    /**
     * The system back action just closes this screen, without opening either of the screens that a
     * correct passcode leads to.
     */
    @Override
    public final void onBackPressed() {

        finish();

    }
}
