package com.xp.xprinting.service;

/**
 * One MQTT message as posted on EventBus by MQTTService: its topic and its payload as text.
 */
public class MQTTMessage {
    private String topic;
    private String message;

    public MQTTMessage(String topic, String message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }
}
