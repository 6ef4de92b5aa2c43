/*
 * Builds an ad-server request from device and app details, fetches the binary reply on a
 * background thread, and turns it into ad objects. retrieveAds starts a thread running
 * retrieveRunnable, and the shown static methods access$1200 and access$1300 supply the two ways
 * in. access$1200 appends buildQueryString to sourceUrl and issues an HTTP GET under a partial
 * wake lock. access$1300 reads sourceUrl as a local file instead. Both hand the bytes to
 * parseResponse and report the outcome through AdManager.sendMessage with code 1, 2 or 3.
 * willShutdown sets a volatile flag that parseResponse checks from the worker thread.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.prisadex.analytics.BinaryResponseHandler;
import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

public class ThriftSource implements ab {
	/**
	 * Used only to reach the power service when a network request builds its wake lock.
	 */
	Context context;

	/**
	 * access$1200 and getSource treat this as a base URL and append a query string, while
	 * access$1300 treats the same value as a file path; setSource replaces it for both.
	 */
	String sourceUrl = "http://ad-server.example/ad";

	/**
	 * This wake lock is held while an ad server request is being executed.
	 */
	PowerManager.WakeLock wakeLock;

	/**
	 * Volatile because willShutdown writes it on the caller's thread while parseResponse reads it
	 * on the retrieval thread; nothing shown resets it to false.
	 */
	private volatile boolean shutdown = false;

	/**
	 * Constructor based exclusively on the context, which is used to obtain
	 * the power service for the wake lock.
	 * 
	 * @param context
	 *            the context of the application (typically the activity calling
	 *            this constructor).
	 */
	public ThriftSource(Context context) {
		this.context = context;
	}

	/**
	 * Pausing is not supported by this source.
	 */
	public void pauseDownloads() {

	}

	/**
	 * Resuming is not supported by this source.
	 */
	public void resumeDownloads() {
	}

	public void willShutdown() {
		shutdown = true;

	}

	/**
	 * Built once with this instance, so every retrieveAds call runs the same runnable object.
	 */
	Runnable retrieveRunnable = new h(this);

	public void retrieveAds() {
		// Each call starts its own thread and nothing serializes them, so two quick calls run two
		// retrievals at once, each writing the wakeLock field.
		new Thread(retrieveRunnable).start();
	}

	/**
	 * The screen size fills both AR and SR, so a 480 by 800 display gives "AR=480x800&SR=480x800".
	 * The app version, device and OS version are URL-encoded; appId and udid are inserted as they
	 * are. %f prints six decimals, so 1.5 becomes "1.500000".
	 */
	static String buildQueryString() {
		AdManager manager = AdManager.getInstance();

		String queryString = null;
		String appId = manager.mService.getApplicationId();
		String appVersion = manager.mService.getApplicationVersion();
		String udid = x.a(x.d());

		DisplayMetrics metrics = new DisplayMetrics();
		x.c().getMetrics(metrics);
		String sizeString = metrics.widthPixels + "x" + metrics.heightPixels;

		// Indexes 0 and 1 fill lat and lon, so the array from x.e() must hold at least two values.
		double[] dubs = x.e();

		try {
			queryString = String
					.format(
							"?appID=%s&appv=%s&p=2&build=%s&AR=%s&SR=%s&udid=%s&lat=%f&lon=%f&d=%s&v=%s",
							appId, URLEncoder.encode(appVersion, "UTF-8"),
							"2.2.9", sizeString,
							sizeString, udid, dubs[0], dubs[1], URLEncoder.encode(w.ANDROID_DEVICE, "utf-8"), 
							URLEncoder.encode(w.ANDROID_VERSION, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// After this failure queryString stays null and null is returned.
			v.d("UTF-8 is not a supported encoding on this device: "
					+ e.toString());
		}

		return queryString;
	}

	// Requests ads from the ad server and parses the binary response.
	static void access$1200(ThriftSource source) {
		AdManager manager = AdManager.getInstance();

		// When x.b() is false, no request is made and no wake lock is created; only message code 1
		// is sent.
		if (!x.b()) {
			v.a("No network connection. Cannot complete ad server request...");
			manager.sendMessage(1, null);
		} else {
			String url = source.sourceUrl.concat(buildQueryString());
			v.a("Ad Server URL: " + url);

			// A new client is made for each call, and its connection manager is shut down once the
			// request finishes.
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			BinaryResponseHandler handler = new BinaryResponseHandler();

			// A partial wake lock keeps the CPU running during the download even if the screen
			// turns off.
			PowerManager.WakeLock lock = ((PowerManager) source.context.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrisadexUniversalSDK");
			source.wakeLock = lock;
			try {
				// A SecurityException, for example when the WAKE_LOCK permission is missing, is
				// caught so the request still runs, just without the lock.
				lock.acquire();
			} catch (SecurityException e) {
				v.c("Unable to acquire the partial wake lock..." + e.toString());
			}

			byte[] response;
			// Both exception types leave response null, which falls into the message 3 branch
			// below.
			try {
				response = (byte[]) client.execute(get, handler);
			} catch (ClientProtocolException e) {
				v.c("Error processing ad server response: " + e.toString());
				response = null;
			} catch (IOException e) {
				v.c("Error processing ad server response: " + e.toString());
				response = null;
			}
			client.getConnectionManager().shutdown();

			// A null reply, an empty one or a single byte skips parsing; message 3 is sent either
			// way.
			if (response != null && response.length > 1) {
				source.parseResponse(response);
			} else {
				v.d("Empty response returned from the ad server");
				manager.sendMessage(3, null);
			}

			// Checking isHeld avoids releasing a lock whose acquire failed.
			if (lock != null && lock.isHeld()) {
				lock.release();
			}
		}
	}

	// Reads a serialized response from the file named by the source and parses it.
	static void access$1300(ThriftSource source) {
		AdManager manager = AdManager.getInstance();

		// A missing file or a read error sends message code 2 with a text describing the problem.
		File file = new File(source.sourceUrl);
		if (file.exists()) {
			try {
				FileInputStream stream = new FileInputStream(file);
				// The buffer is sized from the file length cast to int, and the whole file is
				// passed to parseResponse.
				byte[] data = new byte[(int) file.length()];
				stream.read(data);
				stream.close();
				source.parseResponse(data);
			} catch (IOException e) {
				manager.sendMessage(2, "Error reading source: " + e.toString());
			}
		} else {
			manager.sendMessage(2, "DataSource does not exist: " + source.sourceUrl);
		}
	}

	public String getSource() {
		
		// Gives the same URL that access$1200 would request.
		return sourceUrl + buildQueryString();
	}

	public void setSource(String url) {
		sourceUrl = url;

	}
	
    /**
     * Shared by the network and file paths. It sends message 2 and returns early if the bytes
     * cannot be decoded; otherwise it always finishes with message 3.
     */
    final void parseResponse(byte[] audString) {
    	AdManager manager = AdManager.getInstance();
    	
		// The binary protocol here must match the encoding of the bytes received.
		TDeserializer td = new TDeserializer(new TBinaryProtocol.Factory());
		MMSlotZeroResponse sz = new MMSlotZeroResponse();

		try {
			td.deserialize(sz, audString);
		} catch (TException e) {
			String errorString = "Could not process thrift: " + e.toString();
			manager.sendMessage(2, errorString);
			return;
		}

		
		v.a("Advertisements in response: " + sz.getAdDownloadsSize());
		Iterator<MMAdDownload> ads = sz.getAdDownloadsIterator();

		new ArrayList<String>();
		a parser = new a();
		while (ads.hasNext()) {
			MMAdDownload mmad = ads.next();
			// Each element is converted before the shutdown check, so conversion still happens for
			// ads that are then skipped.
			ac ad = ac.a(mmad);
			
			// Once shutdown is set, the remaining ads go through neither branch nor parser.a.a,
			// but the loop still runs to the end.
			if (shutdown == true) {
				 continue;
			}
			
			// If parser.a.c(ad) is false, new v(ad).a() runs; otherwise ad.a(true) is set. In both
			// cases the ad is then passed to parser.a.a.
			if (parser.a.c(ad) == false) {
				new v(ad).a();
			} else {
				ad.a(true);
			}

			parser.a.a(ad);
			v.d("Loaded advertisement: " + ad.d());
		}

		// parser.a() runs only when not shut down, while message 3 is sent in both cases.
		if (shutdown == false) {
			parser.a();
		}
		manager.sendMessage(3, null);
    }

}
