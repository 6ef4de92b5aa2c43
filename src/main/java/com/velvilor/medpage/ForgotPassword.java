/*
 * Requests a password reminder for an email address. The request button swaps in a loading screen
 * and starts a background thread. That thread sends the encoded address to the server, parses the
 * XML reply and reads the root element's result attribute. The thread always posts that string to
 * handler, which turns it into an integer and calls processResult. processResult shows a dialog
 * whose OK button closes the screen, so the network and parsing work stays off the thread that
 * updates the views.
 */
package com.velvilor.medpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prisadex.advertising.AdActivity;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import com.velvilor.medpage.core.ServiceLocator;

public class ForgotPassword extends AdActivity {
	/**
	 * The %s slot receives the URL-encoded email address in startRequestThread.
	 */
	private static final String requestPasswordURL = "https://www.news-site.example/pwRequest.cfm?em=%s";
	/**
	 * Marks a message as the request's result; handleMessage ignores any other arg1.
	 */
	private static final int COMPLETED_REQUEST=4500;
	private EditText emailInput = null; 
	private HttpClient client;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.arg1) {
				case COMPLETED_REQUEST:
					String resultCode = (String)msg.obj;
					// A missing or non-numeric result is treated as a server error (0).
					int resultValue = 0;
					// For example, a reply of "1" yields 1 and the sent-password dialog, while an
					// empty string or "abc" leaves resultValue at 0 and shows the server error.
					Scanner scanner = new Scanner(resultCode);
					if (scanner.hasNextInt()) {
						resultValue = scanner.nextInt();
					}
					processResult(resultValue);
					break;
				default:
					break;
					
			}
		}
	};
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);
        ImageButton cancelBtn = (ImageButton)findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(btnCancel);
        ImageButton requestBtn = (ImageButton)findViewById(R.id.request);
        requestBtn.setOnClickListener(btnRequest);
        emailInput = (EditText)findViewById(R.id.emailEntry2);
        // The launching intent must supply extras, since getExtras is dereferenced directly; its
        // "email" value pre-fills the field.
        String email = getIntent().getExtras().getString("email");
        emailInput.setText(email);
    }

    private void processResult(int resultValue) {
    	// A screen the user has already left shows no dialog.
    	if (isFinishing()) return;
    	String msg = "";
    	String title = "";
    	
    	// Values other than 0, 1 or 2 keep the empty title and message set above.
    	switch(resultValue) {
    		case 0:
    			msg = "The Clinical Bulletin server is not responding at this time.\n\nPlease try again later.";
    			title = "Server Error";
    			break;
    		case 1:
    			msg = "Your password has been sent to the email address you provided.\n\nPlease allow several minutes for the message to be delivered.";
    			title = "Request Result";
    			break;
    		case 2:
    			msg = "The email address you entered does not appear in our server records.";
    			title = "Request Result";
    			break;
    	}

    	new AlertDialog.Builder(ForgotPassword.this)
		.setTitle(title)
		.setMessage(msg)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				finish();
			}
		})
		.show();
    }
    
    private View.OnClickListener btnCancel = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
			
		}
    	
    };
    
    private View.OnClickListener btnRequest = new View.OnClickListener() {

		public void onClick(View v) {
			// An empty field does nothing, so no request starts without an address.
			if (emailInput.getText().length() != 0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
						      emailInput.getWindowToken(), 0);

		        setContentView(R.layout.loading);
		        TextView msgTitle = (TextView)findViewById(R.id.loadingTitle);
		        msgTitle.setText("Forgot Password");
		        TextView msgView = (TextView)findViewById(R.id.loadingMessage);
		        msgView.setText("Sending request to server . . .");
				startRequestThread();
				
			}
		}
    	
    };
    
    protected void startRequestThread() {
    	Thread background = new Thread(new Runnable() {
    		public void run() {
    			
    			String resultCode = "";
    			try {
    				client = new DefaultHttpClient();
    				// Encoding as UTF-8 stops characters in the address from breaking the query
    				// string; for example, '+' becomes %2B and '@' becomes %40.
    				String url = String.format(requestPasswordURL, URLEncoder.encode(emailInput.getText().toString(), "UTF-8"));
    				HttpGet getMethod = new HttpGet(ServiceLocator.serverUrl(url));

    				try {
						ResponseHandler <String> responseHandler = new BasicResponseHandler();
						String responseBody = client.execute(getMethod, responseHandler);
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// Entity references in the reply are kept as reference nodes rather than
						// replaced by their text.
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(responseBody)));

						// getAttribute returns an empty string when the root has no result
						// attribute, and handleMessage treats that as 0.
						resultCode = doc.getDocumentElement().getAttribute("result");
						
    				}
    				catch (Throwable t) {
    					Log.e("Clinical Bulletin", "Exception requesting password", t);
					}
    			} catch (Throwable t2) {
    				// Nothing to do.  The handler must be called in all cases.  However,  There's no point in doing anything
    				// Different here than what we're doing in the finally block.
    			}
    			finally {
					// Posting from finally sends exactly one message per request, even when
					// encoding, the request or parsing throws, so the handler is always reached.
					Message msg = handler.obtainMessage();
					msg.arg1 = COMPLETED_REQUEST;
					msg.obj = resultCode;
					handler.sendMessage(msg);
    			}
    			
    		}
    		
    	});
    	
    	background.start();
    }
}
