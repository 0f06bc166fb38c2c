/*
 * Renders a 3×3 grid of emoji bitmaps and lets the user trace a pattern across it by touch. The
 * constructor reads a style number and nine emoji codes from shared preferences and decodes one
 * bitmap per cell. onSizeChanged derives the cell size that onDraw, getCellX/getCellY and
 * detectCellAt all depend on, so drawing and hit testing only line up after layout. onTouchEvent
 * passes each touch point to detectCellAt, which appends cells through addCellToPattern; that
 * method keeps the pattern list and the drawnCells table in step and notifies the listener. Touch
 * handling then invalidates regions so onDraw redraws the path, the bitmaps and the markers.
 */
package com.valdaza.lockscreenemoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockPatternView extends View {
	
	//Variables
	public static enum DrawingColor
	{
	    GREEN,
	    YELLOW,
	    ORANGE,
	    RED;
	}
	/**
	 * Passed to Vibrator.vibrate with repeat index -1, so it plays once: alternating off and on
	 * durations in milliseconds, starting with a zero wait.
	 */
	public final static long[] VIBRATE_PATTERN = {0, 10, 20, 30};

	/**
	 * Width of one of the three columns, set in onSizeChanged from the view width minus horizontal
	 * padding; it stays zero until the first layout, and every computed cell position collapses to
	 * the padding until then.
	 */
	public float cellWidth;
	public float cellHeight;

	/**
	 * Per-cell codes; "None" selects the bundled emoji drawable for that position. They are
	 * overwritten only when styleSetting is 2 and the saved string splits into at least nine
	 * parts.
	 */
	public String emojiCode1 = "None";
    public String emojiCode2 = "None";
    public String emojiCode3 = "None";
    public String emojiCode4 = "None";
    public String emojiCode5 = "None";
    public String emojiCode6 = "None";
    public String emojiCode7 = "None";
    public String emojiCode8 = "None";
    public String emojiCode9 = "None";

	/**
	 * Scratch slots reassigned for every cell inside onDraw; the constructor leaves defaultBitmap
	 * on emoji 1 so its size can set bitmapWidth and bitmapHeight.
	 */
	public Bitmap defaultBitmap;
	public Bitmap currentBitmap;

	/**
	 * One bitmap per cell, numbered row * 3 + column + 1, so emojiBitmap6 belongs to row 1, column
	 * 2.
	 */
	public Bitmap emojiBitmap1;
	public Bitmap emojiBitmap2;
	public Bitmap emojiBitmap3;
	public Bitmap emojiBitmap4;
	public Bitmap emojiBitmap5;
	public Bitmap emojiBitmap6;
	public Bitmap emojiBitmap7;
	public Bitmap emojiBitmap8;
	public Bitmap emojiBitmap9;

	public Paint bitmapPaint = new Paint();
	public Paint pathPaint = new Paint();

	/**
	 * Cells in the order they were traced; detectCellAt never returns a cell already marked in
	 * drawnCells, so a traced cell is not appended twice.
	 */
	public ArrayList<Cell> pattern = new ArrayList<Cell>(9);

	/**
	 * Lookup table for the cells of the current pattern.
	 */
	public boolean[][] drawnCells = new boolean[3][3];

	/**
	 * Last touch position; onDraw uses it as the free end of the rubber-band line, and ACTION_MOVE
	 * compares against it to decide whether the finger moved enough to redraw. -1 means no touch
	 * yet.
	 */
	public float lastX = -1f;
	public float lastY = -1f;
	/**
	 * Checked together with View.isEnabled in onTouchEvent; if either is false, touches are
	 * ignored.
	 */
	public boolean enabled = true;

	/**
	 * Size of emoji 1, used to centre every cell bitmap, including cells whose bitmaps have
	 * another size.
	 */
	public int bitmapWidth;
	public int bitmapHeight;
	public boolean inStealthMode = false;
	public boolean tactileFeedbackEnabled = true;
	/**
	 * True while a drag with a listener attached has hit a cell; onDraw extends the path to
	 * lastX/lastY only while this holds.
	 */
	public boolean inProgress = false;

	public final HashMap<DrawingColor, Bitmap> colorBitmaps;


	/**
	 * A row/column position. detectCellAt takes instances from GRID, so one shared object stands
	 * for each position.
	 */
	public static class Cell {
		public int row;
		public int column;

		// shared instances for every row and column
		public static Cell[][] GRID = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					GRID[i][j] = new Cell(i, j);
				}
			}

		}

		/**
		 * Throws IllegalArgumentException for any index outside 0–2; the constructor and
		 * detectCellAt call it before indexing GRID.
		 */
		public static void checkRange(int row, int column) {
			if (row < 0 || row > 2) {
				throw new IllegalArgumentException("row must be in range 0-2");
			}
			if (column < 0 || column > 2) {
				throw new IllegalArgumentException("column must be in range 0-2");
			}
		}

		public Cell(int row, int column) {
			checkRange(row, column);
			this.row = row;
			this.column = column;
		}

		@Override
		public final String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}
	
	// Touch Events
	public float hitFactor = 0.5f;
	/**
	 * Fraction of a cell's width and height that counts as a hit, centred in the cell; hitFactor
	 * just above scales the path stroke width and the invalidate margin instead.
	 */
	public float hitSizeRatio = 0.6f;
	/**
	 * onPatternStart fires at a drag's first hit cell, onPatternCellAdded after every append,
	 * including a skipped middle cell, onPatternDetected on lift with a non-empty pattern, and
	 * onPatternCleared on cancel or on a down that misses every cell. The list passed is the
	 * view's own pattern field.
	 */
	public interface OnPatternListener {
		void onPatternStart();
		void onPatternCleared();
		void onPatternCellAdded(List<Cell> pattern);
		void onPatternDetected(List<LockPatternView.Cell> pattern);
	}
	public OnPatternListener listener;
	/**
	 * Rewound at the start of each onDraw and rebuilt rather than reallocated.
	 */
	public final Path path = new Path();
	/**
	 * Scratch rectangle reused by ACTION_MOVE to build the region to redraw.
	 */
	public final Rect invalidRect = new Rect();
	
	// Pref Initialization
	public Vibrator vibrator;
	public SharedPreferences prefs;
	public int styleSetting;
	/**
	 * Colon-separated list of nine cell codes read from preferences.
	 */
	public String emojiPattern;

	
	//Methods
	public void setInStealthMode(boolean inStealthMode) {
		// Stealth mode hides the path and the markers; onDraw still draws the cell bitmaps.
		this.inStealthMode = inStealthMode;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		final int count = pattern.size();

		// Stroke width scales with the cell; for example, cellWidth 300 with hitFactor 0.5 gives
		// 0.5 * 300 * 0.35 = 52.5 px.
		final float hitSize = hitFactor * cellWidth * 0.35f;		

		pathPaint.setStrokeWidth(hitSize);

		final Path currentPath = path;
		currentPath.rewind();

		final int paddingTop = getPaddingTop();
		final int paddingLeft = getPaddingLeft();

		if(!inStealthMode){

			// draw the path of the pattern unless in stealth mode
			boolean anyCircles = false;

			// Stops at the first cell not marked in drawnCells; addCellToPattern and setPattern
			// mark each cell they add, so normally the whole list is drawn.
			for (int i = 0; i < count; i++) {
				Cell cell = pattern.get(i);

				// only draw the part of the pattern between user input and last dot
				if (!drawnCells[cell.row][cell.column]) {
					break;
				}
				anyCircles = true;

				float centerX = getCellX(cell.column);
				float centerY = getCellY(cell.row);
				if (i == 0) {
					currentPath.moveTo(centerX, centerY);
				} else {
					currentPath.lineTo(centerX, centerY);
				}
			}

			// add last in progress section
			if (inProgress && anyCircles) {
				currentPath.lineTo(lastX, lastY);
			}

			canvas.drawPath(currentPath, pathPaint);
		}

		for (int i = 0; i < 3; i++) {
			float topY = paddingTop + i * cellHeight;
			for (int j = 0; j < 3; j++) {
				float leftX = paddingLeft + j * cellWidth;
				// For example, row 1, column 2 gives 1 * 3 + 2 + 1 = 6, which selects
				// emojiBitmap6.
				int cellNumber = i * 3 + j + 1;
				Bitmap cellBitmap;
				boolean hit = drawnCells[i][j];
				switch (cellNumber){
				case 1:
				defaultBitmap = emojiBitmap1;
				currentBitmap = emojiBitmap1;
				break;
				case 2:
				defaultBitmap = emojiBitmap2;
				currentBitmap = emojiBitmap2;
				break;
				case 3:
				defaultBitmap = emojiBitmap3;
				currentBitmap = emojiBitmap3;
				break;
				case 4:
				defaultBitmap = emojiBitmap4;
				currentBitmap = emojiBitmap4;
				break;
				case 5:
				defaultBitmap = emojiBitmap5;
				currentBitmap = emojiBitmap5;
				break;
				case 6:
				defaultBitmap = emojiBitmap6;
				currentBitmap = emojiBitmap6;
				break;
				case 7:
				defaultBitmap = emojiBitmap7;
				currentBitmap = emojiBitmap7;
				break;
				case 8:
				defaultBitmap = emojiBitmap8;
				currentBitmap = emojiBitmap8;
				break;
				case 9:
				defaultBitmap = emojiBitmap9;
				currentBitmap = emojiBitmap9;
				break;
				default:
				break;
				}

				if (hit && !inStealthMode){
					cellBitmap = inProgress ? currentBitmap : defaultBitmap;
				}
				else{
					cellBitmap = defaultBitmap;
				}
				int height = bitmapHeight;
				int width = bitmapWidth;
				// Centres the bitmap in its cell; for example, cellWidth 300 and bitmapWidth 120
				// add an offset of 90 to leftX.
				int left = (int) leftX + (int) ((cellWidth - width) / 2f);
				int top = (int) topY + (int) ((cellHeight - height) / 2f);
				canvas.drawBitmap(cellBitmap, left, top, bitmapPaint);
			}
		}

		// draw a marker over each selected cell
		boolean isFilter = (bitmapPaint.getFlags()&Paint.FILTER_BITMAP_FLAG) !=0;
		// The filter flag is saved here and restored after the loop, so only the markers are drawn
		// with filtering and the cell bitmaps keep the earlier setting on the next frame.
		bitmapPaint.setFilterBitmap(true);
		if(!inStealthMode){
			for (int i = 0; i < count; i++) {
				Cell cell = pattern.get(i);
				float x = cell.column * cellWidth + paddingLeft;
				float y = cell.row * cellHeight + paddingTop;

				// The marker drawable is decoded from resources for each pattern cell on each
				// draw; the local sizes here shadow the fields of the same name.
				Bitmap bitmap = loadBitmap(R.drawable.inner_round0);
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();

				// Integer centring offset; for example, cellWidth 300 and a 50 px marker give 150
				// - 25 = 125.
				int x_addition = ((int)cellWidth)/2 - bitmapWidth/2;
				int y_addition = ((int)cellHeight)/2 - bitmapHeight/2;

				Matrix matrix = new Matrix();
				matrix.setTranslate(x + x_addition, y + y_addition);

				canvas.drawBitmap(bitmap, matrix, bitmapPaint);
			}
		}
		bitmapPaint.setFilterBitmap(isFilter);
	}

	public LockPatternView(Context context) {
		this(context, null);
	}
	/**
	 * The order matters: the bitmaps must be decoded before defaultBitmap is read at the end for
	 * bitmapWidth and bitmapHeight, and colorBitmaps must be filled before setDrawingColor reads
	 * it.
	 */
	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// General Initialization
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		setClickable(true);
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(Color.WHITE);
		pathPaint.setAlpha(128);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		// create prefs
		prefs = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		// Style 1 is the default and uses the bundled emoji. Values above 1 use the codes, but
		// only style 2 parses the stored string, so other values fall back to the bundled
		// drawables through "None".
		styleSetting = prefs.getInt("style_setting_num", 1);

		emojiPattern = prefs.getString("list_image_btns_emoji_pattern", "");
		Log.d("AAA","imv1" + emojiPattern + "::" + emojiCode1 + ":" + emojiCode2 + ":" + emojiCode3 + ":" + emojiCode4);
		if (styleSetting == 2){
			// Split on ':'; with fewer than nine parts, for example "a:b:c" giving three, every
			// code stays "None".
			String[] splitEmojiString = emojiPattern.split(":");
			if (splitEmojiString.length > 8){
				emojiCode1 = splitEmojiString[0];
				emojiCode2 = splitEmojiString[1];
				emojiCode3 = splitEmojiString[2];
				emojiCode4 = splitEmojiString[3];
				emojiCode5 = splitEmojiString[4];
				emojiCode6 = splitEmojiString[5];
				emojiCode7 = splitEmojiString[6];
				emojiCode8 = splitEmojiString[7];
				emojiCode9 = splitEmojiString[8];
			}
		}

		// load the bitmaps
		if (styleSetting > 1) {
			// emoji across pattern
			if (emojiCode1.equals("None") || emojiCode1 == null) {
				emojiBitmap1 = loadBitmap(R.drawable.emoji_1);
			} else {
				// The code is parsed as an int and passed straight to loadBitmap as a drawable
				// resource id; a non-numeric code makes parseInt throw, and the catch loads the
				// bundled drawable for that cell.
				try {
					int code1 = Integer.parseInt(emojiCode1);
					emojiBitmap1 = loadBitmap(code1);
				}
				catch(Exception e)
				{
					emojiBitmap1 = loadBitmap(R.drawable.emoji_1);
				}
			}

			if (emojiCode2.equals("None") || emojiCode2 == null) {
				emojiBitmap2 = loadBitmap(R.drawable.emoji_2);
			} else {
				try {
					int code2 = Integer.parseInt(emojiCode2);
					emojiBitmap2 = loadBitmap(code2);
				}
				catch(Exception e)
				{
					emojiBitmap2 = loadBitmap(R.drawable.emoji_2);
				}
			}			

			if (emojiCode3.equals("None") || emojiCode3 == null) {
				emojiBitmap3 = loadBitmap(R.drawable.emoji_3);
			} else {
				try {
					int code3 = Integer.parseInt(emojiCode3);
					emojiBitmap3 = loadBitmap(code3);
				}
				catch(Exception e)
				{
					emojiBitmap3 = loadBitmap(R.drawable.emoji_3);
				}
			}			

			if (emojiCode4.equals("None") || emojiCode4 == null) {
				emojiBitmap4 = loadBitmap(R.drawable.emoji_4);
			} else {
				try {
					int code4 = Integer.parseInt(emojiCode4);
					emojiBitmap4 = loadBitmap(code4);
				}
				catch(Exception e)
				{
					emojiBitmap4 = loadBitmap(R.drawable.emoji_4);
				}
			}			

			if (emojiCode5.equals("None") || emojiCode5 == null) {
				emojiBitmap5 = loadBitmap(R.drawable.emoji_5);
				Log.d("width", "btn5- default: " + emojiBitmap5.getWidth());
			} else {
				try {
					int code5 = Integer.parseInt(emojiCode5);
					emojiBitmap5 = loadBitmap(code5);
				}
				catch(Exception e)
				{
					emojiBitmap5 = loadBitmap(R.drawable.emoji_5);
				}
			}			

			if (emojiCode6.equals("None") || emojiCode6 == null) {
				emojiBitmap6 = loadBitmap(R.drawable.emoji_6);
			} else {
				try {
					int code6 = Integer.parseInt(emojiCode6);
					emojiBitmap6 = loadBitmap(code6);
				}
				catch(Exception e)
				{
					emojiBitmap6 = loadBitmap(R.drawable.emoji_6);
				}
			}			

			if (emojiCode7.equals("None") || emojiCode7 == null) {
				emojiBitmap7 = loadBitmap(R.drawable.emoji_7);
			} else {
				try {
					int code7 = Integer.parseInt(emojiCode7);
					emojiBitmap7 = loadBitmap(code7);
				}
				catch(Exception e)
				{
					emojiBitmap7 = loadBitmap(R.drawable.emoji_7);
				}
			}			


			if (emojiCode8.equals("None") || emojiCode8 == null) {
				emojiBitmap8 = loadBitmap(R.drawable.emoji_8);
			} else {
				try {
					int code8 = Integer.parseInt(emojiCode8);
					emojiBitmap8 = loadBitmap(code8);
				}
				catch(Exception e)
				{
					emojiBitmap8 = loadBitmap(R.drawable.emoji_8);
				}
			}			

			if (emojiCode9.equals("None") || emojiCode9 == null) {
				emojiBitmap9 = loadBitmap(R.drawable.emoji_9);
			} else {
				try {
					int code9 = Integer.parseInt(emojiCode9);
					emojiBitmap9 = loadBitmap(code9);
				}
				catch(Exception e)
				{
					emojiBitmap9 = loadBitmap(R.drawable.emoji_9);
				}
			}			

		}
		else {
			// Default icons
			// emoji across pattern
			emojiBitmap1 = loadBitmap(R.drawable.emoji_1);
			emojiBitmap2 = loadBitmap(R.drawable.emoji_2);
			emojiBitmap3 = loadBitmap(R.drawable.emoji_3);
			emojiBitmap4 = loadBitmap(R.drawable.emoji_4);
			emojiBitmap5 = loadBitmap(R.drawable.emoji_5);
			emojiBitmap6 = loadBitmap(R.drawable.emoji_6);
			emojiBitmap7 = loadBitmap(R.drawable.emoji_7);
			emojiBitmap8 = loadBitmap(R.drawable.emoji_8);
			emojiBitmap9 = loadBitmap(R.drawable.emoji_9);
		}
		// Emoji 1 sets the reference size read below for centring all cells.
		defaultBitmap = emojiBitmap1;

		// Direction: push the direction indicator on a map
		colorBitmaps = new HashMap<DrawingColor, Bitmap>();
		// All four colours are loaded from the same drawable resource.
		colorBitmaps.put(DrawingColor.GREEN, loadBitmap(
				R.drawable.indicator_code_lock_drag_direction_orange_up));
		colorBitmaps.put(DrawingColor.YELLOW, loadBitmap(
				R.drawable.indicator_code_lock_drag_direction_orange_up));
		colorBitmaps.put(DrawingColor.ORANGE, loadBitmap(
				R.drawable.indicator_code_lock_drag_direction_orange_up));
		colorBitmaps.put(DrawingColor.RED, loadBitmap(
				R.drawable.indicator_code_lock_drag_direction_orange_up));

		DrawingColor color = DrawingColor.RED;
		setDrawingColor(color);

		// Accordings to the pattern image
		bitmapWidth = defaultBitmap.getWidth();
		bitmapHeight = defaultBitmap.getHeight();
	}

	/**
	 * Decodes a drawable resource with this view's resources; the constructor can call it because
	 * super has already stored the context.
	 */
	public final Bitmap loadBitmap(int rid) {
		return BitmapFactory.decodeResource(getContext().getResources(), rid);
	}

	/**
	 * Looks up the bitmap for the colour in colorBitmaps and calls invalidate to schedule a
	 * redraw.
	 */
	public void setDrawingColor(DrawingColor color)
	{
	   Bitmap currentArrow = colorBitmaps.get(color);
	   invalidate();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure mode is ignored and the view is made square at the smaller size; for
		// example, 1080×1500 becomes 1080×1080.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size;
		size = Math.min(width, height);

		setMeasuredDimension(size, size);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For example, w 1080 with 30 px padding on each side gives (1080 - 60) / 3 = 340 per
		// cell.
		cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!enabled || !isEnabled()) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();
		Cell hitCell;
		switch (event.getAction())
		{
		// A down always starts from an empty pattern. inProgress and the start/clear callbacks
		// depend on a listener being attached, while the hit cell is added either way.
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			hitCell = detectCellAt(x, y);
			if (hitCell != null && listener != null) {
				inProgress = true;
				listener.onPatternStart();
			} else {
				// no cell was hit
				if (listener != null) {
					inProgress = false;
					listener.onPatternCleared();
				}
			}
			if (hitCell != null) {
				final float startX = getCellX(hitCell.column);
				final float startY = getCellY(hitCell.row);

				final float widthOffset = cellWidth / 2f;
				final float heightOffset = cellHeight / 2f;

				// Redraws only the square of the hit cell, one cell wide and centred on it.
				invalidate((int) (startX - widthOffset), (int) (startY - heightOffset),
						(int) (startX + widthOffset), (int) (startY + heightOffset));
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Comparing sizes before and after detectCellAt shows whether this move added zero,
			// one or two cells, two when a skipped middle cell was added too.
			final int patternSize = pattern.size();
			hitCell = detectCellAt(x, y);
			final int newPatternSize = pattern.size();
			// Handles a drag whose first hit comes from a move rather than the down event.
			if (hitCell != null && listener != null && newPatternSize == 1) {
				inProgress = true;
				listener.onPatternStart();
			}

			// note current x and y for rubber banding of in-progress patterns
			final float dx = Math.abs(x - lastX);
			final float dy = Math.abs(y - lastY);
			// Ignores jitter below 1% of a cell; for example, 3 px when cellWidth is 300.
			if (dx + dy > cellWidth * 0.01f) {
				float oldX = lastX;
				float oldY = lastY;
				lastX = x;
				lastY = y;

				// The region covers both the old and the new rubber-band line, padded by cellWidth
				// * hitFactor * 0.5, which is 75 px for cellWidth 300.
				if(inProgress && newPatternSize > 0){
					final float offset = cellWidth * hitFactor * 0.5f;
					final Cell lastCell = pattern.get(newPatternSize - 1);
					float lastCellCenterX = getCellX(lastCell.column);
					float lastCellCenterY = getCellY(lastCell.row);

					// area between the last cell and the touch point
					float left = lastCellCenterX < x ? lastCellCenterX : x;
					float top = lastCellCenterY < y ? lastCellCenterY : y;
					float right = lastCellCenterX > x ? lastCellCenterX : x;
					float bottom = lastCellCenterY > y ? lastCellCenterY : y;
					invalidRect.set((int) (left - offset), (int) (top - offset),
							(int) (right + offset), (int) (bottom + offset));

					// Swaps so the union below receives its left and top values as the smaller
					// ones.
					if(lastCellCenterX < oldX){
						float swap = lastCellCenterX;
						lastCellCenterX = oldX;
						oldX = swap;
					}

					if(lastCellCenterY < oldY){
						float swap = lastCellCenterY;
						lastCellCenterY = oldY;
						oldY = swap;
					}

					invalidRect.union((int) (oldX - offset), (int) (oldY - offset),
							(int) (lastCellCenterX + offset), (int) (lastCellCenterY + offset));

					// a newly hit cell replaces the area with the span from the previous cell
					if (hitCell != null) {
						float startX = getCellX(hitCell.column);
						float startY = getCellY(hitCell.row);
						float hitLeft;
						float hitTop;
						float hitRight;
						float hitBottom;
						if (newPatternSize >= 2) {
							// The index works out to patternSize - 1, the last cell before this
							// move; for example, size 2 growing to 4 when a middle cell is added
							// gives index 1.
							final Cell previousCell = pattern.get(newPatternSize - 1 - (newPatternSize - patternSize));
							float previousX = getCellX(previousCell.column);
							float previousY = getCellY(previousCell.row);
							if (startX < previousX) {
								hitLeft = startX;
								hitRight = previousX;
							} else {
								hitLeft = previousX;
								hitRight = startX;
							}
							if (startY < previousY) {
								hitTop = startY;
								hitBottom = previousY;
							} else {
								hitTop = previousY;
								hitBottom = startY;
							}
						} else {
							// The first cell of a pattern has no previous cell, so the region is
							// just that cell.
							hitLeft = hitRight = startX;
							hitTop = hitBottom = startY;
						}
						final float widthOffset = cellWidth / 2f;
						final float heightOffset = cellHeight / 2f;
						invalidRect.set((int) (hitLeft - widthOffset), (int) (hitTop - heightOffset),
								(int) (hitRight + widthOffset), (int) (hitBottom + heightOffset));
					}

					invalidate(invalidRect);
				} else{
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			// With no listener nothing is reported, and inProgress keeps its value.
			if (!pattern.isEmpty()) {
				// report pattern detected
				if (listener != null) {
					inProgress = false;
					listener.onPatternDetected(pattern);
					invalidate();
				}
			}
			return true;
		// Cancel clears the pattern the same way a fresh down does, then reports the clear.
		case MotionEvent.ACTION_CANCEL:
			// Clear up the pattern
			resetPattern();

			if (listener != null) {
				inProgress = false;
				listener.onPatternCleared();
			}
			return true;
		}
		// Other actions are not handled.
		return false;
	}

	/**
	 * Centre of a column; for example, padding 30, cellWidth 340 and column 2 give 30 + 680 + 170
	 * = 880.
	 */
	public final float getCellX(int column){
		return getPaddingLeft() + column * cellWidth + cellWidth /2f;
	}

	public final float getCellY(int row){
		return getPaddingTop() + row * cellHeight + cellHeight / 2f;
	}

	/**
	 * Finds the row band and the column band separately and returns null outside the hit areas or
	 * on an already drawn cell. A hit adds any skipped middle cell and then the hit cell to the
	 * pattern, and vibrates if tactile feedback is on.
	 */
	public final Cell detectCellAt(float x, float y) {
		final float hitSize = hitSizeRatio * cellHeight;
		final float yOffset = (cellHeight - hitSize) / 2f + getPaddingTop();
		int row = -1;
		for (int i = 0; i < 3; i++) {
			final float top = yOffset + i * cellHeight;
			// For example, cellHeight 300, padding 0 and ratio 0.6 give hitSize 180 and yOffset
			// 60, so row 1 is hit for y from 360 to 540; the gaps between bands match no row.
			if (y >= top && y <= top + hitSize) {
				row = i;
				break;
			}
		}

		final float hitWidth = hitSizeRatio * cellWidth;
		final float xOffset = (cellWidth - hitWidth) / 2f +getPaddingLeft();
		int col = -1;
		for (int j = 0; j < 3; j++) {
			final float left = xOffset + j * cellWidth;
			if (x >= left && x <= left +  hitWidth) {
				col = j;
				break;
			}
		}

		if (row == -1 || col == -1) {
			return null;
		}

		if (drawnCells[row][col]) {
			return null;
		}

		Cell hitCell;
		synchronized (Cell.class) {
			Cell.checkRange(row, col);
			hitCell = Cell.GRID[row][col];
		}

		Cell cell = null;
		if (hitCell != null) {
			if (!pattern.isEmpty()) {
				final Cell previousCell = pattern.get(pattern.size() - 1);
				int rowOffset = hitCell.row - previousCell.row;
				int columnOffset = hitCell.column - previousCell.column;

				int buffRow = previousCell.row;
				int buffColumn = previousCell.column;

				// Detects a jump over a middle cell: (0,0) to (2,2) gives (1,1), and (0,0) to
				// (0,2) gives (0,1), but (0,0) to (2,1) has a column offset of 1 and no middle
				// cell. With no jump, the cell stays the previous cell.
				if (Math.abs(rowOffset) == 2 && Math.abs(columnOffset) != 1) {
					buffRow = previousCell.row + (rowOffset > 0 ? 1 : -1);
				}

				if(Math.abs(columnOffset) == 2 && Math.abs(rowOffset) != 1){
					buffColumn = previousCell.column + (columnOffset > 0 ? 1 : -1);
				}

				synchronized (Cell.class) {
					Cell.checkRange(buffRow, buffColumn);
					cell = Cell.GRID[buffRow][buffColumn];
				}
			}

			// cell is null for the first cell; with no jump it is the previous cell, which is
			// already drawn, so only an undrawn middle cell is added here.
			if (cell != null && !drawnCells[cell.row][cell.column]) {
				addCellToPattern(cell);
			}
			addCellToPattern(hitCell);
			// Vibrates once per hit returned here, even when a middle cell was added too.
			if (tactileFeedbackEnabled) {
				vibrator.vibrate(VIBRATE_PATTERN, -1);
			}
			return hitCell;
		}

		return null;
	}

	/**
	 * Marks drawnCells before appending, so both structures change together; the listener receives
	 * the list itself after each append.
	 */
	public final void addCellToPattern(Cell newCell){
		drawnCells[newCell.row][newCell.column] = true;
		pattern.add(newCell);
		if (listener != null){
			listener.onPatternCellAdded(pattern);
		}
	}

	public final void clearDrawnCells(){
		for(int i=0; i<3; i++){
			for(int j=0; j<3; j++){
				drawnCells[i][j] = false;
			}
		}
	}

	public void setOnPatternListener(
			OnPatternListener onPatternListener) {
		listener = onPatternListener;
	}

	/**
	 * Copies the given cells into the view's own list and marks them as drawn. invalidate is not
	 * called here, so the change appears at the next redraw, and a repeated cell in the input
	 * stays repeated in the list.
	 */
	public void setPattern(List<LockPatternView.Cell> pattern) {
		this.pattern.clear();
		this.pattern.addAll(pattern);
		clearDrawnCells();
		for(Cell cell : pattern){
			drawnCells[cell.row][cell.column] = true;
		}
	}

	/**
	 * Clears both the list and the table, then calls invalidate to schedule a redraw.
	 */
	public final void resetPattern(){
		pattern.clear();
		clearDrawnCells();
		invalidate();
	}
	
	/**
	 * When false, detectCellAt adds cells without vibrating.
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}
}
