/*
 * Runs a station-list screen for internet radio. A fixed table maps station names to stream URLs
 * and numeric ids, buildStationList turns the visible part of it into rows with a favorite star, a
 * listener count and a Play/Stop button, and playback goes to the RadioConnector by stream URL.
 * Favorite ids persist in a private file, and each toggle is posted to a stats server. Three
 * static timers poll listener counts, send session statistics while something plays, and read
 * stream metadata for the track line. Static fields such as playingStationId, the timers and
 * listenerCounts outlive one activity instance, so a recreated screen picks up the current
 * playback and counts.
 */
package app.DrariRex;

import a.MetaReader;

import a3.d_2;
import a3.g_2;
import a3.k_2;
import a3.l_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import d1.v_2;

import i2.y_2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import p1.g0_2;
import p1.w_2;
import p1.x_2;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;

import app.form.FormEntity;

import w4.c_2;
import w4.e_2;
import w4.f_2;

public class StartRadioApp extends Activity implements x_2.a_2 {

	
	private final String tag = "";
	/**
	 * Obtained from RadioConnector.getInstance in onCreate; bound in onResume, unbound in
	 * onDestroy, and given the stream URL on Play, togglePlayback on Stop and refreshNotification
	 * on new track info.
	 */
	RadioConnector player;
	
	
	
	/**
	 * Set in initConsent from f_2.a(this) and used there for the call that takes the success and
	 * error callbacks.
	 */
	private c_2 consentInfo;
	/**
	 * Holds the loaded interstitial between the load callback and showInterstitial; the dismiss
	 * and fail-to-show callbacks set it back to null, and showInterstitial checks for null first.
	 */
	private m3.a_2 interstitialAd;
	// the ad view
	private AdView adView;
	/**
	 * Assigned in initAds inside a try, so it stays null when that call chain throws.
	 */
	private v_2 consentForm;
	
	/**
	 * Runs right away from initConsent and again from onConsentResult after requestConsent, so it
	 * can run more than once for one activity; the empty callback ignores the init status, and an
	 * exception while assigning consentForm is swallowed so onCreate goes on.
	 */
	private void initAds() {
		Log.d("Admob","initializeMobileAdsSdk");
		MobileAds.a(this, new g3.c_2() {

			@Override
			public void a(g3.b_2 status) {

			}
		});
		
		try {
			
			this.consentForm = v_2.f().j(d1.b_2.o).i(this);
			
		} catch (Exception ex) {
			
		}
		
	}
	
	//Admob
		private static boolean isEuCountry(Context context) {
			// Prefers the SIM country and falls back to the default locale's country when there is
			// no telephony service, the SIM code is empty, or any call throws; for example SIM
			// "de" becomes "DE" below and matches, while an empty locale country matches nothing
			// and gives false.
			String countryCode = null;
			
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// getSimCountryIso gives a lower-case code, or an empty string when
					// unavailable. Null and empty both fall back to the locale.
					countryCode = tm.getSimCountryIso();
				}
				
