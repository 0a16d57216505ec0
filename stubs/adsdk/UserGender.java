package adsdk;

/** Stand-in for the user gender of a Pangle AdSlot (see {@link AdSdk}). */
public enum UserGender {
    UNKNOWN,
    MALE,
    FEMALE
}
