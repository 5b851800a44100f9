package ru.calrinor.contractioncounter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
