package com.jalnotro.talk.model;

import org.parceler.Parcel;

/**
 * An entry of a newsletter's "children" list. The app reads none of its fields.
 */
@Parcel
public class Children {
}
