/*
 * Fetches a promotional XML document and, if the document names a package that is not installed
 * and asks for a notification, posts a notification that opens a store link. prepare appends the
 * document path to the static address once per instance and then calls release. release only
 * proceeds when the app's package passes a Chck check, and shows an interstitial when a second
 * Chck check also passes. The parsed values stay in the Notixml handler, which makeNotification
 * reads, so it has to run after a parse.
 */
package prom;

import ad.handling.AdHandler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import us.velvomex.R;

@SuppressLint("NewApi")
public class SerAler {
	
	/**
	 * Static and reset by every constructor, so a new instance discards any address built by an
	 * earlier one.
	 */
	static String myAdres;
	
	Notixml notixml = new Notixml();

	boolean adresPrepared = false;
	
	
	public SerAler() {
		adresPrepared = false;
		myAdres = "http://";
	}
	
	public void prepare(Context context) {
		if(!adresPrepared) {
			myAdres += "promo-host.example/";
		    myAdres +="homeadsystem/notification/notification.xml";	
		    adresPrepared = true;
		}
	    release(context);
	}

	public void release(final Context context) {
		if (Chck.isNotiOnList(context.getPackageName())) {
			if (Chck.isOnSpmList(context.getPackageName()))
				showInterstitial(context);
			try {
				// Relaxing the thread policy lets the network read below run on the calling
				// thread, which from MainActivity.onCreate is the main thread.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// Any failure while downloading, parsing or notifying is swallowed by the empty
				// catch below, so the caller sees nothing and no notification is posted.
				URL website = new URL(myAdres);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Do not resolve external entities from the downloaded document
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
				}
				xr.setContentHandler(notixml);
				try (InputStream in = website.openStream()) {
					xr.parse(new InputSource(in));
				}
				// The promo is shown only when its package is absent from the installed list, so
				// devices that already have that app get nothing.
				if (!packageExists(notixml.getPackagename(), context)) {
					if (notixml.getNotification()) {
						makeNotification(context);
					}
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scans every installed application in turn. A null target never matches, because equals is
	 * called on the installed name.
	 */
	private boolean packageExists(String targetPackage, Context context) {
		boolean found = false;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(targetPackage)) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void makeNotification(Context context) {
		// The promo file comes over plain http: open only a link to the store
		Uri uri = Uri.parse(notixml.getLink());
		// Any link other than a market: URI or an https link on play.google.com returns here
		// without posting anything.
		if (!"market".equals(uri.getScheme())
				&& !("https".equals(uri.getScheme()) && "play.google.com".equals(uri.getHost())))
			return;
        
		int nicon = R.drawable.ic_launcher;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		@SuppressWarnings("deprecation")
		Notification notic = new Notification(nicon, notixml.getText() + " ad by: "
				+ context.getApplicationContext().getString(R.string.app_name),
				System.currentTimeMillis());
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(notixml.getTitle())
				.setContentText("Do you like our apps? Try new one! " + notixml.getText2() + " ad by: "
						+ context.getApplicationContext().getString(R.string.app_name));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PendingIntent resultPendingIntent = PendingIntent
				.getActivity(context, 0, intent, 0);
		mBuilder.setContentIntent(resultPendingIntent);
		
		Notification n = mBuilder.build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 means a later promo replaces an earlier one instead of stacking beside
		// it.
		nm.notify(0, n);
	}

	public static void showInterstitial(Context context) {
		AdHandler adHandler = new AdHandler(context);
		adHandler.showInterstitial();
	}	

}
