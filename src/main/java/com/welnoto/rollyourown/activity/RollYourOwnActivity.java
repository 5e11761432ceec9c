/*
 * Builds the techniques tab: two fixed classic entries first, then one entry per technique in
 * Constant.listTechniques, stacked top to bottom in one RelativeLayout. Each technique's stored
 * status picks its look: downloaded techniques show their images, which open a detail screen;
 * pending ones show a blank frame, a status line and a progress bar tied to a ZipFileDownload in
 * Constant.zfd. When pending downloads exist, a background thread waits until Constant.zipCounter
 * matches their count and then restarts this activity. A separate thread checks the published
 * version, and VersionCheckHandler shows an update prompt on the main thread.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.parser.XMLParser;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;
import com.welnoto.rollyourown.util.ZipFileDownload;

import java.io.File;
import java.util.ArrayList;

public class RollYourOwnActivity extends Activity {
	
	/**
	 * Container that receives every title, frame, progress bar and status view this class creates.
	 */
	private RelativeLayout al;
	int countAll = 0;
	/**
	 * Running top offset in pixels for the next view; each layout method adds the height of what
	 * it places, so later entries stack below earlier ones.
	 */
	private int i = 0;
	/**
	 * Last image view made by the dynamic layout methods; staticLayout declares a local of the
	 * same name and leaves this field alone.
	 */
	private ImageView myImage;
	/**
	 * Running view id handed out as views are added; staticLayout restarts it at 1.
	 */
	private int j = 1;
	/**
	 * Height in pixels of every technique frame and image row.
	 */
	private int height = 194;
	String techniqueName = "";
	private Typeface tf;
	public static final int SETTING = 1;
	private VersionCheckHandler versionCheckHandler = new VersionCheckHandler();	
	/**
	 * Number of pending techniques laid out by the last dynamicLayoutDownload pass; it also picks
	 * their slots in pb and Constant.zfd, and the polling thread compares it with
	 * Constant.zipCounter.
	 */
	private int counterForTechniquesDownloadUpdate = 0;

	/**
	 * One progress bar per pending technique, indexed by the same slot as Constant.zfd.
	 */
	private ProgressBar[] pb = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so full screen is set first.
		setFullScreen();
		setContentView(R.layout.rollyourowndemo);

		al = (RelativeLayout) findViewById(R.id.AbsoluteLayout);
		al.setGravity(Gravity.CENTER);
		al.refreshDrawableState();

		
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");	
		
		/*
		 * Static layout(contain classic crunch and classic layout)
		 */

			staticLayout();

		final ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);

		final RelativeLayout btnExit = (RelativeLayout) findViewById(R.id.blankbar);
		// The handler needs the activity to build its dialog and to see whether this screen is
		// finishing.
		versionCheckHandler.setActivity(this);

		
		// Tapping the blank bar ends the whole app process rather than only this screen.
		btnExit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					android.os.Process.killProcess(android.os.Process.myPid());
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Each tab button lights its own icon, opens its screen without keeping it in history and
		// finishes this one, so tabs replace one another.
		btnPrepartion.setOnClickListener(new View.OnClickListener() {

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
		btnShare.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnShare.setImageResource(R.drawable.shareicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();

				} catch (Exception e) {
				}
			}
		});	
		
		
		Utils.getMainTechniques();
		// Constant.Message is read after Utils.getMainTechniques; it is reset to "None" at once so
		// the same message does not reopen the dialog next time.
		if(Constant.Message.equalsIgnoreCase("InternetNotAvailable"))
		{
			Constant.Message = "None";
			showDialog(DIALOG_INTERNET);
			// Offline, only techniques already on the device are listed and no download starts.
			getAlreadyDownloadedData();
		}
		else
		{
			// Constant.VersionChecked is set by the handler, so the network check runs once per
			// process unless this screen was finishing when the reply arrived.
			if(!Constant.VersionChecked)
			{
				
				Thread t = new Thread() {

					public void run() { 
						try {


							Message msg = new Message();

							// Any exception here is only printed, no message is sent and
							// VersionChecked stays false, so the next onCreate tries again.
							msg.obj = XMLParser.getLatestVersion();
							versionCheckHandler.sendMessage(msg);

							
						} catch (Exception e) {
							e.printStackTrace();
						}  
					}  

				};
				t.start();
				
			}
			
			// Clearing the message first means only a value written by Utils.getDownloadingValue
			// can select the "New" branch.
			Constant.Message = "None";
			Utils.getDownloadingValue();
			if(Constant.Message.equalsIgnoreCase("New"))
			{
				// A fresh slot array sized to the full technique list; only the "New" path
				// allocates it, and chkStatus may then start downloads into it.
				Constant.zfd = new ZipFileDownload[Constant.listTechniques.size()];
				
				//this method call for getting internet connection is available or not
				chkStatus();
			}
			else
			{
				// Without new content, existing downloads are reattached and finished techniques
				// shown, with no network check.
				dynamicLayoutDownload();
			}
		}
	}

	

	
	@Override  
    public void onStart() {  
      super.onStart();  
      // Analytics run only when the FLURRY_ENABLED switch is on; the event records that this tab
      // was opened.
      if (Constant.FLURRY_ENABLED)
      {
      FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
      FlurryAgent.onEvent("OPENED_TECHNIQUES_TAB");
      }
    }  
	
	public void onStop() {
	      // The analytics session started in onStart is closed before the activity stops.
	      if (Constant.FLURRY_ENABLED)
	      {
	          FlurryAgent.onEndSession(this);
	      }
	      super.onStop();
    }
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Wifi starts the download layout at once, mobile data asks first, and with neither the
	 * no-internet dialog shows and only the static entries remain.
	 */
	void chkStatus() {
		 
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (wifi != null && wifi.isAvailable()) {
	        Toast.makeText(this, "Wifi", Toast.LENGTH_LONG).show();
	        dynamicLayoutDownload();
	    }
	    else if (mobile != null && mobile.isAvailable()) {
	       Toast.makeText(this, "Mobile 3G ", Toast.LENGTH_LONG).show();
	       showDialog(DIALOG_MOBILE);
	    } else {
	       showDialog(DIALOG_INTERNET);
	    }
	}
	
	/**
	 * Dialog ids passed to showDialog; id 3 is the reset prompt opened from the menu.
	 */
	static final int DIALOG_INTERNET = 1;

	static final int DIALOG_MOBILE = 2;

	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    switch(id) {
	        case DIALOG_INTERNET:
	        	dialog = new AlertDialog.Builder(this)
	            .setTitle("No Internet Connection")
	            .setMessage("Please connect to the internet to check for additional techniques.")
	            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            })
	            .create();
	        break;
	        // Not cancelable, so the user must choose: Yes waits for wifi and lists only finished
	        // techniques, No downloads over mobile data now.
	        case DIALOG_MOBILE:
	        	dialog = new AlertDialog.Builder(this)
	            .setCancelable(false)
	            .setTitle("Wifi?")
	            .setMessage("Would you like to wait until you are on wifi to download the latest techniques?")
	            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	getAlreadyDownloadedData();
	                }
	            })
	            .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	dynamicLayoutDownload();
	                }
	            })
	            .create();
	        break;
	        // Reset prompt; Yes deletes the technique database and restarts through the splash
	        // screen.
	        case 3:
        	dialog = new AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("Reset")
            .setMessage("Would you like to delete and restore all the downloaded techniques?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	fileDelete();
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .create();
        	break;
	    }
	    return dialog;
	}
	
	
	/**
	 * Adds the fixed "Classic" and "Crutch" entries, each a title over a framed image that opens
	 * its own techniques screen.
	 */
	public void staticLayout() {
		
		RelativeLayout.LayoutParams textAL;
		RelativeLayout.LayoutParams imageAl;
		// Layout always starts from the top with id 1, so a recreated screen does not inherit
		// offsets from an earlier pass.
		i = 0;
		j = 1;
		textAL = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 50);
		textAL.setMargins(0, 90, 0, 0);
		TextView myTitle = new TextView(RollYourOwnActivity.this);
		myTitle.setText("Classic");
		myTitle.setGravity(Gravity.CENTER);
		myTitle.setLayoutParams(textAL);
		myTitle.setTextColor(Color.BLACK);
		myTitle.setTextSize(30);
		myTitle.setId(j);
		myTitle.setTypeface(tf);
		al.addView(myTitle);
		i = i + textAL.height;
		j = j + 1;
		
		imageAl = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		// Margins are offset plus 90 from the top; the first image starts at 50 + 90 = 140 and the
		// second title at 244 + 90 = 334.
		imageAl.setMargins(15, i + 90, 0, 0);
		ImageView myImage = new ImageView(RollYourOwnActivity.this);
		
		myImage.setImageResource(R.drawable.classicframe);
		myImage.setLayoutParams(imageAl);
		myImage.setScaleType(ImageView.ScaleType.CENTER);
		myImage.setId(j);
		al.addView(myImage);
		
		// The listener finishes this screen before opening the chosen one; the history flag keeps
		// the target off the back stack.
		myImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					finish();
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_TECHNIQUES_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		j = j + 1;
		// After both entries i is 50 + 194 + 50 + 194 = 488 and j is 5, ready for the dynamic
		// entries.
		i = i + imageAl.height;
		
		/**
		 * Classic with crunch
		 * 
		 */

		textAL = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 50);
		textAL.setMargins(0, i + 90, 0, 0);
		myTitle = new TextView(RollYourOwnActivity.this);
		myTitle.setText("Crutch");
		myTitle.setGravity(Gravity.CENTER);
		myTitle.setLayoutParams(textAL);
		myTitle.setTextColor(Color.BLACK);
		myTitle.setTextSize(30);
		myTitle.setId(j);
		myTitle.setTypeface(tf);
		al.addView(myTitle);				
		j = j + 1;
		i = i + textAL.height;

		imageAl = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		imageAl.setMargins(15, i + 90, 0, 0);
		myImage = new ImageView(RollYourOwnActivity.this);
		
		myImage.setImageResource(R.drawable.classicwcrutchframe);
		myImage.setLayoutParams(imageAl);
		myImage.setScaleType(ImageView.ScaleType.CENTER);
		myImage.setId(j);
		al.addView(myImage);
		
		
		myImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					finish();
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_CRUTCHES_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		j = j + 1;
		i = i + imageAl.height;
	}

	/*
	 * 	Check for downloading(after extracting) or any update design on new techniques
	 */
	
	public void dynamicLayoutDownload() {

		// The technique list is reloaded here, since this runs again after dialogs and restarts.
		Utils.getMainTechniques();
		RelativeLayout.LayoutParams textAL;
		RelativeLayout.LayoutParams imageAl;
		RelativeLayout.LayoutParams dwnldAla;
		RelativeLayout.LayoutParams pbala;		
		
		counterForTechniquesDownloadUpdate = 0;
		// The array is sized by Constant.chkUpdateCnt, but it is indexed by
		// counterForTechniquesDownloadUpdate - 1 for each technique that is not yet downloaded.
		// The two counts have to agree, or pb[slot] runs past the end.
		pb = new ProgressBar[Constant.chkUpdateCnt];
		// Each technique adds a title plus either a progress frame (not yet downloaded) or its
		// image rows (downloaded); an unrecognised status that is neither adds nothing.
		for (Techniques techniques : Constant.listTechniques) {
			String strMsg = techniques.getStatus().toString().trim(); 
			
			if(strMsg.equalsIgnoreCase(Constant.statusIncomplete))
			{
				// An incomplete status deletes the database and restarts through the splash
				// screen; fileDelete also finishes this activity, so nothing more is laid out.
				fileDelete();
				return;
			}
			
		if(!strMsg.equalsIgnoreCase(Constant.statusDownload))
		{	
		// With Constant.chkUpdateCnt at zero, pending techniques get no entry and no download
		// starts.
		if(Constant.chkUpdateCnt == 0)
		{
		}
		else
		{
			counterForTechniquesDownloadUpdate++;
			// slot is the zero-based index of this technique in both pb and Constant.zfd. For
			// example, the third pending technique uses slot 2.
			int slot = counterForTechniquesDownloadUpdate - 1;
				j = j + 1;
			
					textAL = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 50);
					textAL.setMargins(0, i + 90, 0, 0);
					TextView txtAL = new TextView(RollYourOwnActivity.this);
					txtAL.setText(techniques.getTechniqueName().toString().trim());
					txtAL.setGravity(Gravity.CENTER);
					txtAL.setLayoutParams(textAL);
					txtAL.setTextColor(Color.BLACK);
					txtAL.setTextSize(30);
					txtAL.setId(j);
					txtAL.setTypeface(tf);
					al.addView(txtAL);
					j = j + 1;
					i = i + textAL.height;
					
					
					dwnldAla = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 50);
										
					// Status text sits 130 below the offset after the title, 40 pixels inside the
					// 194-pixel frame that begins at offset plus 90.
					dwnldAla.setMargins(0, i + 130, 0, 0);
					TextView txtDownloading = new TextView(RollYourOwnActivity.this);
					// None and Downloading show the same text, as do Update and Updating; the
					// statuses differ only in whether a download must be started.
					if(strMsg.equalsIgnoreCase(Constant.statusNone) || strMsg.equalsIgnoreCase(Constant.statusDownloading))
					{
						txtDownloading.setText("Downloading...");					
					}
					else if(strMsg.equalsIgnoreCase(Constant.statusUpdate) || strMsg.equalsIgnoreCase(Constant.statusUpdating))
					{
						txtDownloading.setText("Updating...");	
					}
					else if(strMsg.equalsIgnoreCase(Constant.statusExtracting))
					{
						txtDownloading.setText("Extracting...");	
					}
					
					txtDownloading.setGravity(Gravity.CENTER);
					txtDownloading.setLayoutParams(dwnldAla);
					txtDownloading.setTextColor(Color.WHITE);
					txtDownloading.setTextSize(20);
					// Progress bar, frame and status text take ids j, j+1 and j+2 for this entry.
					txtDownloading.setId(j+2);
					txtDownloading.setTypeface(tf);
					
						// In-progress statuses mean a ZipFileDownload already exists, so only the
						// new views are attached to it; a missing slot object throws
						// NullPointerException and the data is reset through fileDelete.
						if(strMsg.equalsIgnoreCase(Constant.statusDownloading) 
								|| strMsg.equalsIgnoreCase(Constant.statusUpdating)
								|| strMsg.equalsIgnoreCase(Constant.statusExtracting)){
						pb[slot] = new ProgressBar(RollYourOwnActivity.this, null,android.R.attr.progressBarStyleHorizontal);
						pb[slot].setId(j);
						
						// The bar's maximum must match the scale ZipFileDownload reports progress
						// in.
						pb[slot].setMax(110);
						
						
						try
						{
							Constant.zfd[slot].setProgressBar(pb[slot]);
							Constant.zfd[slot].setStatusMessage(txtDownloading);
						}
						catch(NullPointerException e)
						{
							if (Constant.FLURRY_ENABLED)
							{
								FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");		
								FlurryAgent.onEvent("RESTARTING_DOWNLOAD_DUE_TO_FORCE_CLOSE");
							}							
							fileDelete();
						}
						}
					else
					{					
						
						
					pb[slot] = new ProgressBar(RollYourOwnActivity.this, null,android.R.attr.progressBarStyleHorizontal);
					pb[slot].setId(j);
					pb[slot].setMax(110);
						
					
					// Statuses None and Update start a fresh download into this slot. The
					// stored status then moves to downloading or updating, so the next layout pass
					// takes the reattach branch above.
					Constant.zfd[slot] = new ZipFileDownload();
					// The download is started before the bar and status view are attached.
					Constant.zfd[slot].getZipFiles(techniques);
					
					
					Constant.zfd[slot].setProgressBar(pb[slot]);
					
					Constant.zfd[slot].setStatusMessage(txtDownloading);
					
					
					// Recording the new status lets a later pass reattach instead of starting the
					// download a second time.
					if(strMsg.equalsIgnoreCase(Constant.statusNone))
					{
						Utils.addDownloadStatus(techniques.getTechniqueName(),Constant.statusDownloading);
					}
					else if(strMsg.equalsIgnoreCase(Constant.statusUpdate))
					{
						Utils.addDownloadStatus(techniques.getTechniqueName(),Constant.statusUpdating);
					}
					}					

										
					imageAl = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, height);
					imageAl.setMargins(15, i + 90, 0, 0);
					myImage = new ImageView(RollYourOwnActivity.this);
					myImage.setId(j+1);
					myImage.setImageResource(R.drawable.blankframe);	
					myImage.setScaleType(ImageView.ScaleType.CENTER);
					myImage.setLayoutParams(imageAl);
					// The bar is 150 pixels wide, centred horizontally, and 90 pixels below the
					// frame's top edge, which is at offset plus 90.
					pbala = new RelativeLayout.LayoutParams(150, LayoutParams.WRAP_CONTENT);
										
					pbala.setMargins(0, i + 180, 0, 0);
					pbala.addRule(RelativeLayout.CENTER_HORIZONTAL);
					pb[slot].setLayoutParams(pbala);
					
					
					// Order matters: the frame is added first so the bar and text are drawn on top
					// of it.
					al.addView(myImage);
					al.addView(pb[slot]);
					al.addView(txtDownloading);					
					
					// Only the frame height is added; the bar and text sit inside it and take no
					// extra space.
					i = i + imageAl.height;

					}
								}
					else {
			if(strMsg.equalsIgnoreCase(Constant.statusDownload))
			{
			j = j + 1;
			
			textAL = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 50);
			textAL.setMargins(0, i + 90, 0, 0);
			TextView txtAL = new TextView(RollYourOwnActivity.this);
			txtAL.setText(techniques.getTechniqueName().toString().trim());
			txtAL.setGravity(Gravity.CENTER);
			txtAL.setLayoutParams(textAL);
			txtAL.setTextColor(Color.BLACK);
			txtAL.setTextSize(30);
			txtAL.setId(j);
			txtAL.setTypeface(tf);
			al.addView(txtAL);
			j = j + 1;
			i = i + textAL.height;
			
			// One image per entry returned for this technique; entries whose image file is missing
			// are skipped and take no vertical space.
			for (JointsTechnique jointsTechnique : Utils.getTechniqueDynamicData(techniques.getTechniqueName().trim())) {
				File imgFile = new File(jointsTechnique.getTechniqueImagePath());
				if (imgFile.exists()) {
																	
					imageAl = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, height);
					imageAl.setMargins(15, i + 90, 0, 0);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.toString());			
					myImage = new ImageView(RollYourOwnActivity.this);
					myImage.setImageBitmap(myBitmap);
					myImage.setLayoutParams(imageAl);
					myImage.setScaleType(ImageView.ScaleType.CENTER);
					myImage.setId(j);
					al.addView(myImage);
					i = i + imageAl.height;

					// Each image opens the detail screen and passes the technique name as the
					// "techniqueName" extra.
					myImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								finish();
								Intent myIntent = new Intent();
								myIntent.setClassName(v.getContext(), Constant.DYNAMIC_TECHNIQUES_ACTIVITY);
								myIntent.putExtra("techniqueName", jointsTechnique.getTechniqueName().toString());
								myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(myIntent);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}
			}
		}
		}
						
					
		
	// Polling runs only when at least one pending technique got a frame in this pass.
	if(counterForTechniquesDownloadUpdate > 0)
	{
		// Polls until every started download has finished, then reloads this screen
		Thread pollingThread = new Thread() {	
			
			@Override
			public void run() { 
				// The outer loop restarts polling after an interrupt; the thread ends once it has
				// reloaded the screen.
				while (true) {
				try {
					while (true) {
						// Sleeps in 5-second steps until Constant.zipCounter equals the pending
						// count; with three pending techniques it waits while zipCounter is 0, 1
						// or 2 and proceeds at 3.
						if(counterForTechniquesDownloadUpdate==0 && Constant.zipCounter == 0 || counterForTechniquesDownloadUpdate != Constant.zipCounter)
						{
							sleep(5000);
						}
						else
						{
							System.out.println("Both size is same and call dyanmic layout");
							// The counter is zeroed before reloading, so the restarted screen
							// starts counting from zero.
							Constant.zipCounter = 0;
							// Technique details are refreshed before the restart so the new screen
							// sees the finished downloads.
							Utils.getFullDetailOfTechniques("new");
							sleep(5000);
							finish();
							Intent i = new Intent();
							i.setClassName("com.welnoto.rollyourown.activity", Constant.ROLLYOUROWN_ACTIVITY);
							// The "Back" extra is set for the restarted screen to read.
							i.putExtra("Back", "Back");
							i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(i);
							sleep(5000);
							return;
						} 
					} 
				} catch (InterruptedException e) { 
					e.printStackTrace(); 
				} 
				}
			}
		};
		pollingThread.start(); 
		}

	}
	/*
	 * Shows only the techniques that are already downloaded.
	 */

	public void getAlreadyDownloadedData() {

		Utils.getMainTechniques();
		RelativeLayout.LayoutParams textAL;
		RelativeLayout.LayoutParams imageAl;
		
		for (Techniques techniques : Constant.listTechniques) {
			String strMsg = techniques.getStatus().toString().trim(); 

			if(strMsg.equalsIgnoreCase(Constant.statusDownload))
			{
			j = j + 1;
			
			textAL = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 50);
			textAL.setMargins(0, i + 90, 0, 0);
			TextView txtAL = new TextView(RollYourOwnActivity.this);
			txtAL.setText(techniques.getTechniqueName().toString().trim());
			txtAL.setGravity(Gravity.CENTER);
			txtAL.setLayoutParams(textAL);
			txtAL.setTextColor(Color.BLACK);
			txtAL.setTextSize(30);
			txtAL.setId(j);
			txtAL.setTypeface(tf);
			al.addView(txtAL);
			j = j + 1;
			i = i + textAL.height;

			
			// Only images that exist on disk are shown; a technique whose files are all missing
			// shows just its title.
			ArrayList<JointsTechnique> techData = Utils.getTechniqueDynamicData(techniques.getTechniqueName().trim());
			for (JointsTechnique jointsTechnique : techData) {
				File imgFile = new File(jointsTechnique.getTechniqueImagePath());
				if (imgFile.exists()) {
																	
					imageAl = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, height);
					imageAl.setMargins(15, i + 90, 0, 0);
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.toString());			
					myImage = new ImageView(RollYourOwnActivity.this);
					myImage.setImageBitmap(myBitmap);
					myImage.setLayoutParams(imageAl);
					myImage.setScaleType(ImageView.ScaleType.CENTER);
					myImage.setId(j);
					al.addView(myImage);
					i = i + imageAl.height;

					myImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								finish();
								Intent myIntent = new Intent();
								myIntent.setClassName(v.getContext(), Constant.DYNAMIC_TECHNIQUES_ACTIVITY);
								myIntent.putExtra("techniqueName", jointsTechnique.getTechniqueName().toString());
								myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivity(myIntent);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}
			}
		}
	
	}
	
	public void setFullScreen() {
		// Removes the title bar and sets full-screen flags; it has to run before any content view
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case SETTING:
			showDialog(3);
			break;
		default:
			result = false;
	
	}
	return result;
	}
	
	
	/**
	 * Deletes the local technique database if present, then starts the splash screen without
	 * history and finishes this one. It is reached from the reset dialog, an incomplete status and
	 * a failed reattach.
	 */
	public void fileDelete()
	{
		File file = new File("/sdcard/RollYourOwn/WelnotoTechniquesData.db4o");
	    if (file.exists()) {
	        file.delete();
	        System.out.println("Delete File : "+file.toString());
	    }	
	    
	    Intent myIntent = new Intent();
		myIntent.setClassName(RollYourOwnActivity.this, Constant.SPLASH_ACTIVITY);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(myIntent);	
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// SETTING is the item id that onOptionsItemSelected looks for.
		menu.add(0, SETTING, 0, "Reset").setIcon(R.drawable.reset);
		return true;
	}
	

	/**
	 * Created with the activity, so its messages run on the main thread, where dialogs can be
	 * built. The worker thread sends the latest version, and a mismatch with Constant.AppVersion
	 * brings up the update prompt.
	 */
	class VersionCheckHandler extends Handler {
		protected RollYourOwnActivity activity;
		public void handleMessage(Message msg){
			// A screen that has finished shows no dialog, and the check is left to the next one.
			if(activity.isFinishing())
			{
				return;
			}
			// msg.obj holds whatever XMLParser.getLatestVersion returned, compared without regard
			// to case.
			if(!msg.obj.toString().equalsIgnoreCase(Constant.AppVersion))
			{
			 getLatestVersion();
			}			
			Constant.VersionChecked = true;
			
		}
		
		public void setActivity(RollYourOwnActivity activity)
		{
			this.activity = activity;
		}
		
		/**
		 * Not cancelable: Yes opens the app's store page through an ACTION_VIEW intent, and No
		 * just closes the prompt.
		 */
		private void getLatestVersion() {
			  
			 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		        builder.setMessage("An update is available with new techniques. Would you like to get it?")
		               .setCancelable(false)
		               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                   public void onClick(final DialogInterface dialog, final int id) {
		  
		                	   Intent intent = new Intent(Intent.ACTION_VIEW);
		       				   intent.setData(Uri.parse("market://details?id=com.welnoto.rollyourown.activity"));
		       				   startActivity(intent);	
		  
		                   }
		               })
		               .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                   public void onClick(final DialogInterface dialog, final int id) {
		                        dialog.cancel();
		  
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();
		     
		   }
	}
}
