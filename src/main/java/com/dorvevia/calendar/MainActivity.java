/*
 * Shows a month-by-month calendar whose data is a JSON array fetched over HTTP at startup, with a
 * locally saved copy as the fallback. onCreate binds the views and starts FetchCalendarTask; its
 * onPostExecute either saves and parses fresh JSON or reads data.json, and parseCalendarJson fills
 * calendarData before initCalendar picks the current month and renders it through showCurrentPage.
 * pageIndex is the shared cursor into calendarData: the arrows and horizontal swipes move it, and
 * showCurrentPage rebuilds the week header, a 6x7 day grid and the note list for that entry. Notes
 * and settings live in default SharedPreferences under the font key, the data key, the
 * notification key and per-month keys made from the title text with spaces removed.
 */
package com.dorvevia.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.calendar.data.EventLists;
import app.calendar.listeners.EmptyRunnable;
import app.calendar.listeners.EditClickListener;
import app.calendar.listeners.RefreshClickListener;
import app.calendar.listeners.CloseDialogListener;
import app.calendar.listeners.ResetDialogListener;
import app.calendar.listeners.SaveNoteListener;
import app.calendar.listeners.UnicodeFontListener;
import app.calendar.listeners.ZawgyiFontListener;
import app.calendar.util.DisplayUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click and touch listener, so the arrow images, the add image and the calendar
 * grid all dispatch back into onClick and onTouch below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Created in playMusic and stopped and released in onDestroy; it stays null until initCalendar
	 * has run.
	 */
	public MediaPlayer player;
	public RelativeLayout splashScreen;
	public ImageView splashImage;
	public LinearLayout noteLayout;
	public LinearLayout calendarLayout;
	/**
	 * Index into calendarData of the month being shown; nothing here bounds it, so an out-of-range
	 * value is handled by the exception path in showCurrentPage.
	 */
	public int pageIndex = 0;
	/**
	 * touchStartX anchors the current swipe and is moved to the latest position after each page
	 * turn in onTouch.
	 */
	public float touchX, touchStartX;
	/**
	 * Only year gets the explicit zero initializer; all three are overwritten from the system
	 * clock by getDay, getMonth and getYear before they are used.
	 */
	public int day, month, year = 0;

	/**
	 * One EventLists entry per month, in the order of the outer JSON array; replaced as a whole by
	 * parseCalendarJson.
	 */
	public List<EventLists> calendarData;

	/**
	 * The title text with spaces stripped is the preference key under which the note for the shown
	 * month is stored and read.
	 */
	public TextView titleView;
	public TextView subtitleView;

	public AdView adView;
	public ImageView nextArrow;
	public ImageView backArrow;
	public ImageView addNote;

	/**
	 * Comma-separated decimal character codes; decodeCodes turns them into the address handed to
	 * FetchCalendarTask.
	 */
	public String encodedUrl = "104,116,116,112,58,47,47,122,97,119,105,107,97,119,109,46,99,111,109,47,99,97,108,101,110,100,97,114,47";
	/**
	 * Starting prefix for decodeCodes; the decoded characters are appended to it.
	 */
	public String decodedUrl = "";

	/**
	 * Must only run once calendarData is filled, because showCurrentPage indexes it;
	 * parseCalendarJson calls it right after a successful parse.
	 */
	public void initCalendar() {
		this.getDay();
		this.getMonth();
		this.getYear();
		// Refreshes the date fields, then maps the current month to an index: for month 3 in the
		// second year after the base year, 2*12+3-1 = 26, so the base year's first month is index
		// 0.
		pageIndex = ((this.year - 2019) * 12 + this.month) - 1;
		// no font prompt and no ads in August and September 2020
		if (!(this.getYear().equalsIgnoreCase("2020") && (this.getMonth().equalsIgnoreCase("08") || this.getMonth().equalsIgnoreCase("09")))) {
			// An empty font preference means no choice is stored yet, so the font chooser is
			// shown.
			if (getPref(getApplicationContext(), "font", "").equalsIgnoreCase("")) {
				showFontDialog();
			}
			loadAd();
		}

		// The page is built before the splash is hidden, so the calendar is ready when it becomes
		// visible.
		showCurrentPage();

		playMusic();
		splashScreen.setVisibility(View.GONE);
	}

	/**
	 * Reuses the note prompt layout but hides both text fields and the message, leaving only the
	 * two font buttons, each of whose listeners receives this activity.
	 */
	public void showFontDialog() {

		final Context mContext = this;

		// get prompts.xml view
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompts, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		final EditText userInputConfirm = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInputConfirm);
		TextView messageText = (TextView) promptsView
				.findViewById(R.id.textView);

		// set note
		userInput.setText(getPref(getApplicationContext(), this.titleView.getText().toString().replace(" ", ""), ""));

		// only the font buttons are shown
		userInputConfirm.setVisibility(View.GONE);
		userInput.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);

		// Not cancelable, so the dialog can only be left through one of the two font buttons.
		alertDialogBuilder.setCancelable(false);

		// Set up the buttons
		DialogInterface.OnClickListener okListener = new UnicodeFontListener(
				this);
		DialogInterface.OnClickListener NoListener = new ZawgyiFontListener(this);

		alertDialogBuilder.setPositiveButton("\u1021\u1019\u103e\u1014\u103a \u1016\u1010\u103a\u101c\u102d\u102f\u1037\u101b\u101e\u100a\u103a \u1005\u102c\u1000\u102d\u102f\u101b\u103d\u1031\u1038\u1015\u102b",
				okListener);
		alertDialogBuilder.setNegativeButton("\u1021\u1019\u103d\u1014\u1039 \u1016\u1010\u1039\u101c\u102d\u102f\u1094\u101b\u101e\u100a\u1039 \u1005\u102c\u1000\u102d\u102f\u1031\u1090\u103c\u1038\u1015\u102b",
				NoListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	/**
	 * Initializes the Mobile Ads SDK with the app id string resource, then loads a default request
	 * into the banner declared in the layout.
	 */
	public void loadAd() {
		Context context = getApplicationContext();
		String idApp = getResources().getString(R.string.app_id);

		MobileAds.initialize(context, idApp);

		// Create an ad request.
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		final AdRequest adRequest = adBuilder.build();

		adView = (AdView) findViewById(R.id.adView01);
		adView.loadAd(adRequest);
	}

	/**
	 * editMode is handed on to SaveNoteListener; with "edit" the field is prefilled with the
	 * stored note for the shown month, while any other value, such as the empty string from
	 * onClick, starts blank.
	 */
	public void showNoteDialog(String editMode) {

		final Context mContext = this;

		// get prompts.xml view
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompts, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// set prompts.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		final EditText userInputConfirm = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInputConfirm);
		TextView messageText = (TextView) promptsView
				.findViewById(R.id.textView);

		// set note
		userInput.setHint("Write note...");
		if (editMode.equalsIgnoreCase("edit")) {
			userInput.setText(getPref(getApplicationContext(), this.titleView.getText().toString().replace(" ", ""), ""));
		}

		// userInputEdit Mode
		userInputConfirm.setVisibility(View.GONE);

		// Not cancelable: Done goes to SaveNoteListener, Cancel to CloseDialogListener and Font to
		// ResetDialogListener.
		alertDialogBuilder.setCancelable(false);

		// Set up the buttons
		DialogInterface.OnClickListener okListener = new SaveNoteListener(this,
				editMode, userInput);
		DialogInterface.OnClickListener cancelListener = new CloseDialogListener(
				this);
		DialogInterface.OnClickListener changeListener = new ResetDialogListener(
				this);

		alertDialogBuilder.setPositiveButton("Done", okListener);
		alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
		alertDialogBuilder.setNeutralButton("Font", changeListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	/**
	 * Builds col rows of row cells, reading cell k-1 of the shown month's dayNumbers, moonPhases
	 * and dayNotes, so each list needs at least col*row entries (42 for the 6x7 call) or get
	 * throws and showCurrentPage's handler takes over. Day notes with text are appended to
	 * noteLayout as they are met, and the month's stored note is added last.
	 */
	public void buildCalendar(Context context, LinearLayout baseLayout,
			int col, int row) {

		// Running cell counter across all rows; cell (i, j) reads index i*row+j, e.g. row 2,
		// column 3 of a 7-wide grid reads index 17.
		int k = 0;
		for (int i = 0; i < col; i++) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout tempLayout = new LinearLayout(context);

			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The weight sum equals the cell count, so each weight-1 cell gets an equal share of
			// the width.
			tempLayout.setWeightSum(row);

			param.height = DisplayUtils.dpToPx(context, 38);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			param.setMargins(1, 1, 1, 1);

			tempLayout.setLayoutParams(param);

			for (int j = 0; j < row; j++) {
				LinearLayout childTempLayout = new LinearLayout(context);
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1f);

				param1.setMargins(3, 3, 3, 0);

				childTempLayout.setLayoutParams(param1);
				childTempLayout.setGravity(Gravity.CENTER);

				TextView tv1 = new TextView(context);
				tv1.setLayoutParams(param1);
				tv1.setGravity(Gravity.CENTER);

				tv1.setTextSize(16);

				k += 1;
				int dayNumberCell = k - 1;
				String actualDayNumber = calendarData.get(pageIndex).dayNumbers.get(dayNumberCell);

				// Columns 0 and 6 sit under the two S header labels; a '*' in the data marks
				// another red day and is stripped before display.
				if (j == 0 || j == 6 || actualDayNumber.contains("*")) {
					tv1.setTextColor(Color.RED);
				} else {
					tv1.setTextColor(Color.BLACK);
				}

				String dayNumber = actualDayNumber.replace("*", "");

				tv1.setText(dayNumber + "");

				TextView tv2 = new TextView(context);
				tv2.setLayoutParams(param1);
				tv2.setGravity(Gravity.CENTER);
				tv2.setTextSize(11);

				String moonPhase = this.calendarData.get(pageIndex).moonPhases.get(dayNumberCell);
				// Digits are converted first; then the '-' and '+' markers alone are replaced by
				// single emoji characters.
				moonPhase = fixDigits(moonPhase);// translate digit
				if (moonPhase.equalsIgnoreCase("-")) {
					moonPhase = "\uD83C\uDF11";
				} else if (moonPhase.equalsIgnoreCase("+")) {
					moonPhase = "\uD83C\uDF15";
				}
				tv2.setText(moonPhase + "");

				tv2.setTextColor(Color.rgb(0, 133, 119));

				// button background
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					String[] payStatus = {""};
					String payRemark = "";
					try {
						payRemark = payStatus[1];
					} catch(Exception e) {
					}

					if (payStatus[0].equalsIgnoreCase("PAID")) {
						childTempLayout.setTag("PAID:" + payRemark);
					} else {
						childTempLayout.setTag("UNPAID:" + payRemark);
					}

					// The shown month's stored note is read for every cell; it is the same value
					// across the whole grid.
					String notification = getPref(getApplicationContext(), this.titleView.getText().toString().replace(" ", ""), "");

					// Priority: a cell whose number equals today's day gets the red border;
					// otherwise a number found as a whole word in the stored note gets green;
					// everything else gets the plain border. Blank cells are kept out of the green
					// case because an empty pattern would match at any word boundary.
					if (dayNumber.equalsIgnoreCase(String.valueOf(day))) {
						childTempLayout.setBackground(getResources().getDrawable(R.drawable.button_border_red));
					} else if (MainActivity.matchesDay(notification, dayNumber) && dayNumber.equalsIgnoreCase("") == false) {
						if ( notification.equalsIgnoreCase("") == false) {
							childTempLayout.setBackground(getResources().getDrawable(R.drawable.button_border_green));
						}
					} else {
						childTempLayout.setBackground(getResources().getDrawable(R.drawable.button_border));
					}
				}

				// End button background

				childTempLayout.addView(tv1);
				childTempLayout.addView(tv2);
				tempLayout.addView(childTempLayout);

				// A note view is made for every cell but only added when that cell has note text.
				TextView noteTemp = new TextView(context);

				noteTemp.setLayoutParams(param1);
				noteTemp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				noteTemp.setTextSize(14);
				noteTemp.setTextColor(Color.BLACK);

				String notes = this.calendarData.get(pageIndex).dayNotes.get(dayNumberCell);
				if (!notes.equalsIgnoreCase("")) {
					notes = fixDigits(notes);
					// Anything other than an explicit unicode choice, including no choice yet,
					// shows notes converted to Zawgyi.
					if (! getPref(getApplicationContext(), "font", "").equalsIgnoreCase("unicode")) {
						notes = DisplayUtils.toZawgyi(notes);
					}
					noteTemp.setText(notes);
					noteLayout.addView(noteTemp);
				}

			}

			baseLayout.addView(tempLayout);
		}

		//add notes
		LinearLayout.LayoutParams rParams_t = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		rParams_t.setMargins(1, 1, 1, 0);

		// The month's own note view: tapping it goes to EditClickListener, and it gets the green
		// border only when it has text.
		final TextView tv1 = new TextView(context);
		tv1.setPadding(6, 6, 6, 6);
		tv1.setLayoutParams(rParams_t);
		tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv1.setTextSize(14);
		tv1.setTextColor(Color.WHITE);
		tv1.setOnClickListener(new EditClickListener (this));
		// Exceptions here are swallowed, so a failure only leaves this note view out.
		try {
			tv1.setText(this.getPref(getApplicationContext(), this.titleView.getText().toString().replace(" ", ""), ""));
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if(tv1.getText().toString().equalsIgnoreCase("") == false) {
					tv1.setBackground(getResources().getDrawable(R.drawable.button_border_green));
				}
			}

			noteLayout.addView(tv1);
		} catch (Exception ex) {

		}
	}

	/**
	 * Reads the saved JSON from the data preference into a fresh list rather than calendarData,
	 * then looks for today's day number as a whole word in that month's day notes and in its
	 * stored note. Returns two strings: [0] is "true" or "false", [1] the last matching text or
	 * null. Any exception, such as a missing month entry, gives "false".
	 */
	public String[] checkTodaysReminder(Context context) {

		boolean hasReminder = false;
		String[] returnStrings = new String[2];

		try {
			List<EventLists> TempData = new ArrayList<EventLists>();
			if (TempData.size() == 0) {
				loadSavedData(context, TempData);
			}

			this.getDay();
			this.getMonth();
			this.getYear();

			// Counts back from the end of the list as if it ends with the current year's last
			// month: with 24 entries and month 3, 24-(12-3)-1 = 14.
			int monthIndex = TempData.size() - (12 - this.month);
			monthIndex -= 1;
			for (int i = 0; i < TempData.get(monthIndex).dayNotes.size(); i++) {

				String dayNote = TempData.get(monthIndex).dayNotes.get(i);
				if (MainActivity.matchesDay(dayNote, "" + this.day)) {
					returnStrings[1] = dayNote;
					hasReminder = true;
				}
			}

			// Same key scheme as the rest of the activity: the month's first title with spaces
			// removed.
			String note = this.getPref(context, "" + TempData.get(monthIndex).titles.get(0).replace(" ", ""), "");
			if (MainActivity.matchesDay(note, "" + this.day)) {
				returnStrings[1] = note;
				hasReminder = true;
			}

			// report a match only once per day
			if (hasReminder) {
				// The notification preference holds the last reported date as year-month-day
				// without zero padding, e.g. month 3 day 7 gives year-3-7, so a second call on the
				// same day reports false.
				String checkedday = this.getPref(context, "notification", "");
				String today = "" + this.year + "-" + this.month + "-" + this.day;
				if (! today.equalsIgnoreCase(checkedday)) {
					this.setPref(context, "notification", today);
				} else {
					hasReminder = false;
				}

			}

		} catch (Exception ex) {
			hasReminder = false;
		}
		if (hasReminder) {
			returnStrings[0] = "true";
		} else {
			returnStrings[0] = "false";
		}

		return returnStrings;
	}

	/**
	 * Clears both layouts and redraws the page for pageIndex. Any exception, such as an index past
	 * either end of calendarData or a short list, shows a No Data toast and, if the page is not
	 * the current month, resets to it and redraws once; when the current month itself fails, the
	 * index already matches and the recursion stops.
	 */
	public void showCurrentPage() {
		try {
			calendarLayout.removeAllViews();
			noteLayout.removeAllViews();

			String headerText = calendarData.get(pageIndex).titles.get(0);
			// Anything but a stored unicode choice renders in Zawgyi.
			String font = "zawgyi";
			if (getPref(getApplicationContext(), "font", "").equalsIgnoreCase("unicode")) {
				font = "unicode";
			} else {
				font = "zawgyi";
			}
			if (font.equalsIgnoreCase("unicode") == false) {
				headerText = DisplayUtils.toZawgyi(headerText);
			}
			this.titleView.setText(headerText);

			// The subtitle joins the second and third title entries and, unlike the main title, is
			// digit-converted.
			headerText = calendarData.get(pageIndex).titles.get(1) + " " + calendarData.get(pageIndex).titles.get(2);
			headerText = this.fixDigits(headerText);
			if (font.equalsIgnoreCase("unicode") == false) {
				headerText = DisplayUtils.toZawgyi(headerText);
			}

			this.subtitleView.setText(headerText);

			buildWeekHeader(getApplicationContext(), calendarLayout, 1, 7);
			buildCalendar(getApplicationContext(), calendarLayout, 6, 7);
		} catch (Exception ex) {
			Toast.makeText(this, "No Data", Toast.LENGTH_LONG).show();
			int currentIndex = ((this.year - 2019) * 12 + this.month) - 1;
			if (this.pageIndex != currentIndex) {
				this.pageIndex = currentIndex;
				showCurrentPage();
			}
		}

	}

	/**
	 * Views are bound before FetchCalendarTask starts, because its completion calls initCalendar,
	 * which reads titleView, splashScreen and both layouts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		splashScreen = (RelativeLayout) findViewById(R.id.splashScreen);
		splashImage = (ImageView) findViewById(R.id.imageViewsplashcreen);
		splashImage.setOnClickListener(new RefreshClickListener (this));



		calendarLayout = (LinearLayout) findViewById(R.id.linearLayout);
		noteLayout = (LinearLayout) findViewById(R.id.linearLayoutNote);
		backArrow = (ImageView) findViewById(R.id.imageViewLeft);
		backArrow.setOnClickListener(this);
		nextArrow = (ImageView) findViewById(R.id.imageViewRight);
		nextArrow.setOnClickListener(this);
		addNote= (ImageView) findViewById(R.id.imageViewAdd);
		addNote.setOnClickListener(this);


		this.titleView = (TextView) findViewById(R.id.textViewTitle);
		this.subtitleView = (TextView) findViewById(R.id.textViewSubTitle);
		calendarLayout.setOnTouchListener(this);

		// EmptyRunnable receives this activity and runs after 5000 ms on the main thread.
		new Handler().postDelayed(new EmptyRunnable(this), 5000);

		this.startService(new Intent(this, AudioService.class));

		MainActivity.FetchCalendarTask task = new MainActivity.FetchCalendarTask();

		// The address is decoded at runtime from the character-code string and is the only
		// argument to the task.
		String webUrl = this.decodeCodes(this.encodedUrl, this.decodedUrl);
		task.execute(webUrl);

	}

	/**
	 * Splits on commas and appends one char per decimal number to newStr, e.g. "72,105" with ""
	 * gives "Hi". A non-numeric entry throws NumberFormatException, which is not caught here.
	 */
	public String decodeCodes(String chars, String newStr) {
		String[] temp = chars.split(",");
		for (int i=0; i < temp.length; i++) {
			char c = (char)Integer.valueOf(temp[i]).intValue();
			newStr += Character.toString(c);
		}
		return newStr;
	}

	/**
	 * Writes the JSON to the private file data.json, copies it to the data preference that
	 * checkTodaysReminder and loadSavedData read, then parses it. A write failure switches the
	 * splash image to the refresh icon; parse errors are handled inside parseCalendarJson.
	 */
	public void saveData(String json, Context context) {
		try {
			final String FILENAME = "data.json";
			OutputStreamWriter out = new OutputStreamWriter(
					context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			out.write(json);
			out.close();

			setPref(getApplicationContext(), "data", json);

			this.parseCalendarJson(json);
		} catch (Exception ex) {
			splashImage.setImageResource(R.drawable.baseline_refresh_black_18dp);
		}
	}

	/**
	 * Joins lines without line breaks, which leaves JSON intact; returns an empty string if the
	 * file is missing or unreadable, which onPostExecute treats as no data.
	 */
	public String readData(Context context) {
		String ret = "";

		try {

			final String FILENAME = "data.json";
			InputStream inputStream = context.openFileInput(FILENAME);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (Exception e) {

		}

		return ret;
	}

	/**
	 * Only called with col 1 and row 7; row must not exceed the seven labels or days[j] throws.
	 */
	public void buildWeekHeader(Context context, LinearLayout baseLayout,
			int col, int row) {

		String[] days = {"S", "M", "T", "W", "T", "F", "S"};

		for (int i = 0; i < col; i++) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout tempLayout = new LinearLayout(context);

			tempLayout.setOrientation(LinearLayout.HORIZONTAL);
			tempLayout.setWeightSum(row);

			param.height = DisplayUtils.dpToPx(context, 36);
			param.gravity = Gravity.CENTER_HORIZONTAL;
			param.setMargins(0, 0, 0, 0);

			tempLayout.setLayoutParams(param);

			for (int j = 0; j < row; j++) {
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				param1.setMargins(0, 0, 0, 0);
				TextView tv1 = new TextView(context);
				tv1.setLayoutParams(param1);
				tv1.setGravity(Gravity.CENTER);
				tv1.setText(days[j]);
				tv1.setTextColor(Color.WHITE);

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

					String[] payStatus = new String[1];
					String payRemark = "";
					payStatus[0] = "";

					try {
						payRemark = payStatus[1];
					} catch(Exception e) {
					}

					if (payStatus[0].equalsIgnoreCase("PAID")) {
						tv1.setTag("PAID:" + payRemark);
					} else {
						tv1.setBackground(getResources().getDrawable(R.drawable.button_border_red));
					}
					// This last setBackground overrides any earlier one, so every header cell ends
					// with the primary dark color.
					tv1.setBackground(getResources().getDrawable(R.color.colorPrimaryDark));
				}

				tempLayout.addView(tv1);
			}

			baseLayout.addView(tempLayout);
		}
	}

	/**
	 * Releases the player created by playMusic; it is null when initCalendar never ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if( player != null){
			player.stop();
			player.release();
		}
	}

	/**
	 * Plays the raw dreamsong resource once, without looping.
	 */
	public void playMusic() {
		player = MediaPlayer.create(this, R.raw.dreamsong);
		player.setLooping(false);
		player.start();

	}

	/**
	 * Downloads the calendar JSON on a background thread and hands it over on the main thread; as
	 * an inner class it calls the activity's methods directly.
	 */
	public class FetchCalendarTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... urls) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			String reponseText = null;

			try {
				URL url = new URL(urls[0]);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.connect();

				InputStream inputStream = urlConnection.getInputStream();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				StringBuffer output = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					output.append(line);
				}

				reponseText = output.toString();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}

			return reponseText;
		}

		@Override
		protected void onPostExecute(String jsonString) {
			super.onPostExecute(jsonString);

			// a null response is treated as empty
			try {
				if (jsonString.equalsIgnoreCase("")) {
				}
			} catch (Exception ex) {
				jsonString = "";
			}
			if (jsonString.equalsIgnoreCase("") == false) {
				try {
					saveData(jsonString, getApplicationContext());
					// Returns so the refresh icon below is not set; saveData handles its own
					// failures.
					return;
				} catch (Exception ex) {
				}
			} else {
				try {
					jsonString = "";
					jsonString = readData(getApplicationContext());
				} catch (Exception ex) {
				}
				if (jsonString.equalsIgnoreCase("") == false) {
					parseCalendarJson(jsonString);
					return;
				}
			}
			splashImage.setImageResource(R.drawable.baseline_refresh_black_18dp);

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Same parsing as parseCalendarJson, but reads the data preference and appends into the
	 * caller's list without touching calendarData or the UI. On a JSON error the entries parsed so
	 * far stay in the list.
	 */
	public List<EventLists> loadSavedData(Context context, List<EventLists> calendarData) {

		String json = "";

		JSONArray data;
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			json = prefs.getString("data", "");
		} catch(Exception Ex) {
			Ex.printStackTrace();
		}

		try {
			data = new JSONArray(json);
			for (int i = 0; i < data.length(); i++) {

				JSONArray weekData =  data.getJSONArray(i);
				final EventLists calendarItem = new EventLists();

				for (int j = 0; j < weekData.length(); j++) {

					JSONArray rowArray = weekData.getJSONArray(j);
					ArrayList<String> rowData = new ArrayList<String>();

					for (int k = 0; k < rowArray.length(); k++) {
						rowData.add(rowArray.getString(k));
					}
					// Each month is four arrays in fixed order: titles, day numbers, moon phases,
					// day notes; further arrays are ignored and missing ones leave the field
					// unset.
					if (j == 0) {calendarItem.titles = rowData;}
					if (j == 1) {calendarItem.dayNumbers = rowData;}
					if (j == 2) {calendarItem.moonPhases = rowData;}
					if (j == 3) {calendarItem.dayNotes = rowData;}

				}
				calendarData.add(calendarItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return calendarData;
	}

	/**
	 * calendarData is replaced before the loop, so a JSON error partway leaves it partly filled,
	 * skips initCalendar and shows the refresh icon instead.
	 */
	public void parseCalendarJson(String json) {
		JSONArray data;
		try {
			data = new JSONArray(json);
			calendarData = new ArrayList<EventLists>();

			for (int i = 0; i < data.length(); i++) {

				JSONArray weekData =  data.getJSONArray(i);
				final EventLists calendarItem = new EventLists();

				for (int j = 0; j < weekData.length(); j++) {

					JSONArray rowArray = weekData.getJSONArray(j);
					ArrayList<String> rowData = new ArrayList<String>();

					for (int k = 0; k < rowArray.length(); k++) {
						rowData.add(rowArray.getString(k));
					}
					if (j == 0) {calendarItem.titles = rowData;}
					if (j == 1) {calendarItem.dayNumbers = rowData;}
					if (j == 2) {calendarItem.moonPhases = rowData;}
					if (j == 3) {calendarItem.dayNotes = rowData;}

				}
				calendarData.add(calendarItem);
			}
			initCalendar();
		} catch (JSONException e) {
			e.printStackTrace();
			splashImage.setImageResource(R.drawable.baseline_refresh_black_18dp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageViewLeft:
				pageIndex = pageIndex - 1;
				showCurrentPage();
				break;

			case R.id.imageViewRight:
				pageIndex = pageIndex + 1;
				showCurrentPage();
				break;

			case R.id.imageViewAdd:
				showNoteDialog("");
				break;

			default:
				break;
		}
	}

	/**
	 * Each date getter formats a new Date and also stores the parsed number in its field, so
	 * calling it refreshes day, month or year as a side effect.
	 */
	public String getDay() {
		DateFormat df = new SimpleDateFormat("d");
		Date date = new Date();
		day = Integer.valueOf(df.format(date));
		return df.format(date);
	}

	/**
	 * Returns the zero-padded month, e.g. "03", so string comparisons use the two-digit form,
	 * while the field holds 3.
	 */
	public String getMonth() {
		DateFormat df = new SimpleDateFormat("MM");
		Date date = new Date();
		month = Integer.valueOf(df.format(date));
		return df.format(date);
	}

	public String getYear() {
		DateFormat df = new SimpleDateFormat("yyyy");
		Date date = new Date();
		year = Integer.valueOf(df.format(date));
		return df.format(date);
	}

	/**
	 * Wraps regex in word boundaries and searches line, so "5" matches the standalone 5 in "on 5
	 * and 15" but not the 5 inside 15. The argument is compiled as a pattern, not quoted.
	 */
	public static boolean matchesDay(String line, String regex){
		Pattern pattern = Pattern.compile("\\b"+regex+"\\b");
		Matcher matcher = pattern.matcher(line);

		return matcher.find();
	}

	/**
	 * Returns defVal when the key is absent or the lookup throws.
	 */
	public static String getPref(Context context, String key, String defVal) {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			defVal = prefs.getString(key, defVal);
		} catch (Exception ex) {
		}

		return defVal;

	}

	/**
	 * commit writes synchronously on the calling thread.
	 */
	public static void setPref(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Maps the Myanmar digits U+1040 to U+1049 to ASCII 0 to 9.
	 */
	public String toAsciiDigits(String text) {
		text = text.replace("\u1040", "0").replace("\u1041", "1").replace("\u1042", "2").replace("\u1043", "3").replace("\u1044", "4");
		text = text.replace("\u1045", "5").replace("\u1046", "6").replace("\u1047", "7").replace("\u1048", "8").replace("\u1049", "9");
		return text;
	}

	/**
	 * Keeps native digits only when the default time zone's display name contains Myanmar;
	 * otherwise, and always in the month checked below, converts them as toAsciiDigits does. The
	 * getYear and getMonth calls also refresh the year and month fields.
	 */
	public String fixDigits(String numText) {
		boolean convertDigits = false;

		// Myanmar digits are kept only in the Myanmar time zone
		TimeZone timeZone = TimeZone.getDefault();
		int tzIndex = timeZone.getDisplayName().toLowerCase().indexOf("Myanmar".toLowerCase());
		if (tzIndex > -1) {
			convertDigits = false;
		}else {
			convertDigits = true;
		}


		if (getYear().equalsIgnoreCase("2020") && getMonth().equalsIgnoreCase("08")) {
			convertDigits = true;
		}

		if (convertDigits) {
			return numText.replace("\u1040", "0").replace("\u1041", "1").replace("\u1042", "2").replace("\u1043", "3").replace("\u1044", "4").replace("\u1045", "5").replace("\u1046", "6").replace("\u1047", "7").replace("\u1048", "8").replace("\u1049", "9");
		} else {
			return numText;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				break;

			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();

				// swipe left: next page
				if (touchStartX - 200 > touchX) {
					pageIndex = pageIndex + 1;
					touchStartX = touchX;
					showCurrentPage();
				}

				// swipe right: previous page
				else if (touchStartX + 200 < touchX) {
					pageIndex = pageIndex - 1;
					touchStartX = touchX;
					showCurrentPage();
				}

				return true;

			default:
				break;
		}

		return false;
	}

}
