/*
 * Keeps one Paho async client per service instance: the first start creates it, registers the
 * callback and connects, while later starts either resubscribe on the live connection or connect
 * it again. Subscribing happens in connectComplete, so it is redone after every automatic
 * reconnect, which matters because a clean session drops subscriptions. Incoming payloads are
 * decoded as UTF-8 and posted to the default EventBus from Paho's callback thread. onDestroy
 * disconnects, closes and clears the client so a new start builds a fresh one.
 */
package com.xp.xprinting.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * Subscribes to the topic given in the extra "myTopic" on the broker named by the system property
 * xprinting.mqtt (e.g. tcp://127.0.0.1:1883; unset: no connection) and posts each message as an
 * MQTTMessage on EventBus.
 */
public class MQTTService extends Service {
    private static final String TAG = "MQTTService";
    private MqttAsyncClient client;
    /**
     * Kept across starts so that a later start without the extra reuses the last topic.
     */
    private String myTopic;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("myTopic") != null) {
            myTopic = intent.getStringExtra("myTopic");
        }
        String broker = System.getProperty("xprinting.mqtt");
        // Both values must be known before any client is created; returning early also leaves an
        // existing client untouched.
        if (broker == null || myTopic == null) {
            return START_NOT_STICKY;
        }
        try {
            if (client == null) {
                client = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
                client.setCallback(new MqttCallbackExtended() {
                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        // Runs on the first connect and on each automatic reconnect; subscribe()
                        // uses whatever myTopic holds at that moment.
                        subscribe();
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        Log.e(TAG, "connection lost", cause);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        EventBus.getDefault().post(new MQTTMessage(topic, new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8)));
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setAutomaticReconnect(true);
                client.connect(options);
            } else if (client.isConnected()) {
                subscribe();
            } else {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setAutomaticReconnect(true);
                client.connect(options);
            }
        } catch (MqttException e) {
            Log.e(TAG, "connect failed", e);
        }
        return START_NOT_STICKY;
    }

    private void subscribe() {
        try {
            // QoS 1 is at-least-once delivery, so the same message may arrive more than once.
            client.subscribe(myTopic, 1);
        } catch (MqttException e) {
            Log.e(TAG, "subscribe failed", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            try {
                if (client.isConnected()) {
                    // Waits at most one second for the disconnect before closing.
                    client.disconnect().waitForCompletion(1000);
                }
                client.close();
            } catch (MqttException e) {
                Log.e(TAG, "disconnect failed", e);
            }
            client = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
