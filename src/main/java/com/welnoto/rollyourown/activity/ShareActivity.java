/*
 * Shows the share screen, where two buttons send email and two tab buttons switch to other
 * screens. onCreate goes full screen, inflates the layout, gives both labels a bold font loaded
 * from assets, and wires four click listeners. The two email buttons swap images so only the
 * pressed one looks pushed, then open a chooser for an ACTION_SEND intent. The tab buttons light
 * their own icon, start the activity named in Constant and finish this one. onStart and onStop
 * open and close a Flurry session when Constant.FLURRY_ENABLED is set.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.util.Constant;

public class ShareActivity extends Activity {

	/**
	 * Font loaded once in onCreate and shared by both text labels.
	 */
	private Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects requestWindowFeature once
		// content has been added.
		this.setFullScreen();

		setContentView(R.layout.share);

		final ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);
		final ImageButton btnFeedBack = (ImageButton) findViewById(R.id.btnFeedback);
		final ImageButton btnEmail = (ImageButton) findViewById(R.id.btnEmail);

		TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
		TextView txtFeedback = (TextView) findViewById(R.id.txtFeedback);

		// The font file must exist in the app's assets under exactly this name, or the typeface
		// cannot be created.
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");

		txtEmail.setTypeface(tf);
		txtEmail.setGravity(Gravity.CENTER);

		txtFeedback.setTypeface(tf);
		txtFeedback.setGravity(Gravity.CENTER);

		btnFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The feedback and email buttons work as a pair: each press shows the pushed
					// image on the pressed button and resets the other one.
					btnFeedBack.setImageResource(R.drawable.feedbackbutton_push);
					btnEmail.setImageResource(R.drawable.emailfriendbutton);

					// The recipient, subject and empty body travel as standard extras, and the
					// chooser lets the user pick which mail app handles them.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					String[] recipients = { "support@feedback.example" };
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback for Roll Your Own");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					emailIntent.setType("plain/text");
					// Without this flag the launched chooser would stay on the back stack after
					// the user leaves it.
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					System.out.println("Email call");
					FlurryAgent.onEvent("PRESSED_FEEDBACK");
				} catch (Exception e) {

				}
			}
		});

		btnEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					btnFeedBack.setImageResource(R.drawable.feedbackbutton);
					btnEmail.setImageResource(R.drawable.emailfriendbutton_push);

					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out Roll Your Own");
					// Html.fromHtml turns the markup into styled text, so the link reaches the
					// mail app as a clickable span and not as raw tags.
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							Html.fromHtml("<html><head></head><body><div>Check out this new app called <a href=\"http://market.android.com/details?id=com.welnoto.rollyourown.activity\"; target=\"_blank\">Roll Your Own</a>. It gives step by step instructions on how to roll!</div></body></html>"));
					emailIntent.setType("text/html");

					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));

					System.out.println("Email call");
					// The same press is logged under two event names.
					FlurryAgent.onEvent("Pressed Email to Friend Button");
					FlurryAgent.onEvent("PRESSED_EMAIL_A_FRIEND");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnTechquies.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only the pressed tab icon is switched to its "on" image; the other two are
					// set to "off" before the screen changes.
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.ROLLYOUROWN_ACTIVITY);
					// The "Back" extra tells the target where it came from: this screen sends
					// "Back", while the splash screen sends "new".
					myIntent.putExtra("Back", "Back");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					// Finishing after the start makes tabs replace each other, so Back does not
					// return to this screen.
					finish();
				} catch (Exception e) {

				}
			}
		});

		btnPrepartion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnPrepartion.setImageResource(R.drawable.prepicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		// One event is logged on each start of this screen, not only on its first creation.
		if (Constant.FLURRY_ENABLED) {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

			FlurryAgent.onEvent("OPENED_SHARE_TAB");

		}
	}

	@Override
	public void onStop() {
		// The session is closed before super.onStop, the reverse of the order used in onStart.
		if (Constant.FLURRY_ENABLED)
			FlurryAgent.onEndSession(this);

		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Removes the title bar and hides the status bar; it must be called before any content view is
	 * set.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
