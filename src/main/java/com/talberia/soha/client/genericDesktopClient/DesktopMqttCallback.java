/*
 * Handles MQTT messages for the desktop login. Each payload is parsed as JSON, and a desktopLogin
 * event drives a challenge, token and login exchange through the ServerConnectionProvider given at
 * construction. A successful login is stored in the static login session and access token. The
 * JavaFX thread then interrupts the login QR refresher, shows the home view, syncs media items and
 * attaches listeners. The other MQTT callbacks are empty, and an exception thrown during the
 * exchange is shown as an error alert.
 */
package com.talberia.soha.client.genericDesktopClient;

import com.google.gson.Gson;
import com.talberia.soha.client.genericDesktopClient.Model.Response.DesktopLoginMqttJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetChallengeResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.GetTokenResponseJSON;
import com.talberia.soha.client.genericDesktopClient.Model.Response.LoginResponseJSON;
import com.talberia.soha.client.genericDesktopClient.utilities.AppSettings;

import java.io.IOException;
import java.util.Date;

import javafx.application.Platform;
import javafx.scene.control.Alert;

import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;

public final class DesktopMqttCallback implements MqttCallback {
	
	private ServerConnectionProvider provider = null;
	
	public DesktopMqttCallback(ServerConnectionProvider provider) {
		super();
		this.provider = provider;
	}

	/**
	 * Connection, disconnect, error, delivery and auth events have no handling here; only
	 * messageArrived acts.
	 */
	@Override
  public final void connectComplete(boolean reconnect, String serverUri) {
  }

	@Override
  public final void disconnected(MqttDisconnectResponse disconnectResponse) {
  }

	@Override
  public final void mqttErrorOccurred(MqttException exception) {
  }

	@Override
  public final void deliveryComplete(IMqttToken token) {
  }

	@Override
  public final void authPacketArrived(int reasonCode, MqttProperties properties) {
  }
	
	@Override
  public final void messageArrived(String topic, MqttMessage message) {
      // new String(byte[]) decodes with the platform default charset, and the payload is decoded
      // the same way again for parsing below.
      System.out.println("[" + new Date(System.currentTimeMillis()) + "]=========message content: " + new String(message.getPayload()));

      Gson gson = new Gson();
      
      // An empty payload, or one with no event, has nothing to act on and is left alone.
      DesktopLoginMqttJSON mqData = gson.fromJson(new String(message.getPayload()), DesktopLoginMqttJSON.class);
      if (mqData == null || mqData.event == null)
          return;
   	 	message.setRetained(true);
   	 	
      // Only desktopLogin is handled; any other event falls through to the closing log line.
      switch (mqData.event) {
      
        case "desktopLogin":
      
          System.out.println("mqData.expireAt:" + mqData.expireAt);
          System.out.println("mqData.getDecodedPayload()" + mqData.getDecodedPayload());
      
          try {
        	  
        	  ServerConnectionProvider.onSessionReset(mqData.getDecodedPayload());
        	  
        	  // The same preferred_username from the parsed payload is sent to both
        	  // requestChallenge and requestToken.
        	  GetChallengeResponseJSON challengeResponseJSON = provider.requestChallenge(mqData.getParsedPayload().preferred_username);
        	  System.out.println("challengeResponseJSON: " + challengeResponseJSON);
			   	 
					 	// A null challenge, token or login response skips login, and the login view
					 	// stays.
					 	LoginResponseJSON loginResponse = null;
					 	if(challengeResponseJSON!=null) {
					 		GetTokenResponseJSON getTokenResponse = provider.requestToken(challengeResponseJSON.challenge, mqData.getParsedPayload().preferred_username);
					 		System.out.println(getTokenResponse);
							 	if(getTokenResponse!=null){
								 	// The token response is only checked for null; login is given
								 	// the decoded payload and the token read from AppSettings.
								 	loginResponse = provider.login(mqData.getDecodedPayload(), AppSettings.getToken());
								 	System.out.println(loginResponse);
                    // The session and access token are set here on the MQTT thread, before the UI
                    // work queued below runs.
                    ServerConnectionProvider.getLoginSession().setValue(loginResponse);
									ServerConnectionProvider.setAccessToken(loginResponse.access_token);
							 	}
					 	}          
          if (loginResponse == null)
              break;
          
          System.out.println("Platform.runLater");
          
          // View changes must happen on the JavaFX thread, so the rest is queued with runLater and
          // this method goes on without waiting. Exceptions thrown inside the lambda are not
          // caught by the outer try.
          javafx.application.Platform.runLater( 
        	() -> {
	            try {
	              // Interrupts the QR refresher that LoginController.initialize started, before
	              // the login view is replaced.
	              LoginController.thread.interrupt();
	              ClientApplication.switchView("home");
	              System.out.println("[" + new Date(System.currentTimeMillis()) + "]=========home shown: " + new String(message.getPayload()));
	              provider.syncMediaItems();
	              // Listeners for media responses and the login session are added after the sync
	              // call, each time a login completes here.
	              provider.getMediaResponses().addListener(new ListMediaCallback());
	              ServerConnectionProvider.getLoginSession().addListener(new EnrollResultHandler());
	            } catch (IOException e) {
                LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
	            }
            }
          );
          
          } catch (Exception e) {
        	  // Any exception from the session reset through the runLater call lands here, and
        	  // nothing is retried.
        	  e.printStackTrace();
        	  // This runs on the MQTT thread; showAlert hands the alert to the JavaFX thread.
        	  LoginController.showAlert(Alert.AlertType.ERROR, "Exception", "Error In Process", e.getMessage());
          }
        
      }
      
      System.out.println("[" + new Date(System.currentTimeMillis()) + "]=========message end");
  }
}
