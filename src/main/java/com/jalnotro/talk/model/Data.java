/*
 * Model with a single disclaimer text, which Parceler can pass between Android components.
 */
package com.jalnotro.talk.model;

import org.parceler.Parcel;

@Parcel
public class Data {

    public String disclaimer;

}
