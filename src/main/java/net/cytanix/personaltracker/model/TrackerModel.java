/*
 * Pairs a Text string with a Value string. Both stay null until their setters run.
 */
package net.cytanix.personaltracker.model;

import java.io.Serializable;

public class TrackerModel implements Serializable {
    String Text;
    String Value;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
