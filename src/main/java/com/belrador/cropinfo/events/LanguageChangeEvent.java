package com.belrador.cropinfo.events;

/**
 * This event is posted if app language is selected
 */
public class LanguageChangeEvent {
}