				if (countryCode == null || countryCode.isEmpty()) {
					countryCode = Locale.getDefault().getCountry();
				}
			} catch (Exception ex) {
				countryCode = Locale.getDefault().getCountry();
			}
			
			 // Membership in this fixed list of codes is the whole test; in the shown code the
			 // result gates only interstitial loading in loadInterstitial.
			 List<String> euCountryCodes = Arrays.asList(
			            "BE", "GR", "LT", "PT", "BG", "ES", "LU", "RO", "CZ", "FR",
			            "HU", "SI", "DK", "HR", "MT", "SK", "DE", "IT", "NL", "FI",
			            "EE", "CY", "AT", "SE", "IE", "LV", "PL", "GB", "CH", "NO",
			            "IS", "LI"
			        );
			 
			 return euCountryCodes.contains(countryCode.toUpperCase());
			
		}
	
		/**
		 * Callback target of requestConsent; a non-null e is only logged with its two parts, and
		 * initAds runs whether or not there was an error.
		 */
		private void onConsentResult(e_2 e) {
			if (e != null) {
				Log.w("consent", String.format("%s: %s",e.a(),e.b()));
			}
			
			initAds();
		}
	
	/**
	 * Passes this activity and onConsentResult as the callback to f_2.b, so the end of that call
	 * leads back into initAds.
	 */
	private void requestConsent() {
		f_2.b(this, e -> onConsentResult(e));
		
	}
	
	/**
	 * Error path of the call in initConsent; it only logs, since initConsent has already called
	 * initAds by the time this can run.
	 */
	private static void logConsentError(e_2 formError) {
		Log.w("consent", String.format("%s: %s",formError.a(),formError.b()));
	}
	
	/**
	 * Looks the banner up in whatever layout setContentView last set, so it is called again after
	 * every screen switch; every listener callback is empty, and any exception, such as a layout
	 * without R.id.adView, is swallowed.
	 */
	private void loadBannerAd() {
		try {
			adView = findViewById(R.id.adView);
			g_2 adRequest = new g_2.a_2().g();
			adView.b(adRequest);
			adView.setAdListener(new d_2() {
				@Override
				public void f() {
				}

				@Override
				public void d() {
				}

				@Override
				public void n() {
				}

				@Override
				public void L() {
				}

				@Override
				public void g() {
				}
			});
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds default parameters and passes a success callback, which leads to requestConsent, and
	 * an error callback, which only logs, to consentInfo.a. initAds is called straight after
	 * without waiting for either callback, so ad setup does not depend on an answer arriving.
	 */
	private void initConsent() {
		
		w4.d_2 params = new w4.d_2.a_2()
				.a();
		
		consentInfo = f_2.a(this);
		consentInfo.a(this,params,()->{
			requestConsent();
		},formError->{
			logConsentError(formError);
		});
		
		initAds();
		
	}
	
	
	/**
	 * Static so the five-minute ad throttle holds across activity instances in the same process; 0
	 * means no attempt yet, so the first check passes.
	 */
	static long lastAdShownTime = 0;
	/**
	 * Millisecond markers shared by logListenSegment and logListenEnd; 0 in listenStartTime means
	 * no segment has been opened yet.
	 */
	static long listenStartTime;
	static long lastSegmentTime;
	/**
	 * Station id of the stream now playing, or -1 when nothing plays; StatsTimerTask posts
	 * statistics only while it is not -1, and buildStationList draws the matching row as Stop.
	 */
	static int playingStationId = -1;
	
	/**
	 * Called when a station starts and whenever buildStationList draws the playing row, so the
	 * time check below, not the caller, limits how often an ad loads.
	 */
	private void loadInterstitial() {
		
	// at most every five minutes; in EU countries only after the first recorded start
	if ((System.currentTimeMillis() - lastAdShownTime > (1000 * 60 * 5)) && (!isEuCountry(this) || (startCount > 0))) {
		// The timestamp is stored before the request, so a failed load still uses up the
		// five-minute slot; for example an attempt at minute 0 blocks one at minute 4 and allows
		// one at minute 6.
		lastAdShownTime =  System.currentTimeMillis();
		
		try {
			g_2 adRequest = new g_2.a_2().g();
			Log.d("Admob","loadInterstitialAd");
			// On a successful load the ad is kept, a two-second loading dialog opens, and the ad
			// is shown after the same two seconds, so the dialog closes about when the ad appears;
			// on a load error the field is cleared so showInterstitial does nothing.
			m3.a_2.b(this,"ca-app-pub-0000000000000000/0000000000",
					adRequest,new m3.b_2() {

				@Override
				public void a(l_2 loadError) {

                    interstitialAd = null;
					
				}

				@Override
				public void b(m3.a_2 interstitialAd) {
					StartRadioApp.this.interstitialAd = interstitialAd;
					showLoadingDialog();
					 new Handler().postDelayed(new Runnable() {
			                @Override
			                public void run() {
			                	showInterstitial();
			                }
			            }, 2000);
				}
				
			});
			
	        // Attaches callbacks to the interstitialAd field as it stands right after the load
	        // call is made. The dismiss and fail-to-show callbacks set the field to null, so
	        // showInterstitial skips an ad that has been used or could not be shown, and any
	        // exception here lands in the empty catch below.
	        interstitialAd.c(new k_2() {
	            @Override
	            public void a() {
	                // Called when a click is recorded for an ad.
	                Log.d("Admob", "Ad was clicked.");
	            }

	            @Override
	            public void b() {
	                // Called when ad is dismissed.
	                Log.d("Admob", "Ad dismissed fullscreen content.");
	                interstitialAd = null;
	            }

	            @Override
	            public void c(a3.b_2 adError) {
	                // Called when ad fails to show.
	                Log.e("Admob", "Ad failed to show fullscreen content.");
	                interstitialAd = null;
	            }

	            @Override
	            public void d() {
	                // Called when an impression is recorded for an ad.
	                Log.d("Admob", "Ad recorded an impression.");
	            }

	            @Override
	            public void e() {
	                // Called when ad is shown.
	                Log.d("Admob", "Ad showed fullscreen content.");
	            }
	        });
		} catch (Exception ex) {
			
		}
	}
	}

	/**
	 * Static and shared with releaseLocks, so the locks survive activity recreation and a Stop in
	 * a new instance still releases the locks a former one took.
	 */
	static WifiManager.WifiLock wifiLock;
	static PowerManager.WakeLock wakeLock;

	/**
	 * Each lock is released once and only if held. Neither lock counts acquisitions (acquireLocks),
	 * so one release frees it however often Play took it.
	 */
	private void releaseLocks() {
		try {
			if (wifiLock != null) {
				if (wifiLock.isHeld()) {
					Log.i("RADIOLOG", "release");
					wifiLock.release();
				}
			}

			if (wakeLock != null) {
				if (wakeLock.isHeld()) {
					Log.i("RADIOLOG", "release");
					wakeLock.release();
				}
			}
		} catch (Exception ex) {

		}
	}
	
	/**
	 * Does nothing unless an interstitial has loaded and no callback has cleared it since.
	 */
	private void showInterstitial() {
		if (interstitialAd != null) {
			interstitialAd.e(this);
		}
	}
	
	/**
	 * The dialog closes itself after 2000 ms through a Handler on the calling thread, the same
	 * delay the load callback waits before showInterstitial.
	 */
	private void showLoadingDialog() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading Ad...");
	    dialog.show();

	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            dialog.dismiss();
	        }
	    }, 2000);
	}

	/**
	 * Called on every Play before sendCommand; wakeLock is created only in the first branch, and
	 * both locks are created together, so a non-null wifiLock means wakeLock exists when the last
	 * line acquires it.
	 */
	private void acquireLocks() {
		if (wifiLock == null) {
			Log.i("RADIOLOG", "create");
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Both locks are static and created only on the first call. Later calls reacquire the
			// existing ones. They are not reference counted, because Play on another station
			// takes them again while the single Stop releases them once.
			wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
			wifiLock.setReferenceCounted(false);
			wifiLock.acquire();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "an.DrariRex:PARTIAL_WAKE_LOCK_TAG");
			wakeLock.setReferenceCounted(false);
		} else {
			Log.i("RADIOLOG", "aquire");
			wifiLock.acquire();
		}

		wakeLock.acquire();
	}

	/**
	 * Closes the open listening segment and opens the next at the same instant: when
	 * listenStartTime is set and not older than lastSegmentTime, the elapsed whole minutes go to
	 * d1.g_2.a() under "duration2" and the start moves to now; otherwise, as on the very first
	 * call with a start of 0, a segment simply opens now. For example a start 150000 ms ago gives
	 * 150 seconds and 2 minutes, since integer division drops the rest.
	 */
	public static void logListenSegment() {
		try {
		long now = 0;
		long dauer = 0;
		int sekunden = 0;
		int dauerminuten = 0;

		Log.i("RADIOLOG START", listenStartTime + " - " + lastSegmentTime);

		if ((listenStartTime != 0) && (listenStartTime >= lastSegmentTime)) {
			now = System.currentTimeMillis();
			dauer = now - listenStartTime;
			sekunden = (int) (dauer / 1000);
			dauerminuten = (int) (dauer / 1000 / 60);
			listenStartTime = now;
			d1.g_2.a().a("duration2", dauerminuten);
			Log.i("RADIOLOG DAUER", "" + sekunden);
		} else {
			listenStartTime = System.currentTimeMillis();
		}
		} catch (Exception ex) {
			
		}
	}

	public static void logListenEnd() {
		try {
		long now = 0;
		long dauer = 0;
		int sekunden = 0;
		int dauerminuten = 0;

		// The start must be strictly newer than the last end, so a second end call without a new
		// start does nothing; storing now in lastSegmentTime also sends the next logListenSegment
		// into its else branch, where it opens a fresh segment.
		if ((listenStartTime != 0) && (listenStartTime > lastSegmentTime)) {
			now = System.currentTimeMillis();
			dauer = now - listenStartTime;
			sekunden = (int) (dauer / 1000);
			dauerminuten = (int) (dauer / 1000 / 60);
			d1.g_2.a().a("duration2", dauerminuten);
			lastSegmentTime = now;
			Log.i("RADIOLOG DAUER", "" + sekunden);
		}
		} catch (Exception ex) {
			
		}
	}

	
	double volumeLevel = 0.0;
	Handler handler = new Handler();
	
	
	long lastPauseTime = 0;
	
	double gainLevel = 0.0;
	
	Boolean loadedFlag = false;
	
	boolean startFlag = true;
	boolean viewFlag = true;
	
	
	/**
	 * Order matters here: the player exists before any click can reach it, start counts load
	 * before the ad logic reads startCount, and populateStations and loadFavorites fill the tables
	 * before showInitialScreen draws rows from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		player = RadioConnector.getInstance(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width in pixels, used only to size the Play buttons in buildStationList.
		screenWidth = metrics.widthPixels;
		
		// The session id and appStartTime feed SessionStatsTask, and sessionStart feeds the
		// back-press duration check; all three belong to this instance's creation.
		generateSessionId();
		appStartTime = System.currentTimeMillis();
		sessionStart = appStartTime;
		
		try {
		// A failure reading preferences is swallowed, leaving ratedFlag and startCount at 0.
		loadStartCounts();
		} catch (Exception ex) {
			
		}
		
		//Sitzungsdatenmessung  - Hörerzahl
		
		if (statsTimer == null) {
			 Log.i("RADIO", "TIMER NULL");
			statsTimer = new Timer ();
			statsTask = new StatsTimerTask();
			// First run after 25 s, then every 600000 ms (ten minutes). The static null check
			// keeps one timer per process. onDestroy cancels the timers, because their tasks
			// belong to this instance, so a recreated activity schedules its own.
			statsTimer.schedule(statsTask,25000,600000);
		} else {
			Log.i("RADIO", "TIMER NOT NULL");
		}
		
		// First listener-count fetch after one second, then one every ten minutes.
		if (viewTimer == null) {
			 Log.i("RADIO", "TIMER VIEW NULL");
			viewTimer = new Timer ();
			viewTask = new ViewTimerTask();
			viewTimer.schedule(viewTask,1000,600000);
		} else {
			Log.i("RADIO", "TIMER VIEW NOT NULL");
		}

		populateStations();
		
		loadFavorites();
		
		showInitialScreen();
		
		// Track metadata is polled every five seconds from five seconds after creation, whether or
		// not a station plays.
		if (metaTimer == null) {
			 Log.i("RADIO", "TIMER NULL");
		metaTimer = new Timer ();
		metaTask = new MetaTimerTask();
		metaTimer.schedule(metaTask,5000,5000);
		} else {
			Log.i("RADIO", "TIMER META NOT NULL");
		}
        
       
        
        initConsent();
        initExtras();
        
   
		
	}
	
	private void initExtras() {
		
	}
	
	/**
	 * Unbinds the player, cancels the three static timers and sets them to null, then unregisters
	 * from EventBus. A cancelled Timer cannot take new tasks, so clearing the fields is what makes
	 * the next onCreate build new ones; each failing step is swallowed.
	 */
	@Override
	protected void onDestroy() {
		try {
			player.unbind();
		} catch (Exception ex) {
			
		}
		for (Timer timer : new Timer[] {statsTimer, viewTimer, metaTimer}) {
			if (timer != null) {
				timer.cancel();
			}
		}
		statsTimer = null;
		viewTimer = null;
		metaTimer = null;
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception ex) {
			
		}
		super.onDestroy();
	}
	
	/**
	 * Binds the player and redraws the all-stations screen, so returning always shows the full
	 * list, and a first launch draws it twice, once from onCreate and once here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			player.bind();
		} catch (Exception ex) {
			
		}
		Log.i("RADIOLOG", "RESUME");
		showAllStations();
	}
	
	
	//Sitzungsdatenmessung
	
	String statsData = "";
	boolean networkFlag = false;
	
	int pendingCount = 0;
	
	Boolean ratingShown = false;
	

	
	Boolean adsEnabled = true;
	
	/**
	 * Reverse lookup by a linear scan over the sorted names; returns "" when no station has that
	 * id, for example a stale id read from the favorites file.
	 */
	public String getStationName(int stationId) {
		
		for (int i=0;i<stationNames.size();i++) {
			String station = stationNames.get(i);
			int id = 0;
			if (stationIds.containsKey(station)) {
			id = stationIds.get(station);
			}
			if (id == stationId) {
				return station;
			}
		}
		
		return "";
		
	}
	
	 /**
	  * Blocking POST with no form body, called by StatsLoadTask from doInBackground so it stays
	  * off the UI thread; returns the trimmed body, or "" when the entity is null or an
	  * IOException occurs.
	  */
	 public String fetchListenerStats() {
         
  	       String responseText = "";
		       
		       HttpClient httpClient = new DefaultHttpClient();
		       
		       try {
		           
		           HttpEntity response = httpClient.execute(new HttpPost("http://radio-stats.example/android/get_russianradio_stats.php")).getEntity();
		           
		           if (response != null) {
		        	   responseText = EntityUtils.toString(response,"UTF-8");
		           }
		           
		       } catch (IOException e) {
		    	   
		       }
		       
		       return responseText.trim();
		}
	 
	    /**
	     * Compares by station id, so an unknown name gives id 0 and counts as a favorite only if 0
	     * was stored.
	     */
	    public boolean isFavorite(String stationname) {
	    	
	    	if (favoriteIds.contains(getStationId(stationname))) {
	    		return true;
	    	}
	    	
	    	return false;
	    	
	    }
	
    /**
     * Reads the single line that saveFavorites writes, so "3,16,44" becomes ids 3, 16 and 44;
     * favoriteIds is replaced only when that line is non-empty, and an empty or null line leaves
     * it as it was.
     */
    public void loadFavorites() {
		
		Log.i("FAVORITE LOAD ","START");
		
		String equipdata = "";
		
		try {
		
			 FileInputStream fis = openFileInput ("favorites_russianradio");
		     BufferedReader br = new BufferedReader(new InputStreamReader(fis));
		     // readLine returns null for an empty file, which the null check below handles.
		     equipdata = br.readLine();
		     br.close();
		     
		} catch (Exception ex) {
			
			//Hiermit wird erzeugt, wenn Datei noch nicht da

			try {
				
				FileOutputStream fos = openFileOutput ("favorites_russianradio", Context.MODE_WORLD_READABLE);
				OutputStreamWriter out = new OutputStreamWriter (fos);
			
				out.write (equipdata);
				out.flush ();
				out.close ();
			
			}catch (Exception e) {
				e.printStackTrace ();
			}
		}
		
		
		
		
		Log.i("FAVORITE LOAD ","START 2");
		
		
		// Each token goes through Integer.parseInt with no catch around it, so the file must hold
		// only comma-separated integers.
		if ((equipdata != null) && (equipdata.length() > 0)) {
			
			Log.i("FAVORITE LOAD ",equipdata+" "+equipdata.length());
			
			String structuredata[] = equipdata.split(",");
			
			favoriteIds.clear();
			
			for (int j=0;j<structuredata.length;j++) {
				
				favoriteIds.add(Integer.parseInt(structuredata[j]));
				
			}
			
    	}
		
	
	}
    
    
    
    Boolean backPressed = false;
    
    /**
     * Updates counts in place instead of rebuilding rows: the label for row i has id 3000+i from
     * buildStationList, and its station id comes from the position map, so both must describe the
     * list on screen. Rows whose id has no entry, and all rows while listenerCounts is still null,
     * show 0.
     */
    public void refreshListenerCounts() {
    	
    	Log.i("RADIO","REFRESHSTART"+refreshCounter);
    	
    	for (int i=0;i<visibleCount;i++) {
			
			TextView listenerCount = findViewById(3000+i);
			
			Integer id = getStatId(i);
			
			Log.i("RADIO", "REFRESH ID "+i+" "+id);
			
			if (listenerCount != null) {
			
			if ((listenerCounts != null) && (listenerCounts.containsKey(String.valueOf(id)))) {
				
			    listenerCount.setText(listenerCounts.get(String.valueOf(id))+" "+getString(R.string.listeners));
		    	
			   Log.i("RADIO", "REFRESH "+i);
		    	
		    } else {
		    	
		    	listenerCount.setText("0 "+getString(R.string.listeners));
		    	
		    }
			}
			
    	}
    	
    }
   
    int unusedCounter = 0;
   
    /**
     * Joins ids with commas in list order, so [3, 16] becomes "3,16" and an empty list writes an
     * empty file; MODE_PRIVATE replaces the earlier contents.
     */
    public void saveFavorites() {
		
		String equipdata = "";
		
		for (int i=0;i<favoriteIds.size();i++) {
			
			if ((equipdata.length() > 0)) {
				equipdata = equipdata+",";
			}
			
			equipdata = equipdata+favoriteIds.get(i);
			
		}

		
		Log.i("FAVORITE SAVE",equipdata);
		
		try {
			
			FileOutputStream fos = openFileOutput ("favorites_russianradio", Context.MODE_PRIVATE);
			OutputStreamWriter out = new OutputStreamWriter (fos);
		
			out.write (equipdata);
			out.flush ();
			out.close ();
		
		}catch (Exception e) {
			e.printStackTrace ();
		}
		
	}
	
    /**
     * Master table of name to URL for every station; showAllList clones it, so the list views
     * never change it.
     */
    HashMap<String,String> stationUrls = new HashMap<String,String>();
    /**
     * Name to URL for the rows on screen, either a clone of stationUrls or the favorites subset.
     */
    HashMap<String,String> visibleStations = new HashMap<String,String>();
    
    HashMap<String,Integer> stationIds = new HashMap<String,Integer>();
    
    /**
     * Row position to station id for the current list, rebuilt by rebuildIdIndex and read through
     * getStatId.
     */
    HashMap<Integer,Integer> visibleIds = new HashMap<Integer,Integer>();
    
    /**
     * All names in sorted order; visibleNames holds the on-screen order that row positions index.
     */
    ArrayList<String> stationNames = new ArrayList<String>();
    ArrayList<String> visibleNames = new ArrayList<String>();
    
    /**
     * Favorite station ids in the order they were added, saved in that order by saveFavorites.
     */
    ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
    
    /**
     * Row count of the current list; the Play click loop and refreshListenerCounts iterate up to
     * it.
     */
    int visibleCount = 0;
    int stationCount = 0;
    
	// station name -> stream URL and station name -> station id, filled once
	public void populateStations() {
		
		// Fills only an empty table, so a second call adds nothing and stationNames gets no
		// duplicates.
		if (!stationUrls.isEmpty()) {
			return;
		}
		
		// Names key both maps, and ids are what the favorites file and the stats server carry, so
		// changing an id detaches saved favorites and statistics from that station. When a name is
		// put twice below, the later URL and id replace the earlier ones.
		stationUrls.put("Интерволна", "http://online.intervolna.ru:8001/radio128?26");
		stationIds.put("Интерволна", 1);
		
		stationUrls.put("Радио Ваня", "https://icecast-radiovanya.cdnvideo.ru/radiovanya");
		stationIds.put("Радио Ваня", 2);
		
		stationUrls.put("Маруся FM", "http://radio-holding.ru:9000/marusya_app");
		stationIds.put("Маруся FM", 3);
		
		stationUrls.put("Business FM 107.4", "http://bfmstream.bfm.ru:8004/fm64");
		stationIds.put("Business FM 107.4", 4);
		
		stationUrls.put("Эльдорадио", "http://emgspb.hostingradio.ru:80/eldoradio128.mp3");
		stationIds.put("Эльдорадио", 5);
		
		stationUrls.put("Европа Плюс", "https://europaplus.hostingradio.ru:8014/europaplus320.mp3");
		stationIds.put("Европа Плюс", 6);
		
		stationUrls.put("Новое Радио", "https://icecast-newradio.cdnvideo.ru/newradio3");
		stationIds.put("Новое Радио", 7);
		
		stationUrls.put("Город FM", "http://radio.gorodfm.ru:8000/gorodfm");
		stationIds.put("Город FM", 8);
		
		stationUrls.put("Говорит Москва", "https://govoritmoskva.ru/radio/rufm.mp3");
		stationIds.put("Говорит Москва", 9);
		
		stationUrls.put("Интерра FM", "http://ice.interra.fm:8000/barix");
		stationIds.put("Интерра FM", 10);
		
		stationUrls.put("Радио ENERGY", "https://pub0301.101.ru:8443/stream/air/mp3/256/99");
		stationIds.put("Радио ENERGY", 11);
		
		stationUrls.put("Авторитетное", "http://84.22.142.130:8000/arstream");
		stationIds.put("Авторитетное", 12);
		
		stationUrls.put("Супердискотека 90-х - Радио Рекорд", "https://radiorecord.hostingradio.ru/sd9096.aacp");
		stationIds.put("Супердискотека 90-х - Радио Рекорд", 13);
		
		 stationUrls.put("SOUNDPARK DEEP", "https://r163-172-168-211.relay.radiotoolkit.com:30003/spdeep");
		 stationIds.put("SOUNDPARK DEEP", 15);
				 
		stationUrls.put("Наше Радио", "https://nashe1.hostingradio.ru/nashe-256");
		stationIds.put("Наше Радио", 16);
		
		stationUrls.put("Радио Монте-Карло", "https://montecarlo.hostingradio.ru/montecarlo96.aacp");
		stationIds.put("Радио Монте-Карло", 17);
		
		stationUrls.put("Хит FM", "https://hitfm.hostingradio.ru/hitfm96.aacp");
		stationIds.put("Хит FM", 18);
		
		stationUrls.put("Comedy Radio", "https://pub0301.101.ru:8000/stream/air/aac/64/202");
		stationIds.put("Comedy Radio", 19);
		
		stationUrls.put("Радио 107", "http://62.183.34.109:8000/radio107.mp3");
		stationIds.put("Радио 107", 20);
		
		stationUrls.put("Таван радио", "http://icecast.ntrk21.ru:8000/tavan");
		stationIds.put("Таван радио", 21);
		
		stationUrls.put("Радио Мир", "https://icecast-mirtv.cdnvideo.ru/radio_mir128");
		stationIds.put("Радио Мир", 22);
		
		stationUrls.put("Радио Шансон", "https://chanson.hostingradio.ru:8041/chanson256.mp3");
		stationIds.put("Радио Шансон", 23);
		
		stationUrls.put("Радио Шоколад", "https://choco.hostingradio.ru:10010/fm");
		stationIds.put("Радио Шоколад", 24);
		
		stationUrls.put("Новое Радио Беларусь", "https://live.novoeradio.by:444/live/novoeradio_aac128/icecast.audio");
		stationIds.put("Новое Радио Беларусь", 25);
		
		stationUrls.put("Радио Голос Ангары", "http://91.189.162.134:8006/;stream.nsv");
		stationIds.put("Радио Голос Ангары", 26);
		
		stationUrls.put("Радио Карнавал", "http://online.carnivalfm.ru:8000/stream/2/");
		stationIds.put("Радио Карнавал", 27);
		
		stationUrls.put("РАДИО мСм", "http://91.227.68.150:10000/hit128");
		stationIds.put("РАДИО мСм", 28);
		
		stationUrls.put("Рэка Израиль", "http://kanliveicy.media.kan.org.il/icy/kanreka_mp3?providername=tunein");
		stationIds.put("Рэка Израиль", 29);
		
		 stationUrls.put("Свое FM", "https://r163-172-147-62.relay.radiotoolkit.com:30003/svoefm");
		 stationIds.put("Свое FM", 31);
				 
		 stationUrls.put("Радио Свобода", "http://rfe-channel-04.akacast.akamaistream.net/7/885/229654/v1/ibb.akacast.akamaistream.net/rfe_channel_04.mp3");
		 stationIds.put("Радио Свобода", 33);
		 
		stationUrls.put("Радио Шансон без цензуры", "https://chanson.hostingradio.ru:8041/chanson-uncensored256.mp3");
		stationIds.put("Радио Шансон без цензуры", 34);
		
		stationUrls.put("Радио Родных Дорог", "http://stream1.radiord.ru:8000/live96.aac");
		stationIds.put("Радио Родных Дорог", 35);
		
				
		stationUrls.put("Радио День", "https://radioday.fm/mp3site");
		stationIds.put("Радио День", 37);
		
		stationUrls.put("ТНТ Music Radio", "https://tntradio.hostingradio.ru:8027/tntradio128.mp3");
		stationIds.put("ТНТ Music Radio", 38);
		
		stationUrls.put("Душевное Радио", "https://stream.hoster.by/pilotfm/audio/icecast.audio");
		stationIds.put("Душевное Радио", 39);
		
		stationUrls.put("Кекс FM", "https://dorognoe.hostingradio.ru/keksfm64.aac");
		stationIds.put("Кекс FM", 40);
		
		stationUrls.put("Детское Радио", "https://pub0301.101.ru:8443/stream/air/mp3/256/199");
		stationIds.put("Детское Радио", 41);
		
		stationUrls.put("Вести FM", "https://icecast-vgtrk.cdnvideo.ru/vestifm_mp3_192kbps");
		stationIds.put("Вести FM", 42);
		
		stationUrls.put("Best FM", "https://nashe1.hostingradio.ru/best-256");
		stationIds.put("Best FM", 43);
		
		stationUrls.put("Ретро FM", "https://retro.hostingradio.ru:8014/retro320.mp3");
		stationIds.put("Ретро FM", 44);
		
		stationUrls.put("Красная Армия", "https://live.rzs.ru/ka.128.mp3");
		stationIds.put("Красная Армия", 45);
		
		stationUrls.put("Радиола", "https://radiola.hostingradio.ru/radiola_sam_128.mp3");
		stationIds.put("Радиола", 46);
		
		stationUrls.put("Радио ЗВЕЗДА", "https://icecast-zvezda.mediacdn.ru/radio/zvezda/zvezda_128");
		stationIds.put("Радио ЗВЕЗДА", 47);
		
		stationUrls.put("Радио Зенит", "https://pub0302.101.ru:8443/stream/air/mp3/256/269");
		stationIds.put("Радио Зенит", 48);
		
		stationUrls.put("Радио ВЕРА", "http://radiovera.hostingradio.ru:8007/radiovera_128");
		stationIds.put("Радио ВЕРА", 49);
		
		stationUrls.put("Радио VBC", "http://air.radiovbc.ru:8000/Radio256");
		stationIds.put("Радио VBC", 50);
		
		stationUrls.put("Моя Удмуртия", "http://radio.myudm.ru:10010/mp3");
		stationIds.put("Моя Удмуртия", 51);
		
		stationUrls.put("Радио Юнитон", "https://online.uniton.ru/uniton");
		stationIds.put("Радио Юнитон", 52);
		
		stationUrls.put("Радио Трансмит", "http://95.182.123.24:8000/transmit");
		stationIds.put("Радио Трансмит", 53);
		
		stationUrls.put("Радио СК", "https://a8.radioheart.ru:9003/sk-radio");
		stationIds.put("Радио СК", 54);
		
		stationUrls.put("Серебряный Дождь", "http://silverrain.hostingradio.ru/silver64.aac");
		stationIds.put("Серебряный Дождь", 55);
		
		stationUrls.put("Радио Сибирь Чита", "https://stream.radiosibir.ru:8093/chita?rn=752");
		stationIds.put("Радио Сибирь Чита", 56);
		
		stationUrls.put("Радио Сибирь Улан-Удэ", "http://92.124.196.44:8000/radiosibiruu");
		stationIds.put("Радио Сибирь Улан-Удэ", 57);
		
		stationUrls.put("Радио Ростова", "http://radio.jingles.ru:8000/rostovradio");
		stationIds.put("Радио Ростова", 58);
		
		stationUrls.put("Радио Романтика", "https://pub0101.101.ru:8000/stream/air/aac/64/101");
		stationIds.put("Радио Романтика", 59);
		
        stationUrls.put("Радио Голос Америки", "http://freerutube.info:8000/live");
		stationIds.put("Радио Голос Америки", 72);
		
		stationUrls.put("Радио Победы", "http://178.46.155.73:8000/rp");
		stationIds.put("Радио Победы", 73);
		
		stationUrls.put("Радио Си", "https://online.radioc.ru/radioc_aacplus");
		stationIds.put("Радио Си", 74);
		
		stationUrls.put("Радио Рандеву", "https://stream.komplex-group.ru:8443/Randevu");
		stationIds.put("Радио Рандеву", 75);
		
		stationUrls.put("DFM Дискач 90-х", "https://dfm-disc90.hostingradio.ru/disc9096.aacp");
		stationIds.put("DFM Дискач 90-х", 76);
		
		stationUrls.put("Диполь–FM", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm");
		stationIds.put("Диполь–FM", 77);
		
		stationUrls.put("Радио России", "https://icecast-vgtrk.cdnvideo.ru/rrzonam_mp3_192kbps");
		stationIds.put("Радио России", 78);
		
		stationUrls.put("Gold Fm", "http://79.172.8.46:8000/radio1?type=.m3u");
		stationIds.put("Gold Fm", 79);
		
		stationUrls.put("Радио Губерния", "http://www.gubernia-media.ru:8000/gubernia");
		stationIds.put("Радио Губерния", 80);
		
		stationUrls.put("Большое Радио", "https://listen2.myradio24.com/8286");
		stationIds.put("Большое Радио", 81);
		
		stationUrls.put("Радио Восток", "https://pub0101.101.ru:8000/stream/pro/aac/64/67");
		stationIds.put("Радио Восток", 82);
		
		stationUrls.put("Бизнес FM", "http://bfmstream.bfm.ru:8004/fm64");
		stationIds.put("Бизнес FM", 83);
		
		stationUrls.put("Нафталин FM", "https://radiorecord.hostingradio.ru/naft96.aacp");
		stationIds.put("Нафталин FM", 84);
		
		stationUrls.put("Дорожное радио", "http://dorognoe.hostingradio.ru:8000/dorognoe");
		stationIds.put("Дорожное радио", 85);
		
		stationUrls.put("Радиус FM", "https://stream2.datacenter.by/radiusfm_main");
		stationIds.put("Радиус FM", 86);
		
		stationUrls.put("Радио Крым", "http://fm.1tvcrimea.ru:8000/stream.mp3");
		stationIds.put("Радио Крым", 87);
		
		stationUrls.put("Радио Максимум", "https://maximum.hostingradio.ru/maximum128.mp3");
		stationIds.put("Радио Максимум", 88);
		
		stationUrls.put("Радио для двоих", "https://listen.rusongs.ru:8005/ru-mp3-128");
		stationIds.put("Радио для двоих", 89);
		
		stationUrls.put("Юмор FM", "https://pub0301.101.ru:8443/stream/air/mp3/256/102");
		stationIds.put("Юмор FM", 90);
		
		stationUrls.put("Зайцев FM", "https://zaycevfm.cdnvideo.ru/ZaycevFM_pop_256.mp3");
		stationIds.put("Зайцев FM", 91);
		
		stationUrls.put("Радио Дача", "https://www.liveradio.es/95.216.194.68/14_dacha_64?64");
		stationIds.put("Радио Дача", 92);
		
		stationUrls.put("НАШЕ Радио - Панки хой!", "https://nashe1.hostingradio.ru/nashepunks.mp3");
		stationIds.put("НАШЕ Радио - Панки хой!", 93);
		
		// This name was already put with id 78 above; the later put wins, so the station carries
		// id 94 and no name maps to 78.
		stationUrls.put("Радио России", "https://icecast-vgtrk.cdnvideo.ru/rrzonam_mp3_192kbps");
		stationIds.put("Радио России", 94);
		
		stationUrls.put("Радио DFM", "https://dfm.hostingradio.ru/dfm96.aacp");
		stationIds.put("Радио DFM", 95);
		
		// Same name as the entry with id 22 above, so this put leaves the station with id 96.
		stationUrls.put("Радио Мир", "https://icecast-mirtv.cdnvideo.ru/radio_mir128");
		stationIds.put("Радио Мир", 96);
		
		stationUrls.put("Love Радио", "http://radio.nmg-media.ru:8021/love");
		stationIds.put("Love Радио", 97);
		
		stationUrls.put("Радио Nostalgie Makhachkala", "https://nostalgie.dagfm.ru/");
		stationIds.put("Радио Nostalgie Makhachkala", 98);
		
		stationUrls.put("Радио Прибой", "http://77.232.167.247:1007/admin");
		stationIds.put("Радио Прибой", 99);
		
		stationUrls.put("Радио Эхо Москвы", "https://icecast-echomsksni.cdnvideo.ru/stream");
		stationIds.put("Радио Эхо Москвы", 100);
		
		stationUrls.put("Радио Ватан", "http://online.radiovatan.ru:8000/live");
		stationIds.put("Радио Ватан", 101);
		
		stationUrls.put("Столица FM", "http://icecast.vgtrk.cdnvideo.ru/capitalfmmp3");
		stationIds.put("Столица FM", 102);
		
		stationUrls.put("Радио Комсомольская правда", "https://kpradio.hostingradio.ru:8000/128?radiostatistica=top-radio.ru");
		stationIds.put("Радио Комсомольская правда", 103);
		
		stationUrls.put("Пионер FM", "https://radio-node-5.dline-media.com/ppr128.mp3");
		stationIds.put("Пионер FM", 104);
		
		stationUrls.put("Радио 3", "https://str5.pcradio.ru/omsk_3-med");
		stationIds.put("Радио 3", 105);
		
		stationUrls.put("Радио Орфей", "https://orfeyfm.hostingradio.ru:8034/orfeyfm192.mp3");
		stationIds.put("Радио Орфей", 106);
		
		stationUrls.put("Радио Новая волна", "https://icecast-newradio.cdnvideo.ru/newradio3");
		stationIds.put("Радио Новая волна", 107);
		
		stationUrls.put("Радио 7 на семи холмах", "https://radio7.hostingradio.ru:8040/radio7256.mp3");
		stationIds.put("Радио 7 на семи холмах", 108);
		
		stationUrls.put("Радио Весна", "http://91.203.176.214:8000/vesnafm");
		stationIds.put("Радио Весна", 109);
		
		stationUrls.put("Радио Jazz", "https://nashe1.hostingradio.ru/jazz-256");
		stationIds.put("Радио Jazz", 110);
		
		stationUrls.put("Радио Megapolis FM", "http://mgps.fmstream.ru:8010/megapolis-48.aac");
		stationIds.put("Радио Megapolis FM", 111);
		
		stationUrls.put("Коммерсантъ FM", "https://kommersant77.hostingradio.ru:8016/kommersant128.mp3");
		stationIds.put("Коммерсантъ FM", 113);
		
		stationUrls.put("DFM Deep", "https://dfm-dfmdeep.hostingradio.ru/dfmdeep96.aacp");
		stationIds.put("DFM Deep", 114);
		
		stationUrls.put("Радио Голос надежды", "http://tachyon.shoutca.st:8239/gnradio");
		stationIds.put("Радио Голос надежды", 115);
		
		stationUrls.put("Народное Радио Беларусь", "https://live.novoeradio.by:444/live/narodnoeradio_aac128/icecast.audio");
		stationIds.put("Народное Радио Беларусь", 116);
		
		stationUrls.put("Радио За облаками", "http://195.88.63.114:8000/zaoblakami");
		stationIds.put("Радио За облаками", 117);
		
		stationUrls.put("Милицейская Волна", "https://radiomv.hostingradio.ru:80/radiomv256.mp3");
		stationIds.put("Милицейская Волна", 119);
		
		stationUrls.put("Радио Пилот", "http://online.pilotfm.ru:8000/pilot");
		stationIds.put("Радио Пилот", 120);
		
		stationUrls.put("Роксана радиосы", "https://listen1.myradio24.com/2761");
		stationIds.put("Роксана радиосы", 121);
		
		stationUrls.put("Юлдаш FM", "https://radio.mediacdn.ru/uldash.mp3");
		stationIds.put("Юлдаш FM", 122);
		
		stationUrls.put("Марий Эл Радио", "http://178.208.82.95:8000/mer");
		stationIds.put("Марий Эл Радио", 123);
		
		stationUrls.put("STUDIO 21", "https://icecast-studio21.cdnvideo.ru/S21cl_1r");
		stationIds.put("STUDIO 21", 124);
		
		stationUrls.put("Хорошее радио", "http://radio.horoshee.fm:8000/mp3");
		stationIds.put("Хорошее радио", 125);
		
		stationUrls.put("Радио Град Петров", "http://www.grad-petrov.ru:8093/mp3-40");
		stationIds.put("Радио Град Петров", 126);
		
		stationUrls.put("Радио Континенталь", "http://stream01.radiocon.ru:8000/live");
		stationIds.put("Радио Континенталь", 127);
		
		stationUrls.put("DFM Russian Dance", "https://dfm-dfmrusdance.hostingradio.ru/dfmrusdance96.aacp");
		stationIds.put("DFM Russian Dance", 128);
		
		stationUrls.put("Питер FM", "http://78.140.208.20:8800/pfm_sat_320");
		stationIds.put("Питер FM", 129);
		
		stationUrls.put("Радио Республика", "http://212.66.37.40:8000/radiorepublic");
		stationIds.put("Радио Республика", 130);
		
		stationUrls.put("Русское Радио", "https://drarirex.hostingradio.ru/drarirex96.aacp");
		stationIds.put("Русское Радио", 131);
		
		stationUrls.put("Казак FM", "https://radio.mediacdn.ru/kazak_fm.mp3");
		stationIds.put("Казак FM", 132);
		
		stationUrls.put("Радио Книга", "http://bookradio.hostingradio.ru:8069/fm");
		stationIds.put("Радио Книга", 133);
		
		stationUrls.put("Соль FM", "https://str5.pcradio.ru/sol_fm-med");
		stationIds.put("Соль FM", 134);
		
		stationUrls.put("Радио ULTRA", "https://nashe1.hostingradio.ru/ultra-256");
		stationIds.put("Радио ULTRA", 135);
		
		stationUrls.put("Радио Romantika", "https://ic4.101.ru:8000/s30");
		stationIds.put("Радио Romantika", 136);
		
		stationUrls.put("Авторадио", "https://pub0301.101.ru:8443/stream/air/mp3/256/100");
		stationIds.put("Авторадио", 137);
		
		stationUrls.put("Спорт FM", "http://icecast-studio21.cdnvideo.ru/S21_1");
		stationIds.put("Спорт FM", 138);
		
		stationUrls.put("Владивосток FM", "https://str5.pcradio.ru/vladivostok_fm-med");
		stationIds.put("Владивосток FM", 139);
		
		stationUrls.put("Русский Рок - Русское Радио", "https://rr-russkijrok.hostingradio.ru/russkijrok96.aacp");
		stationIds.put("Русский Рок - Русское Радио", 140);
		
		// Repeats an earlier name, so the station ends up with id 141 instead of 132.
		stationUrls.put("Казак FM", "https://radio.mediacdn.ru/kazak_fm.mp3");
		stationIds.put("Казак FM", 141);
		
		stationUrls.put("Папино радио", "https://a1.radioheart.ru:9001/RH53662");
		stationIds.put("Папино радио", 142);
		
		stationUrls.put("Радио Искатель", "https://iskatel.hostingradio.ru:8015/iskatel-128.mp3");
		stationIds.put("Радио Искатель", 143);
		
		stationUrls.put("Радио Like FM", "https://pub0301.101.ru:8443/stream/air/mp3/256/219");
		stationIds.put("Радио Like FM", 144);
		
		stationUrls.put("Радио Relax FM", "https://pub0301.101.ru:8443/stream/air/mp3/256/200");
		stationIds.put("Радио Relax FM", 145);
		
		stationUrls.put("Радио Культура", "https://icecast-vgtrk.cdnvideo.ru/kulturafm_mp3_192kbps");
		stationIds.put("Радио Культура", 146);
		
		   stationUrls.put("Москва FM", "https://icecast-vgtrk.cdnvideo.ru/moscowfm128");
	       stationIds.put("Москва FM", 147);
		
		stationUrls.put("Радио Rock FM", "https://nashe1.hostingradio.ru/rock-256");
		stationIds.put("Радио Rock FM", 148);
		
		stationUrls.put("Радио Маяк", "https://icecast-vgtrk.cdnvideo.ru/mayakfm_mp3_192kbps");
		stationIds.put("Радио Маяк", 149);
		
		stationUrls.put("Радио Петербург", "https://radio.5-tv.ru/radio.mp3");
		stationIds.put("Радио Петербург", 150);
		
		stationUrls.put("Радио Эрмитаж", "https://hermitage.hostingradio.ru/hermitage128.mp3");
		stationIds.put("Радио Эрмитаж", 151);
		
		stationUrls.put("Медляк FM", "https://radiorecord.hostingradio.ru/mdl96.aacp");
		stationIds.put("Медляк FM", 152);
		
		stationUrls.put("Радио Эра", "http://91.218.212.84:8000/radionv.mp3");
		stationIds.put("Радио Эра", 153);
		
		stationUrls.put("СССР 50-70", "https://pub0302.101.ru:8443/stream/pro/aac/64/47");
		stationIds.put("СССР 50-70", 154);
		
		stationUrls.put("Офисная музыка", "http://listen.181fm.com:7080/181-office_128k.mp3");
		stationIds.put("Офисная музыка", 155);
		
		stationUrls.put("Блатняк", "https://pub0302.101.ru:8443/stream/personal/aacp/64/675938");
		stationIds.put("Блатняк", 156);
		
		stationUrls.put("Пи FM", "http://cdn.pifm.ru/mp3");
		stationIds.put("Пи FM", 157);
		
		stationUrls.put("Радио Русские Песни", "https://listen.rusongs.ru/ru-mp3-128");
		stationIds.put("Радио Русские Песни", 158);
		
		stationUrls.put("Радио Анекдоты 101", "https://pub0101.101.ru:8000/stream/trust/mp3/128/20");
		stationIds.put("Радио Анекдоты 101", 159);
		
		stationUrls.put("Радио Белый Лебедь", "https://str5.pcradio.ru/beliy_lebed-med");
		stationIds.put("Радио Белый Лебедь", 160);
		
		stationUrls.put("Радио Фантастики", "http://fantasyradioru.no-ip.biz:8008/;stream.mp3");
		stationIds.put("Радио Фантастики", 161);
		
		stationUrls.put("Радио Дискотека СССР", "https://pub0202.101.ru:8443/stream/pro/aac/64/144");
		stationIds.put("Радио Дискотека СССР", 162);
		
		stationUrls.put("Радио Blues", "https://pub0201.101.ru/stream/pro/aac/64/76");
		stationIds.put("Радио Blues", 163);
		
		stationUrls.put("Радио Высоцкий", "https://pub0201.101.ru/stream/pro/aac/64/58");
		stationIds.put("Радио Высоцкий", 164);
		
		stationUrls.put("Радио Ванильное", "https://pub0302.101.ru:8443/stream/personal/aacp/64/870624");
		stationIds.put("Радио Ванильное", 165);
		
		stationUrls.put("Радио Кавказ", "http://radio.alania.net:8000/kvk");
		stationIds.put("Радио Кавказ", 166);
		
		stationUrls.put("Радио Рекорд", "https://radiorecord.hostingradio.ru/rr_main96.aacp");
		stationIds.put("Радио Рекорд", 167);
		
		stationUrls.put("Литературное радио", "https://str5.pcradio.ru/litradio_ru-med");
		stationIds.put("Литературное радио", 168);
		
		stationUrls.put("Старое Радио", "http://server.audiopedia.su:8000/ices128");
		stationIds.put("Старое Радио", 169);
		
		stationUrls.put("STORY FM", "https://storyfm.hostingradio.ru:8031/storyfm128.mp3?5b16");
		stationIds.put("STORY FM", 170);
		
		stationUrls.put("Радио Классик", "https://jfm1.hostingradio.ru:14536/pcstream.mp3?393a");
		stationIds.put("Радио Классик", 171);
		
		stationUrls.put("Топ 40 - Европа Плюс", "https://europaplus.hostingradio.ru:8014/ep-top256.mp3");
		stationIds.put("Топ 40 - Европа Плюс", 172);
		
		stationUrls.put("Megamix - Радио Рекорд", "https://radiorecord.hostingradio.ru/mix96.aacp");
		stationIds.put("Megamix - Радио Рекорд", 173);
		
		stationUrls.put("Радио Море", "https://sea.1tvcrimea.ru:19003/stream_sea.mp3");
		stationIds.put("Радио Море", 174);
		
		stationUrls.put("Мария FM", "http://mariafm.ru:8000/maria-fm.mp3");
		stationIds.put("Мария FM", 175);
		
		stationUrls.put("Радио-Витебск", "https://live.radiovitebsk.by/live");
		stationIds.put("Радио-Витебск", 176);
		
		stationUrls.put("1980-е Советская музыка: рок, синти-поп, диско и другое.", "https://a8.asurahosting.com:7130/radio.mp3");
		stationIds.put("1980-е Советская музыка: рок, синти-поп, диско и другое.", 177);
		
		// HashMap keys come in no fixed order, so the sort is what makes row positions stable;
		// String.compareTo orders by UTF-16 code units, so names starting with digits or Latin
		// letters come before Cyrillic ones.
		stationNames.addAll(stationUrls.keySet());
		
		Collections.sort(stationNames);
		
		stationCount = stationNames.size();
	
	}
	
	int lastDelay = 0;
	
	/**
	 * Returns 0 for an unknown name; no entry in the table uses id 0.
	 */
	public int getStationId(String station) {
		int id = 0;
		if (stationIds.containsKey(station)) {
		id = stationIds.get(station);
		}
		
		return id;
	}
	
	// maps list position -> station id for the currently visible list
	public void rebuildIdIndex() {
		
		visibleIds.clear();
		
		for (int i=0;i<visibleStations.size();i++) {
			
			String station = visibleNames.get(i);
			
			Integer id = stationIds.get(station);
			
			if (!visibleIds.containsKey(i)) {
				
				visibleIds.put(i, id);
				
			}
		}
		
	}
	
	/**
	 * Clones instead of aliasing the master tables, because showFavoriteList later clears
	 * visibleStations and visibleNames in place and would otherwise empty stationUrls and
	 * stationNames.
	 */
	public void showAllList() {
		
		visibleStations = (HashMap) stationUrls.clone();
		visibleNames = (ArrayList<String>) stationNames.clone();
		visibleCount = visibleNames.size();
		
		rebuildIdIndex();
		
	}
	
	/**
	 * Builds the favorites subset keyed by name, so a repeated id collapses into one row; an id
	 * with no station gets getStationName's "" and adds an entry "" with a null URL.
	 */
	public void showFavoriteList() {
		
		visibleStations.clear();
		
		for (int i=0;i<favoriteIds.size();i++) {
			
			int id = favoriteIds.get(i);
			
			String station = getStationName(id);
			
			Log.i("MENUCLICK ADD CURRENT",id+" "+station);
		
			visibleStations.put(station, stationUrls.get(station));
			
		}
		
		visibleNames.clear();
		
		// Sorted with the same rule as the full list, so a station keeps its relative order in
		// both views.
		visibleNames.addAll(visibleStations.keySet());
		
		Collections.sort(visibleNames);
		
		visibleCount = visibleNames.size();
		
		rebuildIdIndex();
		
	}
	
	long sessionStart = 0;
	long sessionEnd = 0;
	
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
             super.onActivityResult(requestCode, resultCode, data);
     }
	
	/**
	 * Back never finishes the activity directly: it either opens the rating dialog, whose NO
	 * button finishes it, or counts a start and moves the whole task to the background, leaving
	 * the activity alive.
	 */
	@Override
	public void onBackPressed() {
	
		if (sessionStart != 0) {
			sessionEnd = System.currentTimeMillis();
		}
		
		// sessionStart is set in onCreate, so this is the time in milliseconds since this instance
		// was created.
		long dauer = sessionEnd - sessionStart;
		
		// The cast keeps the low 32 bits, which holds durations below 2^31 ms, about 24.8 days.
		int sessionMillis = (int) dauer;
		
		Log.i("DAUER",sessionMillis+"");
		
		
		// The threshold 5 * 60 * 1000 = 300000 ms is five minutes. startCount % 20 == 0 holds for
		// counts 0, 20, 40 and so on, so a count of 0 also qualifies.
		if ((ratedFlag==0) && (sessionMillis>(5 * 60 * 1000)) && ((startCount % 20)==0) && (!ratingShown)) {
			showRatingDialog();
		} else {
		
		// recordStart is skipped when the dialog opens; its NO button records the start instead,
		// while YES only marks the app as rated.
		recordStart();
		
			moveTaskToBack(true);
		}
		
		backPressed = true;
		
	}
	

	/**
	 * getPreferences uses a preference file private to this activity, the same one markRated and
	 * recordStart write; missing keys read as 0.
	 */
	public void loadStartCounts() {
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		ratedFlag = prefs.getInt("rated",0);
		startCount = prefs.getInt("starts",0);
		Log.i("Prefs Rated start: ",""+ratedFlag);
		Log.i("Prefs Starts",""+startCount);
	}
	
	String sessionId = "";
	long sessionSeconds = 0;
	long appStartTime = 0;
	
	int screenWidth = 0;
	
	/**
	 * Math.random() * 1000000 lies in [0, 1000000), so rand runs from 1000000 to 1999999 and the
	 * id is always S plus seven digits, for example S1042017.
	 */
	public void generateSessionId() {
		
		int rand = (int)(Math.random() * 1000000) + 1000000;
		
		sessionId = "S"+String.valueOf(rand);
		
	}
	
	// Rating
	
	int ratedFlag = 0;
	int startCount = 0;

	/**
	 * ratingShown is set first, so onBackPressed cannot open a second dialog in the same activity
	 * instance.
	 */
	public void showRatingDialog() {
		
		ratingShown = true;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Please rate this App!");

		alert.setPositiveButton("YES", new DialogInterface.OnClickListener(){

		        public void onClick(DialogInterface dialog,int which) { 

		        	markRated();
		        	
		    		try {
						// When no app handles the market URI, startActivity throws and the empty
						// catch ignores it.
						Intent goToMarket = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("market://details?id=an.DrariRex"));
						startActivity(goToMarket);
					} catch (Exception ex) {
						
					}
		        	
		        }
		});
		alert.setNegativeButton("NO", new DialogInterface.OnClickListener(){

		        public void onClick(DialogInterface dialog,int which) { 

		        	recordStart();

		        	StartRadioApp.this.finish();
		        	
		        }
		});

		alert.setIcon(R.drawable.icon12);
		alert.show();
		
	}
	
	/**
	 * Once "rated" is 1, the first condition in onBackPressed fails on every later start; apply
	 * writes in the background.
	 */
	public void markRated() {
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("rated", 1);
		editor.apply();
	}
	
	/**
	 * Increments the stored count rather than the field, so field and preference agree afterwards;
	 * for example a stored 19 becomes 20, which makes the next long session's back press eligible
	 * for the rating dialog, and any count above 0 lets loadInterstitial pass its country check.
	 */
	public void recordStart() {
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		startCount = prefs.getInt("starts",0)+1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("starts", startCount);
		editor.apply();
	}
	
	/**
	 * Both this and showDefaultScreen end in showAllStations.
	 */
	public void showInitialScreen() {
		showDefaultScreen();
	}
	
	public void showDefaultScreen() {
		showAllStations();
	}
	
	/**
	 * setContentView replaces the whole view tree, so the banner and both menu listeners must be
	 * set up again on every switch; the list then becomes the full table and the rows are rebuilt.
	 */
	public void showAllStations() {
		setContentView(R.layout.main_all);
		
		try {
			loadBannerAd();
		} catch (Exception ex) {
			
		}
        
        TextView menu_all = findViewById(R.id.menu_all);
        menu_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 Log.i("MENUCLICK","ALL");
            	showAllStations();
            }
		});
        
        TextView menu_fav = findViewById(R.id.menu_fav);
        menu_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i("MENUCLICK","FAVORITE");
            	showFavoriteStations();
            }
		});
		
		showAllList();
	
		buildStationList();
        
      
	}
	
	/**
	 * Mirrors showAllStations with the favorites layout and subset; both layouts need menu_all,
	 * menu_fav and backmain, since the lookups here and in buildStationList assume them.
	 */
	public void showFavoriteStations() {
	setContentView(R.layout.main_favorites);
		
		try {
			loadBannerAd();
		} catch (Exception ex) {
			
		}
        
        TextView menu_all = findViewById(R.id.menu_all);
        menu_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 Log.i("MENUCLICK","ALL");
            	showAllStations();
            }
		});
        
        TextView menu_fav = findViewById(R.id.menu_fav);
        menu_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i("MENUCLICK","FAVORITE");
            	showFavoriteStations();
            }
		});
	
        showFavoriteList();
        
        buildStationList();
        
	}
	
	/**
	 * Inputs for FavoriteSyncTask, written by a star click just before the task starts; the task
	 * reads them when it runs, so it sends whatever the latest click left there.
	 */
	int addFlag = 0;
	int removeFlag = 0;
	int changedId = 0;
	
	
	/**
	 * Returns -1 for a position outside the current map, which then finds a listener count only if
	 * the server sent one under "-1".
	 */
	public Integer getStatId(Integer position) {
		Integer statId = -1;
		if (visibleIds.containsKey(position)) {
			statId = visibleIds.get(position);
		}
		return statId;
	}
	
	/**
	 * Each row gets views whose ids come from its position: 4000+i for the star, 3000+i for the
	 * listener count and 2000+i for the Play button, which the click handler and
	 * refreshListenerCounts find again by id. Rows are built from scratch, so any change to
	 * visibleNames needs a call here.
	 */
	public void buildStationList() {
		
		
		LinearLayout layoutback = findViewById(R.id.backmain);
		// Clears the previous table first so rebuilds do not stack rows.
		layoutback.removeAllViews();
		
		
		TableLayout tab = new TableLayout(this);
		TableLayout.LayoutParams tabparams = new  TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		
		TableRow.LayoutParams lpFirst = new  TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,0.5f);

       
        // Weights 3.5 for the name column and 1 for the button share the row width; the star gets
        // no layout params.
        TableRow.LayoutParams lpOrig =	 new  TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,3.5f);
        
        
        TableRow.LayoutParams lpSecond = new  TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,1f);
        
        TableLayout tabg4 = new TableLayout(this);
		
		 tabg4.setLayoutParams(tabparams);
		 
		 Log.i("RADIOLOG",""+playingStationId);
        
	     for (int i = 0; i<visibleStations.size(); i++) {
        	 
        	 TableRow tvstamm = new TableRow(this);
        	 tvstamm.setLayoutParams(tabparams);
        	 
        	 tvstamm.setGravity(Gravity.CENTER_HORIZONTAL);
    		
        	 tvstamm.setBackgroundResource(R.drawable.rowborder);
        	
        	 LinearLayout linlaynames = new LinearLayout(this);
        	 linlaynames.setOrientation(LinearLayout.VERTICAL);
             
             TextView tvs = new TextView(this);
  			 tvs.setPadding(10, 10, 10, 10);
  			 
  			 tvs.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
  			 tvs.setTextColor(Color.BLACK);
  	         tvs.setText(visibleNames.get(i));
  	         
  	       TextView lcount = new TextView(this);
		 	 lcount.setPadding(10, 0, 0, 0);
		 	 
			 lcount.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			 lcount.setTextColor(Color.DKGRAY);
			 lcount.setId(3000+i);
			 
			 // Counts come from the static map, so a freshly built screen already shows the last
			 // fetched values.
			 Integer statid = getStatId(i);
				
				if ((listenerCounts != null) && (listenerCounts.containsKey(String.valueOf(statid)))) {
					
					lcount.setText(listenerCounts.get(String.valueOf(statid))+" "+getString(R.string.listeners));
			    	
			    	Log.i("RADIO","LISTENER "+statid);
			    	
			    } else {
			    	
			    	lcount.setText("0 "+getString(R.string.listeners));
			    	
			    }
             
  			 linlaynames.setLayoutParams(lpOrig);
             linlaynames.addView(tvs);
             linlaynames.addView(lcount);
             
             TextView tvp = new TextView(this);
             tvp.setPadding(10,10,10,10);
             tvp.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			 tvp.setTextColor(Color.BLACK);
			 
			 tvp.setId(2000+i);
			 
			 // Minimum button width: 250 px on screens at least 1000 px wide, otherwise a quarter
			 // of the width, so 720 px gives 180.
			 if (screenWidth >= 1000) {
	 			 tvp.setMinWidth(250);
			 } else {
				 tvp.setMinWidth(screenWidth/4);
			 }
			 
			 tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
			 
			 // The playing station's row is drawn as Stop, and loadInterstitial is called for it
			 // on every rebuild, subject to its time check.
			 if (getStationId(visibleNames.get(i)) != playingStationId) {
				 tvp.setText("Play");
			 } else {
				 tvp.setText("Stop");
				 tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonred));
				 loadInterstitial();
			 }
			 
			 tvp.setGravity(Gravity.CENTER);
			 tvp.setLayoutParams(lpSecond);
			 
			 				
			 HashMap<String,String> urls = visibleStations;	
			 final int index = i;		 
			 final String title = visibleNames.get(i);
			 
			 tvp.setOnClickListener(new View.OnClickListener() {
		// klick listener als innere klasse
		public void onClick(View clicked)
		{								
	
         	    // Resets every other row's button to Play without stopping anything; only the
         	    // clicked row's branch calls the player, so switching stations just sends the new
         	    // URL.
         	    for (int j=0;j<visibleCount;j++) {
    	
        	    	if (j != index) {
    	    		
    	    		// Finding 2000+j for every j below visibleCount assumes the rows of the
    	    		// current list are the ones on screen.
    	    		TextView playbutton = findViewById(2000+j);
    				playbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
    	    		playbutton.setText("Play");
    	    		Log.i("RADIOLOG",""+j);
        	    	}
    	    	}
                	
                	// Branches on the label: Play starts this station, and any other label, Stop
                	// included, stops playback.
                	if (tvp.getText().toString().equals("Play")) {
    	          		tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonyellow));
    	          		// On success, Load and yellow are overwritten before the handler returns,
    	          		// since the view is not redrawn in between.
    	          		tvp.setText("Load");
    	          		String url = urls.get(title);
    	          		Log.i("RADIOLOG",title+" "+url);
    	          		try {
    	          			
    	          			// Locks, current name and URL are set before sendCommand, so
    	          			// MetaLoadTask and the timers see the new stream.
    	          			acquireLocks();	
    	          			
    	          			currentStationName = title;
    	          			currentStreamUrl = url;
	    						   
    	          			player.sendCommand(url);
    	          			
    	          			tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonred));
    	          			tvp.setText("Stop");
    	          			
    	          			loadInterstitial();
		    		        
		    		        // Set after the ad call; StatsTimerTask reads it to decide whether to
		    		        // post statistics.
		    		        playingStationId = getStationId(title);
			       
				            Log.i("RADIOLOG","STARTf PLAY "+playingStationId);
				            
				    		// The label shows the station name until MetaLoadTask finds an artist
				    		// or title.
				    		TextView infoText = findViewById(R.id.text_trackinfo);
			        
				    		infoText.setText(currentStationName);
	            		
				    		// Fetches metadata at once rather than waiting for the next
				    		// five-second tick.
				    		new MetaLoadTask().execute();

    	    		  } catch(Exception e) {
    	    			  
    	    				// On any failure the row returns to Play, togglePlayback is called and
    	    				// both locks are released, while playingStationId keeps its previous
    	    				// value.
    	    				tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
    	    				player.togglePlayback();
    	    				
    	    				releaseLocks();
					
    	    				tvp.setText("Play");

    	    				Log.i("RADIOLOG","ERROR PLAY "+playingStationId);
													
    	    		  }
                	}	
                	else {
                		
                		tvp.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
    	          		tvp.setText("Play");
    				
						// Stop calls togglePlayback instead of passing a URL, then releases both
						// locks and sets playingStationId to -1 so session statistics stop.
						player.togglePlayback();
						
						releaseLocks();
	    	    Log.i("RADIOLOG","STOP PLAY "+playingStationId);
				playingStationId = -1;
            
    	}
	           
	}
		});	
  			 
  			 //Sternchen
  			 
  			 TextView starview = new TextView(this);
  			 starview.setPadding(10, 10, 10, 10);
  			 
  			 starview.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
  			 starview.setTextColor(Color.BLACK);
  			 starview.setId(4000+i);
  			 
  			 final String favname = title;
  			 final int position = i;
  			 
  			 if (isFavorite(favname) == false) {
  				starview.setBackgroundDrawable(getResources().getDrawable(R.drawable.stern40));
  			 } else {
  				starview.setBackgroundDrawable(getResources().getDrawable(R.drawable.stern_blue40));
  			 }
  			 
  			starview.setOnClickListener(new View.OnClickListener() {
  				// klick listener als innere klasse
  				public void onClick(View clicked)
  					{								
  					
  					// Add and remove both update favoriteIds, rewrite the file and post the
  					// change; in the favorites view the row stays until the list is rebuilt.
  					if (isFavorite(favname) == false) {
  						starview.setBackgroundDrawable(getResources().getDrawable(R.drawable.stern_blue40));
  						int stationId = getStationId(favname);
  						Log.i("Add Favorite: ",""+position+" "+stationId);
  						favoriteIds.add(stationId);
  						
  						saveFavorites();
  						
  						changedId = stationId;
  						addFlag = 1;
  						removeFlag = 0;
  						
  						new FavoriteSyncTask().execute();
						
  					} else {
  						starview.setBackgroundDrawable(getResources().getDrawable(R.drawable.stern40));
  						int stationId = getStationId(favname);
  						Log.i("Remove Favorite: ",""+position+" "+stationId);
  						// Integer.valueOf selects remove(Object), deleting the id by value; an int
  						// argument would remove by index.
  						favoriteIds.remove(Integer.valueOf(stationId));
  						
  						saveFavorites();
  						
  						changedId = stationId;
  						addFlag = 0;
  						removeFlag = 1;
  						
  						new FavoriteSyncTask().execute();
		    			
  					}
  			      
  					}	

  				});	
  			 
  			 // Column order is star, then name with count, then button.
  			 tvstamm.addView(starview);
  			 tvstamm.addView(linlaynames);
  	    	 tvstamm.addView(tvp);
             
  	    	 tab.addView(tvstamm);
        	 
         }
		
		layoutback.addView(tab);
		 
	}
	  
	/**
	 * Of these listener methods, e, o and j forward their arguments to w_2.a, w_2.c and w_2.b, and
	 * the others do nothing.
	 */
	@Override
	public void d(boolean arg0) {
		
	}
	
	@Override
	public void e(int arg0) {
		w_2.a(this, arg0);
	}
	
	@Override
	public void y(boolean arg0, int arg1) {
		
	}
	
	@Override
	public void o(g0_2 arg0, Object arg1, int arg2) {
		w_2.c(this, arg0, arg1, arg2);
	}
	
	@Override
	public void j() {
		w_2.b(this);
	}
	
	@Override
	public void p(y_2 arg0, t2.g_2 arg1) {
		
	}
	
	@Override
	public void c(p1.v_2 arg0) {
		 
	}
	
	@Override
	public void A(p1.f_2 arg0) {
		 
	}
	
	/**
	 * Registers with the default EventBus while visible; a failure is only logged, and onStop and
	 * onDestroy both unregister inside try blocks.
	 */
	@Override
	public void onStart() { 
	     super.onStart();
	     
	     try {
	  	   Log.i("RADIOLOG","Event Register");
	  	   EventBus.getDefault().register(this);
		     } catch (Exception ex) {
		     Log.i("RADIOLOG","Event Register Error");
		 	
		 }
	     
	    }
	   
	    // unregister event bus 
	    @Override
	    public void onStop() { 
	     super.onStop();
	     try {
	      EventBus.getDefault().unregister(this);
	     } catch (Exception ex) {
	   	  
	     }
	    }
	
	/**
	 * Static timer and task pairs outlive the instance that scheduled them until onDestroy cancels
	 * them and sets them to null.
	 */
	static Timer statsTimer;
	static StatsTimerTask statsTask;
	
	/**
	 * TimerTask.run is called on the timer's own thread, so it moves to the UI thread, where an
	 * AsyncTask must be started; statistics are posted only while a station plays.
	 */
	class StatsTimerTask extends TimerTask{

        @Override
        public void run() {

        	   runOnUiThread(new Runnable(){
             @Override
             public void run() {
            	 
            	      Log.i("RADIOLOG","TIMER"+playingStationId);
            	   
                     if (playingStationId != -1) {
		            new SessionStatsTask().execute();
                     }
            		
            }
        });
        }
       
    }
	
	static Timer metaTimer;
	static MetaTimerTask metaTask;
	
	/**
	 * Station id string to listener count string, filled by StatsLoadTask; static, so a new
	 * activity instance draws the last counts at once, and null until the first fetch.
	 */
	static HashMap<String,String> listenerCounts;

	/**
	 * Starts MetaLoadTask on the UI thread every tick whether or not a station plays; with no
	 * stream chosen yet the task only logs an exception.
	 */
	class MetaTimerTask extends TimerTask{

        @Override
        public void run() {

        	   runOnUiThread(new Runnable(){
             @Override
             public void run() {
                     
                     new MetaLoadTask().execute();
                     
            }
        });
        }
       
    }
	
	static Timer viewTimer;
	static ViewTimerTask viewTask;
	
	/**
	 * Starts StatsLoadTask on the UI thread, which fetches counts and then updates the count
	 * labels.
	 */
	class ViewTimerTask extends TimerTask{

        @Override
        public void run() {

        	   runOnUiThread(new Runnable(){
             @Override
             public void run() {
          	   
            	      Log.i("RADIOLOG","TIMER VIEW");
            	   
		            new StatsLoadTask().execute();
            		
            }
        });
        }
       
    }
	
	
	/**
	 * Posts one form with station, session_id, fav_count and session_time and ignores the
	 * response; all errors are swallowed.
	 */
	private class SessionStatsTask extends AsyncTask<Void, Void, Void> {
		 
	       private ProgressDialog progressDialog = new ProgressDialog(StartRadioApp.this);
	   
	       protected Void doInBackground(Void... params) {
	         try {
	        	 
	    		   HttpClient httpClient = new DefaultHttpClient();
	               
	    		   int statId = 0;
	    		   
	               try {
	            	   
	            	   if (!statsStationId.equals("")) {
	            			   statId = Integer.parseInt(statsStationId);
	            	   }
	               
	                   HttpPost httpPost = new HttpPost("http://radio-stats.example/android/russianradio_stats_2.php");
	                   List nameValuePairs = new ArrayList(1);
	                   nameValuePairs.add(new BasicNameValuePair("station", playingStationId+""));
	                   
	                   nameValuePairs.add(new BasicNameValuePair("session_id", sessionId+""));
	                     
	                   // Seconds since onCreate by integer division, so 125400 ms gives 125.
	                   sessionSeconds = (System.currentTimeMillis()-appStartTime) / 1000;
	                     
	                     int favsize = 0;
	                   
	                     if (favoriteIds != null) {
	                    	 favsize = favoriteIds.size();
	                     }
	                    
	                   nameValuePairs.add(new BasicNameValuePair("fav_count", ""+favsize));
	                   
	                   nameValuePairs.add(new BasicNameValuePair("session_time", ""+sessionSeconds));
	                   
	                   Log.i("LOGNEW",sessionId+" "+favsize+" "+sessionSeconds);
	                   
	                   httpPost.setEntity(new FormEntity(nameValuePairs, "UTF-8"));
	                  
	                   httpClient.execute(httpPost);
	                   
	               } catch (IOException e) {
	            	   
	               }
	             
	       } catch (Exception logerror) {
	    	   
	       }
			return null;
	       }
	       
	       @Override
	       protected void onProgressUpdate(Void... unused) {
	       }
	 
	       protected void onPostExecute(Void result) {
	       }
	      
	   @Override
	   protected void onPreExecute() {
	     
	   }
	 
	}
	
	static int refreshCounter;
	
	String statsStationId = "";
	
	/**
	 * Posts radio_id with add and remove flags, one of them 1, as the latest star click left them;
	 * the response is ignored and errors are swallowed.
	 */
	private class FavoriteSyncTask extends AsyncTask<Void, Void, Void> {
	   
	       protected Void doInBackground(Void... params) {
	         try {
	        	 
	    		   HttpClient httpClient = new DefaultHttpClient();
	    		   
	               try {
	            	   
	    				Log.i("FAVORITE LOG",changedId+" "+addFlag+" "+removeFlag);
	               
	                   HttpPost httpPost = new HttpPost("http://radio-stats.example/android/russianradiofavorite.php");
	                   List nameValuePairs = new ArrayList(1);
	                   nameValuePairs.add(new BasicNameValuePair("radio_id", ""+changedId));
	                   
	                   nameValuePairs.add(new BasicNameValuePair("add", ""+addFlag));
	                     
	                   nameValuePairs.add(new BasicNameValuePair("remove", ""+removeFlag));
	                   
	                   httpPost.setEntity(new FormEntity(nameValuePairs, "UTF-8"));
	                  
	                   httpClient.execute(httpPost);
	                   
	               } catch (IOException e) {
	            	   
	               }
	             
	       } catch (Exception logerror) {
	    	   
	       }
			return null;
	       }
	       
	       @Override
	       protected void onProgressUpdate(Void... unused) {
	       }
	 
	       protected void onPostExecute(Void result) {
	         
	       }
	      
	   @Override
	   protected void onPreExecute() {
	     
	   }
	 
	}
	
	/**
	 * doInBackground reads stream metadata into metaReader off the UI thread, and onPostExecute
	 * turns artist and title into the track line on the UI thread, the field carrying the reader
	 * between the two.
	 */
	private class MetaLoadTask extends AsyncTask<Void, Void, Void> {
	   
	       protected Void doInBackground(Void... params) {
	    		   
	               Log.d("RADIOLOG", "Meta do");
	               
	               // Cleared first, so a failure in building the URL or the reader leaves null and
	               // onPostExecute skips the artist and title logic.
	               metaReader = null;
	               
	               try {
	            	
	            	 // An empty currentStreamUrl, as before the first Play, makes new URL throw
	            	 // MalformedURLException, which the catch logs.
	            	 metaReader = new MetaReader(new URL(currentStreamUrl));
	            	   
	            	   Log.d("RADIOLOG", "Meta state: " + (metaReader == null));
               
	            	   Map meta= metaReader.getMetadata() ;
	               
	            	   Log.d("RADIOLOG", "Meta state: " + (meta == null));
               
	            	   if (meta!=null) {
	            	   
	            	   Log.d("RADIOLOG", "Meta: "+meta.toString());	            	   
	            	   
	            	   }
	               
	               } catch (Exception ex) {
	            	   
	            	   Log.d("RADIOLOG", "Meta: "+ex.toString());
	            	   
	               }
	            	   
			return null;
	       }
	       
	       @Override
	       protected void onProgressUpdate(Void... unused) {
	       }
	 
	       protected void onPostExecute(Void result) {
	    	   
	    	   Log.d("RADIOLOG","TrackInfo Beginn "+lastTrackInfo); 
	    	   
	    	   // Starts from the station name, so without usable metadata the line falls back to
	    	   // it.
	    	   lastTrackInfo = currentStationName;
	    	   
	    	   trackInfo = "";
	    	   
	    		  try {
					
					if (metaReader != null) {
						// Chooses "Artist - Title" when both are non-blank and differ, otherwise
						// the artist alone, then the title alone; for example artist X with title
						// X gives X from the second branch, and a blank artist with title Y gives
						// Y.
						if ((!metaReader.getArtist().trim().isEmpty()) &&
								(!metaReader.getTitle().trim().isEmpty()) && 
								(!metaReader.getArtist().trim().equals(metaReader.getTitle().trim()))) {
							
							trackInfo = metaReader.getArtist() + " - " + metaReader.getTitle();
							
						} else if (!metaReader.getArtist().trim().isEmpty()) {
							
									trackInfo = metaReader.getArtist();
								
							} else if (!metaReader.getTitle().trim().isEmpty()) {
							
								trackInfo = metaReader.getTitle();
							}
						}
					
					// This is a reference comparison with the "" literal set above, so it is true
					// exactly when a branch above assigned trackInfo. The notification then shows
					// the new track info.
					if (trackInfo != "") {
						
						player.refreshNotification();
						
					}
					
	    				Log.d("RADIOLOG","TrackInfo New "+trackInfo);      	   
					
				} catch (Exception ex) {
					
					Log.d("RADIOLOG","TrackInfo Error "+ex.toString() );
					
				}
	    		  
	    		  try {
	  				
	  				TextView infoText = findViewById(R.id.text_trackinfo);
	  				
	  				// Changes the label only for non-blank info that differs from what is shown,
	  				// so identical polls every five seconds leave the view untouched.
	  				if ((trackInfo.trim().equals(infoText.getText().toString().trim()) == false) && (trackInfo.trim().isEmpty() == false)) {
		    			  
	  					Log.d("RADIOLOG","MetaChange 1 "+trackInfo);
		    			  
	  					lastTrackInfo = trackInfo.trim();
		    			  
	  					infoText.setText(lastTrackInfo);
		    			  
	  					infoText.setSelected(true);
		    			  
	  				} else if (infoText.getText().toString().trim().equals(lastTrackInfo) == false) {
		    			 
	  					if (trackInfo.trim().isEmpty() == true) {
		    				  
	  					}
		    			  
	  				}
					
	  			} catch (Exception ex) {
	  				
	  			}
	    	  
	    	   Log.d("RADIOLOG","MetaEnde ");   
	       }
	      
	   @Override
	   protected void onPreExecute() {
	     
	   }
	 
	}
	
	String simpleMetaData = "";
	/**
	 * Static, so the current station name, URL and track text survive activity recreation together
	 * with playingStationId.
	 */
	static String lastTrackInfo = "";
	static String trackInfo = "";
	MetaReader metaReader;
	static String currentStreamUrl = "";
	static String currentStationName = "";

	/**
	 * Fetches in the background and parses on the UI thread, where it also writes listenerCounts
	 * and updates the labels.
	 */
	private class StatsLoadTask extends AsyncTask<Void, Void, Void> {
		 
	       private ProgressDialog progressDialog = new ProgressDialog(StartRadioApp.this);
	   
	       protected Void doInBackground(Void... params) {
	    	   statsData = fetchListenerStats();
		   
				return null;
	       }
	       
	       @Override
	       protected void onProgressUpdate(Void... unused) {
	       }
	 
	       protected void onPostExecute(Void result) {
	         
	    	   try { 
	    		   // Expects items split on %, each as id||count, so "1||12%16||4" gives 1 -> 12
	    		   // and 16 -> 4. An item without || makes indexOf return -1 and substring throw,
	    		   // which the catch swallows after the map was cleared, leaving it partly filled
	    		   // and skipping the refresh.
	    		   if (!statsData.equals("")) {
	    		   String[] items = statsData.split("%");
	    		   
	                   Log.i("RADIO","STATS: "+statsData);
	                   
	               if (listenerCounts == null) {
	                listenerCounts = new HashMap<String,String>();
	               } else {
	            	   listenerCounts.clear();
	               }
	              
	    		   for (int i=0; i<items.length;i++) {
	    			    
	    		       String id = items[i].substring(0,items[i].indexOf("||"));
	                   String val = items[i].substring(items[i].indexOf("||")+2,items[i].length());
	                   Log.i("RADIO",id+" "+val);
	                   listenerCounts.put(id,val);
	    		   }
	               } else {
	            	   
	            	   // An empty response clears the counts, so every label shows 0 after the
	            	   // refresh.
	            	   if (listenerCounts != null) {
	               	   listenerCounts.clear();
	                  }
	            	   
	               }
	                   
	               // Updates the existing labels by view id instead of rebuilding the list.
	               refreshListenerCounts();
	                   
	    	   } catch (Exception ex) {
	    		   
	    	   }
	       }
	      
	   @Override
	   protected void onPreExecute() {
	     
	   }
	 
	}
	
}
