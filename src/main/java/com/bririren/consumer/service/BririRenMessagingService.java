/*
 * Handles Firebase Cloud Messaging events: it stores each refreshed token and turns each incoming
 * message into a system notification that opens SplashActivity. onMessageReceived reads fields
 * from the data payload by case-insensitive key, or falls back to the notification payload or
 * fixed defaults, then calls generateNotification. That method builds the launch intent with
 * generateNotificationIntent. Depending on userId and curUserType it either posts a big-text
 * notification directly or goes through generateNotificationImage. When an image URL is present,
 * DownloadImage fetches the image first. Notification ids come from the current time in seconds.
 */
package com.bririren.consumer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class BririRenMessagingService extends FirebaseMessagingService {

	/**
	 * Fixed fallback text, used as the title, the header and, for an empty message, the data.
	 */
	private static final String HEADER_TEXT = "\u092c\u0947\u0939\u0924\u0930 \u091c\u093c\u093f\u0902\u0926\u0917\u0940";

	/**
	 * Static and shared: each generateNotificationIntent call replaces it, and it is returned
	 * unchanged if building a new intent throws.
	 */
	static Intent notificationIntent;
	private static String Nobjtype = "", Nobjid = "";
	private static String Nclick = "";
	private static String NUser_type = "";

	private String sdp = "";
	private String type = "";
	String refreshedToken;
	ApplicationClass mInstance;
	private String curUserType = "";
	private String userId;

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		// mInstance is fetched here because saveRefreshedToken dereferences it.
		refreshedToken = token;
		Log.d("#tag", "Refreshed token received");
		mInstance = ApplicationClass.getInstance();
		saveRefreshedToken(refreshedToken);
	}

	private void saveRefreshedToken(String token) {
		mInstance.setFcmToken(token);
		// The token is kept in memory on ApplicationClass and in shared preferences under
		// fcmToken. commit writes synchronously, so the value is stored before this callback
		// returns.
		SharedPreferences.Editor mEditor = mInstance.getSharedPreferences().edit();
		mEditor.putString("fcmToken", token);
		mEditor.commit();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage){
		super.onMessageReceived(remoteMessage);
		String screenId = null;
		String data = null;
		String notificationId = null;
		String title = null;
		String body = null;
		String header = null;
		String img_url =null;
		// Data payloads take priority: when any data key is present, the notification payload is
		// ignored.
		if(remoteMessage.getData() != null && remoteMessage.getData() != null && remoteMessage.getData().size() > 0){
			Map<String, String> msg = remoteMessage.getData();

			// Keys match case-insensitively, and later entries overwrite earlier ones. If both
			// title and Ndisplay arrive, whichever is iterated last wins; the same holds for
			// notificationId and gcmid.
			for(Map.Entry<String, String> entry : msg.entrySet()){
				if(entry.getKey().equalsIgnoreCase("screenId"))
					screenId = entry.getValue();
				else if(entry.getKey().equalsIgnoreCase("data"))
					data = entry.getValue();
				else if(entry.getKey().equalsIgnoreCase("notificationId"))
					notificationId = entry.getValue();
				else if(entry.getKey().equalsIgnoreCase("title"))
					title = entry.getValue();
				else if(entry.getKey().equalsIgnoreCase("body"))
					body = entry.getValue();
				else if(entry.getKey().equalsIgnoreCase("Ndisplay")){
					// Ndisplay is used as the title
					title = entry.getValue();
					if(title == null){
						title = HEADER_TEXT;
					}
				}else if(entry.getKey().equalsIgnoreCase("gcmid")) {
					// gcmid is used as the notification id
					notificationId = entry.getValue();
					if(notificationId == null){
						notificationId = "5685";
					}
				}
				else if(entry.getKey().equalsIgnoreCase("header")){
					header = entry.getValue();
					// The default applies only when a header key is present; if the key is absent,
					// header stays null.
					if(header == null || header.equals(""))
						header = HEADER_TEXT;
				}
				else if(entry.getKey().equalsIgnoreCase("ImageUrl"))// to show image
					img_url = entry.getValue();
			}

			// Fields absent from the payload reach generateNotification as null; for example, a
			// payload with only body gives a null title.
			generateNotification(screenId,data, notificationId,title, body,header,img_url);

		}


		else if(remoteMessage.getNotification() != null){

			// A notification-only message keeps just its body; the title becomes the fixed text
			// and the notification id the fixed string "20".
			generateNotification(screenId,"", "20",
					HEADER_TEXT, remoteMessage.getNotification().getBody(),header,img_url);

		}
		else{

			// With neither payload, a notification still appears, with the fixed text as title and
			// data and an empty body.
			generateNotification(screenId,HEADER_TEXT, "20",
					HEADER_TEXT, "",header,img_url);

		}
	}
	/* Builds the intent that opens the splash screen with the notification extras.
	* @param screenId
	* @param data
	* @param notificationId
	*/
	private static Intent generateNotificationIntent(String screenId,String data,String notificationId){
		// FROM_GCM set to true marks the launch as coming from a notification; the other extras
		// copy the payload fields as given, nulls included.
		try{

			notificationIntent = new Intent(ApplicationClass.getInstance().getContext(), SplashActivity.class);
			notificationIntent.putExtra(Constants.FROM_GCM, true);
			notificationIntent.putExtra("notificationId", notificationId);
			notificationIntent.putExtra("data", data);
			notificationIntent.putExtra("screenId",screenId);

		}catch(Exception ex){

			ex.printStackTrace();
		}
		return notificationIntent;
	}
	private void generateNotification(String screenId,String data,String notificationId, String title,
									   String message,String header,String img_url){
		// Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int:
		// 1,700,000,000,123 ms gives 1,700,000,000. Two messages in the same second share this id
		// and PendingIntent request code, so the later notification replaces the earlier one.
		int mNotificationId = (int) (new Date().getTime()/1000 % Integer.MAX_VALUE);

		Intent intent = null;

		// An empty userId or user type "2" takes the image-capable path, type "1" builds a text
		// notification inline, and any other type posts nothing.
		if (TextUtils.isEmpty(userId) || curUserType.equalsIgnoreCase("2"))
		{
			intent = generateNotificationIntent(screenId,data,notificationId);
			if(intent != null){



				// With an image URL, the notification is posted only after the download finishes.
				// A failed download posts the text form.
				if(img_url != null && !img_url.isEmpty() ){

					new DownloadImage(intent,title,message,img_url,mNotificationId,header).execute();

				}else{
					generateNotificationImage(intent, title, message, mNotificationId, null,header);
				}
			}
		}
		else if (curUserType.equalsIgnoreCase("1"))
		{

				intent = generateNotificationIntent(screenId,data,notificationId);

				if(intent != null){
					// CLEAR_TOP with SINGLE_TOP clears activities above an existing SplashActivity
					// and delivers the intent to it instead of creating another instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					NotificationCompat.Builder mBuilder;
					NotificationManager notificationManager;

					// From API 26 a notification must name a channel, so the id_product channel is
					// created before the builder uses it; creating an existing channel id does not
					// reset its importance.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						mBuilder = new NotificationCompat.Builder(ApplicationClass.getInstance().getContext(),"id_product");
						NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
						notificationChannel.setDescription("Notifications regarding our products");
						notificationChannel.enableLights(true);
						notificationChannel.setLightColor(Color.RED);
						notificationManager.createNotificationChannel(notificationChannel);
					}
					else {
						notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						mBuilder = new NotificationCompat.Builder(ApplicationClass.getInstance().getContext());
					}

					mBuilder.setSmallIcon(R.drawable.notification_bz);

					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
					{
						mBuilder.setColor(Color.parseColor("#0B9444"));
					}


					mBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationClass.getInstance().getContext().getResources(),
							R.drawable.launcher));

					mBuilder.setContentTitle(title);
					mBuilder.setContentText(message);
					mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
					// This path uses the default ringtone and high priority, while
					// generateNotificationImage uses the notification sound and max priority.
					mBuilder.setSound(Settings.System.DEFAULT_RINGTONE_URI);
					mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
					mBuilder.setPriority(Notification.PRIORITY_HIGH);
					// FLAG_UPDATE_CURRENT means a later notification with the same request code
					// replaces the extras of the earlier pending intent.
					PendingIntent resultPendingIntent = PendingIntent.getActivity(
							this,
							mNotificationId,
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT

					);
					mBuilder.setContentIntent(resultPendingIntent);
					mBuilder.setAutoCancel(true);
					notificationManager.notify(mNotificationId, mBuilder.build());
				}


		}
		else
		{
			NUser_type.equalsIgnoreCase("1");
		}

	}

	/**
	 * Called both on the no-image path and from DownloadImage.onPostExecute. A null bitmapImage
	 * gives a big-text notification; a non-null one gives a custom layout plus the big-picture
	 * style.
	 */
	private void generateNotificationImage(Intent intent, String title, String message, int mNotificationId, Bitmap bitmapImage, String header){

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				this,
				mNotificationId,
				intent,
				PendingIntent.FLAG_ONE_SHOT

		);

		NotificationCompat.Builder mBuilder;
		NotificationManager notificationManager;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(ApplicationClass.getInstance().getContext(),"id_product");

			NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
			notificationChannel.setDescription("Notifications regarding our products");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		else {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(ApplicationClass.getInstance().getContext());
		}

		mBuilder.setSmallIcon(R.drawable.notification_bz);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){

			mBuilder.setColor(Color.parseColor("#0B9444"));
		}

		mBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationClass.getInstance().getContext().getResources(),
				R.drawable.launcher));

		mBuilder.setContentTitle(title);


		if (bitmapImage != null){
			// noti_custom_layout must define image, title, text and txt_appName; the last shows
			// the app name followed by the header.
			RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.noti_custom_layout);

			smallView.setImageViewBitmap(R.id.image, bitmapImage);
			smallView.setTextViewText(R.id.title,title);
			smallView.setTextViewText(R.id.text,message);
			smallView.setTextViewText(R.id.txt_appName,getString(R.string.app_name) + " : " + header);
			mBuilder.setContent(smallView);
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(message);
			mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
					.setSummaryText(message)
					.bigPicture(bitmapImage)
					.bigLargeIcon(bitmapImage));
			mBuilder.setCustomHeadsUpContentView(smallView);
		}else{
			mBuilder.setContentText(message);
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}

		mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
		mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);
		notificationManager.notify(mNotificationId, mBuilder.build());

	}

	/* AsyncTask that downloads the notification image and then shows the notification with it.
* @param url
* @use : url must not be null here
* */
	@SuppressWarnings("deprecation")
	class DownloadImage extends AsyncTask<String,Void,Bitmap>{
		/**
		 * Everything is captured at construction because execute() is called with no arguments, so
		 * doInBackground reads url from this field and not from params.
		 */
		private String title,body,url,header;
		private int requestCode;
		private Intent mIntent;

		DownloadImage(Intent intent, String title, String body, String url, int code,String header){

			mIntent = intent;
			this.title = title;
			this.body = body;
			this.url = url;
			requestCode = code;
			this.header = header;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap bitmap = null ;

			// try-with-resources closes the stream. A network or URL error is caught and leaves
			// bitmap null, and decodeStream returns null for data it cannot decode, so
			// onPostExecute falls back to the text form.
			try (InputStream is = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(is);

			} catch (Exception e) {
				e.printStackTrace();

			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bm) {

			// onPostExecute runs on the main thread. Without a bitmap the notification is shown in
			// its text form.
			generateNotificationImage(mIntent, title, body, requestCode, bm,header);
		}
	}
}
